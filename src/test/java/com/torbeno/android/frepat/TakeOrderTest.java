package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.Globals;
import com.torbeno.core.HostActivity;

import companyserver.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Taking an order from the start: downloaded data, login, the home list's order opened with
 * button 4; sell and refund lines picked in the product dialog with their quantities typed, a
 * scanned barcode, and leaving refused while the amounts are invalid. Then the rules the screen
 * rests on: units and ratios, the lowest-price guard, the limit and promotion lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeOrderTest {
	FrePatMainMenuActivity activity;
	MainFragment order;
	Intent main;

	@Before
	public void setUp() throws Exception {
		HostActivity.dbHelper = null;
		Globals.sharedDbHelper = null;
		CompanyServer server = new CompanyServer(0, new File("stubs/server/data"), null);
		server.start();
		try {
			Intent download = new Intent(RuntimeEnvironment.getApplication(), CoreDataDownloadService.class)
					.putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(server.getPort()))
					.putExtra("siteName", "site1").putExtra("accountNo", "A001").putExtra("companyNo", "0");
			Robolectric.buildIntentService(CoreDataDownloadService.class, download).create().get().onHandleIntent(download);
		} finally {
			server.stop();
		}
		FrePatLoginActivity login = Robolectric.setupActivity(FrePatLoginActivity.class);
		((EditText) login.findViewById(R.id.login_account)).setText("A001");
		login.findViewById(R.id.login_button).performClick();
		Intent main = shadowOf(login).getNextStartedActivity();
		this.main = main;
	}

	/** Opens the visit for this customer as the home list does: select the row, button 4. */
	void open(int customerId, String customerNo) {
		// The visit as the new-visit screen stores it.
		Orders visit = new Orders();
		visit.setTabletSerialNO("T1");
		visit.setOrderID(1);
		visit.setViewOrder(1);
		visit.setCompanyID(1);
		visit.setUserNO("A001");
		visit.setOrderDT(new Date());
		visit.setLastDT(new Date());
		visit.setCustomerID(customerId);
		visit.setCustomerNO(customerNo);
		visit.setPayKind(1);
		visit.setUploadFlag("N");
		visit.setReplyFlag("N");
		visit.setPrimary(1);
		visit.doInsert(Globals.sharedDbHelper);

		// The instant-messenger service the main menu binds answers with a messenger.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), InstantMessengerService.class),
				new Messenger(new Handler(Looper.getMainLooper())).getBinder());
		activity = Robolectric.buildActivity(FrePatMainMenuActivity.class, main).setup().get();
		idle();
		ListView orders = (ListView) activity.findViewById(R.id.queryfrepat_listView1);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		activity.findViewById(R.id.queryfrepat_button4).performClick();
		idle();
		order = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	SubSellFragment tab(String tag) {
		((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		idle();
		return (SubSellFragment) order.subFragment;
	}

	/** Picks the category's products in the product dialog, as the submit button offers them. */
	void pick(SubSellFragment sell, int category, int... rows) {
		sell.categorySpinner.setSelection(category);
		idle();
		activity.findViewById(R.id.sub_sell_button2).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView products = (ListView) dialog.findViewById(R.id.sub_sell_product_listView1);
		for (int row : rows) {
			products.performItemClick(products.getChildAt(row), row, row);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types a quantity into a detail line's quantity cell. */
	void quantity(SubSellFragment sell, int line, String qty) {
		ViewGroup row = (ViewGroup) sell.listView.getChildAt(line);
		View cell = row.findViewById(R.id.sub_detail_row_textView6);
		int index = row.indexOfChild(cell);
		cell.performClick();
		((EditText) row.getChildAt(index)).setText(qty);
		idle();
	}

	List<OrderDetail> lines() {
		OrderDetail key = new OrderDetail();
		key.setTabletSerialNO("T1");
		key.setOrderID(1);
		key.setCompanyID(1);
		return key.getOrderDetailByOrdersKey(HostActivity.dbHelper, 0);
	}

	@Test
	public void takesAnOrderWithSalesARefundAndAScan() {
		open(1001, "K1001");
		SubSellFragment sell = tab("Sell");
		// Categories follow the three default entries: DRINK holds green tea 20 and oolong 22,
		// last sold at those prices; the newest line is listed first.
		pick(sell, 3, 0, 1);
		quantity(sell, 0, "2");
		quantity(sell, 1, "3");
		SubSellFragment refund = tab("Refund");
		pick(refund, 3, 0);
		quantity(refund, 0, "1");

		assertEquals("104", order.sellSumText.getText().toString());
		assertEquals("20", order.refundSumText.getText().toString());
		Orders saved = new Orders();
		saved.setSerialID(order.customer.getSerialID());
		saved.getOrdersBySerialID(HostActivity.dbHelper);
		assertEquals(84, saved.getDueAmount(), 0.001);

		tab("Sell");
		int before = lines().size();
		activity.onBarcodeScanned("4710001000102");
		List<OrderDetail> after = lines();
		assertEquals(before + 1, after.size());
		boolean scanned = false;
		for (OrderDetail line : after) {
			scanned |= line.getItemID() == 102 && line.getQTY11() == 1;
		}
		assertTrue(scanned);

		// A discount above the sales is refused when leaving.
		order.discEdit.requestFocus();
		order.discEdit.setText("200");
		activity.showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
		idle();
		assertEquals(activity.getString(R.string.takeorderMessage23g),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment);
	}

	/** A line's price follows its unit: 20 a bottle is 480 a box of 24. */
	@Test
	public void unitChangeRescalesThePriceByTheRatio() {
		open(1001, "K1001");
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0);
		quantity(sell, 0, "2");
		Spinner unit = (Spinner) sell.listView.getChildAt(0).findViewById(R.id.sub_detail_row_textView5);
		unit.setSelection(0);
		idle();
		OrderDetail line = lines().get(0);
		assertEquals("BOX", line.getPriceUnit());
		assertEquals(480, line.getUnitCost(), 0.001);
		assertEquals("960", order.sellSumText.getText().toString());
	}

	/** For company YLN a price at or under the unit's lowest price keeps the order open. */
	@Test
	public void priceAtTheLowestPriceIsRefusedForYln() {
		open(1001, "K1001");
		activity.isYlnCompany = true;
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0);
		ViewGroup row = (ViewGroup) sell.listView.getChildAt(0);
		View cell = row.findViewById(R.id.sub_detail_row_textView7);
		int index = row.indexOfChild(cell);
		cell.performClick();
		((EditText) row.getChildAt(index)).setText("18");
		idle();
		activity.showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
		assertEquals("Green tea 500ml-" + activity.getString(R.string.takeorderMessage26) + "18.0",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment);
	}

	/** A limited customer buys only the items of his Limit rows. */
	@Test
	public void limitedCustomerGetsOnlyHisLimitItems() {
		open(1003, "K1003");
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0, 1);
		assertEquals(activity.getString(R.string.takeorderMessage13a),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		pick(sell, 3, 1);
		assertEquals(1, lines().size());
		assertEquals(102, lines().get(0).getItemID());
	}

	/** With promotion prices taken, the customer's promotion sets the price and marks the line. */
	@Test
	public void promotionPriceIsTakenAndMarked() {
		open(1001, "K1001");
		order.isTakePromotion = true;
		pick(tab("Sell"), 3, 0);
		OrderDetail line = lines().get(0);
		assertEquals(18, line.getUnitCost(), 0.001);
		assertEquals(1, (int) line.getPriceMark());
	}
}
