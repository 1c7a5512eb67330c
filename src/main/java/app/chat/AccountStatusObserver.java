package app.chat;

import app.chat.model.Status;

import java.util.Objects;

import zendesk.chat.Account;
import zendesk.chat.Observer;

public final class AccountStatusObserver implements Observer {

    public final ChatViewModel owner;

    public AccountStatusObserver(ChatViewModel chatViewModel) {
        this.owner = chatViewModel;
    }

    @Override
    public void update(Object o) {
        Account account2 = (Account) o;
        ChatViewModel chatViewModel = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(account2, "it");
        Objects.requireNonNull(chatViewModel);
        // Ordinal 0 maps to offline, 1 to online; any other status leaves connection status
        // unchanged.
        int i = account2.getStatus().ordinal();
        if (i != 0) {
            if (i == 1) {
                Status status = Status.ONLINE;
                chatViewModel.connectionStatus.setValue(status);
                return;
            }
            return;
        }
        Status status2 = Status.OFFLINE;
        chatViewModel.connectionStatus.setValue(status2);
    }
}
