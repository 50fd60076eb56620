/*
 * Argument guards that throw NullPointerException for null input and IllegalArgumentException for
 * blank content. Strings are trimmed before the check, so whitespace-only text counts as empty.
 */
package com.motorola.android.omadm.common.internalshare.util;

import java.util.List;

public final class ArgumentUtils {

    public static void checkForNull(Object object) {
        if (object == null) {
            throw new NullPointerException("object is null");
        }
    }

    public static void checkForContent(String string) {
        if (string == null) {
            throw new NullPointerException("string is null");
        }
        if (string.trim().length() == 0) {
            throw new IllegalArgumentException("string is empty");
        }
    }

    public static void checkForContent(List<String> strList) {

        if (strList == null) {
            throw new NullPointerException("string list is null");
        }

        if (strList.size() == 0) {
            throw new IllegalArgumentException("string list is empty");
        }

        // Every element is checked in order and the first bad one is reported by index, so ["a", "
        // "] fails with "no 1 of String[2] is empty".
        for (int i = 0; i < strList.size(); i++) {
            if (strList.get(i) == null) {
                throw new IllegalArgumentException("no " + i + " of String["
                        + strList.size() + "] is null");
            }

            if (strList.get(i).trim().length() == 0) {
                throw new IllegalArgumentException("no " + i + " of String["
                        + strList.size() + "] is empty");
            }
        }
    }

    private ArgumentUtils() {
        // hide constructor
    }
}
