/*
 * Translates chat account updates into the owning ChatViewModel's connectionStatus. Status ordinal
 * 0 sets OFFLINE, 1 sets ONLINE, and any other ordinal leaves the current value untouched.
 */
package app.chat;

import app.chat.model.Status;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import zendesk.chat.Account;
import zendesk.chat.Observer;

public final class AccountStatusObserver implements Observer {

    public final ChatViewModel owner;

    public AccountStatusObserver(ChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void update(Object o) {
        Account account = (Account) o;
        Intrinsics.checkNotNullExpressionValue(account, "it");
        Objects.requireNonNull(this.owner);
        // Branching on the ordinal ties this mapping to the declaration order of the account
        // status enum.
        int ordinal = account.getStatus().ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                this.owner.connectionStatus.setValue(Status.ONLINE);
                return;
            }
            return;
        }
        this.owner.connectionStatus.setValue(Status.OFFLINE);
    }
}
