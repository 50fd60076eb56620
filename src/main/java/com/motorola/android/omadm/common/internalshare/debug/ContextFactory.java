/*
 * Builds a DebuggableContext that wraps the app context and carries four directories: runtime,
 * databases, files and shared preferences. Each directory is chosen on its own from the config.
 * When its DEBUG_*_DIR_ENABLED property is true, the matching subdirectory of the DebugDirectory
 * is used, and it is created if absent. Otherwise the value of the protected getSpecified*Dir hook
 * is used. In this class every hook returns null, so subclasses override them to supply real
 * directories.
 */
package com.motorola.android.omadm.common.internalshare.debug;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ContextFactory {
	
	public Context getContext(Context appContext, Properties config, DebugDirectory debugDir) throws IOException {
		ArgumentUtils.checkForNull(appContext);
		ArgumentUtils.checkForNull(config);
		ArgumentUtils.checkForNull(debugDir);
		
		// The directories are resolved in this order, and any one that fails to be created throws
		// IOException before the context is built.
		File runtimeDir = getRuntimeDir(config, debugDir);
		File runtimeDatabasesDir = getRuntimeDatabasesDir(config, debugDir);
		File runtimeFilesDir = getRuntimeFilesDir(config, debugDir);
		File runtimeSharedPreferencesDir = getRuntimeSharedPreferencesDir(config, debugDir);
		return new DebuggableContext(appContext, runtimeDir, runtimeDatabasesDir, runtimeFilesDir, runtimeSharedPreferencesDir);
	}
	
	private File getRuntimeDir(Properties props, DebugDirectory debugDir) throws IOException {
		File androidDebugRuntimeDir = debugDir.getDebugRuntimeDir();
		File specifiedRuntimeDir = getSpecifiedRuntimeDir(); 
		return getDir(props, "DEBUG_RUNTIME_DIR_ENABLED", androidDebugRuntimeDir, specifiedRuntimeDir);
	}
	
	/**
	 * Returns the debug directory (creating it if needed) when the given property
	 * is enabled, otherwise the specified directory.
	 */
	private File getDir(Properties props, String propertyName, File androidDebugRuntimeDir, File specifiedRuntimeDir) throws IOException {
		// A missing property counts as false, so debugging is off unless the config enables it.
		Boolean isDebugDirEnabled = PropertiesUtils.getBoolean(props, propertyName, Boolean.FALSE);
		File dirToBeReturned = null;
		if (isDebugDirEnabled) {
			dirToBeReturned = androidDebugRuntimeDir;
			// Only the debug directory is created here; the specified directory is returned
			// unchecked, even when it is null.
			IoUtils.mkDirIfNotExists(dirToBeReturned);
		} else {
			dirToBeReturned = specifiedRuntimeDir;
		}
		return dirToBeReturned;
	}
	
	/**
	 * With DEBUG_RUNTIME_DIR_ENABLED false, whatever this returns (null here) is passed straight
	 * to the DebuggableContext constructor.
	 */
	protected File getSpecifiedRuntimeDir() {
		return null;
	}
	
	private File getRuntimeDatabasesDir(Properties props, DebugDirectory debugDir) throws IOException {
		File androidDebugDatabasesDir = debugDir.getDebugDatabasesDir();
		File specifiedDatabasesDir = getSpecifiedDatabasesDir();
		return getDir(props, "DEBUG_DATABASES_DIR_ENABLED", androidDebugDatabasesDir, specifiedDatabasesDir);
	}
	
	protected File getSpecifiedDatabasesDir() {
		return null;
	}
	
	/**
	 * Example: with DEBUG_FILES_DIR_ENABLED=true and debug home /cache/OMADM_DEBUG_HOME/dm, this
	 * yields /cache/OMADM_DEBUG_HOME/dm/runtime/files.
	 */
	private File getRuntimeFilesDir(Properties props, DebugDirectory debugDir) throws IOException {
		File androidDebugFilesDir = debugDir.getDebugFilesDir();
		File specifiedFilesDir = getSpecifiedFilesDir();
		return getDir(props, "DEBUG_FILES_DIR_ENABLED", androidDebugFilesDir, specifiedFilesDir);
	}
	
	protected File getSpecifiedFilesDir() {
		return null;
	}
	
	private File getRuntimeSharedPreferencesDir(Properties props, DebugDirectory debugDir) throws IOException {
		File androidDebugSharedPreferencesDir = debugDir.getDebugSharedPreferencesDir();
		File specifiedSharedPreferencesDir = getSpecifiedSharedPreferencesDir();
		return getDir(props, "DEBUG_SHARED_PREFERENCES_DIR_ENABLED", androidDebugSharedPreferencesDir, specifiedSharedPreferencesDir);
	}
	
	protected File getSpecifiedSharedPreferencesDir() {
		return null;
	}
}
