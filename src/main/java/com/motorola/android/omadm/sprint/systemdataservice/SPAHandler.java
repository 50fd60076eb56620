/*
 * Maps the sixteen SPA nodes (domestic and international, data and voice, Guard and Roaming, each
 * with Enabled and Forced) to integer global settings in MotorolaSettings. get reads a setting and
 * returns 0 as "N" and 1 as "Y", while replace accepts "Y", "N" or a number and writes it back.
 * The four roaming Enabled nodes are stored inverted, so both directions flip them with 1 - value.
 * Each successful replace sets a flag that notifyOMADMStart clears and notifyOMADMStop checks, so
 * at most one sync broadcast goes out per session.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.android.provider.MotorolaSettings;

import java.util.Arrays;
import java.util.List;

/**
 * Represents handler for OMADM <em>SPA</em> DM data tree on the device. <br>
 * Handles all DM data tree nodes under root node "SPA". This handler is
 * associated with <tt>SystemDataService</tt>.
 */

public class SPAHandler extends AbstractDataHandler {


    /**
     * The single root path handed to the base class.
     */
    private static List<String> sRootUriList = Arrays.asList("./SPA");
    private static final String TAG = Utils.getShortClassName(SPAHandler.class);
    /**
     * Set by every replace that writes a setting, and cleared at session start and after the
     * broadcast; notifyOMADMStop sends the sync intent only while it is true.
     */
    private boolean mHasReplaced = false;
    private ContentResolver mContentResolver = null;

    /**
     * Class constructor
     * @param context the Context for operating system.
     */
    public SPAHandler(Context context) {
        super(context, TAG, sRootUriList);
        // Cached once and used for every settings read and write in get and replace.
        mContentResolver = mContext.getContentResolver();
    }

    // The roaming "Enabled" nodes map to settings stored with the opposite meaning,
    // so their values are inverted.

    /**
     * Retrieves the associated data for the specified data uri.
     *
     * @param uri the data uri
     * @return the retrieved data instance
     */
    @Override
    public Data get(String uri) {
        Data data = null;
        ArgumentUtils.checkForContent(uri);
        String name = null;
        // -1 is a sentinel: if the uri matches no node or the setting is missing, it stays -1,
        // matches neither 0 nor 1, and get returns null.
        int value = -1;
        boolean reversed = false;

        if (uri.equals("./SPA/DomDataGuard/Enabled")) {
            name = "domestic_data_roaming_guard";
        } else if (uri.equals("./SPA/DomDataGuard/Forced")) {
            name = "domestic_data_roaming_guard_forced";
        } else if (uri.equals("./SPA/DomDataRoaming/Enabled")) {
            name = "domestic_data_roaming_ui";
            reversed = true;
        } else if (uri.equals("./SPA/DomDataRoaming/Forced")) {
            name = "domestic_data_roaming_forced";
        } else if (uri.equals("./SPA/DomVoiceGuard/Enabled")) {
            name = "domestic_call_guard";
        } else if (uri.equals("./SPA/DomVoiceGuard/Forced")) {
            name = "domestic_call_guard_forced";
        } else if (uri.equals("./SPA/DomVoiceRoaming/Enabled")) {
            name = "domestic_voice_roaming";
            reversed = true;
        } else if (uri.equals("./SPA/DomVoiceRoaming/Forced")) {
            name = "domestic_voice_roaming_forced";
        } else if (uri.equals("./SPA/IntlDataGuard/Enabled")) {
            name = "international_data_roaming_guard";
        } else if (uri.equals("./SPA/IntlDataGuard/Forced")) {
            name = "international_data_roaming_guard_forced";
        } else if (uri.equals("./SPA/IntlDataRoaming/Enabled")) {
            name = "international_data_roaming_ui";
            reversed = true;
        } else if (uri.equals("./SPA/IntlDataRoaming/Forced")) {
            name = "international_data_roaming_forced";
        } else if (uri.equals("./SPA/IntlVoiceGuard/Enabled")) {
            name = "international_call_guard";
        } else if (uri.equals("./SPA/IntlVoiceGuard/Forced")) {
            name = "international_call_guard_forced";
        } else if (uri.equals("./SPA/IntlVoiceRoaming/Enabled")) {
            name = "international_voice_roaming";
            reversed = true;
        } else if (uri.equals("./SPA/IntlVoiceRoaming/Forced")) {
            name = "international_voice_roaming_forced";
        }
        if (name != null) {
            try {
                // A missing setting is caught and printed, leaving value at -1.
                value = MotorolaSettings.Global.getInt(mContentResolver, name);
            } catch (MotorolaSettings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (reversed) {
            // Inverts the stored meaning: a stored 0 becomes 1 and reads "Y". A missing setting on
            // an inverted node gives 1 - (-1) = 2, which still yields null.
            value = 1 - value;
        }
        String new_value = null;

        if (value == 0) {
            new_value = "N";
        } else if (value == 1) {
            new_value = "Y";
        }

        // A Data object is built only for 0 or 1; any other stored value, such as 5, makes get
        // return null.
        if (new_value != null) {
            data = new Data(uri, new_value, ValueType.BOOL);
        }

        return data;
    }

    /**
     * Replaces the data for specified data uri.
     *
     * @param data the data instance
     * @result Flag indicating whether operation is successful or not.
     */
    @Override
    public boolean replace(Data data) {
        String uri = data.getKey();
        String str = data.getValue();
        boolean result = true;
        int value = -1;
        String name = null;
        boolean reversed = false;

        // "Y" and "N" match in any case and become "1" and "0"; other strings go to
        // Integer.valueOf as they are, so "1" also works directly.
        if (str.equalsIgnoreCase("Y")) {
            str = "1";
        } else if (str.equalsIgnoreCase("N")) {
            str = "0";
        }
        try {
            // If parsing fails, result becomes false and no setting is written or flagged.
            value = Integer.valueOf(str);

        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = false;
        }
        if (result) {
            if (uri.equals("./SPA/DomDataGuard/Enabled")) {
                name = "domestic_data_roaming_guard";
            } else if (uri.equals("./SPA/DomDataGuard/Forced")) {
                name = "domestic_data_roaming_guard_forced";
            } else if (uri.equals("./SPA/DomDataRoaming/Enabled")) {
                name = "domestic_data_roaming_ui";
                reversed = true;
            } else if (uri.equals("./SPA/DomDataRoaming/Forced")) {
                name = "domestic_data_roaming_forced";
            } else if (uri.equals("./SPA/DomVoiceGuard/Enabled")) {
                name = "domestic_call_guard";
            } else if (uri.equals("./SPA/DomVoiceGuard/Forced")) {
                name = "domestic_call_guard_forced";
            } else if (uri.equals("./SPA/DomVoiceRoaming/Enabled")) {
                name = "domestic_voice_roaming";
                reversed = true;
            } else if (uri.equals("./SPA/DomVoiceRoaming/Forced")) {
                name = "domestic_voice_roaming_forced";
            } else if (uri.equals("./SPA/IntlDataGuard/Enabled")) {
                name = "international_data_roaming_guard";
            } else if (uri.equals("./SPA/IntlDataGuard/Forced")) {
                name = "international_data_roaming_guard_forced";
            } else if (uri.equals("./SPA/IntlDataRoaming/Enabled")) {
                name = "international_data_roaming_ui";
                reversed = true;
            } else if (uri.equals("./SPA/IntlDataRoaming/Forced")) {
                name = "international_data_roaming_forced";
            } else if (uri.equals("./SPA/IntlVoiceGuard/Enabled")) {
                name = "international_call_guard";
            } else if (uri.equals("./SPA/IntlVoiceGuard/Forced")) {
                name = "international_call_guard_forced";
            } else if (uri.equals("./SPA/IntlVoiceRoaming/Enabled")) {
                name = "international_voice_roaming";
                reversed = true;
            } else if (uri.equals("./SPA/IntlVoiceRoaming/Forced")) {
                name = "international_voice_roaming_forced";
            }

            // The inversion is applied before writing, so a "Y" on an inverted node is stored as
            // 0, which get later turns back into "Y".
            if (reversed) {
                value = 1 - value;
            }
            // An unmatched uri writes nothing, returns false and leaves mHasReplaced unchanged.
            if (name != null) {
                MotorolaSettings.Global.putInt(mContentResolver, name, value);
                // Marks the session as changed so the stop notification broadcasts.
                mHasReplaced = true;
            } else {
                result = false;
            }

        }
        return result;
    }

    @Override
    public void notifyOMADMStart() {
        // Cleared at session start so that only writes made in this session trigger the broadcast.
        mHasReplaced = false;
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        if (mHasReplaced) {
            // One intent covers any number of replaces in the session; the flag is cleared so a
            // repeated stop call does not send it again.
            mContext.sendBroadcast(new Intent("com.motorola.sprintroaming.action.SYNC_ROAMING"));
            mHasReplaced = false;
        }
        // Reports success for the ./SPA root whether or not a broadcast was sent.
        return new NotificationResult("./SPA",
                NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY);
    }

}
