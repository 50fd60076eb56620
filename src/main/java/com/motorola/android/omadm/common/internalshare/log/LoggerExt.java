/*
 * Appends each log line that passes AbstractLog's level check to a file named after the package in
 * the given folder. The file is opened for every line and closed right after it.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the lines from the configured level up to <package name>.log in the log folder.
 */
public class LoggerExt extends AbstractLog {

    private final File mLogFile;

    public LoggerExt(String packageName, String tag, String logDirPath, LogConfig config) {
        super(config);
        mLogFile = new File(logDirPath, packageName + ".log");
    }

    /**
     * A line that cannot be written goes to logcat instead.
     */
    @Override
    protected synchronized void write(LogLevel level, String tag, String msg, Throwable tr) {
        // A new formatter is made for each line, giving month-day hour:minute:second.millis with
        // US-locale digits.
        String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        StringBuilder line = new StringBuilder(time).append(' ').append(level.name())
                .append(' ').append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            line.append(Log.getStackTraceString(tr)).append('\n');
        }
        // Append mode keeps earlier lines, and try-with-resources closes the file even when the
        // write fails.
        try (Writer writer = new FileWriter(mLogFile, true)) {
            writer.write(line.toString());
        } catch (IOException e) {
            // The line is lost from the file, but the failure is reported to logcat under the same
            // tag.
            Log.e(tag, "fail to write " + mLogFile, e);
        }
    }
}
