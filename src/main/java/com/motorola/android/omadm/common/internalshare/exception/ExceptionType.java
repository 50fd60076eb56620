package com.motorola.android.omadm.common.internalshare.exception;

/**
 * The kinds of failure that are reported with a message naming the files involved.
 */
public enum ExceptionType {
    CREATE_DIR_UNSUCCESSFULLY("fail to create directory %s"),
    DELETE_FILE_UNSUCCESSFULLY("fail to delete file %s"),
    RENAME_FILE_UNSUCCESSFULLY("fail to rename file %s to %s");

    private final String mFormat;

    private ExceptionType(String format) {
        mFormat = format;
    }

    /**
     * The message of the given type, with the arguments, e.g. files, put in its place holders.
     */
    public static String getDetailedMsg(ExceptionType type, Object... args) {
        return String.format(type.mFormat, args);
    }
}
