/*
 * Copies this process's own logcat output into a file. getInstance builds one helper from the
 * application context. start launches a logcat child process and pumps its output on a background
 * thread, appending to the file; stop destroys that process. The process field is the shared
 * state: start does nothing while it is set, so calls pair as start, then stop.
 */
package com.game.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes this process's logcat to the app's own files (logcat/sdk.log) between start() and stop().
 */
public class LogcatHelper {
    private static LogcatHelper instance;
    private final File logFile;
    private Process process;

    private LogcatHelper(Context context) {
        File dir = context.getExternalFilesDir("logcat");
        // getExternalFilesDir returns null when external storage is unavailable; the file then
        // goes under internal files instead.
        logFile = new File(dir != null ? dir : context.getFilesDir(), "sdk.log");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        try {
            logFile.getParentFile().mkdirs();
            // "-v time" puts a timestamp on each line, and "--pid" keeps only this process's
            // lines.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
        } catch (IOException e) {
            LogUtil.getInstance("LogcatHelper").d("logcat not started: " + e.getMessage());
            return;
        }
        final InputStream in = process.getInputStream();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Append mode keeps the lines of earlier start/stop sessions in the same file.
                    OutputStream out = new FileOutputStream(logFile, true);
                    byte[] buffer = new byte[4096];
                    int count;
                    // read gives -1 only at end of stream. After stop destroys the process, the
                    // stream ends or read throws, and either way the thread finishes.
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    out.close();
                } catch (IOException e) {
                    // the process was stopped
                }
            }
        }).start();
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
