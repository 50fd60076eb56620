package com.motorola.android.omadm.common.externalinterface.dataservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a handler reports at the end of a management session: its root URI and a set of flags.
 */
public class NotificationResult implements Parcelable {

    /**
     * The handler handled the notification.
     */
    public static final int FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY = 1;

    /**
     * A value written in the session takes effect only after a reboot.
     */
    public static final int FLAG_NEED_REBOOT = 1 << 1;

    private final String mRootUri;
    private final int mFlags;

    public NotificationResult(String rootUri, int flags) {
        mRootUri = rootUri;
        mFlags = flags;
    }

    public String getRootUri() {
        return mRootUri;
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * {@inheritDoc}
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the root URI, then the flags.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRootUri);
        dest.writeInt(mFlags);
    }

    public static final Parcelable.Creator<NotificationResult> CREATOR =
            new Parcelable.Creator<NotificationResult>() {
        public NotificationResult createFromParcel(Parcel source) {
            String rootUri = source.readString();
            return new NotificationResult(rootUri, source.readInt());
        }

        public NotificationResult[] newArray(int size) {
            return new NotificationResult[size];
        }
    };
}
