package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.EditText;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.Globals;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.SysProfile;
import com.torbeno.core.view.CompanyItem;

import companyserver.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/** Job 1: log in and reach the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void freshStart() {
        FrePatMainMenuActivity.dbHelper = null;
        Globals.sharedDbHelper = null;
    }

    /** Types the account, presses Log in and returns the intent the login started, or null. */
    static Intent logIn(FrePatLoginActivity login, String accountNo) {
        ((EditText) login.findViewById(R.id.login_account)).setText(accountNo);
        login.findViewById(R.id.login_button).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    static FrePatMainMenuActivity startMenu(Intent intent) {
        // The instant-messenger service the main menu binds answers with a messenger.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), InstantMessengerService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        FrePatMainMenuActivity menu = Robolectric.buildActivity(FrePatMainMenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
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

    /** The company-server stand-in on this port (0: any free one). */
    static CompanyServer startServer(int port) throws IOException {
        CompanyServer server = new CompanyServer(port, new File("stubs/server/data"), null);
        server.start();
        return server;
    }

    static ContentFragment shown(Activity host) {
        return (ContentFragment) host.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
    }

    @Test
    public void firstRunLogsInWithCompanyZeroAndOpensDownloadScreen() {
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        Intent next = logIn(login, "A01");

        assertEquals(FrePatMainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A01", ((Account) next.getSerializableExtra("KEY_ACCOUNT")).getAccountNo());
        assertEquals(0, ((CompanyItem) next.getSerializableExtra("KEY_COMPANYID")).getCompanyID());
        assertEquals("", ((SysProfile) next.getSerializableExtra("KEY_SYSPROFILE")).getCompanyNo());
        FrePatMainMenuActivity menu = startMenu(next);
        assertTrue(shown(menu) instanceof TableSyncFragment);
        assertEquals("A01", FrePatMainMenuActivity.accountNo);
    }

    @Test
    public void downloadedAccountsAreCheckedAndCarryTheirCompany() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true);
        db.getDatabase().execSQL("insert into Account (UserNO, UserName) values ('A01', 'Ann')");
        db.getDatabase().execSQL("insert into Company (CompanyID, UserNO, CompanyNM) values (5, 'A01', 'Five')");
        db.getDatabase().execSQL("insert into SysProfile (CompanyID, CompanyNo, AmountDigits) values (5, 'YLN', 2)");
        db.close();
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();

        assertNull(logIn(login, "B02"));
        Intent next = logIn(login, "A01");
        assertEquals(5, ((CompanyItem) next.getSerializableExtra("KEY_COMPANYID")).getCompanyID());
        assertEquals(2, ((SysProfile) next.getSerializableExtra("KEY_SYSPROFILE")).getAmountDigits());
    }

    @Test
    public void openOrderRefusesToLeaveWhilePending() throws IOException {
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        CompanyServer server = startServer(0);
        try {
            runDownload(startMenu(logIn(login, "A001")), server);
        } finally {
            server.stop();
        }
        // A visit as the new-visit screen stores it.
        Orders visit = new Orders();
        visit.setTabletSerialNO("T1");
        visit.setOrderID(1);
        visit.setViewOrder(1);
        visit.setCompanyID(1);
        visit.setUserNO("A001");
        visit.setOrderDT(new Date());
        visit.setLastDT(new Date());
        visit.setCustomerID(1001);
        visit.setCustomerNO("K1001");
        visit.setPayKind(1);
        visit.setUploadFlag("N");
        visit.setReplyFlag("N");
        visit.setPrimary(1);
        visit.doInsert(Globals.sharedDbHelper);
        FrePatMainMenuActivity menu = startMenu(logIn(login, "A001"));
        // The order as the home list hands it on.
        ContentFragment order = MainFragment.newInstance(R.id.mainmenu_item1);
        order.getArguments().putSerializable("CustomerBundleKey",
                (OrderItem) ((QueryNotUploadFragment) shown(menu)).adapter.getItem(0));
        menu.showFragment(order);
        shadowOf(Looper.getMainLooper()).idle();
        ((MainFragment) order).pendingValid = false;

        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item33).setTitle("33"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(order, shown(menu));
        ((MainFragment) order).pendingValid = true;
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item33).setTitle("33"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(menu) instanceof MainMenu33Fragment);
    }
}
