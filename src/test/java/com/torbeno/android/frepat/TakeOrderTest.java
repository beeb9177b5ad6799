package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.HostActivity;
import com.torbeno.core.printer.PrintItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		Steps.downloadedAndStopped();
		main = Steps.logIn();
	}

	/** Opens the visit for this customer as the home list does: select the row, button 4. */
	void open(int customerId) {
		Steps.visit(1, customerId);
		activity = Steps.startMenu(main);
		Steps.pressOnFirstOrder(activity, R.id.queryfrepat_button4);
		order = Steps.shown(activity);
	}

	SubSellFragment tab(String tag) {
		return Steps.tab(order, tag);
	}

	void pick(SubSellFragment sell, int category, int... rows) {
		Steps.pick(activity, sell, category, rows);
	}

	/** Types a quantity into a detail line's quantity cell. */
	void quantity(SubSellFragment sell, int line, String qty) {
		Steps.type((ViewGroup) sell.listView.getChildAt(line), R.id.sub_detail_row_textView6, qty);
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
		open(1001);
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

		// A discount above the sales is refused when leaving, by Back too.
		order.discEdit.requestFocus();
		order.discEdit.setText("200");
		activity.onBackPressed();
		idle();
		assertEquals(activity.getString(R.string.takeorderMessage23g),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment);
	}

	/** A pasted quantity longer than the editor takes (6) is undone, even in an empty editor. */
	@Test
	public void overLongQuantityPastedIntoAnEmptyEditorIsUndone() {
		open(1001);
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0);
		ViewGroup row = (ViewGroup) sell.listView.getChildAt(0);
		View cell = row.findViewById(R.id.sub_detail_row_textView6);
		int index = row.indexOfChild(cell);
		cell.performClick();
		EditText editor = (EditText) row.getChildAt(index);
		assertEquals("", editor.getText().toString());
		editor.setText("1234567");
		assertEquals("", editor.getText().toString());
	}

	/**
	 * Rice cracker has two units, box of 12 and bag: each can be picked and priced, and Sunny
	 * Shop's grade price (34 a bag, above the lowest 33) lets the order be left.
	 */
	@Test
	public void twoUnitProductIsSoldInEitherUnit() {
		open(1002);
		SubSellFragment sell = tab("Sell");
		pick(sell, 4, 0);
		quantity(sell, 0, "2");
		Spinner unit = (Spinner) sell.listView.getChildAt(0).findViewById(R.id.sub_detail_row_textView5);
		assertEquals(2, unit.getAdapter().getCount());
		assertEquals("BAG", unit.getSelectedItem());
		unit.setSelection(0);
		idle();
		assertEquals("BOX", lines().get(0).getPriceUnit());
		assertEquals("816", order.sellSumText.getText().toString());
		unit = (Spinner) sell.listView.getChildAt(0).findViewById(R.id.sub_detail_row_textView5);
		unit.setSelection(1);
		idle();
		OrderDetail line = lines().get(0);
		assertEquals(103, line.getItemID());
		assertEquals("BAG", line.getPriceUnit());
		assertEquals("68", order.sellSumText.getText().toString());
		activity.onBackPressed();
		assertTrue(Steps.shown(activity) instanceof QueryNotUploadFragment);
	}

	/** A line's price follows its unit: 20 a bottle is 480 a box of 24. */
	@Test
	public void unitChangeRescalesThePriceByTheRatio() {
		open(1001);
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

	/** Company 1 is YLN: a price under the unit's lowest price keeps its order open. */
	@Test
	public void priceUnderTheLowestPriceIsRefusedForYln() {
		open(1001);
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0);
		Steps.type((ViewGroup) sell.listView.getChildAt(0), R.id.sub_detail_row_textView7, "17");
		idle();
		activity.showFragment(QueryNotUploadFragment.newInstance(R.id.mainmenu_item32));
		assertEquals("Green tea 500ml-" + activity.getString(R.string.takeorderMessage26) + "18.0",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1) instanceof MainFragment);
	}

	/** A limited customer buys only the items of his Limit rows. */
	@Test
	public void limitedCustomerGetsOnlyHisLimitItems() {
		open(1003);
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
		open(1001);
		order.isTakePromotion = true;
		pick(tab("Sell"), 3, 0);
		OrderDetail line = lines().get(0);
		assertEquals(18, line.getUnitCost(), 0.001);
		assertEquals(1, (int) line.getPriceMark());
	}

	/**
	 * "Delete lines without quantity" deletes this order's empty lines only: another tablet's and
	 * another company's empty line with the same OrderID stay.
	 */
	@Test
	public void voidLinesOfThisOrderOnlyAreDeleted() {
		open(1001);
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0, 1);
		quantity(sell, 0, "2");
		OrderDetail otherTablet = Steps.line(1, 101);
		otherTablet.setTabletSerialNO("T2");
		otherTablet.doInsert(HostActivity.dbHelper);
		OrderDetail otherCompany = Steps.line(1, 101);
		otherCompany.setCompanyID(2);
		otherCompany.doInsert(HostActivity.dbHelper);

		sell.listView.getOnItemLongClickListener().onItemLongClick(sell.listView, sell.listView.getChildAt(0), 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		assertEquals(1, lines().size());
		assertEquals(3, DatabaseUtils.queryNumEntries(HostActivity.dbHelper.getDatabase(), "OrderDetail"));
	}

	/** A line whose price is cleared keeps no unit cost, and the print items show its cost as 0. */
	@Test
	public void lineWithItsPriceClearedPrintsAtNoCost() {
		open(1001);
		SubSellFragment sell = tab("Sell");
		pick(sell, 3, 0);
		quantity(sell, 0, "2");
		Steps.type((ViewGroup) sell.listView.getChildAt(0), R.id.sub_detail_row_textView7, "");
		idle();
		assertNull(lines().get(0).getUnitCost());
		List sold = (List) order.getItems().get("LikBasePrinter.TabKey1");
		assertEquals("0.00", ((PrintItem) sold.get(0)).getQuantity());
	}
}
