/*
 * Reads and writes name/value pairs in property files under /persist/prop through SafeProperties.
 * Reads fall back to a caller default, and writes report success as a boolean. IOExceptions are
 * logged at debug level and never rethrown.
 */
package com.motorola.android.omadm.common.internalshare.util;

import android.util.Log;

import com.motorola.android.omadm.common.internalshare.io.SafeProperties;

import java.io.File;
import java.io.IOException;

public class CbsProperties {
    /**
     * A fresh SafeProperties is built from the file on each call, so nothing is cached between
     * reads.
     */
    private static String getProp(String propFile, String name, String defaultValue) {
        String result = null;
        try {
            SafeProperties prop = new SafeProperties(propFile);
            result = prop.getProperty(name);
        } catch (IOException e) {
            Log.d("CbsProperties", e.toString(), e);
        }
        // The default is returned both when the file cannot be read and when the key is absent.
        if (result != null)
            return result;
        return defaultValue;
    }

    public static String getRoProp(String name, String defaultValue) {
        return getProp("/persist/prop/ro_cust.prop", name, defaultValue);
    }

    private static boolean setProp(String propFile, String name, String value) {
        boolean retVal = false;

        (new File("/persist/prop")).mkdir();
        SafeProperties prop = null;
        try {
            prop = new SafeProperties(propFile);
        } catch (IOException e) {
            Log.d("CbsProperties", e.toString(), e);
        }
        if (prop != null) {
            try {
                prop.setProperty(name, value);
                // True only when both loading the file and setProperty finished without an
                // IOException.
                retVal = true;
            } catch (IOException e) {
                Log.d("CbsProperties", e.toString(), e);
            }
        }

        return retVal;
    }

    public static boolean setRoProp(String name, String value) {
        return setProp("/persist/prop/ro_cust.prop", name, value);
    }

    public static boolean setRwProp(String name, String value) {
        return setProp("/persist/prop/rw_cust.prop", name, value);
    }

    public static boolean setPersistProp(String name, String value) {
        return setProp("/persist/prop/persist.prop", name, value);
    }
}
