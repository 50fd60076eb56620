package com.motorola.android.omadm.common.internalshare.log;

/**
 * Log levels, from the lowest to the highest.
 */
public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
