/*
 * Robolectric tests of the service's lifecycle and its logging. While the service is alive the
 * binder answers calls, rejects a wrong interface token and refuses a second onCreate. After
 * destroy it answers with null, false or FAILURE. A Config.props in the debug home turns file
 * logging on at the DEBUG level.
 */
package com.motorola.android.omadm.common.dataservice.systemdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemDataServiceTest {

    @After
    public void removeDebugHome() throws Exception {
        ServiceClient.removeTree(ServiceClient.debugHome().getParentFile());
    }

    @Test
    public void startsBindsAndAnswersTheClient() throws Exception {
        // Robolectric creates the application before the test runs, so this line must already be
        // logged before any service is built; the tag carries the version in brackets.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("SystemDataService[1.0]")
                && log.msg.endsWith("finish the initialization of LogExt")));

        ServiceClient client = new ServiceClient();
        NotificationResult result = client.stop("./Extension");
        assertEquals("./Extension", result.getRootUri());
        assertEquals(NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY, result.getFlags());
        // The binder's interface token check fails, and the SecurityException comes back through
        // readException in ServiceClient.
        assertThrows(SecurityException.class, () -> client.call(
                ISystemDataService.NOTIFYOMADMSTOP_TRANSACTION, "other.Interface", null, null, "./Extension"));
        // onCreate was already run by the controller, so a second call must throw.
        assertThrows(IllegalStateException.class, () -> client.controller.get().onCreate());

        // After destroy the binder still answers, but stop gives no result, get gives no data,
        // replace gives false and execute gives the FAILURE name.
        client.controller.destroy();
        assertNull(client.stop("./Extension"));
        assertNull(client.get("./Extension/RemoteLockEnable"));
        assertFalse(client.replace("./Extension/RemoteLockCode", "1234"));
        assertEquals("FAILURE", client.execute("./Extension/LockNow", "true"));
    }

    @Test
    public void debugHomeConfigSwitchesFileLogOn() throws Exception {
        File logDir = new File(ServiceClient.debugHome(), "log");
        // The config goes into the debug assets before the application runs onCreate again,
        // because the log settings are read only at startup.
        ServiceClient.writeDebugAssets("LOG_LEVEL=DEBUG\nLOG_TO_FILE=true\nLOG_FILE_DIRECTORY=" + logDir + "\n");

        RuntimeEnvironment.getApplication().onCreate();

        // LoggerExt names the file after the package and puts it in LOG_FILE_DIRECTORY.
        File logFile = new File(logDir, RuntimeEnvironment.getApplication().getPackageName() + ".log");
        assertTrue(Files.readString(logFile.toPath()).contains("finish the initialization of LogExt"));
    }
}
