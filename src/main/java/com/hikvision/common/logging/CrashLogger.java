/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * log file with the time, the thread name and the stack trace into the configured directory, then
 * passes the exception on to the handler that was installed before it. init must run before a
 * crash to set the directory and install the chain. The single shared instance keeps the chain to
 * one link.
 */
package com.hikvision.common.logging;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常写入目录下的文件，再交给原来的处理器
 */
public class CrashLogger implements Thread.UncaughtExceptionHandler {
    private static final CrashLogger INSTANCE = new CrashLogger();

    /**
     * This is the handler found at init time. When none was set it is null, and the crash handling
     * ends after the file is written.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashDir;

    private CrashLogger() {
    }

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String dir) {
        this.crashDir = dir;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain the logger to itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A failed write is only logged, so the previous handler still runs.
            writeCrashFile(thread, ex);
        } catch (IOException e) {
            PLog.e(e);
        }
        // The exception is handed on only after the file is written, so the log exists even if
        // that handler ends the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void writeCrashFile(Thread thread, Throwable ex) throws IOException {
        // Before init there is no directory, and nothing is written.
        if (crashDir == null) {
            return;
        }
        File dir = new File(crashDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // The name carries the time down to milliseconds, so two crashes within the same second
        // get separate files.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
        try {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)
                    + " thread: " + thread.getName() + "\n");
            writer.write(Log4J.getErrorInfoFromException(ex));
        } finally {
            // Closing in finally releases the file even when a write throws.
            writer.close();
        }
    }
}
