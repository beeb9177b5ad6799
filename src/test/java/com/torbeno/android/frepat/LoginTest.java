package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torbeno.android.frepat.adapter.OrderItem;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.Globals;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.SysProfile;
import com.torbeno.core.view.CompanyItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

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
        FrePatMainMenuActivity menu = Robolectric.buildActivity(FrePatMainMenuActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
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
    public void openOrderRefusesToLeaveWhilePending() {
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        FrePatMainMenuActivity menu = startMenu(logIn(login, "A01"));
        ContentFragment order = MainFragment.newInstance(R.id.mainmenu_item1);
        order.getArguments().putSerializable("CustomerBundleKey", new OrderItem());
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
