package com.prilaren.crash;

import android.content.Context;

import com.prilaren.crash.acitivity.CrashBrowseActivity;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.AppUtils;

/**
 * Writes each uncaught exception to a file where CrashBrowseActivity reads them, then hands it on
 * to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final File dir;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.dir = new File(context.getFilesDir(), CrashBrowseActivity.CRASH_DIR);
        // One set up by an earlier start of the app in this process is replaced, not chained.
        this.previous = previous instanceof CrashHandler ? ((CrashHandler) previous).previous : previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter text = new StringWriter();
        text.append("Thread: ").append(thread.getName()).append('\n');
        e.printStackTrace(new PrintWriter(text));
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".txt";
        AppUtils.writeStringToFile(text.toString(), new File(dir, name).getPath());
        if (previous != null) {
            previous.uncaughtException(thread, e);
        } else {
            e.printStackTrace();
        }
    }
}
