package com.motorola.android.omadm.common.dataservice.systemdata;

import com.motorola.android.omadm.common.internalshare.componentfactory.ComponentFactory;

/**
 * This class is used for system data service to create the component related to
 * itself. Customize this class if you want to provide your own implementation
 * instead of default implementation in internal share
 * 
 */
public class SystemDataServiceComponentFactory extends ComponentFactory {

}
