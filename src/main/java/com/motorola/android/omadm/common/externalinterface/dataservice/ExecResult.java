package com.motorola.android.omadm.common.externalinterface.dataservice;

/**
 * The outcome of an execute call; it crosses the binder as its name.
 */
public enum ExecResult {
    SUCCESS,
    FAILURE
}
