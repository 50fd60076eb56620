/*
 * Application entry point that, before the service is created, loads "Config.props" through a
 * config file manager tied to the service's debug directory and initializes LogExt with those
 * properties.
 */
package com.motorola.android.omadm.common.dataservice.systemdata;

import android.app.Application;
import android.content.Context;

import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.util.Properties;

/**
 * The android application start point.
 */
public class SystemDataServiceApplication extends Application {

    private static final String TAG = Utils
            .getShortClassName(SystemDataServiceApplication.class);

    /**
     * {@inheritDoc} 
     */
    public void onCreate() {
        initializeLogExt(this);
    }

    private void initializeLogExt(Context context) {
        try{
            Properties props = new ConfigFileManagerFactory()
                .getConfigFileManager(context, new SystemDataServiceDebugDirectory())
                .getProperties("Config.props");
            LogExt.init(context, props);
            LogExt.d(TAG, "finish the initialization of LogExt");
        }catch (IOException e){
            // An IOException while reading the properties is rethrown unchecked, so the process
            // fails at startup instead of running with LogExt uninitialized.
            throw new RuntimeException(e);
        }
        
    }
}
