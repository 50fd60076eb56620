package com.motorola.android.omadm.common.dataservice.systemdata;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

/**
 * The debug directory of the system data service.
 */

public class SystemDataServiceDebugDirectory extends DebugDirectory {

    /**
     * Passed to both the config file lookup and the component factory, so both use
     * "systemdataservice".
     */
    public SystemDataServiceDebugDirectory() {
        super("systemdataservice");
    }
}
