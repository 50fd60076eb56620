package com.motorola.android.omadm.common.externalinterface.data;

/**
 * The format of a node value.
 */
public enum ValueType {
    BOOL,
    CHR
}
