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

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

/**
 * Writes the device report, the configuration report and the current logcat output
 * into a timestamped file below the app's "logs" directory.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.garlelor.configuration.LogAggregator$dumpLogs$2", f = "LogAggregator.kt", l = {}, m = "invokeSuspend")
public final class LogDumper extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<CoroutineScope, kotlin.coroutines.Continuation<? super File>, Object> {
    public final DebugReport aggregator;
    public final Context context;

    public LogDumper(DebugReport aggregator, Context context, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.aggregator = aggregator;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(completion, "completion");
        LogDumper logDumper = new LogDumper(this.aggregator, this.context, completion);
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) logDumper;
    }

    @Override
    public final Object invoke(CoroutineScope obj, kotlin.coroutines.Continuation<? super File> obj2) {
        return ((LogDumper) (kotlin.coroutines.Continuation) create(obj, obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Runs before any work in this step; the argument is the resumed value and is otherwise
        // ignored.
        kotlin.ResultKt.throwOnFailure(obj);
        StringBuilder sb = new StringBuilder();
        // Locale.ROOT keeps the digits in the file name the same whatever the device locale is,
        // e.g. "2024-01-05 13:07:09.042.txt".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT);
        Date date = new Date();
        sb.append(simpleDateFormat.format(date));
        sb.append(".txt");
        String fileName = sb.toString();
        // Each dump goes in a fresh file under filesDir/logs, so earlier dumps stay unless two
        // fall in the same millisecond.
        File file = new File(new File(this.context.getFilesDir(), "logs"), fileName);
        try {
            // "-d" makes logcat print the current buffer and exit, so the copy loop below ends at
            // end of stream.
            Process exec = Runtime.getRuntime().exec("logcat -d");
            File parentFile = file.getParentFile();
            // Creates the logs directory on first use; without it the FileOutputStream below fails
            // with an I/O error.
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            Long copied;
            try {
                FileOutputStream fileOutputStream2 = fileOutputStream;
                // The file holds the device report, then the configuration report, then the logcat
                // text, in that order.
                String buildDeviceReport = this.aggregator.buildDeviceReport();
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] bytes = buildDeviceReport.getBytes(charset);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                fileOutputStream2.write(bytes);
                String buildConfigReport = this.aggregator.buildConfigReport(this.context);
                byte[] bytes2 = buildConfigReport.getBytes(charset);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes2, "(this as java.lang.String).getBytes(charset)");
                fileOutputStream2.write(bytes2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(exec, "process");
                InputStream inputStream = exec.getInputStream();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream, "process.inputStream");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inputStream, "$this$copyTo");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileOutputStream2, "out");
                byte[] buffer = new byte[8192];
                long j = 0;
                while (true) {
                    // A negative read count means end of stream; zero-length reads just loop
                    // again.
                    int read = inputStream.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream2.write(buffer, 0, read);
                    j += (long) read;
                }
                copied = new Long(j);
            } catch (Throwable error) {
                // Close the stream with the original error attached, then rethrow it
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    kotlin.io.CloseableKt.closeFinally(fileOutputStream, error);
                    exec.destroy();
                    throw rethrown;
                }
            }
            // Normal path: the stream is closed with no pending error before the file is returned.
            kotlin.io.CloseableKt.closeFinally(fileOutputStream, null);
            // logcat has ended its output; destroying it also closes its streams.
            exec.destroy();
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
