/*
 * Serves OMA DM get and replace requests under ./Customization by reading and writing system
 * properties, APN rows in the telephony carriers table, package enabled states and one secure
 * setting. get maps each node to a single read, and replace maps each node to one or more writes.
 * When a written read-only property does not yet read back the new value, replace sets
 * mNeedReboot. MMS replaces also record their last values, so a later NetworkCode replace in the
 * same session can write them again after it moves the APN rows. notifyOMADMStart clears this
 * session state, and notifyOMADMStop reports success plus a reboot request when one is pending.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemProperties;
import android.provider.Telephony;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.android.provider.MotorolaSettings;

import java.util.Arrays;
import java.util.List;

/**
 * Customization Handler class, which handles:
 * - MMS ServerUrl
 * - MMS Proxy
 * - ro.com.google.clientidbase.am
 * - ro.com.google.clientidbase.ms
 * - ro.com.google.clientidbase.yt
 * - ro.cdma.home.operator.alpha
 * - ro.tether.denied
 */
public class CustomizationHandler extends AbstractDataHandler {
    /**
     * Holds one entry, the root node handed to the base constructor.
     */
    private static List<String> sRootUriList = Arrays.asList(
            "./Customization");

    private final String AM = "ro.com.google.clientidbase.am"; //Android Market Client ID
    private final String MS = "ro.com.google.clientidbase.ms"; //Mobile Search Client ID
    private final String YT = "ro.com.google.clientidbase.yt"; //Youtube Client ID
    private final String CDMA_ALPHA = "ro.cdma.home.operator.alpha"; //Brand Alpha String (CDMA )
    /**
     * The GSM operator and SIM operator properties are written as read-write properties next to
     * their CDMA counterpart in replace, while get reads only the CDMA ones.
     */
    private final String GSM_ALPHA = "gsm.operator.alpha";
    private final String GSM_SIM_ALPHA = "gsm.sim.operator.alpha";
    private final String CDMA_NUMERIC = "ro.cdma.home.operator.numeric"; //Network Code (Home Carrier)
    private final String GSM_NUMERIC = "gsm.operator.numeric";
    private final String GSM_SIM_NUMERIC = "gsm.sim.operator.numeric";
    private final String TETHER_DENIED = "ro.tether.denied";

    /**
     * Last MMS URL and proxy replaced in this session. A NetworkCode replace writes them again,
     * but only when the matching Updated flag is true.
     */
    private String mMmsUrl;
    private String mMmsProxy;

    /**
     * Set by replace when a property reads back differently from what was just written.
     * notifyOMADMStop reports it and clears it, and notifyOMADMStart clears it without reporting.
     */
    private boolean mNeedReboot = false;

    /**
     * True once the MMS URL or proxy was replaced since the last notifyOMADMStart.
     */
    private boolean mMmsUrlUpdated = false;
    private boolean mMmsProxyUpdated = false;

    // Used to move the apn entries to the new network code
    private final String tmpNumeric = "999999";
    /**
     * Columns read from the rows that updateTelephonyDb moves. Only TYPE is used, to find rows of
     * the same type at the target code.
     */
    private final String[] APN_PROJECTION = {
            Telephony.Carriers.TYPE,
            Telephony.Carriers.APN
    };

    private static final String TAG = Utils.getShortClassName(CustomizationHandler.class);

    private ContentResolver mContentResolver;

    /**
     * Customization Handler constructor
     *
     * @param context the context of received data
     */
    public CustomizationHandler(Context context) {
        super(context, TAG, sRootUriList);
        mContentResolver = mContext.getContentResolver();
    }

    /* (non-Javadoc)
     * @see com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler
     * #get(java.lang.String)
     */
    @Override
    public Data get(String uri) {
        ArgumentUtils.checkForContent(uri);

        Data result = null;

        if ("./Customization/MMS/ServerUrl".equals(uri)) {
            String value = getMmsValue("mmsc");
            // A missing MMSC column or row yields an empty value rather than null.
            if (value == null) {
                result = new Data(uri, "", ValueType.CHR);
            } else {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else if ("./Customization/MMS/Proxy".equals(uri)) {
            // getMmsProxy already turns a missing host or port into an empty string.
            String value = getMmsProxy();
            result = new Data(uri, value, ValueType.CHR);
        } else if ("./Customization/Android/ClientID/AndroidMarket".equals(uri)) {
            // For the property nodes, a null read leaves result null and the method returns null.
            String value = SystemProperties.get(AM);
            if (value != null) {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else if ("./Customization/Android/ClientID/MobileSearch"
                .equals(uri)) {
            String value = SystemProperties.get(MS);
            if (value != null) {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else if ("./Customization/Android/ClientID/Youtube"
                .equals(uri)) {
            String value = SystemProperties.get(YT);
            if (value != null) {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else if ("./Customization/BrandAlpha".equals(uri)) {
            String value = SystemProperties.get(CDMA_ALPHA);
            if (value != null) {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else if ("./Customization/Android/OperatorID/NetworkCode"
                .equals(uri)) {
            String value = SystemProperties.get(CDMA_NUMERIC);
            if (value != null) {
                result = new Data(uri, value, ValueType.CHR);
            }
        } else {
            // Nodes not listed above answer with an empty CHR value.
            result = new Data(uri, "", ValueType.CHR);
        }

        return result;
    }

    @Override
    public boolean replace(Data data) {
        boolean result = false;

        String uri = data.getKey();

        if ("./Customization/MMS/ServerUrl".equals(uri)) {
            // The value and flag are recorded before the write, so a later NetworkCode replace in
            // this session writes the value again whatever this write returned.
            mMmsUrl = data.getValue();
            mMmsUrlUpdated = true;
            result = setMMSValue(data.getValue(), "mmsc");
        } else if ("./Customization/MMS/Proxy".equals(uri)) {
            mMmsProxy = data.getValue();
            mMmsProxyUpdated = true;
            result = updateMMSProxy(data.getValue());
        } else if ("./Customization/Android/ClientID/AndroidMarket".equals(uri)) {
            // The read-back is compared ignoring case. A mismatch sets mNeedReboot, so
            // notifyOMADMStop asks for a reboot.
            result = CbsProperties.setRoProp(AM, data.getValue());
            if (result && !(SystemProperties.get(AM)).equalsIgnoreCase(data.getValue())) {
                mNeedReboot = true;
            }
        } else if ("./Customization/Android/ClientID/MobileSearch"
                .equals(uri)) {
            result = CbsProperties.setRoProp(MS, data.getValue());
            if (result && !(SystemProperties.get(MS)).equalsIgnoreCase(data.getValue())) {
                mNeedReboot = true;
            }
        } else if ("./Customization/Android/ClientID/Youtube"
                .equals(uri)) {
            result = CbsProperties.setRoProp(YT, data.getValue());
            if (result && !(SystemProperties.get(YT)).equalsIgnoreCase(data.getValue())) {
                mNeedReboot = true;
            }
        } else if ("./Customization/BrandAlpha".equals(uri)) {

            // The && chain writes the three alpha properties in order and stops at the first
            // failure, so result is true only when all three succeed.
            if (CbsProperties.setRoProp(CDMA_ALPHA, data.getValue()) &&
                    CbsProperties.setRwProp(GSM_ALPHA, data.getValue()) &&
                    CbsProperties.setRwProp(GSM_SIM_ALPHA, data.getValue())) {
                result = true;
            }

            if (result && !(SystemProperties.get(CDMA_ALPHA)).equalsIgnoreCase(data.getValue())) {
                mNeedReboot = true;
            }
        } else if ("./Customization/Android/OperatorID/NetworkCode"
                .equals(uri)) {

            // Move the apn entries to the new network code. The properties are written only
            // after the move succeeded, and the persist flag only after all three numeric
            // properties succeed.
            if (updateTelephonyDb(data.getValue()) &&
                    CbsProperties.setRoProp(CDMA_NUMERIC, data.getValue()) &&
                    CbsProperties.setRwProp(GSM_NUMERIC, data.getValue()) &&
                    CbsProperties.setRwProp(GSM_SIM_NUMERIC, data.getValue()) &&
                    CbsProperties.setPersistProp("persist.sprint.networkcode.download", "1")) {
                result = true;
            }

            // Runs whether or not the move succeeded. It writes the MMS values from earlier in
            // this session onto the rows that the network code property now selects.
            if (mMmsUrlUpdated) {
                setMMSValue(mMmsUrl, "mmsc");
            }

            if (mMmsProxyUpdated) {
                updateMMSProxy(mMmsProxy);
            }

            // The preloaded contacts are cleaned up only when the move and all property writes
            // succeeded and the numeric property does not yet read the new value. A reboot is
            // requested in the same case.
            if (result && !(SystemProperties.get(CDMA_NUMERIC))
                    .equalsIgnoreCase(data.getValue())) {
                cleanupPreloadContacts();
                mNeedReboot = true;
            }
        } else if ("./Customization/TetheredData".equals(uri)) {
            // Only 1 and 2 deny tethering. Any other value, including null, allows it: 2 gives
            // true, and 0 gives false.
            String tetherDenied = "false";
            if ("1".equals(data.getValue())
                    || "2".equals(data.getValue())) {
                tetherDenied = "true";
            }

            //ro.tether.denied should be true means disable

            SystemProperties.set(TETHER_DENIED, tetherDenied);

            // The property is first set directly and then through setRoProp. Only the setRoProp
            // result decides success.
            if (CbsProperties.setRoProp(TETHER_DENIED, tetherDenied)) {
                result = true;
            }

            // The default of false stands in for an unset property in the comparison.
            if (result && !tetherDenied.equals(SystemProperties.get(TETHER_DENIED, "false"))) {
                mNeedReboot = true;
            }
        } else if ("./Customization/LaunchID".equals(uri)) {
            try {
                // Only 1 enables the package. Any other value, including null, disables it and
                // also clears the preferred activities of the launcher package.
                if ("1".equals(data.getValue())) {
                    mContext.getPackageManager()
                            .setApplicationEnabledSetting("com.sprint.w.installer",
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
                } else {
                    mContext.getPackageManager()
                            .setApplicationEnabledSetting("com.sprint.w.installer",
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                    mContext.getPackageManager().clearPackagePreferredActivities("com.android.launcher");
                }
            } catch (IllegalArgumentException e) {
                LogExt.e(TAG, e.toString());
            }
            // Success is reported even when the package manager threw IllegalArgumentException, as
            // it does for an unknown package.
            result = true;
        } else if ("./Customization/LaunchZone".equals(uri)) {
            try {
                if ("1".equals(data.getValue())) {
                    mContext.getPackageManager().setApplicationEnabledSetting("com.sprint.zone",
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
                } else {
                    mContext.getPackageManager().setApplicationEnabledSetting("com.sprint.zone",
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                }
            } catch (IllegalArgumentException e) {
                LogExt.e(TAG, e.toString());
            }
            result = true;
        } else if ("./Customization/EnabledApps/VVM".equals(uri)) {
            try {
                if ("1".equals(data.getValue())) {
                    // The secure setting is written before the package state, so it stays changed
                    // when the package call throws.
                    MotorolaSettings.Secure.putInt(mContentResolver, "voicemail_hide_mwi_enabled", 1);
                    mContext.getPackageManager().setApplicationEnabledSetting("com.coremobility.app.vnotes",
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
                } else {
                    MotorolaSettings.Secure.putInt(mContentResolver, "voicemail_hide_mwi_enabled", 0);
                    mContext.getPackageManager().setApplicationEnabledSetting("com.coremobility.app.vnotes",
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
                }
            } catch (IllegalArgumentException e) {
                LogExt.e(TAG, e.toString());
            }
            result = true;
        } else {
            // Nodes not listed above are accepted as successful without any write.
            result = true;
        }

        return result;
    }

    @Override
    public void notifyOMADMStart() {
        // Keeps reboot needs and MMS values from an earlier session from being reported or written
        // again.
        mNeedReboot = false;
        mMmsUrlUpdated = false;
        mMmsProxyUpdated = false;
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        // Success is always reported. The reboot flag is added, and cleared, only when set.
        int nResult = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;

        if (mNeedReboot) {
            mNeedReboot = false;
            nResult |= NotificationResult.FLAG_NEED_REBOOT;
        }

        return new NotificationResult("./Customization", nResult);
    }

    //MMS Section
    private String getMmsProxy() {
        // Joins the two columns as host:port, so host and 8080 give host:8080. If either column is
        // null, the result is empty.
        String value;

        //mmsproxy + ":" + mmsport
        String mmsproxy = getMmsValue("mmsproxy");
        String mmsport = getMmsValue("mmsport");

        if (mmsproxy != null && mmsport != null) {
            value = mmsproxy + ":" + mmsport;
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Returns the field from the first row whose numeric column matches getSIMNumeric, or null
     * when there is no cursor or no row. Reads go through getSIMNumeric, while setMMSValue selects
     * rows by the network code property alone.
     */
    private String getMmsValue(String field) { //mmsc,mmsproxy,mmsport
        String value = null;

        final String where = Telephony.Carriers.NUMERIC + " = ?";

        final String[] projection = {
                field
        };

        Cursor cursor = mContentResolver.query(Telephony.Carriers.CONTENT_URI, projection,
                where, new String[] {
                    getSIMNumeric()
                }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    private boolean updateMMSProxy(String proxy) {
        if (proxy != null) {
            String mmsproxy;
            String mmsport;

            // The last colon splits host from port, so a:b:80 gives host a:b and port 80. A value
            // without a colon returns false and writes nothing.
            int portIndex = proxy.lastIndexOf(':');
            if (portIndex >= 0) {
                mmsproxy = proxy.substring(0, portIndex);
                mmsport = proxy.substring(portIndex + 1);

                // The port is written only after the host write returns true.
                if (setMMSValue(mmsproxy, "mmsproxy") && setMMSValue(mmsport, "mmsport")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rows are selected by the network code property, which falls back to tmpNumeric when unset.
     * So writes made before a code is set land on the rows that updateTelephonyDb later moves.
     */
    private boolean setMMSValue(String value, String field) {
        ContentValues values = new ContentValues(1);

        String selection = Telephony.Carriers.NUMERIC + " = ?";

        try {
            // Any exception from the update is logged, and true is still returned, so a failed
            // write looks like success to callers.
            values.put(field, value);
            mContentResolver.update(Telephony.Carriers.CONTENT_URI, values, selection,
                    new String[] {
                        getNetworkCodeInProp()
                    });
        } catch (Exception e) {
            LogExt.e(TAG, e.getMessage());
        }
        // The result of the update is not checked
        return true;
    }

    private String getSIMNumeric() {
        // Uses the network code property unless it still holds the temporary code. In that case it
        // falls back to the CDMA numeric property, then to the SIM numeric property when that is
        // empty, so it can return an empty string.
        String numeric = getNetworkCodeInProp();
        if (tmpNumeric.equals(numeric)) {
            numeric = SystemProperties.get(CDMA_NUMERIC, "");
            if (numeric.length() == 0) {
                numeric = SystemProperties.get(GSM_SIM_NUMERIC, "");
            }
        }

        return numeric;
    }

    private String getNetworkCodeInProp() {
        // tmpNumeric is returned when the read-only property is unset.
        return CbsProperties.getRoProp(CDMA_NUMERIC, tmpNumeric);
    }

    // Moves the apn entries of the temporary network code to the given one. False when it failed
    private boolean updateTelephonyDb(String value) {
        final String where = Telephony.Carriers.NUMERIC + " = '" + tmpNumeric + "'";

        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(Telephony.Carriers.CONTENT_URI,
                    APN_PROJECTION, where, null, null);

            // With no rows at the temporary code, nothing is moved and true is still returned.
            if (null != cursor && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();

                // The new code supplies numeric, MCC and MNC together: 310120 gives MCC 310 and
                // MNC 120.
                values.put(Telephony.Carriers.NUMERIC, value);
                // A value shorter than three characters throws here, before any row is deleted.
                values.put(Telephony.Carriers.MCC, getMcc(value));
                values.put(Telephony.Carriers.MNC, getMnc(value));

                /* go over cursor */
                while (cursor.moveToNext()) {
                    String type = cursor.getString(
                            cursor.getColumnIndex(Telephony.Carriers.TYPE));

                    final String whereClause = Telephony.Carriers.NUMERIC
                            + " = ? AND "
                            + Telephony.Carriers.TYPE + "=?";
                    mContentResolver.delete(Telephony.Carriers.CONTENT_URI, whereClause,
                            new String[] {
                                value, String.valueOf(type)
                            });
                }

                String selWhere = Telephony.Carriers.NUMERIC + "=?";

                // One update rewrites numeric, MCC and MNC on every row at the temporary code.
                mContentResolver.update(Telephony.Carriers.CONTENT_URI, values, selWhere,
                        new String[] {
                            tmpNumeric
                        });
            }
        } catch (Exception e) {
            // A failed move is reported, so the caller writes no property
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return true;
    }

    private String getMcc(String value) {
        // Needs at least three characters, because substring throws on shorter input.
        return value.substring(0, 3);
    }

    private String getMnc(String value) {
        // Takes everything after the third character, which is empty for a three-character code.
        return value.substring(3);
    }

    // Requests the cleanup of the preloaded contacts
    private void cleanupPreloadContacts() {
        Intent intent = new Intent("com.motorola.intent.action.cleanup.preload.contacts");
        mContext.sendBroadcast(intent);
    }

}
