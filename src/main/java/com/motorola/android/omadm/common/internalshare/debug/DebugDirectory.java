/*
 * Resolves one debug home directory per instance name, once, in the constructor. The sdcard
 * location wins only if it already exists as a directory; otherwise the cache partition path is
 * used. All getters derive fixed subdirectory paths from that home and only build File objects.
 * Nothing is created on disk here; ContextFactory creates the runtime subdirectories when they are
 * enabled.
 */
package com.motorola.android.omadm.common.internalshare.debug;

import android.os.Environment;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;

/**
 * For an android application named "app_name", its debug files are in the
 * following directory structure (debug home is <code>OMADM_DEBUG_HOME</code> on the
 * sdcard if that directory exists, otherwise <code>/cache/OMADM_DEBUG_HOME</code>):
 * 
 *      OMADM_DEBUG_HOME/app_name
 *          assets/
 *          runtime/
 *              databases/
 *              files/
 *              shared_prefs/
 */
public class DebugDirectory {
	
	private static final String TAG = Utils.getShortClassName(DebugDirectory.class);
	
	private static final String CACHE_PARTITION_PATH = File.separator + "cache";
	
	/**
	 * Set once by the constructor and never changed, so every getter is relative to the same home.
	 */
	private File mDebugHomeDir;
	
	/**
	 * Constructor.
	 * 
	 * @param instanceName The name of the instance.
	 */
	public DebugDirectory(String instanceName) {
	    ArgumentUtils.checkForContent(instanceName);
		setDebugHomeDir(instanceName);
	}
	
	private void setDebugHomeDir(String appName) {
		LogExt.logEnterMethod(TAG);
		/**
		 * The current search order is: SDCARD ==> CACHE.
		 */
		File sdcardHomeDir = getDebugHomeInSdcard(appName);
		File cacheHomeDir = getDebugHomeInCache(appName);
		
		// The cache path is chosen even when it does not exist. Example: with no sdcard directory,
		// instance "dm" gives /cache/OMADM_DEBUG_HOME/dm.
		if (sdcardHomeDir.isDirectory()) {
			mDebugHomeDir = sdcardHomeDir;
		} else {
			mDebugHomeDir = cacheHomeDir;
		}
	
		LogExt.d(TAG, "debug home is " + mDebugHomeDir.getAbsolutePath());
	}

    private File getDebugHomeInSdcard(String appName) {
    	File sdcardRootDir = Environment.getLegacyExternalStorageDirectory();
    	// When there is no external storage, a root-level path named after the current time stands
    	// in, so the isDirectory test normally fails and the cache location is used.
    	if (sdcardRootDir == null) {
    		sdcardRootDir = getInexistentDirectory();
    	}
        File sdcardDebugHome = new File(sdcardRootDir, "OMADM_DEBUG_HOME");
        File sdcardHomeDir = new File(sdcardDebugHome, appName);
		return sdcardHomeDir;
	}
    
    private File getInexistentDirectory() {
    	return new File(File.separator + System.currentTimeMillis());
    }

    private File getDebugHomeInCache(String appName) {
    	File cacheRootDir = new File(CACHE_PARTITION_PATH);
		File cacheDebugHome = new File(cacheRootDir, "OMADM_DEBUG_HOME");
		File cacheHomeDir = new File(cacheDebugHome, appName);
		return cacheHomeDir;
	}
    
	public File getDebugHomeDir() {
		return mDebugHomeDir;
	}
	
	public File getDebugAssetsDir() {
		return new File(getDebugHomeDir(), "assets");
	}
	
	public File getDebugRuntimeDir() {
		return new File(getDebugHomeDir(), "runtime");
    }
    
    public File getDebugDatabasesDir() {
        // databases, files and shared_prefs sit under runtime, while assets sits beside runtime
        // directly under the home.
        return new File(getDebugRuntimeDir(), "databases");
    }
    
    public File getDebugFilesDir() {
        return new File(getDebugRuntimeDir(), "files");
    }
    
    public File getDebugSharedPreferencesDir() {
        return new File(getDebugRuntimeDir(), "shared_prefs");
    }
}
