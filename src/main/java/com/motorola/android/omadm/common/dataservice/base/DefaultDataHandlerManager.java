/*
 * Routes each data operation and OMADM notification to one handler chosen by key. Handlers
 * registered through addDataHandler are asked in registration order, and a DefaultDataHandler
 * built in the constructor takes whatever none of them accepts. get and delete route by their key,
 * replace and add by the key of the Data, and execute by the key of the ExecData; each then
 * forwards the call unchanged. Notifications use the root URI as the key, and stop reaches only
 * the registered handlers.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.ArrayList;

/**
 * The service data handler manager that is used for managing the data handler
 * and service APIs needed of the service
 */
public class DefaultDataHandlerManager implements HandlerManager {

    private static final String TAG = Utils
            .getShortClassName(DefaultDataHandlerManager.class);

    private DefaultDataHandler mDefaultDataHandler;
    /**
     * Holds only handlers added from outside; the default handler is never placed here, so it is
     * used only after all of these fail to match.
     */
    private ArrayList<ServiceDataHandler> mAdditionalDataHandlerList = new ArrayList<ServiceDataHandler>();

    public DefaultDataHandlerManager(Context context) {
        mDefaultDataHandler = new DefaultDataHandler(context);
    }

    /**
     * {@inheritDoc} 
     */
    public void addDataHandler(ServiceDataHandler dataHandler) {
        ArgumentUtils.checkForNull(dataHandler);
        // Identity comparison keeps the default handler out of the list. Other handlers are not
        // checked for duplicates, and a second copy of one can never be reached because the first
        // copy matches the same keys earlier.
        if (dataHandler != mDefaultDataHandler) {
            mAdditionalDataHandlerList.add(dataHandler);
        }
    }

    /**
     * {@inheritDoc} 
     */
    public Data get(String key) {
        LogExt.logEnterMethod(TAG, key);
        ArgumentUtils.checkForContent(key);
        
        Data data = null;
        // The result is never null: when no registered handler claims the key, the default handler
        // answers without its own support() being asked.
        ServiceDataHandler handler = findSupportedHandler(key);
        LogExt.d(TAG, "related handler is " + handler);
        if(handler != null){
            data = handler.get(key);
        }
        
        return data;
    }

    /**
     * Tries additional handlers in the order they were added, and the first whose support()
     * accepts the key wins. An earlier, shorter root therefore shadows a later, longer one.
     * Otherwise returns mDefaultDataHandler, which the constructor always sets.
     */
    private ServiceDataHandler findSupportedHandler(String key){

        ServiceDataHandler supportedHandler = null;
        for (int i = 0; i < mAdditionalDataHandlerList.size(); i++) {
            ServiceDataHandler handler = mAdditionalDataHandlerList
                    .get(i);
            if (handler.support(key)) {
                supportedHandler = handler;
                break;
            }

        }

        if(supportedHandler == null){
            supportedHandler = mDefaultDataHandler;
        }

        return supportedHandler;

    }
    

    /**
     * {@inheritDoc} 
     */
    public boolean replace(Data data) {
        LogExt.logEnterMethod(TAG, data.getKey());

        ArgumentUtils.checkForNull(data);
        boolean rst = false;
        // The route depends only on the key, so replace, add, delete and get for one key all reach
        // the same handler.
        ServiceDataHandler handler = findSupportedHandler(data.getKey());
        if (handler != null) {
            rst = handler.replace(data);
        }

        return rst;
    }

    /**
     * {@inheritDoc} 
     */
    public boolean add(Data data) {
        ArgumentUtils.checkForNull(data);
        boolean rst = false;
        ServiceDataHandler handler = findSupportedHandler(data.getKey());
        if (handler != null) {
            rst = handler.add(data);
        }
        return rst;
    }

    /**
     * {@inheritDoc} 
     */
    public boolean delete(String key) {
        ArgumentUtils.checkForContent(key);
        boolean rst = false;
        ServiceDataHandler handler = findSupportedHandler(key);
        if (handler != null) {
            rst = handler.delete(key);
        }
        return rst;
    }

    /**
     * {@inheritDoc} 
     */
    public ExecResult execute(ExecData execData) {
        LogExt.logEnterMethod(TAG, execData.toString());
        ExecResult rst = ExecResult.FAILURE;
        // The ExecData key picks the handler just as a Data key does, and the handler's ExecResult
        // is returned as is.
        ServiceDataHandler handler = findSupportedHandler(execData.getKey());
        if (handler != null) {
            rst = handler.execute(execData);
        }
        return rst;
    }

    /**
     * {@inheritDoc} 
     */
    public void stop() {
        // Only the registered handlers are stopped; the default handler's stop() would be the
        // empty one it inherits from AbstractDataHandler.
        for (ServiceDataHandler handler : mAdditionalDataHandlerList) {
            handler.stop();
        }
    }

    /**
     * {@inheritDoc} 
     */
    public void notifyOMADMStart(String rootURI) {
        ArgumentUtils.checkForContent(rootURI);

        // The root URI is routed like a data key, so exactly one handler receives the
        // notification. For example, if the only registered handler is rooted at "./A", then "./A"
        // goes to it and "./B" goes to the default handler.
        ServiceDataHandler handler = findSupportedHandler(rootURI);
        if (handler != null) {
            handler.notifyOMADMStart();
        }
    }

    /**
     * {@inheritDoc} 
     */
    public NotificationResult notifyOMADMStop(String rootURI) {
        ArgumentUtils.checkForContent(rootURI);

         NotificationResult rst = null;

        ServiceDataHandler handler = findSupportedHandler(rootURI);
        if (handler != null) {
             // When the default handler is chosen, this is a success result keyed ".".
             rst = handler.notifyOMADMStop();
        }

        return rst;
    }

}
