package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.data.DataHandler;

/**
 * The service data handler that is used for managing the data handler and
 * service APIs needed of the service
 */
public interface ServiceDataHandler extends DataHandler {
    /**
     * If the current data handler supports the specific key
     * 
     */
    public boolean support(String key);

    /**
     * Notify the data handler of the OMADM start
     */
    public void notifyOMADMStart();

    /**
     * Notify the data handler of the OMADM stop
     */
    public NotificationResult notifyOMADMStop();

    /**
     * Stop data handler
     */
    public void stop();
}
