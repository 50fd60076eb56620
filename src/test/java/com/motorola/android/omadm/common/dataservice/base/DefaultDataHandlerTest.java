/*
 * Robolectric tests that drive the system data service through its binder using ServiceClient.
 * They check that nodes the handlers don't claim are stored in the local SQLite database with add,
 * replace, delete and get, that a stop for such a root answers for root "." with the success flag,
 * and that a Config.props in the debug home moves the database file.
 */
package com.motorola.android.omadm.common.dataservice.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.data.ValueType;
import com.motorola.android.omadm.common.externalinterface.dataservice.NotificationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataHandlerTest {

    @After
    public void removeDebugHome() throws Exception {
        // Removes the whole debug home parent, so a config written by one test can't move files in
        // the next.
        ServiceClient.removeTree(ServiceClient.debugHome().getParentFile());
    }

    @Test
    public void otherNodesAreKeptInTheLocalDatabase() throws Exception {
        ServiceClient client = new ServiceClient();
        assertTrue(client.add(new Data("./DevDetail/FwV", "1.0", ValueType.CHR)));
        assertTrue(client.add(new Data("./DevInfo/Lang", "en", ValueType.CHR)));
        // The duplicate key is refused and the first value, 1.0, stays in place.
        assertFalse(client.add(new Data("./DevDetail/FwV", "2.0", ValueType.CHR)));
        assertEquals("1.0", client.value("./DevDetail/FwV"));

        assertTrue(client.replace("./DevDetail/FwV", "2.0"));
        // Replace never creates a node, so an unknown key returns false.
        assertFalse(client.replace("./DevDetail/Missing", "x"));
        assertEquals("2.0", client.value("./DevDetail/FwV"));

        assertTrue(client.delete("./DevDetail/FwV"));
        // The row is already gone, so the second delete changes nothing and returns false.
        assertFalse(client.delete("./DevDetail/FwV"));
        assertNull(client.get("./DevDetail/FwV"));

        // The BOOL type is stored by name and must come back as the same constant.
        assertTrue(client.add(new Data("./DevDetail/Roaming", "true", ValueType.BOOL)));
        assertEquals(ValueType.BOOL, client.get("./DevDetail/Roaming").getType());
        assertEquals("en", client.value("./DevInfo/Lang"));
    }

    @Test
    public void stopOutsideTheFiveRootsAnswersForTheDefaultRoot() throws Exception {
        // ./DevInfo is stored in the local database, yet the reply names the root "." rather than
        // the one asked for.
        NotificationResult result = new ServiceClient().stop("./DevInfo");
        assertEquals(".", result.getRootUri());
        assertEquals(NotificationResult.FLAG_HANDLE_NOTIFICATION_SUCCESSFULLY, result.getFlags());
    }

    @Test
    public void debugHomeConfigMovesTheDatabase() throws Exception {
        // The flag must be in the debug assets before the service is created, because the database
        // location is chosen when the service starts.
        ServiceClient.writeDebugAssets("DEBUG_DATABASES_DIR_ENABLED=true\n");
        new ServiceClient().add(new Data("./DevInfo/Lang", "en", ValueType.CHR));
        // The add forces the helper to open the database, which creates the file under the debug
        // home.
        assertTrue(new File(ServiceClient.debugHome(), "runtime/databases/systemdata.db").isFile());
    }
}
