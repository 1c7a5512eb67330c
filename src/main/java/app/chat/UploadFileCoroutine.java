/*
 * Uploads a file through the chat provider as a coroutine and reports progress into the view
 * model's uploadProgress as Attachment entries. Once the upload call returns it reads the
 * provider's current chat state and, when one exists, passes it to ChatViewModel.handleChatState.
 */
package app.chat;

import app.chat.model.Attachment;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import util.live.LiveDataHelper;

import zendesk.chat.ChatProvider;
import zendesk.chat.ChatState;
import zendesk.chat.FileUploadListener;

public final class UploadFileCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ChatViewModel viewModel;
    public final File file;

    public UploadFileCoroutine(final ChatViewModel viewModel, final File file, final Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.file = file;
    }

    @Override
    public final Continuation<Unit> create(final Object value, final Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation) new UploadFileCoroutine(viewModel, file, completion);
    }

    /**
     * Builds a fresh instance bound to the given completion and runs its body at once with Unit,
     * so the returned value is always Unit and never a suspension marker.
     */
    @Override
    public final Object invoke(final CoroutineScope scope, final Continuation<? super Unit> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        final UploadFileCoroutine coroutine = new UploadFileCoroutine(viewModel, file, completion);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        // Captured once before the upload starts, so every progress entry for this file carries
        // the same timestamp and sorts to one position.
        final long startTime = System.currentTimeMillis();
        this.viewModel.getProviders().chatProvider().sendFile(this.file, new FileUploadListener() {
            @Override
            public final void onProgress(final String id, final long bytesUploaded, final long contentLength) {
                Intrinsics.checkNotNullExpressionValue(id, "id");
                final File file = UploadFileCoroutine.this.file;
                final String name = file.getName();
                // Progress is the uploaded share as a float, for example 512 of 2048 bytes gives
                // 0.25; the id from the listener keys each update to the same upload.
                LiveDataHelper.update(viewModel.uploadProgress, new Attachment(id, startTime, null, file, contentLength, name, (float) bytesUploaded / contentLength));
            }
        });
        // The chat state is read after sendFile returns; when the provider has no state yet, this
        // step is skipped.
        final ChatProvider chatProvider = this.viewModel.getProviders().chatProvider();
        Intrinsics.checkNotNullExpressionValue(chatProvider, "providers.chatProvider()");
        final ChatState chatState = chatProvider.getChatState();
        if (chatState != null) {
            Intrinsics.checkNotNullExpressionValue(chatState, "it");
            ChatViewModel.handleChatState(this.viewModel, chatState);
        }
        return Unit.INSTANCE;
    }
}
