package com.motorola.android.omadm.common.internalshare.log;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.util.Properties;

/**
 * The log settings of Config.props: LOG_LEVEL (a LogLevel name, INFO when absent), LOG_TO_FILE
 * (false when absent) and LOG_FILE_DIRECTORY.
 */
public class LogConfig {

    private final Properties mProperties;

    public LogConfig(Properties properties) {
        ArgumentUtils.checkForNull(properties);
        mProperties = properties;
    }

    /**
     * Lines below this level are dropped.
     */
    public LogLevel getLogLevel() {
        return LogLevel.valueOf(mProperties.getProperty("LOG_LEVEL", LogLevel.INFO.name()).trim());
    }

    public boolean logToFile() {
        return PropertiesUtils.getBoolean(mProperties, "LOG_TO_FILE", Boolean.FALSE);
    }

    public String getLogFileDirectory() {
        return mProperties.getProperty("LOG_FILE_DIRECTORY");
    }
}
