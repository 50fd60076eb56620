package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.Context;

import com.motorola.android.omadm.common.dataservice.base.DefaultDataHandlerManager;
import com.motorola.android.omadm.common.dataservice.base.HandlerManager;
import com.motorola.android.omadm.common.dataservice.systemdata.SystemDataServiceComponentFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

/**
 * Supplies components for the system data service. For the "SystemDataHandlerManager" id, it
 * builds a default handler manager and adds five more data handlers to it. Every other id goes to
 * the parent factory. A null or blank id throws before any lookup.
 */
public class ComponentFactoryImpl extends SystemDataServiceComponentFactory {

    private static final String TAG = Utils.getShortClassName(ComponentFactoryImpl.class);

    @Override
    public Object getComponent(String compId, Object[] extras) {
        // Logs "getComponent() is called" at debug level, since no params are passed.
        LogExt.logEnterMethod(TAG);

        ArgumentUtils.checkForContent(compId);

        if ("SystemDataHandlerManager".equals(compId)) {
            // A new manager is built on each request, so two calls return two separate instances
            // with their own handlers.
            return constructSystemDataHandlerManager(mContext);
        }

        return super.getComponent(compId, extras);
    }

    private Object constructSystemDataHandlerManager(Context context) {

        // The base manager is created first, and the additional handlers are added to it
        // afterwards.
        HandlerManager result = getDataHandlerManager(context);
        addAdditionalDataHandler(result, context);
        return result;
    }

    private HandlerManager getDataHandlerManager(Context context) {

        return new DefaultDataHandlerManager(context);
    }

    private void addAdditionalDataHandler(HandlerManager dataHandlerManager, Context context) {
        // The handlers are added in this fixed order, each built with the same context.
        dataHandlerManager.addDataHandler(new SPAHandler(context));
        dataHandlerManager.addDataHandler(new LTEHandler(context));
        dataHandlerManager.addDataHandler(new ExtensionHandler(context));
        dataHandlerManager.addDataHandler(new CustomizationHandler(context));
        dataHandlerManager.addDataHandler(new SubscriberHandler(context));
    }
}
