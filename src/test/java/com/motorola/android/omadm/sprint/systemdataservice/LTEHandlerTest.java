package com.motorola.android.omadm.sprint.systemdataservice;

import static com.motorola.android.omadm.sprint.systemdataservice.CustomizationHandlerTest.NUMERIC;
import static com.motorola.android.omadm.sprint.systemdataservice.CustomizationHandlerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.SystemProperties;
import android.provider.Telephony;

import com.android.providers.telephony.TelephonyProvider;
import com.motorola.android.omadm.common.dataservice.systemdata.ServiceClient;
import com.motorola.android.omadm.common.internalshare.util.CbsProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LTEHandlerTest {

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    private ServiceClient mClient;

    @Before
    public void bind() throws Exception {
        ServiceClient.cleanPersist();
        // The provider must be registered under "telephony" before the insert below; the supl rows
        // expected later carry this mms row's mmsc, so the row has to exist first.
        Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
        ContentValues mms = new ContentValues();
        mms.put("numeric", "310120");
        mms.put("type", "mms");
        mms.put("mmsc", "http://mmsc.example");
        mResolver.insert(Telephony.Carriers.CONTENT_URI, mms);
        // The code is set through both CbsProperties and SystemProperties; the last test changes
        // only the CbsProperties value and still sees a different result, so the handler reads
        // that one.
        CbsProperties.setRoProp(NUMERIC, "310120");
        SystemProperties.set(NUMERIC, "310120");
        mClient = new ServiceClient();
    }

    @After
    public void clean() throws Exception {
        ServiceClient.cleanPersist();
    }

    /**
     * Each supl row is flattened by CustomizationHandlerTest.rows into "column=value" pairs in the
     * order listed here.
     */
    private List<String> suplRows() {
        return rows(mResolver, "type='supl'", "numeric", "mcc", "mnc", "bearer", "mmsc");
    }

    @Test
    public void apnEntryIsWrittenReadAndDeleted() throws Exception {
        // An unset slot reads "0", and writing "0" later deletes that slot's rows.
        assertEquals("0", mClient.value("./LTE/APN/1"));

        assertTrue(mClient.replace("./LTE/APN/1", "1,supl,supl.apn,ipv4v6,LTE,CHAP,me,secret,0"));
        // The stored row splits 310120 into mcc 310 and mnc 120, and the LTE field becomes bearer
        // 14.
        assertEquals("1,supl,supl.apn,IPV4V6,LTE,CHAP,me,secret", mClient.value("./LTE/APN/1"));
        assertEquals(List.of("numeric=310120,mcc=310,mnc=120,bearer=14,mmsc=http://mmsc.example"), suplRows());
        // The props file keeps the slot's APN type under the node path.
        assertEquals("supl", ServiceClient.load("/persist/omadm/apnlte.props").getProperty("./LTE/APN/1"));

        assertTrue(mClient.replace("./LTE/APN/1", "0"));
        assertEquals("0", mClient.value("./LTE/APN/1"));
        assertEquals(List.of(), suplRows());
    }

    @Test
    public void bothBearersWriteTwoRowsAndARewriteReplacesThem() throws Exception {
        // "LTE|EHRPD" gives one row per bearer; rewriting the slot with EHRPD alone leaves one
        // row, so the old rows are replaced, not added to.
        mClient.replace("./LTE/APN/2", "1,supl,supl.apn,ipv4,LTE|EHRPD,PAP,null,null,0");
        assertEquals("1,supl,supl.apn,IPV4,LTE|EHRPD,PAP,null,null", mClient.value("./LTE/APN/2"));
        assertEquals(2, suplRows().size());

        mClient.replace("./LTE/APN/2", "1,supl,supl.apn,ipv4,EHRPD,PAP,null,null,0");
        assertEquals("1,supl,supl.apn,IPV4,EHRPD,PAP,null,null", mClient.value("./LTE/APN/2"));
        assertEquals(1, suplRows().size());
    }

    @Test
    public void nodeZeroAddressesTheOtaApn() throws Exception {
        mClient.replace("./LTE/APN/0", "1,ota,ota.apn,ipv4,EHRPD,PAP|CHAP,null,null,0");
        assertEquals("1,ota,ota.apn,IPV4,EHRPD,PAP|CHAP,null,null", mClient.value("./LTE/APN/0"));
    }

    @Test
    public void codeOutsideTheListWritesUnderTheTemporaryCode() throws Exception {
        // 311111 is expected to be absent from the carrier's code list, so rows go under 999999,
        // split as mcc 999 and mnc 999.
        CbsProperties.setRoProp(NUMERIC, "311111");
        mClient.replace("./LTE/APN/3", "1,supl,supl.apn,ipv4,LTE,PAP,null,null,0");
        assertEquals(List.of("numeric=999999,mcc=999,mnc=999,bearer=14,mmsc=http://mmsc.example"), suplRows());

        // Slot 8 is expected to be refused.
        assertFalse(mClient.replace("./LTE/APN/8", "1,supl,supl.apn,ipv4,LTE,PAP,null,null,0"));
    }
}
