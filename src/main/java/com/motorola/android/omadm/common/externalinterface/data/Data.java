package com.motorola.android.omadm.common.externalinterface.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A node of the management tree: its URI, its value and the format of the value.
 */
public class Data implements Parcelable {

    private final String mKey;
    private final String mValue;
    private final ValueType mType;

    public Data(String key, String value, ValueType type) {
        mKey = key;
        mValue = value;
        mType = type;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public ValueType getType() {
        return mType;
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the key, the value and the type's name, which CREATOR reads back in that order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
        dest.writeString(mType == null ? null : mType.name());
    }

    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        public Data createFromParcel(Parcel source) {
            String key = source.readString();
            String value = source.readString();
            String type = source.readString();
            return new Data(key, value, type == null ? null : ValueType.valueOf(type));
        }

        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
