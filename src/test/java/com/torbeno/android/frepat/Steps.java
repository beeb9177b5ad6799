package com.torbeno.android.frepat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.telephony.TelephonyManager;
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * The steps the tests take from the start: an empty database, the company-server stand-in, the
 * master-data download, the login and the main menu, and the visit the new-visit screen stores.
 */
final class Steps {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the database helpers of an earlier test: the app starts with an empty database. */
    static void fresh() {
        FrePatMainMenuActivity.dbHelper = null;
        Globals.sharedDbHelper = null;
    }

    /** The company-server stand-in on this port (0: any free one). */
    static CompanyServer startServer(int port) throws IOException {
        CompanyServer server = new CompanyServer(port, new File("stubs/server/data"), null);
        server.start();
        return server;
    }

    /** Runs the download service for A001, every company, from this server. */
    static void download(CompanyServer server) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreDataDownloadService.class)
                .putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(server.getPort()))
                .putExtra("siteName", "site1").putExtra("accountNo", "A001").putExtra("companyNo", "0");
        Robolectric.buildIntentService(CoreDataDownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    /** Starts from an empty database filled by a download; returns the server, still running. */
    static CompanyServer downloaded() throws IOException {
        fresh();
        CompanyServer server = startServer(0);
        download(server);
        return server;
    }

    /** Starts from an empty database filled by a download from a server stopped after it. */
    static void downloadedAndStopped() throws IOException {
        downloaded().stop();
    }

    /**
     * Taps the download screen's sync button and runs the download service it started, at this
     * server port instead of the server_port setting unless null (other runs on this machine may
     * hold that port); the caller idles the main looper to deliver its broadcasts.
     */
    static void runDownload(FrePatMainMenuActivity menu, CompanyServer server) {
        ((TableSyncFragment) shown(menu)).syncButton.performClick();
        Intent intent = shadowOf(menu).getNextStartedService();
        if (server != null) intent.putExtra("http_Port", String.valueOf(server.getPort()));
        Robolectric.buildIntentService(CoreDataDownloadService.class, intent).create().get().onHandleIntent(intent);
    }

    /** Types the account, presses Log in and returns the intent the login started, or null. */
    static Intent logIn(FrePatLoginActivity login, String accountNo) {
        ((EditText) login.findViewById(R.id.login_account)).setText(accountNo);
        login.findViewById(R.id.login_button).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as A001 on a new login screen. */
    static Intent logIn() {
        return logIn(Robolectric.buildActivity(FrePatLoginActivity.class).setup().get(), "A001");
    }

    /** Starts the main menu with the login's intent; its instant-messenger service answers with this binder. */
    static ActivityController<FrePatMainMenuActivity> menuController(Intent intent, IBinder instantMessenger) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), InstantMessengerService.class), instantMessenger);
        ActivityController<FrePatMainMenuActivity> controller =
                Robolectric.buildActivity(FrePatMainMenuActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Starts the main menu with the login's intent; its instant-messenger service answers with a messenger. */
    static ActivityController<FrePatMainMenuActivity> menuController(Intent intent) {
        return menuController(intent, new Messenger(new Handler(Looper.getMainLooper())).getBinder());
    }

    static FrePatMainMenuActivity startMenu(Intent intent) {
        return menuController(intent).get();
    }

    /** A GSM phone with its SIM ready. */
    static void gsmPhone() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** Stores today's visit of A001 in company 1 for the customer, as the new-visit screen stores it. */
    static Orders visit(int orderId, int customerId) {
        Orders visit = new Orders();
        visit.setTabletSerialNO("T1");
        visit.setOrderID(orderId);
        visit.setViewOrder(orderId);
        visit.setCompanyID(1);
        visit.setUserNO("A001");
        visit.setOrderDT(new Date());
        visit.setLastDT(new Date());
        visit.setCustomerID(customerId);
        visit.setCustomerNO("K" + customerId);
        visit.setPayKind(1);
        visit.setUploadFlag("N");
        visit.setReplyFlag("N");
        visit.setPrimary(1);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true);
        visit.doInsert(db);
        db.close();
        return visit;
    }

    /** A sale line of the order of company 1, for the caller to fill and store. */
    static OrderDetail line(int orderId, int itemId) {
        OrderDetail line = new OrderDetail();
        line.setTabletSerialNO("T1");
        line.setOrderID(orderId);
        line.setCompanyID(1);
        line.setOrderSEQ(1);
        line.setViewOrder(1);
        line.setItemID(itemId);
        line.setOrderKind(OrderDetail.ORDERKIND_SELL);
        return line;
    }

    /** The screen shown once the main looper is idle. */
    @SuppressWarnings("unchecked")
    static <T> T shown(Activity host) {
        idle();
        return (T) host.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
    }

    /** Selects the first order of the home list and presses the home button. */
    static void pressOnFirstOrder(FrePatMainMenuActivity menu, int buttonId) {
        QueryNotUploadFragment home = shown(menu);
        ListView list = (ListView) home.getView().findViewById(R.id.queryfrepat_listView1);
        list.performItemClick(row(list, 0), 0, 0);
        home.getView().findViewById(buttonId).performClick();
        idle();
    }

    /** A row view of the list, as the list draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The last start of the service; the main menu also starts the instant-messenger one. */
    static Intent startedService(Class service) {
        Intent started = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (i.getComponent().getClassName().equals(service.getName()))
                started = i;
        }
        return started;
    }

    /** Shows the order screen's tab and returns its sub-screen. */
    static SubSellFragment tab(MainFragment order, String tag) {
        ((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        idle();
        return (SubSellFragment) order.subFragment;
    }

    /** Picks the category's products in the product dialog, as the submit button offers them. */
    static void pick(Activity menu, SubSellFragment sell, int category, int... rows) {
        sell.categorySpinner.setSelection(category);
        idle();
        menu.findViewById(R.id.sub_sell_button2).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView products = (ListView) dialog.findViewById(R.id.sub_sell_product_listView1);
        for (int row : rows) {
            products.performItemClick(products.getChildAt(row), row, row);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a cell of the row and types the text into the editor that takes its place. */
    static void type(ViewGroup row, int cellId, String text) {
        View cell = row.findViewById(cellId);
        int index = row.indexOfChild(cell);
        cell.performClick();
        ((EditText) row.getChildAt(index)).setText(text);
    }
}
