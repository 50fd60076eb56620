package com.motorola.android.omadm.common.internalshare.componentfactory;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.config.ConfigFileManager;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.debug.ContextFactory;
import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.IOException;
import java.util.Properties;

/**
 * This class creates components needed by other modules in this project.
 * 
 * This base class creates the following components:
 *      "Config", an instance of java.util.Properties. Content of the "Config"
 *          object is just like the conent of Config.props.
 *      
 *      "Context", the context for this app.
 *      
 * To _add_ new components creation support, subclass this class and override
 * getComponent(String componentName, Object[] argumentValues).
 * 
 * The implementation class is read from the "Class" property of
 * ComponentFactory.props and must have a public no-argument constructor.
 */
public abstract class ComponentFactory {
	
	protected ConfigFileManager mConfigFileManager = null;
	
	protected Properties mConfig = null;
	
	protected Context mContext = null;

	protected DebugDirectory mDebugDirectory = null;
	
	/**
	 * Both arguments must be non-null. The config files come from the manager that
	 * ConfigFileManagerFactory picks, and the subclass named in ComponentFactory.props is built
	 * from them.
	 */
	public static ComponentFactory newInstance(Context appContext, DebugDirectory debugDir) {
	    ArgumentUtils.checkForNull(appContext);
	    ArgumentUtils.checkForNull(debugDir);
	    
		ConfigFileManager configFileManager = getConfigFileManager(appContext, debugDir);
		return newInstance(appContext, configFileManager, debugDir);
	}
	
	private static ConfigFileManager getConfigFileManager(Context appContext, DebugDirectory debugDir) {
		return new ConfigFileManagerFactory().getConfigFileManager(appContext, debugDir);
	}
	
	/**
	 * Every checked failure from reading the props or from reflective creation is rethrown as a
	 * RuntimeException, so this never returns a factory that failed to load.
	 */
	private static ComponentFactory newInstance(Context appContext, ConfigFileManager configFileManager, DebugDirectory debugDir) {
		ComponentFactory factory = null;
		
		try {
			String className = getClassNameOfComponentFactoryImpl(configFileManager);
			factory = getComponentFactoryInstance(appContext, className, configFileManager, debugDir);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		
		return factory;
	}
	
	private static String getClassNameOfComponentFactoryImpl(ConfigFileManager configFileManager) throws IOException {
		Properties props = configFileManager.getProperties("ComponentFactory.props");
		String className = props.getProperty("Class");
		// A missing "Class" property fails here, before Class.forName is reached.
		ArgumentUtils.checkForNull(className);
		return className;
	}
	
	private static ComponentFactory getComponentFactoryInstance(Context appContext, String className
			, ConfigFileManager configFileManager, DebugDirectory debugDir) 
			throws InstantiationException, IllegalAccessException, ClassNotFoundException, IOException {
		// The class needs a public no-argument constructor, and a class that does not extend
		// ComponentFactory fails the cast. init runs only after construction, so the protected
		// fields are still null inside a subclass constructor.
		ComponentFactory instance = (ComponentFactory) Class.forName(className).newInstance();
		instance.init(appContext, configFileManager, debugDir);
		return instance;
	}
	
	protected void init(Context appContext, ConfigFileManager configFileManager, DebugDirectory debugDir) throws IOException {
	    ArgumentUtils.checkForNull(appContext);
	    ArgumentUtils.checkForNull(configFileManager);
	    ArgumentUtils.checkForNull(debugDir);
	    
	    mConfigFileManager = configFileManager;
	    // Config has to be loaded before the context, because ContextFactory reads its debug
	    // switches from it.
	    mConfig = getConfig(mConfigFileManager);
	    mContext = new ContextFactory().getContext(appContext, mConfig, debugDir);
	    mDebugDirectory = debugDir;
	}
	
	private Properties getConfig(ConfigFileManager configFileManager) throws IOException {
		return configFileManager.getProperties("Config.props");
	}
	
	/**
	 * Get a component
	 * 
	 * @param componentName component name, must be one of:
	 *      "Config"
	 *      "Context"
	 * @return an instance of a component
	 */
	public Object getComponent(String componentName, Object[] argumentValues) {
		// Any name other than "Config" or "Context" throws, so an overriding subclass must handle
		// its own names before deferring here. The base components ignore argumentValues.
		ArgumentUtils.checkForContent(componentName);
		Object obj = null;
		if ("Config".equals(componentName)) {
			obj = mConfig;
		} else if ("Context".equals(componentName)) {
			obj = mContext;
		} else {
			throw new RuntimeException("fail to create component for " + componentName);
		}
		return obj;
	}
}
