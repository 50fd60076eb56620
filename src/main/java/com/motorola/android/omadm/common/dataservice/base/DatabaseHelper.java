package com.motorola.android.omadm.common.dataservice.base;

import com.motorola.android.omadm.common.externalinterface.data.Data;

/**
 * A helper class for the database access
 */
public interface DatabaseHelper {

    /**
     * Get data from database
     */
    public Data get(String key);

    /**
     * Update data in database
     */
    public boolean replace(Data data);

    /**
     * Add data in the database
     */
    public boolean add(Data data);

    /**
     * Delete data from database
     */
    public boolean delete(String key);
}
