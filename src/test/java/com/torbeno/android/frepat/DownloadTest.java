package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.torbeno.core.view.CompanyItem;

import companyserver.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: a first-run login opens the download screen; its sync button downloads the tables from
 * the company server (a server that is down only shows the error); relogin then offers the
 * companies and opens the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void syncDownloadsTablesAndReloginOpensOrderList() throws Exception {
        Steps.fresh();
        FrePatLoginActivity login = Robolectric.buildActivity(FrePatLoginActivity.class).setup().get();
        FrePatMainMenuActivity menu = Steps.startMenu(Steps.logIn(login, "A001"));
        TableSyncFragment sync = (TableSyncFragment) Steps.shown(menu);

        // A server that is down: its port is free again.
        CompanyServer down = Steps.startServer(0);
        down.stop();
        Steps.runDownload(menu, down);
        Steps.idle();
        assertTrue(menu.statusText.getText().toString().startsWith("Connect"));
        assertTrue(sync.syncButton.isEnabled());
        assertEquals("Company", sync.listAdapter.getItem(0));

        CompanyServer server = Steps.startServer(0);
        try {
            Steps.runDownload(menu, server);
        } finally {
            server.stop();
        }
        Steps.idle();
        assertEquals(menu.getString(R.string.DownloadMessage), menu.statusText.getText().toString());
        assertEquals("100%", sync.progressText.getText().toString());
        assertEquals(menu.getString(R.string.main_tablesync_done, "Products"), sync.listAdapter.getItem(6));

        FrePatMainMenuActivity orders = Steps.startMenu(Steps.logIn(login, "A001"));
        assertEquals(2, ((Spinner) login.findViewById(R.id.login_company)).getCount());
        assertEquals(1, ((CompanyItem) orders.getIntent().getSerializableExtra("KEY_COMPANYID")).getCompanyID());
        assertTrue(Steps.shown(orders) instanceof QueryNotUploadFragment);
    }
}
