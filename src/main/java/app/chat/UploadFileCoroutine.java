package app.chat;

import app.ui.chat.model.FileAttachment;

import e.a.z;

import g.o.q_2;

import java.io.File;

import l.k_2;
import l.n.d_2;
import l.n.j.a.h_2;
import l.q.a.p_2;
import l.q.b.g_2;

import zendesk.chat.ChatProvider;
import zendesk.chat.ChatState;
import zendesk.chat.FileUploadListener;

@l.n.j.a.e_2(c = "com.garlelor.screens.chat.ChatViewModel$uploadFile$1", f = "ChatViewModel.kt", l = {}, m = "invokeSuspend")
public final class UploadFileCoroutine extends h_2 implements p_2<z, d_2<? super k_2>, Object> {
    public final ChatViewModel viewModel;
    public final File file;

    public UploadFileCoroutine(final ChatViewModel viewModel, final File file, final d_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.file = file;
    }

    @Override
    public final d_2<k_2> b(final Object o, final d_2<?> completion) {
        g_2.e(completion, "completion");
        return (d_2<k_2>) (d_2)new UploadFileCoroutine(viewModel, file, completion);
    }

    @Override
    public final Object f(final Object o, final Object o2) {
        final d_2 completion = (d_2)o2;
        g_2.e(completion, "completion");
        // Builds a new coroutine and runs it at once.
        final UploadFileCoroutine coroutine = new UploadFileCoroutine(viewModel, file, completion);
        final k_2 a = k_2.a;
        coroutine.i(a);
        return a;
    }

    @Override
    public final Object i(final Object o) {
        d.c.a.c.a.n1(o);
        // Captured once, so every progress update for this upload shares one start time.
        final long startTime = System.currentTimeMillis();
        final File file = this.file;
        this.viewModel.getProviders().chatProvider().sendFile(file, new FileUploadListener() {
            @Override
            public final void onProgress(final String id, final long bytesUploaded, final long contentLength) {
                final q_2 uploadProgress = viewModel.uploadProgress;
                g_2.d(id, "id");
                final File file = UploadFileCoroutine.this.file;
                final String name = file.getName();
                // Fraction is bytes sent over total, e.g. 512 of 2048 gives 0.25; a contentLength
                // of 0 yields NaN or Infinity.
                util.live.LiveDataHelper.update(uploadProgress, new FileAttachment(id, startTime, null, file, contentLength, name, (float) bytesUploaded / contentLength));
            }
        });
        final ChatProvider chatProvider = this.viewModel.getProviders().chatProvider();
        g_2.d(chatProvider, "providers.chatProvider()");
        // The state is read right after sendFile is called, which may be before the upload
        // finishes; a null state is skipped.
        final ChatState chatState = chatProvider.getChatState();
        if (chatState != null) {
            final ChatViewModel viewModel = this.viewModel;
            g_2.d(chatState, "it");
            ChatViewModel.handleChatState(viewModel, chatState);
        }
        return k_2.a;
    }
}
