package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

/**
 * Writes to logcat from the configured level up.
 */
public class LogcatExt extends AbstractLog {

    private final LogLevel mLevel;

    public LogcatExt(LogConfig config) {
        mLevel = config.getLogLevel();
    }

    @Override
    public void log(LogLevel level, String tag, String subTag, String msg) {
        log(level, tag, subTag, msg, null);
    }

    @Override
    public void log(LogLevel level, String tag, String subTag, String msg, Throwable tr) {
        if (level.compareTo(mLevel) < 0) {
            return;
        }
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
        default:
            Log.e(tag, text);
            break;
        }
    }
}
