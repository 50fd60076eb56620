/*
 * Checks that replacing ./Subscriber/CarrierID builds user-agent strings from the product model
 * and board and writes them into ro_cust.prop and rw_cust.prop. It also checks that stopFlags on
 * ./Subscriber asks for a reboot once, and only when the running uaprof differs from the one
 * written. The persist store is cleared around each test.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SubscriberHandlerTest {

    /**
     * The expected uaprof holds the model both upper-cased ("XT9") and prefixed in lower case
     * ("motoxt9").
     */
    private static final String UAPROF = "device.carrier.example/Motorola/XT9-SPRINT/motoxt9.rdf";
    private static final int SUCCESS = NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY;

    private ServiceClient mClient;

    @Before
    public void bind() throws Exception {
        ServiceClient.cleanPersist();
        // Model "xt9" and board "board9" feed every expected string, e.g. "motoXT9 SPRINT" and
        // "Sprint/Motorola/XT9/board9/".
        SystemProperties.set("ro.product.model", "xt9");
        SystemProperties.set("ro.product.board", "board9");
        mClient = new ServiceClient();
    }

    @After
    public void clean() throws Exception {
        ServiceClient.cleanPersist();
    }

    @Test
    public void carrierIdWritesUserAgentsAndAsksForOneReboot() throws Exception {
        // The mixed-case carrier id is accepted, and it appears upper-cased in the user agent.
        assertTrue(mClient.replace("./Subscriber/CarrierID", "sPRINT"));

        assertEquals(UAPROF, ServiceClient.load("/persist/prop/ro_cust.prop").getProperty("ro.mot.hw.uaprof"));
        Properties rw = ServiceClient.load("/persist/prop/rw_cust.prop");
        assertEquals(UAPROF, rw.getProperty("persist.sprint.dm.uaprof"));
        assertEquals("motoXT9 SPRINT", rw.getProperty("persist.sprint.dm.useragent"));
        assertEquals("Sprint/Motorola/XT9/board9/", rw.getProperty("persist.sprint.lbs.useragent"));

        // The first stop after the replace adds FLAG_NEED_REBOOT and the second returns SUCCESS
        // alone, so the reboot is requested once.
        assertEquals(SUCCESS | NotificationResult.FLAG_NEED_REBOOT, mClient.stopFlags("./Subscriber"));
        assertEquals(SUCCESS, mClient.stopFlags("./Subscriber"));
    }

    @Test
    public void noRebootWhenTheRunningUaProfIsTheSame() throws Exception {
        // The running uaprof already equals the value to be written, so stop is expected to ask
        // for no reboot.
        SystemProperties.set("ro.mot.hw.uaprof", UAPROF);
        assertTrue(mClient.replace("./Subscriber/CarrierID", "sprint"));
        assertEquals(SUCCESS, mClient.stopFlags("./Subscriber"));
    }
}
