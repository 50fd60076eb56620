/*
 * Sends each line that passes AbstractLog's level check to logcat at the matching priority.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

/**
 * Writes to logcat from the configured level up.
 */
public class LogcatExt extends AbstractLog {

    public LogcatExt(LogConfig config) {
        super(config);
    }

    @Override
    protected void write(LogLevel level, String tag, String msg, Throwable tr) {
        // Logcat takes one string, so the stack trace is appended after a newline.
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        switch (level) {
        case DEBUG:
            Log.d(tag, text);
            break;
        case INFO:
            Log.i(tag, text);
            break;
        case WARN:
            Log.w(tag, text);
            break;
        // ERROR is the only constant left for this branch.
        default:
            Log.e(tag, text);
            break;
        }
    }
}
