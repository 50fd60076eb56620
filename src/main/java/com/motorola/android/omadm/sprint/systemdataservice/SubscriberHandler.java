/*
 * Turns a write to the ./Subscriber/CarrierID node into a user agent, a UAProf URL and an LBS user
 * agent, each built from the carrier id and device properties, and stores them in system
 * properties. The mNeedReboot flag ties the session together: notifyOMADMStart clears it, replace
 * sets it when the read-only UAProf property does not yet show the new value, and notifyOMADMStop
 * reports and clears it, so the calls must come in start, replace, stop order for one session.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import android.content.Context;
import android.os.SystemProperties;

import com.motorola.android.omadm.common.dataservice.base.AbstractDataHandler;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.util.Arrays;
import java.util.List;

public class SubscriberHandler extends AbstractDataHandler {
    private static List<String> sRootUriList = Arrays.asList("./Subscriber");
    private static final String TAG = Utils.getShortClassName(SubscriberHandler.class);

    /**
     * Set only by replace and read only by notifyOMADMStop, so it is kept for the whole session.
     */
    private boolean mNeedReboot = false;

    public SubscriberHandler(Context context) {
        super(context, TAG, sRootUriList);
    }

    @Override
    public boolean replace(Data data) {
        boolean result = true;
        String dataUri = data.getKey();
        // Any other key under the root is accepted unchanged and still returns true.
        if ("./Subscriber/CarrierID".equals(dataUri)) {
            // The value must be non-null, because getUserAgent upper-cases it with no null check.
            String useragent = getUserAgent(data.getValue());
            String uaprof = getUaProfUrl(data.getValue());
            String lbsUserAgent = getLbsUserAgent(data.getValue());

            // The && chain stops at the first failing setter, so properties written before it keep
            // their new values while later ones are skipped.
            if (!(CbsProperties.setRoProp("ro.mot.hw.uaprof", uaprof)
                    && CbsProperties.setRwProp("persist.sprint.dm.uaprof", uaprof)
                    && CbsProperties.setRwProp("persist.sprint.dm.useragent", useragent)
                    && CbsProperties.setRwProp("persist.sprint.lbs.useragent", lbsUserAgent))) {
                result = false;
            }
            // A read-only property only takes its new value after a reboot
            if (result
                    && !SystemProperties.get("ro.mot.hw.uaprof", "").equals(uaprof)) {
                mNeedReboot = true;
            }
        }
        return result;
    }

    @Override
    public void notifyOMADMStart() {
        this.mNeedReboot = false;
    }

    @Override
    public NotificationResult notifyOMADMStop() {
        int nResult = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
        if (mNeedReboot) {
            mNeedReboot = false;
            // The bitwise OR keeps the success flag and adds the reboot request.
            nResult |= NotificationResult.FLAG_NEED_REBOOT;
        }
        return new NotificationResult("./Subscriber", nResult);
    }

    /**
     * @param carrierId
     * @return String like "moto" + model + " " + carrier id, upper-cased
     */
    private String getUserAgent(String carrierId) {
        final String PRODUCT_MODEL = "ro.product.model";
        String model = SystemProperties.get(PRODUCT_MODEL, "");

        StringBuffer sb = new StringBuffer();
        sb.append(model.toUpperCase() + " ");
        sb.append(carrierId.toUpperCase());

        // For example, model "xt1" and carrier id "abc" give "motoXT1 ABC".
        return "moto" + sb.toString();
    }

    /**
     * @param carrierId
     * @return the UAProf URL built from the product model and the carrier id
     */
    private String getUaProfUrl(String carrierId) {
        final String PRODUCT_MODEL = "ro.product.model";
        String model = SystemProperties.get(PRODUCT_MODEL, "");

        StringBuffer sb = new StringBuffer();
        sb.append("device.carrier.example/");
        sb.append("Motorola/");
        sb.append(model.toUpperCase() + "-");
        sb.append(carrierId.toUpperCase() + "/");
        // The model appears twice: upper-cased in the folder name and lower-cased in the file
        // name.
        sb.append("moto" + model.toLowerCase() + ".rdf");

        return sb.toString();
    }

    private String getLbsUserAgent(String carrierId) {
        final String PRODUCT_MODEL = "ro.product.model";
        final String PROP_HW_NAME = "ro.product.board";
        final String LTE_ON_CDMA_DEVICE = "telephony.lteOnCdmaDevice";
        String model = SystemProperties.get(PRODUCT_MODEL, "");
        String hwName = SystemProperties.get(PROP_HW_NAME);

        StringBuilder sBuilder = new StringBuilder();

        // A null or empty carrier id drops this leading segment; "aBC" becomes "Abc/".
        if ((carrierId != null) && (carrierId.length() > 0)) {
            sBuilder.append(carrierId.substring(0, 1).toUpperCase());
            sBuilder.append(carrierId.substring(1).toLowerCase() + "/");
        }

        sBuilder.append("Motorola/");
        sBuilder.append(model.toUpperCase() + "/");
        sBuilder.append(hwName + "/");

        // LTE on
        if (1 == SystemProperties.getInt(LTE_ON_CDMA_DEVICE, 0)) {
            sBuilder.append("LTE_SV_LTE/");
        }

        return sBuilder.toString();
    }
}
