/*
 * Stand-in for the device framework's resource ids, for the compiler only. The constant is
 * inlined where it is used, so it is the id of the app's own copy of the resource, which
 * stubs/res/values/strings.xml ships.
 */
package com.android.internal;

/**
 * The framework resources that the app reads.
 */
public final class R {

    /**
     * Framework strings.
     */
    public static final class string {
        /** The carrier's network codes (MCC+MNC), comma separated. */
        public static final int config_sprintMccMncList =
                com.motorola.android.omadm.common.dataservice.systemdata.R.string.config_sprintMccMncList;
    }
}
