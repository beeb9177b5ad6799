/*
 * Robolectric tests of the login activity. Each test starts from Steps.fresh(), drives
 * FrePatLoginActivity through Steps.logIn, checks the Intent that call returns, and then starts
 * the main menu from that Intent. The first test checks the extras on a run with nothing in the
 * database. The second seeds Account, Company and SysProfile rows by hand and checks that an
 * account without a row gets no Intent. The third downloads master data from a local
 * CompanyServer, records a visit, and checks that the order screen's pendingValid flag decides
 * whether menu item 33 can leave it.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static com.torbeno.android.frepat.Steps.logIn;
import static com.torbeno.android.frepat.Steps.runDownload;
import static com.torbeno.android.frepat.Steps.shown;
import static com.torbeno.android.frepat.Steps.startMenu;
import static com.torbeno.android.frepat.Steps.startServer;
import static com.torbeno.android.frepat.Steps.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;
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

import java.io.IOException;

/** Job 1: log in and reach the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void freshStart() {
        // Runs before every test, so each one begins from the state Steps.fresh() sets up rather
        // than from whatever the previous test left behind.
        Steps.fresh();
    }

    @Test
    public void firstRunLogsInWithCompanyZeroAndOpensDownloadScreen() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // logIn works on them.
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        Intent next = logIn(login, "A01");

        assertEquals(FrePatMainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A01", ((Account) next.getSerializableExtra("KEY_ACCOUNT")).getAccountNo());
        // With nothing downloaded, the login hands on company 0 and a SysProfile whose company
        // number is empty. The menu then opens the table-sync screen so a download can be run.
        assertEquals(0, ((CompanyItem) next.getSerializableExtra("KEY_COMPANYID")).getCompanyID());
        assertEquals("", ((SysProfile) next.getSerializableExtra("KEY_SYSPROFILE")).getCompanyNo());
        FrePatMainMenuActivity menu = startMenu(next);
        assertTrue(shown(menu) instanceof TableSyncFragment);
        assertEquals("A01", FrePatMainMenuActivity.accountNo);
    }

    @Test
    public void downloadedAccountsAreCheckedAndCarryTheirCompany() {
        // Seeds one account, its company 5 and that company's profile straight into the tables.
        // The helper is closed before the activity is built, so the login opens the database on
        // its own.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true);
        db.getDatabase().execSQL("insert into Account (UserNO, UserName) values ('A01', 'Ann')");
        db.getDatabase().execSQL("insert into Company (CompanyID, UserNO, CompanyNM) values (5, 'A01', 'Five')");
        db.getDatabase().execSQL("insert into SysProfile (CompanyID, CompanyNo, AmountDigits) values (5, 'YLN', 2)");
        db.close();
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();

        // B02 has no Account row, so logIn yields null. A01 then gets company 5 and its profile's
        // AmountDigits of 2 from the seeded rows.
        assertNull(logIn(login, "B02"));
        Intent next = logIn(login, "A01");
        assertEquals(5, ((CompanyItem) next.getSerializableExtra("KEY_COMPANYID")).getCompanyID());
        assertEquals(2, ((SysProfile) next.getSerializableExtra("KEY_SYSPROFILE")).getAmountDigits());
    }

    @Test
    public void openOrderRefusesToLeaveWhilePending() throws IOException {
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        // The server is stopped in finally, so a failed download cannot leave it running into
        // later tests.
        CompanyServer server = startServer(0);
        try {
            runDownload(startMenu(logIn(login, "A001")), server);
        } finally {
            server.stop();
        }
        // Records a company-1 visit to customer 1001, so the home list after the second login has
        // a first row to hand on.
        visit(1, 1001);
        FrePatMainMenuActivity menu = startMenu(logIn(login, "A001"));
        // The order as the home list hands it on.
        ContentFragment order = MainFragment.newInstance(R.id.mainmenu_item1);
        // Putting the home list's first OrderItem under CustomerBundleKey before showFragment
        // gives the order screen the customer it would get from a tap on that row.
        order.getArguments().putSerializable("CustomerBundleKey",
                (OrderItem) ((QueryNotUploadFragment) shown(menu)).adapter.getItem(0));
        menu.showFragment(order);
        idle();
        ((MainFragment) order).pendingValid = false;

        // With pendingValid false, choosing item 33 leaves the same order fragment shown. Once it
        // is set to true, the same choice reaches MainMenu33Fragment. The idle() after each choice
        // lets posted fragment work finish before the check.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item33).setTitle("33"));
        idle();
        assertSame(order, shown(menu));
        ((MainFragment) order).pendingValid = true;
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item33).setTitle("33"));
        idle();
        assertTrue(shown(menu) instanceof MainMenu33Fragment);
    }
}
