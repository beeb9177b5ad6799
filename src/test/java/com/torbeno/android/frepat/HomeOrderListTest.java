/*
 * Tests the home order list with master data downloaded, the server stopped again and the phone
 * set up before each test. order() writes orders straight into the database before login. logIn()
 * then builds a main menu through a controller and returns the home fragment it shows, so a test
 * can pause and stop that menu and log in again to see what was kept. The tests cover row contents
 * and totals, dragging a header column, keeping the selection, reloading after an upload
 * broadcast, deleting an empty order, the two flag cells, dialing, opening the selected order and
 * adding a visit.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.dialogMessage;
import static com.torbeno.android.frepat.Steps.row;
import static com.torbeno.android.frepat.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.om.OrderCheck;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 3-5: the home order list (menu 32), its row actions, and a new customer visit, from the
 * login with the company server's master data downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeOrderListTest {
    /**
     * Kept so that a test can pause and stop the current menu before it logs in again.
     */
    private ActivityController<FrePatMainMenuActivity> controller;
    private FrePatMainMenuActivity menu;

    @Before
    public void downloadAndLogIn() throws Exception {
        Steps.downloadedAndStopped();
        Steps.gsmPhone();
    }

    /** Logs in as A001 to the first company and returns the home screen. */
    private QueryNotUploadFragment logIn() {
        controller = Steps.menuController(Steps.logIn());
        menu = controller.get();
        return home();
    }

    private QueryNotUploadFragment home() {
        return Steps.shown(menu);
    }

    /** An order of company 1 for a customer, with one sale line of the amount unless it is 0. */
    private static Orders order(int orderId, int customerId, double amount) {
        // visit() writes the order itself; a sale line is added only when the amount is not 0, so
        // passing 0 makes an empty order.
        Orders o = Steps.visit(orderId, customerId);
        if (amount != 0) {
            DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
            OrderDetail d = Steps.line(orderId, 0);
            d.setVersionNo("Sale");
            d.setAmount(amount);
            d.doInsert(db);
            db.close();
        }
        return o;
    }

    private static void answerYes() {
        // Clicks the positive button of the newest alert dialog, then lets the queued work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
    }

    @Test
    public void listShowsTheDaysOrdersWithTotalsAndKeepsTheSelection() {
        order(1, 1001, 120);
        order(2, 1002, 30);
        QueryNotUploadFragment home = logIn();
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Lucky Mart", text(row(list, 0), R.id.queryfrepat_row_textView1));
        assertEquals("K1002", text(row(list, 1), R.id.queryfrepat_row_textView2));
        assertEquals("Monthly", text(row(list, 1), R.id.queryfrepat_row_textView5));
        // The total field shows the sum of the two sale lines: 120 + 30 = 150.
        assertEquals("150", text(home.getView(), R.id.queryfrepat_textView3));
        ListView bulletins = (ListView) home.getView().findViewById(R.id.queryfrepat_listView2);
        assertEquals(2, bulletins.getAdapter().getCount());
        assertEquals("Stock count", text(row(bulletins, 0), R.id.queryfrepatbulletin_textView1));

        View name = home.getView().findViewById(R.id.queryfrepat_header_textView1);
        // A long press starts a drag of the name header, and dropping it on the second header
        // moves it to index 1.
        name.performLongClick();
        home.getView().findViewById(R.id.queryfrepat_header_textView2).dispatchDragEvent(
                DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, name, null, null, null, null, true));
        assertEquals(1, ((ViewGroup) name.getParent()).indexOfChild(name));
        // The row cells follow the new header order, so the first cell of row 0 now shows the
        // customer code K1001.
        assertEquals("K1001", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(0)).getText().toString());

        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(((OrderItem) list.getAdapter().getItem(1)).isSelected());
        // After row 1 is selected and the menu is paused and stopped, a new login brings the home
        // screen back with position 1 still selected.
        controller.pause().stop();
        assertEquals(1, logIn().lastSelectedPosition);
    }

    @Test
    public void customerDetailAfterTheSelectedOrderIsUploadedAsksForASelection() {
        order(1, 1001, 0);
        order(2, 1002, 0);
        QueryNotUploadFragment home = logIn();
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        list.performItemClick(row(list, 1), 1, 1);

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
        // Customer 1002's order, the selected row, is marked uploaded in the database, and the
        // broadcast that reports a finished upload makes the list reload with only one row left.
        db.getDatabase().execSQL("update Orders set UploadFlag='Y' where CustomerID=1002");
        db.close();
        menu.sendBroadcast(new Intent("LIKSYS_COREDATA_UPLOAD_ACTION").putExtra("DATA", "0000:done"));
        Steps.idle();
        assertEquals(1, list.getAdapter().getCount());
        // The selected order has left the list, so the customer-detail button asks for a selection
        // again.
        home.getView().findViewById(R.id.queryfrepat_button4).performClick();
        assertEquals(menu.getString(R.string.subaddnoteMessage1), dialogMessage());
    }

    @Test
    public void emptyOrderIsDeletedByLongPressFlagsStickAndCallDials() {
        Orders empty = order(1, 1001, 0);
        order(2, 1002, 30);
        // A check of 50 is tied to the empty order through its row id, and it shows in the check
        // total.
        OrderCheck check = new OrderCheck();
        check.setOrdersSerialID(empty.getRid());
        check.setCompanyID(1);
        check.setAmount(50);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
        check.doInsert(db);
        // A third visit is moved to company 2, so it stays out of company 1's list.
        Steps.visit(3, 2001);
        db.getDatabase().execSQL("update Orders set CompanyID=2 where CustomerID=2001");
        db.close();
        QueryNotUploadFragment home = logIn();
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        assertEquals("50", text(home.getView(), R.id.queryfrepat_textView12));

        // Long-pressing the order that has a sale line only shows queryfrepatDialogMessage4; the
        // empty order at row 0 gets the delete prompt, with its customer's name added to the end.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        assertEquals(menu.getString(R.string.queryfrepatDialogMessage4), dialogMessage());
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertEquals(menu.getString(R.string.queryfrepatDialogMessage3) + "Lucky Mart", dialogMessage());
        answerYes();
        // Confirming the delete removes the empty order and leaves one row.
        assertEquals(1, list.getAdapter().getCount());

        View cells = row(list, 0);
        // Each flag cell asks for confirmation when clicked, and the new login below shows both
        // cells as Y, so both flags were stored.
        cells.findViewById(R.id.queryfrepat_row_textView7).performClick();
        answerYes();
        cells.findViewById(R.id.queryfrepat_row_textView8).performClick();
        answerYes();
        home = logIn();
        list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        assertEquals("Y", text(row(list, 0), R.id.queryfrepat_row_textView7));
        assertEquals("Y", text(row(list, 0), R.id.queryfrepat_row_textView8));
        // The check total falls to 0, since the check of 50 was tied to the deleted order.
        assertEquals("0", text(home.getView(), R.id.queryfrepat_textView12));

        // Clicking the phone cell starts an activity whose data is a tel: URI with the customer's
        // number.
        row(list, 0).findViewById(R.id.queryfrepat_row_textView3).performClick();
        assertEquals("tel:0287654321", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void editOrderItemOpensTheSelectedOrder() {
        order(1, 1001, 0);
        order(2, 1002, 0);
        QueryNotUploadFragment home = logIn();
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        list.performItemClick(row(list, 1), 1, 1);

        // Menu item 1 opens the order screen for the selected row, customer K1002, and its header
        // shows the code, the short name and the settlement terms.
        menu.onOptionsItemSelected(menu.optionsMenu.findItem(R.id.mainmenu_item1));
        MainFragment order = Steps.shown(menu);
        assertEquals("K1002 Sunny Shop (Monthly settles on day 30)", text(order.getView(), R.id.main_takeorder_textView1));
        // Back returns to the same home fragment instance and leaves no back-stack entries.
        menu.onBackPressed();
        assertSame(home, Steps.shown(menu));
        assertEquals(0, menu.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void newVisitForAChosenCustomerAppearsInTheList() {
        QueryNotUploadFragment home = logIn();
        // With no order in the list, the customer-detail button asks for a selection first.
        home.getView().findViewById(R.id.queryfrepat_button4).performClick();
        assertEquals(menu.getString(R.string.subaddnoteMessage1), dialogMessage());

        // Button 1 opens the visit customer list; picking row 1 and pressing button 2 creates the
        // visit and returns to the home screen.
        home.getView().findViewById(R.id.queryfrepat_button1).performClick();
        Steps.idle();
        AddVisitCustomerFragment visit = (AddVisitCustomerFragment) menu.getFragmentManager()
                .findFragmentById(R.id.main_frameLayout1);
        ListView customers = (ListView) visit.getView().findViewById(R.id.addvisitcustomer_listView1);
        customers.performItemClick(row(customers, 1), 1, 1);
        visit.getView().findViewById(R.id.addvisitcustomer_button2).performClick();

        home = home();
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        assertEquals(1, list.getAdapter().getCount());
        OrderItem item = (OrderItem) list.getAdapter().getItem(0);
        assertEquals("Sunny Shop", item.getShortName());
        // The new order is read back by user, company, customer and upload flag N; it gets order
        // id 1 and the menu's device id as its tablet serial number.
        Orders created = new Orders();
        created.setUserNO("A001");
        created.setCompanyID(1);
        created.setCustomerID(1002);
        created.setUploadFlag("N");
        created = (Orders) created.getOrdersByCustomer(FrePatMainMenuActivity.dbHelper).get(0);
        assertEquals(1, created.getOrderID());
        assertEquals(menu.deviceId, created.getTabletSerialNO());
    }
}
