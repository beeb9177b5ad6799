/*
 * Robolectric tests of the order screen's Cancel, Check, Sell, History and ProductInfo tabs, each
 * reached by pressing home button 4 on the first order and switching the TabHost by tag. start(),
 * which NotesHistoryTest also uses, downloads master data, calls Steps.gsmPhone(), writes one
 * order line for customer 1001 and logs in. Leaving is tried through menu item 32: leaveRefused
 * reports whether the order fragment stayed shown, and the latest dialog's message names the rule
 * that blocked it. The cheque tests run on a 480 by 800 dp screen and add each cheque by touching
 * near the foot of the tab.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.dialogMessage;
import static com.torbeno.android.frepat.Steps.idle;
import static com.torbeno.android.frepat.Steps.pressOnFirstOrder;
import static com.torbeno.android.frepat.Steps.row;
import static com.torbeno.android.frepat.Steps.shown;
import static com.torbeno.android.frepat.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.torbeno.android.frepat.om.OrderDetail;

import java.text.NumberFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 7 and 8: the cancel, cheque, sell-history and product-info tabs of the order screen, from
 * the login with the company server's master data downloaded. Customer 1001 owes AR0001 (1200)
 * and AR0002 (560).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTabsTest {
    private FrePatMainMenuActivity menu;

    @Before
    public void downloadAndLogIn() throws Exception {
        menu = start();
    }

    /** Downloads the master data from the server stand-in and logs in as A001 (company 1). */
    static FrePatMainMenuActivity start() throws Exception {
        // The order line is written after the download and before login, so the home list shows it
        // as its first row.
        Steps.downloadedAndStopped();
        Steps.gsmPhone();
        order(1001, 101);
        return Steps.startMenu(Steps.logIn());
    }

    /** Today's order of company 1 for the customer, with one sale line of the item. */
    private static void order(int customerId, int itemId) {
        Steps.visit(1, customerId);
        // The line goes into the database opened for company 1, the same company as the visit. The
        // helper is closed before login.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
        OrderDetail d = Steps.line(1, itemId);
        // One BTL sold at 20, with BOX, PK and BTL as the three units, so the amount is 1 × 20 =
        // 20.
        d.setPriceUnit("BTL");
        d.setUnit1("BOX");
        d.setUnit2("PK");
        d.setUnit3("BTL");
        d.setQTY11(1);
        d.setUnitCost(20d);
        d.setAmount(20);
        d.doInsert(db);
        db.close();
    }

    private MainFragment openTab(String tag) {
        pressOnFirstOrder(menu, R.id.queryfrepat_button4);
        MainFragment order = shown(menu);
        switchTab(order, tag);
        return order;
    }

    private void switchTab(MainFragment order, String tag) {
        ((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        idle();
    }

    private static String amount(double value) {
        // Uses the default locale's NumberFormat so the expected text has the same grouping as the
        // screen; in a US locale, for example, 1760 becomes 1,760.
        return NumberFormat.getInstance().format(value);
    }

    private boolean leaveRefused(MainFragment order) {
        // Returns true when choosing item 32 leaves this order shown, meaning the screen refused
        // to be left.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item32).setTitle("32"));
        return shown(menu) == order;
    }

    @Test
    public void receivableWrittenOffChangesTheOrderTotals() {
        MainFragment order = openTab("Cancel");
        View screen = order.getView();
        // The total starts at 1760, the two receivables of 1200 plus 560.
        assertEquals(amount(1760), text(screen, R.id.main_takeorder_textView10));
        ListView list = (ListView) screen.findViewById(R.id.sub_cancel_listView1);
        assertEquals(2, list.getAdapter().getCount());

        // Long-pressing AR0001 and taking the first dialog item writes it off. The total drops by
        // 1200 to 560, and the row's remaining column shows 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertEquals(amount(560), text(screen, R.id.main_takeorder_textView10));
        assertEquals(amount(0), text(row(list, 0), R.id.sub_cancel_row_textView7));
    }

    @Test
    public void writeOffMustAddUpToTheReceivable() {
        MainFragment order = openTab("Cancel");
        ListView list = (ListView) order.getView().findViewById(R.id.sub_cancel_listView1);
        ViewGroup ar0001 = (ViewGroup) row(list, 0);

        // Entering 1000 and 50 against AR0001's 1200 leaves 150 in column seven. While 150 is
        // still open, leaving is refused with takeorderMessage23d.
        Steps.type(ar0001, R.id.sub_cancel_row_textView4, "1000");
        Steps.type(ar0001, R.id.sub_cancel_row_textView5, "50");
        assertEquals(amount(150), text(ar0001, R.id.sub_cancel_row_textView7));
        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23d), dialogMessage());

        // Adding 150 in column six brings the remaining amount to 0, the total to 560, and
        // textView4 to 50. Leaving is still refused, now with takeorderMessage23b, until editText1
        // is set to 1020.
        Steps.type(ar0001, R.id.sub_cancel_row_textView6, "150");
        assertEquals(amount(0), text(row(list, 0), R.id.sub_cancel_row_textView7));
        assertEquals(amount(560), text(order.getView(), R.id.main_takeorder_textView10));
        assertEquals(amount(50), text(order.getView(), R.id.main_takeorder_textView4));
        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23b), dialogMessage());

        ((EditText) order.getView().findViewById(R.id.main_takeorder_editText1)).setText("1020");
        assertTrue(!leaveRefused(order));
    }

    /** Touches the foot of the cheque tab, which adds a cheque; returns the cheque list. */
    private ListView addCheque(MainFragment order) {
        // The touch is sent through the decor view at 10 px in from the left and 10 px above the
        // bottom of the sub-fragment's view, located by its window position. This way the screen's
        // own touch handling adds the cheque.
        View area = order.subFragment.getView();
        int[] at = new int[2];
        area.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        menu.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + area.getHeight() - 10, 0));
        idle();
        return (ListView) area.findViewById(R.id.sub_check_listView1);
    }

    /** On a phone-sized screen a touch at the foot of the cheque tab adds a cheque. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void chequeWithoutNumberKeepsTheOrderOpen() {
        MainFragment order = openTab("Check");
        ListView list = addCheque(order);
        // The new cheque's bank column is already filled. With no cheque number, leaving is
        // refused with takeorderMessage23f.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("First Bank", text(row(list, 0), R.id.sub_check_row_textView5));

        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23f), dialogMessage());
        assertSame(order, shown(menu));
    }

    /** Bank code 808 becomes its name; due dates picked set each cash date a day (phrase kind 13) later and complete the cheques. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void twoChequesWithNumberAmountAndDueDateLetTheOrderBeLeft() {
        MainFragment order = openTab("Check");
        ListView list = null;
        for (int i = 0; i < 2; i++) {
            list = addCheque(order);
            // Each pass adds a cheque at row 0 and fills number CH000 or CH001, amount 10 and bank
            // code 808, which the cell turns into a bank name. The bank cell's child index is
            // taken first because the name is read back from whatever view sits at that index
            // afterwards.
            ViewGroup cheque = (ViewGroup) row(list, 0); // the newest comes first
            Steps.type(cheque, R.id.sub_check_row_textView1, "CH00" + i);
            Steps.type(cheque, R.id.sub_check_row_textView4, "10");
            int bank = cheque.indexOfChild(cheque.findViewById(R.id.sub_check_row_textView5));
            Steps.type(cheque, R.id.sub_check_row_textView5, "808");
            assertEquals("Harbor Bank", ((EditText) cheque.getChildAt(bank)).getText().toString());
            cheque.findViewById(R.id.sub_check_row_textView2).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Picking a due date and pressing OK fills column three with the day after the picked
            // date.
            picker.updateDate(2027, 0, 31);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("2027/02/01", text(cheque, R.id.sub_check_row_textView3));
        }
        // With two cheques, each having a number, an amount and a due date, the order can be left.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(!leaveRefused(order));
    }

    /** An account number pasted longer than its 20 places leaves the prefilled one (bank 004's). */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void overLongAccountNumberPastedIsUndone() {
        MainFragment order = openTab("Check");
        ViewGroup cheque = (ViewGroup) row(addCheque(order), 0);
        View cell = cheque.findViewById(R.id.sub_check_row_textView6);
        // Clicking the account cell puts an EditText at the same child index, prefilled with 004.
        // Setting 21 digits, one past the 20-place limit, leaves the text at 004.
        int index = cheque.indexOfChild(cell);
        cell.performClick();
        EditText editor = (EditText) cheque.getChildAt(index);
        assertEquals("004", editor.getText().toString());
        editor.setText("123456789012345678901");
        assertEquals("004", editor.getText().toString());
    }

    @Test
    public void historyAndInfoTabsShowTheSelectedProduct() {
        MainFragment order = openTab("Sell");
        ListView lines = (ListView) order.getView().findViewById(R.id.sub_sell_listView1);
        // Selecting the first sell line makes P101 the product that the History and ProductInfo
        // tabs show.
        lines.performItemClick(row(lines, 0), 0, 0);

        switchTab(order, "History");
        ListView history = (ListView) order.getView().findViewById(R.id.sub_queryhistory_listView1);
        // Exactly one past sale is listed. ProductInfo then shows the item code, its unit list,
        // barcode, price label and value, and three unit prices, with BTL in the third row.
        assertEquals(1, history.getAdapter().getCount());
        View sale = row(history, 0);
        assertEquals("2026/12/01", text(sale, R.id.subqueryhistory_row_textView1));
        assertEquals("Green tea 500ml", text(sale, R.id.subqueryhistory_row_textView3));
        assertEquals("Sale", text(sale, R.id.subqueryhistory_row_textView4));

        switchTab(order, "ProductInfo");
        View info = order.getView();
        assertEquals("P101", text(info, R.id.sub_productinfo_textView2));
        assertEquals("[BTL]", text(info, R.id.sub_productinfo_textView18));
        assertEquals("4710001000101", text(info, R.id.sub_productinfo_textView17));
        assertEquals("Wholesale price", text(info, R.id.sub_productinfo_textView14));
        assertEquals("19.0", text(info, R.id.sub_productinfo_textView15));
        ListView prices = (ListView) info.findViewById(R.id.sub_productinfo_listView1);
        assertEquals(3, prices.getAdapter().getCount());
        View btl = row(prices, 2);
        assertEquals("A", text(btl, R.id.subproductinfo_row_textView1));
        assertEquals("BTL", text(btl, R.id.subproductinfo_row_textView2));
        assertEquals("480.0", text(btl, R.id.subproductinfo_row_textView9));
    }
}
