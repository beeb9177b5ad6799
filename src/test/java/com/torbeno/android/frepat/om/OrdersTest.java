package com.torbeno.android.frepat.om;

import static org.junit.Assert.assertEquals;

import com.torbeno.android.frepat.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void cancelsAndChecksJoinTheirOrderBySerialID() {
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
		Orders orders = new Orders();
		orders.setTabletSerialNO("T1");
		orders.setOrderID(7);
		orders.setViewOrder(1);
		orders.setCompanyID(1);
		orders.setUserNO("A001");
		orders.setCustomerID(1001);
		orders.setOrderDT(new Date());
		orders.setUploadFlag("Y");
		orders.doInsert(helper);
		orders.findByKey(helper);
		assertEquals(0, orders.getRid());

		OrderDetail detail = new OrderDetail();
		detail.setTabletSerialNO("T1");
		detail.setOrderID(7);
		detail.setCompanyID(1);
		detail.setOrderKind(1);
		detail.setAmount(240);
		detail.doInsert(helper);

		// the cancel and check rows keep orders.getSerialID(), as the order screens store it
		OrderCancel cancel = new OrderCancel();
		cancel.setCompanyID(1);
		cancel.setCustomerID(1001);
		cancel.setOrdersSerialID(orders.getSerialID());
		cancel.setActAmount(100);
		cancel.doInsert(helper);
		OrderCheck check = new OrderCheck();
		check.setCompanyID(1);
		check.setOrdersSerialID(orders.getSerialID());
		check.setAmount(50);
		check.doInsert(helper);

		assertEquals(240d, orders.getSumByUserNo(helper), 0);
		assertEquals(100d, orders.getActSumOrderCancelByUserNo(helper), 0);
		assertEquals(50d, orders.getSumOrderCheckByUserNo(helper), 0);

		OrderCancel uploaded = new OrderCancel();
		uploaded.setCompanyID(1);
		uploaded.setCustomerID(1001);
		uploaded.setUserNO("A001");
		assertEquals(1, uploaded.getUploadedOrderCancel(helper).size());

		OrderCheck checks = new OrderCheck();
		checks.setCompanyID(1);
		checks.setUserNO("A001");
		checks.deleteAllOrderCheckByUserNo(helper);
		assertEquals(0d, orders.getSumOrderCheckByUserNo(helper), 0);
	}
}
