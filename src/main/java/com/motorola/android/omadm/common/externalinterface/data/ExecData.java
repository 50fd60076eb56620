/*
 * Carries a node URI and the argument of an execute call across a binder as a Parcelable, writing
 * the two strings in a fixed order that CREATOR reads back in the same order.
 */
package com.motorola.android.omadm.common.externalinterface.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The node URI and the argument of an execute call.
 */
public class ExecData implements Parcelable {

    private final String mKey;
    private final String mValue;

    public ExecData(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Gives "key=value", e.g. "./Extension/LockNow=true"; a null part prints as "null".
        return mKey + "=" + mValue;
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the key, then the value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public static final Parcelable.Creator<ExecData> CREATOR = new Parcelable.Creator<ExecData>() {
        public ExecData createFromParcel(Parcel source) {
            // The key is read into a local first so the reads follow the write order; swapping
            // them would swap key and value.
            String key = source.readString();
            return new ExecData(key, source.readString());
        }

        public ExecData[] newArray(int size) {
            return new ExecData[size];
        }
    };
}
