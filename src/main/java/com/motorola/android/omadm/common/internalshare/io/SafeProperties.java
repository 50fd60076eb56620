/*
 * Keeps a java.util.Properties map backed by a file accessed through SafeFile. The constructor
 * loads the file if it exists; otherwise the map starts empty and the file is not created until
 * the first write. In WRITE_WHEN_SET mode, the default, each set or remove rewrites the whole map
 * to the file at once. In WRITE_WHEN_COMMIT mode, setProperty and removeProperty change only the
 * in-memory map.
 */
package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SafeProperties {
    
    public enum Mode {
        WRITE_WHEN_SET,
        WRITE_WHEN_COMMIT
    }
    
    private SafeFile mFile = null;
    
    private Properties mProperties = new Properties();
    
    private Mode mMode = Mode.WRITE_WHEN_SET;
    
    public SafeProperties(String pathName) throws IOException {
        this(newFile(pathName));
    }
    
    private static File newFile(String pathName) {
        ArgumentUtils.checkForContent(pathName);
        return new File(pathName);
    }
    
    public SafeProperties(File file) throws IOException {
        this(file, Mode.WRITE_WHEN_SET);
    }
    
    public SafeProperties(File file, Mode mode) throws IOException {
        ArgumentUtils.checkForNull(file);
        ArgumentUtils.checkForNull(mode);
        
        mFile = new SafeFile(file);
        // A missing file is not an error; reads then return null until keys are set.
        if (mFile.exists()) {
            loadProperties();
        }
        // The mode is assigned after loading, because loading does not depend on it.
        mMode = mode;
    }
    
    private void loadProperties() throws IOException {
        InputStream is = null;
        try {
            is = mFile.getInputStream();
            mProperties.load(is);
        } finally {
            IoUtils.closeInputStreamSilently(is);
        }
    }
    
    /**
     * Returns null for an unknown key.
     */
    public String getProperty(String key) {
        return mProperties.getProperty(key);
    }
    
    public void setProperty(String key, String val) throws IOException {
        ArgumentUtils.checkForContent(key);
        // A null value is rejected up front; Properties, being a Hashtable, would throw
        // NullPointerException anyway.
        ArgumentUtils.checkForNull(val);
        
        mProperties.setProperty(key, val);
        
        if (mMode == Mode.WRITE_WHEN_SET) {
            storeToFile();
        }
    }
    
    public void removeProperty(String key) throws IOException {
        ArgumentUtils.checkForContent(key);
        
        // Removing an absent key still rewrites the file in WRITE_WHEN_SET mode.
        mProperties.remove(key);
        
        if (mMode == Mode.WRITE_WHEN_SET) {
            storeToFile();
        }
    }

    private void storeToFile() throws IOException {
        OutputStream os = null;
        try {
            os = mFile.getOutputStream();
            // Every store replaces the file's content with the full map, with no header comment
            // beyond the timestamp line that Properties.store always writes.
            mProperties.store(os, null);
        } finally {
            IoUtils.closeOutputStreamSilently(os);
        }
    }
}
