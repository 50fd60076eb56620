package com.motorola.android.omadm.common.internalshare.util;

import java.util.Properties;

/**
 * Typed reads of properties.
 */
public final class PropertiesUtils {

    /**
     * An absent property gives defaultValue; a present one is true only for "true", ignoring case
     * and surrounding blanks.
     */
    public static Boolean getBoolean(Properties props, String key, Boolean defaultValue) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(key);
        String value = props.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        return Boolean.valueOf(value.trim());
    }

    private PropertiesUtils() {
        // hide constructor
    }
}
