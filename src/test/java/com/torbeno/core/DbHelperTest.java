package com.torbeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.torbeno.android.frepat.DatabaseHelper;
import com.torbeno.android.frepat.om.OrderCancel;
import com.torbeno.core.om.DailySequence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private DbHelper open(int companyID) {
        return new DatabaseHelper(RuntimeEnvironment.getApplication(), true, companyID);
    }

    @Test
    public void tableCompanyFollowsHelperUnlessSet() {
        DbHelper dh = open(5);
        OrderCancel oc = new OrderCancel();
        assertEquals("OrderCancel_5", oc.getTableName());
        assertTrue(oc.testTableExists(dh));
        oc.setTableCompanyID(7);
        assertFalse(oc.testTableExists(dh));
        dh.setCompanyID(6);
        assertEquals("OrderCancel_6", new OrderCancel().getTableName());
        dh.close();
    }

    @Test
    public void ridReportsEachOutcome() {
        DbHelper dh = open(5);
        OrderCancel oc = new OrderCancel();
        oc.setCompanyID(5);
        oc.setCustomerID(3);
        oc.setCancelNo("O'1");
        Date issued = new Date(1700000000000L);
        oc.setIssueDate(issued);
        assertEquals(-1, oc.findByKey(dh).getRid());
        dh.close(); // the helper reopens on next use
        oc.setRid(-9);
        assertEquals(0, oc.doInsert(dh).getRid());

        OrderCancel found = new OrderCancel();
        found.setCompanyID(5);
        found.setCustomerID(3);
        found.setCancelNo("O'1");
        assertEquals(0, found.findByKey(dh).getRid());
        assertEquals(issued, found.getIssueDate());
        found.setNote("n");
        assertEquals(1, found.doUpdate(dh).getRid());
        assertEquals(1, found.doDelete(dh).getRid());
        assertEquals(-1, found.doDelete(dh).getRid());
        assertEquals(-1, found.findByKey(dh).getRid());
        dh.close();
    }

    @Test
    public void dailySequenceCountsPerNameAndDay() {
        DbHelper dh = open(0);
        ContentValues old = new ContentValues();
        old.put("Name", "ORDERID");
        old.put("SeqDate", "20000101");
        old.put("Value", 41);
        dh.getDatabase().insert("DailySequence", null, old);

        assertEquals(1, new DailySequence("ORDERID").getSequence(dh));
        assertEquals(2, new DailySequence("ORDERID").getSequence(dh));
        assertEquals(1, new DailySequence("ORDERSEQ").getSequence(dh));
        dh.close();
    }
}
