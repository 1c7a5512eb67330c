package app.chat;

import app.chat.model.Message;
import app.chat.model.Sender;

import e.a.z;

import g.o.q_2;

import l.k_2;
import l.n.d_2;
import l.n.j.a.h_2;
import l.q.a.p_2;
import l.q.b.g_2;

import zendesk.chat.ChatLog;

@l.n.j.a.e_2(c = "com.garlelor.screens.chat.ChatViewModel$sendMessage$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class SendMessageCoroutine extends h_2 implements p_2<z, d_2<? super k_2>, Object> {
    public final ChatViewModel viewModel;
    public final String message;

    public SendMessageCoroutine(final ChatViewModel viewModel, final String message, final d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final Object f(final Object o, final Object o2) {
        // Runs the body directly instead of through i, so both paths must stay identical.
        final k_2 a = k_2.a;
        final d_2 completion = (d_2)o2;
        g_2.e(completion, "completion");
        final ChatViewModel viewModel = this.viewModel;
        final String text = this.message;
        // Resumes the completion before sending; the send below runs synchronously in this call.
        completion.a();
        d.c.a.c.a.n1(a);
        final q_2 uploadProgress = viewModel.uploadProgress;
        final ChatLog.Message sendMessage = viewModel.getProviders().chatProvider().sendMessage(text);
        g_2.d(sendMessage, "it");
        final String id = sendMessage.getId();
        g_2.d(id, "it.id");
        final long createdTimestamp = sendMessage.getCreatedTimestamp();
        final String message = sendMessage.getMessage();
        g_2.d(message, "it.message");
        // Appends the echoed message as sent by the client, using the provider's id and timestamp
        // so later updates can match it.
        util.live.LiveDataHelper.update(uploadProgress, new Message(id, createdTimestamp, message, Sender.CLIENT));
        return a;
    }

    @Override
    public final Object i(final Object o) {
        d.c.a.c.a.n1(o);
        final q_2 uploadProgress = viewModel.uploadProgress;
        final ChatLog.Message sendMessage = viewModel.getProviders().chatProvider().sendMessage(this.message);
        g_2.d(sendMessage, "it");
        final String id = sendMessage.getId();
        g_2.d(id, "it.id");
        final long createdTimestamp = sendMessage.getCreatedTimestamp();
        final String message = sendMessage.getMessage();
        g_2.d(message, "it.message");
        util.live.LiveDataHelper.update(uploadProgress, new Message(id, createdTimestamp, message, Sender.CLIENT));
        return k_2.a;
    }

    @Override
    public final d_2<k_2> b(final Object o, final d_2<?> completion) {
        g_2.e(completion, "completion");
        // A fresh instance per start, so concurrent sends do not share state.
        return (d_2<k_2>) (d_2)new SendMessageCoroutine(viewModel, message, completion);
    }
}
