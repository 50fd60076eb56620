/*
 * Android service that exposes a HandlerManager to other processes through one binder stub.
 * onCreate obtains the manager from a ComponentFactory under the name "SystemDataHandlerManager"
 * and refuses a second start. onBind creates the stub on first use and returns the same instance
 * on later binds, and onDestroy stops the manager and clears it. Each stub method forwards to the
 * manager when one is present and otherwise returns a neutral result (false, null or the name of
 * FAILURE), so calls that arrive after onDestroy do nothing.
 */
package com.motorola.android.omadm.common.dataservice.systemdata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.motorola.android.omadm.common.dataservice.base.HandlerManager;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.componentfactory.ComponentFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

/**
 * The System Service.
 */
public class SystemDataService extends Service {

    private static final String TAG = Utils
            .getShortClassName(SystemDataService.class);

    /**
     * Created on the first onBind and reused afterwards; onBind runs on the main thread, so the
     * null check is not raced by another onBind.
     */
    private SystemDataServiceStub mBinder;
    /**
     * Cleared by onDestroy on the main thread, so each binder call reads it once into a local.
     */
    private volatile HandlerManager mDataHandlerManager;

    /**
     * {@inheritDoc} 
     */
    public IBinder onBind(Intent intent) {
        LogExt.logEnterMethod(TAG);
        if (mBinder == null) {
            LogExt.d(TAG, "new instance of DataServiceStub");
            mBinder = new SystemDataServiceStub();
        }

        LogExt.d(TAG, "return instance " + mBinder);
        return mBinder;
    }

    /**
     * {@inheritDoc} 
     */
    public void onCreate() {
        LogExt.logEnterMethod(TAG);

        // The manager can already be set only if onCreate runs again without an onDestroy in
        // between; that case throws IllegalStateException instead of building a second manager.
        throwRuntimeExceptionIfHasStarted();
        constructDataHandlerManager();
    }

    private void throwRuntimeExceptionIfHasStarted() {
        if (isStarted()) {
            throw new IllegalStateException("SystemDataService has been started");
        }
    }

    /**
     * Started means a manager is present: this turns true when constructDataHandlerManager assigns
     * it and false in stopDataHandlerManager.
     */
    private boolean isStarted() {
        return mDataHandlerManager != null;
    }

    private void constructDataHandlerManager() {
        LogExt.logEnterMethod(TAG);
        // The factory is given this service as context and the service's debug directory. The cast
        // that follows means a component of another type fails with ClassCastException.
        ComponentFactory factory = ComponentFactory.newInstance(this, new SystemDataServiceDebugDirectory());
        Object component = factory.getComponent("SystemDataHandlerManager", null);
        mDataHandlerManager = (HandlerManager) component;
        ArgumentUtils.checkForNull(mDataHandlerManager);
    }

    /**
     * {@inheritDoc} 
     */
    public void onDestroy() {
        LogExt.logEnterMethod(TAG);
        // An onDestroy that finds no manager does nothing.
        if (isStarted()) {
            stopDataHandlerManager();
        }
    }

    private void stopDataHandlerManager() {
        // The manager is stopped first and only then dropped; after that, every stub call sees
        // null and returns its neutral result.
        mDataHandlerManager.stop();
        mDataHandlerManager = null;
    }

    /**
     * Its methods run on the binder thread pool of this process, not on the main thread where
     * onDestroy clears the manager.
     */
    private class SystemDataServiceStub extends ISystemDataService.Stub {

        /**
         * {@inheritDoc} 
         */
        public boolean replace(Data data) throws RemoteException {
            LogExt.logEnterMethod(TAG);

            boolean rst = false;
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                rst = manager.replace(data);
            }

            return rst;

        }

        /**
         * {@inheritDoc} 
         */
        public Data get(String key) throws RemoteException {
            LogExt.logEnterMethod(TAG);
            Data data = null;
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                data = manager.get(key);
            }
            return data;
        }

        /**
         * {@inheritDoc} 
         */
        public String execute(ExecData execData) throws RemoteException {

            LogExt.logEnterMethod(TAG);
            // Starts as the string "FAILURE" so that a stopped service still gives the caller a
            // valid name; otherwise the manager's ExecResult is turned into its name.
            String rst = ExecResult.FAILURE.name();
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                rst = manager.execute(execData).name();
            }
            return rst;
        }

        /**
         * {@inheritDoc} 
         */
        public boolean delete(String key) throws RemoteException {
            LogExt.logEnterMethod(TAG);
            boolean rst = false;
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                rst = manager.delete(key);
            }
            return rst;
        }

        /**
         * {@inheritDoc} 
         */
        public boolean add(Data data) throws RemoteException {
            LogExt.logEnterMethod(TAG);
            boolean rst = false;
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                rst = manager.add(data);
            }
            return rst;
        }

        /**
         * {@inheritDoc} 
         */
        public void notifyOMADMStart(String rootURI) throws RemoteException {
            LogExt.logEnterMethod(TAG);
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                manager.notifyOMADMStart(rootURI);
            }

        }

        /**
         * {@inheritDoc} 
         */
        public NotificationResult notifyOMADMStop(String rootURI)
                throws RemoteException {
            LogExt.logEnterMethod(TAG);
            // The stub writes a null result as the 0 flag, so the remote caller also receives
            // null.
            NotificationResult rst = null;
            HandlerManager manager = mDataHandlerManager;
            if (manager != null) {
                rst = manager.notifyOMADMStop(rootURI);
            }
            return rst;
        }

    }

}
