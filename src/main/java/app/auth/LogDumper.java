/*
 * Runs as a Kotlin coroutine body that gathers diagnostics into one new file and resolves to that
 * file, or to null when anything goes wrong. create copies the captured report builder and context
 * into a fresh instance for each start. invoke then runs invokeSuspend on it directly; that body
 * has no suspension point, so it completes in one call. The file is written in a fixed order: the
 * device report, then the configuration report, then everything logcat -d prints.
 */
package app.auth;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import timber.log.Timber;

/**
 * Writes the device report, the configuration report and the current logcat output
 * into a timestamped file below the app's "logs" directory.
 */
public final class LogDumper extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super File>, Object> {
    public final DebugReport aggregator;
    public final Context context;

    public LogDumper(DebugReport aggregator, Context context, Continuation completion) {
        super(2, completion);
        this.aggregator = aggregator;
        this.context = context;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation) new LogDumper(this.aggregator, this.context, completion);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super File> completion) {
        return ((LogDumper) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result passed in on resumption is rethrown here instead of starting the dump.
        ResultKt.throwOnFailure(result);
        StringBuilder name = new StringBuilder();
        // Milliseconds keep dumps started within the same second from sharing a name, and
        // Locale.ROOT keeps the digits independent of the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
        Date date = new Date();
        name.append(simpleDateFormat.format(date));
        name.append(".txt");
        String fileName = name.toString();
        File file = new File(new File(this.context.getFilesDir(), "logs"), fileName);
        try {
            // The -d flag makes logcat print the buffered log and exit instead of following it, so
            // the copy loop below reaches end of stream.
            Process process = Runtime.getRuntime().exec("logcat -d");
            File parentFile = file.getParentFile();
            // The result of mkdirs is ignored; if the directory can't be made, opening the stream
            // throws FileNotFoundException, an IOException, and the method returns null.
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Long copied;
            try {
                FileOutputStream out = fileOutputStream;
                String buildDeviceReport = this.aggregator.buildDeviceReport();
                Charset charset = Charsets.UTF_8;
                byte[] bytes = buildDeviceReport.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                out.write(bytes);
                String buildConfigReport = this.aggregator.buildConfigReport(this.context);
                byte[] bytes2 = buildConfigReport.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes2, "(this as java.lang.String).getBytes(charset)");
                out.write(bytes2);
                Intrinsics.checkNotNullExpressionValue(process, "process");
                InputStream inputStream = process.getInputStream();
                Intrinsics.checkNotNullExpressionValue(inputStream, "process.inputStream");
                Intrinsics.checkNotNullParameter(inputStream, "$this$copyTo");
                Intrinsics.checkNotNullParameter(out, "out");
                // Copies in 8192-byte chunks until read returns -1, with total counting the bytes
                // written; for example 20000 bytes could arrive as reads of 8192, 8192 and 3616,
                // though the stream may hand back shorter chunks.
                byte[] buffer = new byte[8192];
                long total = 0;
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    total += read;
                }
                copied = new Long(total);
            } catch (Throwable error) {
                // Close the stream with the original error attached, then rethrow it
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    CloseableKt.closeFinally(fileOutputStream, error);
                    // The logcat process is destroyed on this path as well as on success, so a
                    // failed write does not skip it.
                    process.destroy();
                    throw rethrown;
                }
            }
            CloseableKt.closeFinally(fileOutputStream, null);
            // logcat has ended its output; destroying it also closes its streams.
            process.destroy();
            copied.longValue();
            return file;
        } catch (SecurityException e) {
            Timber.e(e, "Couldn't dump logs due to security exception, returning gracefully", new Object[0]);
            return null;
        } catch (IOException e) {
            Timber.e(e, "Couldn't dump logs due to I/O exception, returning gracefully", new Object[0]);
            return null;
        } catch (Throwable e) {
            Timber.e(e, "Couldn't dump logs due to an unexpected error, returning gracefully", new Object[0]);
            return null;
        }
    }
}
