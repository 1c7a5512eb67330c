package app.auth;

import android.content.Context;

import e.a.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import l.q.a.p_2;

/**
 * Writes the device report, the configuration report and the current logcat output
 * into a timestamped file below the app's "logs" directory.
 */
@l.n.j.a.e_2(c = "com.garlelor.configuration.LogAggregator$dumpLogs$2", f = "LogAggregator.kt", l = {}, m = "invokeSuspend")
public final class LogDumper extends l.n.j.a.h_2 implements p_2<z, l.n.d_2<? super File>, Object> {
    public final LogAggregator aggregator;
    public final Context context;

    public LogDumper(LogAggregator aggregator, Context context, l.n.d_2 completion) {
        super(2, completion);
        this.aggregator = aggregator;
        this.context = context;
    }

    @Override
    public final l.n.d_2<l.k_2> b(Object obj, l.n.d_2<?> completion) {
        l.q.b.g_2.e(completion, "completion");
        LogDumper logDumper = new LogDumper(this.aggregator, this.context, completion);
        return (l.n.d_2<l.k_2>) (l.n.d_2) logDumper;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((LogDumper) b(obj, (l.n.d_2) obj2)).i(l.k_2.a);
    }

    @Override
    public final Object i(Object obj) {
        // Runs before any work in this step; the argument is the resumed value and is otherwise
        // ignored.
        d.c.a.c.a.n1(obj);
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
                String buildDeviceReport = LogAggregator.buildDeviceReport(this.aggregator);
                Charset charset = l.v.a.a;
                byte[] bytes = buildDeviceReport.getBytes(charset);
                l.q.b.g_2.d(bytes, "(this as java.lang.String).getBytes(charset)");
                fileOutputStream2.write(bytes);
                String buildConfigReport = LogAggregator.buildConfigReport(this.aggregator, this.context);
                byte[] bytes2 = buildConfigReport.getBytes(charset);
                l.q.b.g_2.d(bytes2, "(this as java.lang.String).getBytes(charset)");
                fileOutputStream2.write(bytes2);
                l.q.b.g_2.d(exec, "process");
                InputStream inputStream = exec.getInputStream();
                l.q.b.g_2.d(inputStream, "process.inputStream");
                l.q.b.g_2.e(inputStream, "$this$copyTo");
                l.q.b.g_2.e(fileOutputStream2, "out");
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
                    d.c.a.c.a.u(fileOutputStream, error);
                    throw rethrown;
                }
            }
            // Normal path: the stream is closed with no pending error before the file is returned.
            d.c.a.c.a.u(fileOutputStream, null);
            copied.longValue();
            return file;
        } catch (SecurityException e) {
            q.a.a.d_5.e(e, "Couldn't dump logs due to security exception, returning gracefully", new Object[0]);
            return null;
        } catch (IOException e) {
            q.a.a.d_5.e(e, "Couldn't dump logs due to I/O exception, returning gracefully", new Object[0]);
            return null;
        } catch (Throwable e) {
            q.a.a.d_5.e(e, "Couldn't dump logs due to an unexpected error, returning gracefully", new Object[0]);
            return null;
        }
    }
}
