/*
 * Checks, through ServiceClient, the ./Extension subtree: the two remote-lock nodes start at their
 * defaults, accept replaces and are stored in the persist file, other nodes are refused, and
 * LockNow's execute result depends on its argument. The persist store is cleared before and after
 * each test, so no written value reaches the next test's default checks.
 */
package com.motorola.android.omadm.sprint.systemdataservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ExtensionHandlerTest {

    private ServiceClient mClient;

    @Before
    public void bind() throws Exception {
        // The store is cleared before the client is built, so the "false" and empty defaults
        // asserted below are what a fresh store gives.
        ServiceClient.cleanPersist();
        mClient = new ServiceClient();
    }

    @After
    public void clean() throws Exception {
        ServiceClient.cleanPersist();
    }

    @Test
    public void remoteLockNodesAreKeptInThePersistFile() throws Exception {
        assertEquals("false", mClient.value("./Extension/RemoteLockEnable"));
        assertEquals("", mClient.value("./Extension/RemoteLockCode"));

        assertTrue(mClient.replace("./Extension/RemoteLockEnable", "true"));
        assertTrue(mClient.replace("./Extension/RemoteLockCode", "4321"));

        // Reading the file directly rather than through the client shows that each replace was
        // written to disk, keyed by the node path.
        Properties stored = ServiceClient.load("/persist/omadm/persist.txt");
        assertEquals("true", stored.getProperty("./Extension/RemoteLockEnable"));
        assertEquals("4321", stored.getProperty("./Extension/RemoteLockCode"));
        assertEquals("true", mClient.value("./Extension/RemoteLockEnable"));
        assertEquals("4321", mClient.value("./Extension/RemoteLockCode"));
    }

    @Test
    public void otherExtensionNodesAreRefused() throws Exception {
        // A refused replace must also leave no node behind, so get returns null for it.
        assertFalse(mClient.replace("./Extension/Other", "1"));
        assertNull(mClient.get("./Extension/Other"));
    }

    @Test
    public void lockNowLocksOnlyWhenTrue() throws Exception {
        // Only the argument differs between these two calls: "true" is expected to give SUCCESS
        // and "false" FAILURE.
        assertEquals("SUCCESS", mClient.execute("./Extension/LockNow", "true"));
        assertEquals("FAILURE", mClient.execute("./Extension/LockNow", "false"));
    }
}
