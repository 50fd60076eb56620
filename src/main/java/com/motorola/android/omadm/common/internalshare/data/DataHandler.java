/*
 * Declares the operations a handler offers on data addressed by URI strings: get, add, replace and
 * delete, plus execute, which turns an ExecData into an ExecResult.
 */
package com.motorola.android.omadm.common.internalshare.data;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ExecData;
import com.motorola.android.omadm.common.externalinterface.dataservice.ExecResult;

public interface DataHandler {
    
    Data get(String uri);
    
    boolean add(Data addData);
    
    boolean replace(Data replaceData);
    
    boolean delete(String uri);
    
    ExecResult execute(ExecData execData);
}
