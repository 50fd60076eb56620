package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.data.Data;

import java.util.List;

/**
 * This class provides an interface to access the data located in local database
 * 
 */
public abstract class LocalDatabaseHandler extends AbstractDataHandler {

    /**
     * Target of every data operation below. Calls go straight through with no checks, so its
     * results and exceptions reach the caller unchanged.
     */
    private DatabaseHelper mDatabaseHelper;

    /**
     * Protected constructor.
     */
    protected LocalDatabaseHandler ()
    {
        super (null, null, null);
    }

    /**
     * Keeps the data in an SQLite database opened through the given context.
     */
    protected LocalDatabaseHandler(Context context, String name, List<String> rootUriList) {
        super(context, name, rootUriList);
        mDatabaseHelper = new SQLiteDatabaseHelper(context);
    }
    
    /**
     * 
     * {@inheritDoc} 
     */
    public Data get(String key) {
        return mDatabaseHelper.get(key);
    }

    /**
     * 
     * {@inheritDoc} 
     */
    public boolean replace(Data data) {
        return mDatabaseHelper.replace(data);
    }

    /**
     * 
     * {@inheritDoc} 
     */
    public boolean add(Data data) {
        return mDatabaseHelper.add(data);
    }

    /**
     * 
     * {@inheritDoc} 
     */
    public boolean delete(String key) {
        return mDatabaseHelper.delete(key);
    }
}
