package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.data.DataHandler;

/**
 * The handler manager that is used for managing the data handler and service
 * APIs needed of the service
 */
public interface HandlerManager extends DataHandler {

    /**
     * Add a new data handler into the handler manager
     */
    public void addDataHandler(ServiceDataHandler dataHandler);
    
    /**
     * Stop all of the data handlers
     */
    public void stop();

    /**
     * Notify the data handler of the OMADM start
     */
    public void notifyOMADMStart(String rootURI);

    /**
     * Notify the data handler of the OMADM stop
     */
    public NotificationResult notifyOMADMStop(String rootURI);
}
