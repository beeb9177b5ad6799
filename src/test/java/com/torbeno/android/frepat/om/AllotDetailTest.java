package com.torbeno.android.frepat.om;

import static org.junit.Assert.assertEquals;

import com.torbeno.android.frepat.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AllotDetailTest {

	@Test
	public void detailsAreListedWithTheirAllot() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
		Allot allot = new Allot();
		allot.setCompanyID(1);
		allot.setPdaId(3);
		allot.setAllotID(5);
		allot.setUserNO("A001");
		allot.setAllotDate(new Date());
		allot.setKind(Allot.KIND_OUT);
		allot.setUploadFlag(Allot.UPLOADFLAG_N);
		allot.doInsert(helper);
		for (int seq = 1; seq <= 2; seq++) {
			AllotDetail detail = new AllotDetail();
			detail.setCompanyID(1);
			detail.setPdaId(3);
			detail.setAllotID(5);
			detail.setAllotSEQ(seq);
			detail.setItemID(101);
			detail.setQTY1(seq);
			detail.doInsert(helper);
		}

		AllotDetail query = new AllotDetail();
		query.setCompanyID(1);
		query.setUserNO("A001");
		assertEquals(2, query.getAllotDetail(helper).size());
	}
}
