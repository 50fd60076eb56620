/*
 * Robolectric tests of the customization handler, driven through ServiceClient's binder calls.
 * Each test starts from an empty /persist tree and a TelephonyProvider registered under the
 * "telephony" authority. The tests then check effects outside the node tree: carrier APN rows,
 * property files under /persist/prop, live system properties, secure settings, package enabled
 * states, broadcasts, and the flags returned at the end of the session. insertApn and rows are
 * package-visible helpers that write and read the carriers table directly, as the device would.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemProperties;
import android.provider.Settings;
import android.provider.Telephony;

import com.android.providers.telephony.TelephonyProvider;
import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomizationHandlerTest {

    /**
     * Setting this property through CbsProperties decides which carrier rows the MMS nodes apply
     * to, as the MMS test shows.
     */
    static final String NUMERIC = "ro.cdma.home.operator.numeric";
    private static final int SUCCESS = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;
    /**
     * 1 | 2 = 3: handled, and a reboot is needed.
     */
    private static final int REBOOT = SUCCESS | NotificationResult.FLAG_NEED_REBOOT;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mApp.getContentResolver();
    private ServiceClient mClient;

    @Before
    public void bind() throws Exception {
        // /persist is shared by every test, so property files left by earlier runs must not show
        // up in prop reads.
        ServiceClient.cleanPersist();
        // The provider has to be registered before the service is bound, so Carriers.CONTENT_URI
        // resolves when the handler queries it.
        Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
        mClient = new ServiceClient();
    }

    @After
    public void clean() throws Exception {
        ServiceClient.cleanPersist();
    }

    /** As the device: an APN row of the carriers table. */
    static void insertApn(ContentResolver resolver, String numeric, String type, String apn) {
        // Only these three columns are set, so the others keep the provider's defaults, e.g. mnc
        // stays null as in "mnc=null".
        ContentValues values = new ContentValues();
        values.put("numeric", numeric);
        values.put("type", type);
        values.put("apn", apn);
        resolver.insert(Telephony.Carriers.CONTENT_URI, values);
    }

    /** Each row of the carriers table that the selection picks, as "col=value,..." of the columns. */
    static List<String> rows(ContentResolver resolver, String selection, String... columns) {
        List<String> rows = new ArrayList<>();
        // Sorting by _id returns rows in insertion order, which the list comparisons rely on.
        try (Cursor cursor = resolver.query(Telephony.Carriers.CONTENT_URI, columns, selection,
                null, "_id")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    // getString of a null column gives null, which the builder appends as the text
                    // "null".
                    row.append(i == 0 ? "" : ",").append(columns[i]).append('=').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static String prop(String file, String name) throws Exception {
        // A file the service hasn't written makes load throw, so a missing file fails the test.
        return ServiceClient.load("/persist/prop/" + file).getProperty(name);
    }

    @Test
    public void mmsServerAndProxyAreKeptInTheCarrierRows() throws Exception {
        insertApn(mResolver, "310120", "mms", "mms.apn");
        // The mms row exists, but before the home numeric is set neither node reads from it, so
        // both give "".
        assertEquals("", mClient.value("./Customization/MMS/ServerUrl"));
        assertEquals("", mClient.value("./Customization/MMS/Proxy"));

        CbsProperties.setRoProp(NUMERIC, "310120");
        assertTrue(mClient.replace("./Customization/MMS/ServerUrl", "http://mmsc.example"));
        assertTrue(mClient.replace("./Customization/MMS/Proxy", "proxy.example:8080"));
        assertEquals("http://mmsc.example", mClient.value("./Customization/MMS/ServerUrl"));
        assertEquals("proxy.example:8080", mClient.value("./Customization/MMS/Proxy"));

        // A proxy without a port is refused, and the stored value stays as it was.
        assertFalse(mClient.replace("./Customization/MMS/Proxy", "noport"));
        assertEquals("proxy.example:8080", mClient.value("./Customization/MMS/Proxy"));
    }

    @Test
    public void clientIdsAndBrandAreWrittenForTheNextBoot() throws Exception {
        SystemProperties.set("ro.com.google.clientidbase.yt", "yt-1");
        assertTrue(mClient.replace("./Customization/Android/ClientID/Youtube", "YT-1"));
        // The new value is only written to ro_cust.prop; the read below still returns the live
        // property "yt-1", so the change takes effect at the next boot.
        assertEquals("YT-1", prop("ro_cust.prop", "ro.com.google.clientidbase.yt"));
        assertEquals("yt-1", mClient.value("./Customization/Android/ClientID/Youtube"));
        // This write alone does not set the reboot flag.
        assertEquals(SUCCESS, mClient.stopFlags("./Customization"));

        assertTrue(mClient.replace("./Customization/Android/ClientID/AndroidMarket", "am-2"));
        assertTrue(mClient.replace("./Customization/Android/ClientID/MobileSearch", "ms-2"));
        assertTrue(mClient.replace("./Customization/BrandAlpha", "Brand"));
        assertEquals("am-2", prop("ro_cust.prop", "ro.com.google.clientidbase.am"));
        assertEquals("ms-2", prop("ro_cust.prop", "ro.com.google.clientidbase.ms"));
        assertEquals("Brand", prop("ro_cust.prop", "ro.cdma.home.operator.alpha"));
        assertEquals("Brand", prop("rw_cust.prop", "gsm.operator.alpha"));
        assertEquals("Brand", prop("rw_cust.prop", "gsm.sim.operator.alpha"));
        // The brand is written to one ro and two rw properties, yet the node still reads "".
        assertEquals("", mClient.value("./Customization/BrandAlpha"));
        assertEquals(REBOOT, mClient.stopFlags("./Customization"));
        // The reboot flag is reported once and then cleared, so the next stop gives plain success.
        assertEquals(SUCCESS, mClient.stopFlags("./Customization"));

        mClient.replace("./Customization/Android/ClientID/AndroidMarket", "am-3");
        // A start between the write and the stop clears what was pending, so no reboot flag
        // follows.
        mClient.start("./Customization");
        assertEquals(SUCCESS, mClient.stopFlags("./Customization"));
    }

    @Test
    public void networkCodeMovesTheTemporaryApnRows() throws Exception {
        // 999999 rows play the temporary APNs, 310120 the target code, and 311490 a home numeric
        // that matches neither.
        insertApn(mResolver, "999999", "default", "new.default");
        insertApn(mResolver, "999999", "mms", "new.mms");
        insertApn(mResolver, "310120", "default", "old.default");
        insertApn(mResolver, "310120", "ota", "old.ota");
        CbsProperties.setRoProp(NUMERIC, "311490");
        mClient.replace("./Customization/MMS/ServerUrl", "http://mmsc.example");

        assertTrue(mClient.replace("./Customization/Android/OperatorID/NetworkCode", "310120"));

        // The temporary rows now carry numeric 310120 and mnc 120, the digits after the first
        // three. The old default row is gone, the old ota row stays with no mnc, and every row
        // carries the MMS server URL written earlier.
        assertEquals(List.of("apn=new.default,mnc=120,mmsc=http://mmsc.example",
                "apn=new.mms,mnc=120,mmsc=http://mmsc.example",
                "apn=old.ota,mnc=null,mmsc=http://mmsc.example"),
                rows(mResolver, "numeric='310120'", "apn", "mnc", "mmsc"));
        assertEquals(List.of(), rows(mResolver, "numeric='999999'", "apn"));
        assertEquals("310120", prop("ro_cust.prop", NUMERIC));
        assertEquals("310120", prop("rw_cust.prop", "gsm.operator.numeric"));
        assertEquals("310120", prop("rw_cust.prop", "gsm.sim.operator.numeric"));
        assertEquals("1", prop("persist.prop", "persist.sprint.networkcode.download"));
        // The broadcast count covers every intent sent so far, so it staying at 1 at the next
        // check means the repeat write sends none.
        assertEquals(1, cleanupBroadcasts());
        assertEquals(REBOOT, mClient.stopFlags("./Customization"));

        // Once the live property already equals the code, writing the same code again asks for no
        // reboot.
        SystemProperties.set(NUMERIC, "310120");
        assertTrue(mClient.replace("./Customization/Android/OperatorID/NetworkCode", "310120"));
        assertEquals(1, cleanupBroadcasts());
        assertEquals(SUCCESS, mClient.stopFlags("./Customization"));
    }

    private long cleanupBroadcasts() {
        return shadowOf(mApp).getBroadcastIntents().stream().filter(intent ->
                "com.motorola.intent.action.cleanup.preload.contacts".equals(intent.getAction())).count();
    }

    @Test
    public void tetheredDataDeniesTetheringOnOneOrTwo() throws Exception {
        // 2 is one of the values that deny tethering; the value is set live and also written to
        // ro_cust.prop.
        assertTrue(mClient.replace("./Customization/TetheredData", "2"));
        assertEquals("true", SystemProperties.get("ro.tether.denied"));
        assertEquals("true", prop("ro_cust.prop", "ro.tether.denied"));

        assertTrue(mClient.replace("./Customization/TetheredData", "0"));
        assertEquals("false", SystemProperties.get("ro.tether.denied"));
        assertEquals("false", prop("ro_cust.prop", "ro.tether.denied"));
    }

    @Test
    public void appSwitchesEnableAndDisableTheirPackages() throws Exception {
        PackageManager pm = mApp.getPackageManager();
        // This switch is written before its package is installed, and the write still succeeds.
        assertTrue(mClient.replace("./Customization/LaunchZone", "1"));
        for (String name : new String[] {"com.sprint.w.installer", "com.sprint.zone", "com.coremobility.app.vnotes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The packages must be known to the shadow package manager so that their enabled state
            // can be read back.
            shadowOf(pm).installPackage(info);
        }

        String[][] switches = {{"./Customization/LaunchID", "com.sprint.w.installer"},
                {"./Customization/LaunchZone", "com.sprint.zone"},
                {"./Customization/EnabledApps/VVM", "com.coremobility.app.vnotes"}};
        for (String[] node : switches) {
            // Each switch enables its package with 1 and disables it with 0.
            assertTrue(mClient.replace(node[0], "1"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(node[1]));
            assertTrue(mClient.replace(node[0], "0"));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(node[1]));
        }
        // The last VVM write in the loop was 0, which left this setting at 0; writing 1 sets it to
        // 1.
        assertEquals(0, Settings.Secure.getInt(mResolver, "voicemail_hide_mwi_enabled"));
        mClient.replace("./Customization/EnabledApps/VVM", "1");
        assertEquals(1, Settings.Secure.getInt(mResolver, "voicemail_hide_mwi_enabled"));
    }
}
