/*
 * Sends one text message through the chat provider as a coroutine body and adds the resulting
 * message to the view model's uploadProgress list as a client-sent Message. create makes a fresh
 * instance for each launch, carrying the captured view model and text.
 */
package app.chat;

import app.chat.model.Message;
import app.chat.model.Sender;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import util.live.LiveDataHelper;

import zendesk.chat.ChatLog;

public final class SendMessageCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ChatViewModel viewModel;
    public final String message;

    public SendMessageCoroutine(final ChatViewModel viewModel, final String message, final Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.message = message;
    }

    /**
     * The scope is never used, and unlike create this runs on the current instance rather than a
     * new one, so state stays shared with whoever called invoke.
     */
    @Override
    public final Object invoke(final CoroutineScope scope, final Continuation<? super Unit> completion) {
        // Runs the body directly instead of through invokeSuspend, so both paths must stay identical.
        final Unit unit = Unit.INSTANCE;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The result passed here is Unit, which is never a failure, so this check cannot throw.
        ResultKt.throwOnFailure(unit);
        // The provider returns the logged message straight away; its id, creation timestamp and
        // text are copied into the app's own Message model below.
        final ChatLog.Message sendMessage = this.viewModel.getProviders().chatProvider().sendMessage(this.message);
        Intrinsics.checkNotNullExpressionValue(sendMessage, "it");
        final String id = sendMessage.getId();
        Intrinsics.checkNotNullExpressionValue(id, "it.id");
        final long createdTimestamp = sendMessage.getCreatedTimestamp();
        final String message = sendMessage.getMessage();
        Intrinsics.checkNotNullExpressionValue(message, "it.message");
        // Sender.CLIENT marks the entry as outgoing; uploadProgress holds both sent messages and
        // attachment progress entries.
        LiveDataHelper.update(this.viewModel.uploadProgress, new Message(id, createdTimestamp, message, Sender.CLIENT));
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        final ChatLog.Message sendMessage = viewModel.getProviders().chatProvider().sendMessage(this.message);
        Intrinsics.checkNotNullExpressionValue(sendMessage, "it");
        final String id = sendMessage.getId();
        Intrinsics.checkNotNullExpressionValue(id, "it.id");
        final long createdTimestamp = sendMessage.getCreatedTimestamp();
        final String message = sendMessage.getMessage();
        Intrinsics.checkNotNullExpressionValue(message, "it.message");
        LiveDataHelper.update(viewModel.uploadProgress, new Message(id, createdTimestamp, message, Sender.CLIENT));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A new instance per completion means two launches of the same send never share
        // continuation state; both copy viewModel and message unchanged.
        return (Continuation) new SendMessageCoroutine(viewModel, message, completion);
    }
}
