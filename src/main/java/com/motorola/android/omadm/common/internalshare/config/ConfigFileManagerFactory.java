package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;

/**
 * Picks where the config files come from.
 */
public class ConfigFileManagerFactory {

    /**
     * The debug home's assets folder when it exists, so that a device can be reconfigured
     * without a new build; else the app's assets.
     */
    public ConfigFileManager getConfigFileManager(Context context, DebugDirectory debugDir) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(debugDir);
        File assetsDir = debugDir.getDebugAssetsDir();
        return new ConfigFileManager(context, assetsDir.isDirectory() ? assetsDir : null);
    }
}
