package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the config files: from a folder when one is given, else from the app's assets.
 */
public class ConfigFileManager {

    private final Context mContext;
    private final File mDir;

    /**
     * @param dir the folder of the config files, or null for the app's assets
     */
    public ConfigFileManager(Context context, File dir) {
        ArgumentUtils.checkForNull(context);
        mContext = context;
        mDir = dir;
    }

    /**
     * A missing file throws IOException.
     */
    public Properties getProperties(String fileName) throws IOException {
        ArgumentUtils.checkForContent(fileName);
        Properties props = new Properties();
        InputStream is = null;
        try {
            if (mDir != null) {
                is = new FileInputStream(new File(mDir, fileName));
            } else {
                is = mContext.getAssets().open(fileName);
            }
            props.load(is);
        } finally {
            IoUtils.closeInputStreamSilently(is);
        }
        return props;
    }
}
