/*
 * Fallback handler backed by the SQLite store inherited from LocalDatabaseHandler, registered
 * under its class short name with the single root ".". It ignores OMADM start and always reports
 * success for the root "." when OMADM stops.
 */
package com.motorola.android.omadm.common.dataservice.base;

import android.content.Context;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * The default data handler to handle the data operation which doesn't have
 * related handlers
 */
public class DefaultDataHandler extends LocalDatabaseHandler {

    private static final String TAG = Utils
            .getShortClassName(DefaultDataHandler.class);

    /**
     * With "." as the only root, support() accepts any key that begins with a dot.
     */
    private static List<String> sRootUriList = Arrays.asList(new String[] { "." });

    public DefaultDataHandler(Context context) {
        super(context, TAG, sRootUriList);
    }

    /**
     * {@inheritDoc} 
     */
    public void notifyOMADMStart() {
        // do nothing
    }

    /**
     * {@inheritDoc} 
     */
    public NotificationResult notifyOMADMStop() {
        NotificationResult notification = new NotificationResult(".",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
        return notification;
    }

}
