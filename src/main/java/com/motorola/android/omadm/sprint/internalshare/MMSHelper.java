/*
 * Looks up MMS settings for a carrier in the telephony APN table and reads the home operator code
 * from system properties. The three getters share one pattern: a query with the operator numeric
 * as the selection argument, then reading the first column of the first row.
 */
package com.motorola.android.omadm.sprint.internalshare;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.SystemProperties;
import android.provider.Telephony;

public class MMSHelper {
    /* Get the MMSC based on matching carrier */
    public static String getMMSC(ContentResolver cr, String operator) {
        String mmsc = null;

        String where = "numeric = ?";
        // String.valueOf turns a null operator into the text "null", so such a lookup matches no
        // real row instead of throwing.
        String[] whereArgs = { String.valueOf(operator) };
        String[] projection = { "mmsc" };
        Cursor c = cr.query(Telephony.Carriers.CONTENT_URI, projection, where, whereArgs, null);
        if (c != null) {
            // Only the first matching row is read. If there are several APN rows for one operator,
            // the rest are ignored, and if there are none, null is returned.
            if (c.moveToFirst()) {
                mmsc = c.getString(0);
            }
        }
        // The cursor is closed on both the found and the not-found paths, so no cursor stays open
        // after the method returns.
        if (c != null) {
            c.close();
        }
        return mmsc;
    }

    /* Get the MMS proxy based on matching carrier */
    public static String getMMSPROXY(ContentResolver cr, String operator) {
        String mmsproxy = null;

        String where = "numeric = ?";
        String[] whereArgs = { String.valueOf(operator) };
        String[] projection = { "mmsproxy" };
        Cursor c = cr.query(Telephony.Carriers.CONTENT_URI, projection, where, whereArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {
                mmsproxy = c.getString(0);
            }
        }
        if (c != null) {
            c.close();
        }
        return mmsproxy;
    }

    /* Get the MMS port based on matching carrier */
    public static String getMMSPORT(ContentResolver cr, String operator) {
        String mmsport = null;

        String where = "numeric = ?";
        String[] whereArgs = { String.valueOf(operator) };
        String[] projection = { "mmsport" };
        Cursor c = cr.query(Telephony.Carriers.CONTENT_URI, projection, where, whereArgs, null);
        if (c != null) {
            if (c.moveToFirst()) {
                mmsport = c.getString(0);
            }
        }
        if (c != null) {
            c.close();
        }
        return mmsport;
    }

    /* get home operator from sim card */
    public static String getSIMNumeric() {
        // The CDMA home operator takes precedence. The SIM operator is used only when the CDMA
        // value is empty, and an empty string is returned when both are unset.
        String result = SystemProperties.get("ro.cdma.home.operator.numeric", "");
        if (result.length() == 0) {
            result = SystemProperties.get("gsm.sim.operator.numeric", "");
        }
        return result;
    }
}
