package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.Globals;

import companyserver.CompanyServer;

import java.io.File;
import java.text.NumberFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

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
        FrePatMainMenuActivity.dbHelper = null;
        Globals.sharedDbHelper = null;
        CompanyServer server = new CompanyServer(0, new File("stubs/server/data"), null);
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreDataDownloadService.class)
                    .putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(server.getPort()))
                    .putExtra("siteName", "site1").putExtra("accountNo", "A001").putExtra("companyNo", "0");
            Robolectric.buildIntentService(CoreDataDownloadService.class, intent).create().get().onHandleIntent(intent);
        } finally {
            server.stop();
        }
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // The instant-messenger service the main menu binds answers with a messenger.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), InstantMessengerService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        order(1001, 101);
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("A001");
        login.findViewById(R.id.login_button).performClick();
        FrePatMainMenuActivity menu = Robolectric.buildActivity(FrePatMainMenuActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        return menu;
    }

    /** Today's order of company 1 for the customer, with one sale line of the item. */
    private static void order(int customerId, int itemId) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
        Orders o = new Orders();
        o.setTabletSerialNO("T1");
        o.setOrderID(1);
        o.setViewOrder(1);
        o.setCompanyID(1);
        o.setUserNO("A001");
        o.setOrderDT(new Date());
        o.setCustomerID(customerId);
        o.setUploadFlag("N");
        o.setReplyFlag("N");
        o.setPrimary(1);
        o.doInsert(db);
        OrderDetail d = new OrderDetail();
        d.setTabletSerialNO("T1");
        d.setOrderID(1);
        d.setCompanyID(1);
        d.setOrderSEQ(1);
        d.setViewOrder(1);
        d.setItemID(itemId);
        d.setOrderKind(OrderDetail.ORDERKIND_SELL);
        d.setPriceUnit("BTL");
        d.setUnit1("BOX");
        d.setUnit2("PK");
        d.setUnit3("BTL");
        d.setQTY11(1);
        d.setAmount(20);
        d.doInsert(db);
        db.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T shown(FrePatMainMenuActivity menu) {
        idle();
        return (T) menu.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
    }

    /** Selects the first order of the home list and presses the home button. */
    static void pressOnFirstOrder(FrePatMainMenuActivity menu, int buttonId) {
        QueryNotUploadFragment home = shown(menu);
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        home.getView().findViewById(buttonId).performClick();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainFragment openTab(String tag) {
        pressOnFirstOrder(menu, R.id.queryfrepat_button4);
        MainFragment order = shown(menu);
        ((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        idle();
        return order;
    }

    private void switchTab(MainFragment order, String tag) {
        ((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        idle();
    }

    private static String amount(double value) {
        return NumberFormat.getInstance().format(value);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a cell of the row and types the amount into the editor that takes its place. */
    private static void type(ViewGroup row, int cellId, String amount) {
        View cell = row.findViewById(cellId);
        int index = row.indexOfChild(cell);
        cell.performClick();
        ((EditText) row.getChildAt(index)).setText(amount);
    }

    private boolean leaveRefused(MainFragment order) {
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item32).setTitle("32"));
        return shown(menu) == order;
    }

    @Test
    public void receivableWrittenOffChangesTheOrderTotals() {
        MainFragment order = openTab("Cancel");
        View screen = order.getView();
        assertEquals(amount(1760), text(screen, R.id.main_takeorder_textView10));
        ListView list = (ListView) screen.findViewById(R.id.sub_cancel_listView1);
        assertEquals(2, list.getAdapter().getCount());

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

        type(ar0001, R.id.sub_cancel_row_textView4, "1000");
        type(ar0001, R.id.sub_cancel_row_textView5, "50");
        assertEquals(amount(150), text(ar0001, R.id.sub_cancel_row_textView7));
        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23d), dialogMessage());

        type(ar0001, R.id.sub_cancel_row_textView6, "150");
        assertEquals(amount(0), text(row(list, 0), R.id.sub_cancel_row_textView7));
        assertEquals(amount(560), text(order.getView(), R.id.main_takeorder_textView10));
        assertEquals(amount(50), text(order.getView(), R.id.main_takeorder_textView4));
        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23b), dialogMessage());

        ((EditText) order.getView().findViewById(R.id.main_takeorder_editText1)).setText("1020");
        assertTrue(!leaveRefused(order));
    }

    @Test
    public void chequeWithoutNumberKeepsTheOrderOpen() {
        MainFragment order = openTab("Check");
        SubCheckFragment cheques = (SubCheckFragment) order.subFragment;
        View area = cheques.getView();
        long now = SystemClock.uptimeMillis();
        shadowOf(area).getOnTouchListener().onTouch(area,
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        ListView list = (ListView) area.findViewById(R.id.sub_check_listView1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("First Bank", text(row(list, 0), R.id.sub_check_row_textView5));

        assertTrue(leaveRefused(order));
        assertEquals(menu.getString(R.string.takeorderMessage23f), dialogMessage());
        assertSame(order, shown(menu));
    }

    @Test
    public void historyAndInfoTabsShowTheSelectedProduct() {
        MainFragment order = openTab("Sell");
        ListView lines = (ListView) order.getView().findViewById(R.id.sub_sell_listView1);
        lines.performItemClick(row(lines, 0), 0, 0);

        switchTab(order, "History");
        ListView history = (ListView) order.getView().findViewById(R.id.sub_queryhistory_listView1);
        assertEquals(1, history.getAdapter().getCount());
        View sale = row(history, 0);
        assertEquals("2026/12/01", text(sale, R.id.subqueryhistory_row_textView1));
        assertEquals("Green tea 500ml", text(sale, R.id.subqueryhistory_row_textView3));

        switchTab(order, "ProductInfo");
        View info = order.getView();
        assertEquals("P101", text(info, R.id.sub_productinfo_textView2));
        assertEquals("[BTL]", text(info, R.id.sub_productinfo_textView18));
        assertEquals("4710001000101", text(info, R.id.sub_productinfo_textView17));
        ListView prices = (ListView) info.findViewById(R.id.sub_productinfo_listView1);
        assertEquals(3, prices.getAdapter().getCount());
        View btl = row(prices, 2);
        assertEquals("A", text(btl, R.id.subproductinfo_row_textView1));
        assertEquals("BTL", text(btl, R.id.subproductinfo_row_textView2));
        assertEquals("480.0", text(btl, R.id.subproductinfo_row_textView9));
    }
}
