package com.motorola.android.omadm.common.internalshare.log;

/**
 * A place that LogExt sends its lines to, from the configured level up.
 */
public abstract class AbstractLog {

    private final LogLevel mLevel;

    protected AbstractLog(LogConfig config) {
        mLevel = config.getLogLevel();
    }

    /**
     * @param tag the app's tag
     * @param subTag the thread and class part, which msg already starts with
     */
    public void log(LogLevel level, String tag, String subTag, String msg) {
        log(level, tag, subTag, msg, null);
    }

    /**
     * Lines below the configured level are dropped; the others go to write.
     */
    public void log(LogLevel level, String tag, String subTag, String msg, Throwable tr) {
        if (level.compareTo(mLevel) >= 0) {
            write(level, tag, msg, tr);
        }
    }

    /**
     * @param tr null when the line has no throwable
     */
    protected abstract void write(LogLevel level, String tag, String msg, Throwable tr);
}
