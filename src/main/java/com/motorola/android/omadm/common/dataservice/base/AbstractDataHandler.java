/*
 * Base for data handlers. It keeps a context, a name and a list of root URI prefixes, and it
 * decides by prefix match whether a key belongs to the handler. It also gives default results for
 * subclasses to override: get returns null, replace, add and delete return false, execute returns
 * FAILURE, and stop does nothing.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.util.List;

/**
 * This class provides an interface to access the data located in the data
 * source
 * 
 */
public abstract class AbstractDataHandler implements ServiceDataHandler { 

    protected Context mContext = null;
    protected String mName = null;
    protected List<String> mRootUriList = null;

    /**
     * Each of the three arguments is passed to an ArgumentUtils check before it is stored. The
     * list is kept by reference.
     */
    public AbstractDataHandler(Context context, String name,
            List<String> rootUriList) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForContent(name);
        ArgumentUtils.checkForContent(rootUriList);

        mContext = context;
        mName = name;
        mRootUriList = rootUriList;
    }

    /**
     * Matches by plain string prefix and stops at the first root that begins the key. For example,
     * with roots ["./DevInfo"] the key "./DevInfo/Mod" gives true and "./DevDetail" gives false.
     */
    public boolean support(String key) {
        ArgumentUtils.checkForContent(key);

        boolean supported = false;
        for (int i = 0; i < mRootUriList.size(); i++) {
            String rootUri = mRootUriList.get(i);
            if (key.startsWith(rootUri)) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * {@inheritDoc} 
     */
    public Data get(String key) {
        // Default for a handler that stores nothing; LocalDatabaseHandler overrides this and the
        // other data methods with SQLite-backed versions.
        return null;
    }

    /**
     * {@inheritDoc} 
     */
    public boolean replace(Data data) {
        return false;
    }

    /**
     * {@inheritDoc} 
     */
    public boolean add(Data data) {
        return false;
    }

    /**
     * {@inheritDoc} 
     */
    public boolean delete(String key) {
        return false;
    }

    /**
     * {@inheritDoc} 
     */
    public ExecResult execute(ExecData execData) {
        return ExecResult.FAILURE;
    }

    /**
     * {@inheritDoc} 
     */
    public void stop() {
    }

}
