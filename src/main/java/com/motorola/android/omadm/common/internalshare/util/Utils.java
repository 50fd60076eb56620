package com.motorola.android.omadm.common.internalshare.util;

/**
 * Small helpers shared by the modules.
 */
public final class Utils {

    /**
     * The class name without its package, used as a log tag.
     */
    public static String getShortClassName(Class<?> clazz) {
        ArgumentUtils.checkForNull(clazz);
        String name = clazz.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private Utils() {
        // hide constructor
    }
}
