/*
 * Checks that ./SPA roaming nodes are stored as Settings.Global ints, and when stop sends the
 * SYNC_ROAMING broadcast. Replace takes Y or N in either case, or a digit, and reads always answer
 * "Y" or "N". The broadcast is expected once per session with a successful replace. A start opens
 * a new session, so a replace made before it does not count for the stop that follows.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;

import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPAHandlerTest {

    private static final String SYNC = "com.motorola.sprintroaming.action.SYNC_ROAMING";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ServiceClient mClient;

    @Before
    public void bind() {
        mClient = new ServiceClient();
    }

    private int setting(String name) {
        // The default of -1 marks a setting that was never written.
        return Settings.Global.getInt(mApp.getContentResolver(), name, -1);
    }

    private long syncBroadcasts() {
        // Counts only SYNC_ROAMING intents among all the broadcasts the shadow application
        // recorded.
        return shadowOf(mApp).getBroadcastIntents().stream()
                .filter(intent -> SYNC.equals(intent.getAction())).count();
    }

    @Test
    public void replaceStoresRoamingSettingsAndGetReadsThemBack() throws Exception {
        assertNull(mClient.get("./SPA/IntlVoiceGuard/Forced"));

        // A lower-case "y" is accepted, stored as 1 and read back as "Y".
        assertTrue(mClient.replace("./SPA/IntlVoiceGuard/Forced", "y"));
        assertEquals(1, setting("international_call_guard_forced"));
        assertEquals("Y", mClient.value("./SPA/IntlVoiceGuard/Forced"));

        // This node is stored inverted: "Y" writes 0, and "0" writes 1 and reads back "N".
        assertTrue(mClient.replace("./SPA/DomDataRoaming/Enabled", "Y"));
        assertEquals(0, setting("domestic_data_roaming_ui"));
        assertEquals("Y", mClient.value("./SPA/DomDataRoaming/Enabled"));

        assertTrue(mClient.replace("./SPA/DomDataRoaming/Enabled", "0"));
        assertEquals(1, setting("domestic_data_roaming_ui"));
        assertEquals("N", mClient.value("./SPA/DomDataRoaming/Enabled"));
    }

    @Test
    public void badValueOrUnknownNodeWritesNothing() throws Exception {
        // A rejected value leaves the setting unwritten (-1), and neither refused replace causes a
        // broadcast on stop.
        assertFalse(mClient.replace("./SPA/DomVoiceGuard/Enabled", "maybe"));
        assertEquals(-1, setting("domestic_call_guard"));
        assertFalse(mClient.replace("./SPA/DomVoiceGuard/Other", "Y"));
        mClient.stop("./SPA");
        assertEquals(0, syncBroadcasts());
    }

    @Test
    public void stopSendsTheSyncBroadcastOncePerSessionWithAReplace() throws Exception {
        mClient.replace("./SPA/IntlDataGuard/Enabled", "N");
        mClient.stop("./SPA");
        // A second stop in the same session sends nothing more.
        mClient.stop("./SPA");
        assertEquals(1, syncBroadcasts());

        mClient.replace("./SPA/IntlDataGuard/Enabled", "Y");
        // The replace above came before this start, so the stop that follows sends no broadcast.
        mClient.start("./SPA");
        mClient.stop("./SPA");
        assertEquals(1, syncBroadcasts());
    }
}
