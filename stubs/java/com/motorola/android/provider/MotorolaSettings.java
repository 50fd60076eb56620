/*
 * Stand-in for the device platform's settings API, which Robolectric lacks. Only the members that
 * the handlers call, handing on to android.provider.Settings.
 */
package com.motorola.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The platform's settings, kept in android.provider.Settings here.
 */
public final class MotorolaSettings {

    /**
     * Thrown when a setting was never written.
     */
    public static class SettingNotFoundException extends Exception {
        public SettingNotFoundException(String name) {
            super(name);
        }
    }

    /**
     * Settings of the whole device.
     */
    public static final class Global {
        public static int getInt(ContentResolver cr, String name) throws SettingNotFoundException {
            try {
                return Settings.Global.getInt(cr, name);
            } catch (Settings.SettingNotFoundException e) {
                throw new SettingNotFoundException(name);
            }
        }

        public static boolean putInt(ContentResolver cr, String name, int value) {
            return Settings.Global.putInt(cr, name, value);
        }
    }

    /**
     * Secure settings.
     */
    public static final class Secure {
        public static boolean putInt(ContentResolver cr, String name, int value) {
            return Settings.Secure.putInt(cr, name, value);
        }
    }

    private MotorolaSettings() {
    }
}
