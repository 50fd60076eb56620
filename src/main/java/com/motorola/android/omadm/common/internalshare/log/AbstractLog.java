package com.motorola.android.omadm.common.internalshare.log;

/**
 * A place that LogExt sends its lines to.
 */
public abstract class AbstractLog {

    /**
     * @param tag the app's tag
     * @param subTag the thread and class part, which msg already starts with
     */
    public abstract void log(LogLevel level, String tag, String subTag, String msg);

    public abstract void log(LogLevel level, String tag, String subTag, String msg, Throwable tr);
}
