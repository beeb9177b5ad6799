package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.Company;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.om.SiteIPList;

import companyserver.CompanyServer;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The master-data download fills the tables and the sell-detail files from the company server
 * stand-in, and a server that is down leaves the tables as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Downloads every company for A001 from the server; returns the result the service broadcast. */
    private String download(CompanyServer server) {
        Steps.download(server);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("DATA");
    }

    @Test
    public void firstRunDownloadsEveryCompany() throws Exception {
        CompanyServer server = Steps.startServer(0);
        String port = String.valueOf(server.getPort());
        try {
            assertEquals("0000:" + app.getString(R.string.DownloadMessage), download(server));
        } finally {
            server.stop();
        }
        DatabaseHelper db = new DatabaseHelper(app, true, 1);
        Company company = new Company();
        company.setCompanyID(2);
        company.setUserNO("A001");
        company.getCompanyByKey(db);
        assertEquals("South Foods", company.getCompanyNM());
        assertEquals("Alice Wang", new Account("A001").findByKey(db).getAccountName());
        SiteIPList ip = new SiteIPList();
        ip.setSiteName("hq");
        ip.setType("U");
        assertEquals(port, ip.getSiteIPListBySiteNameAndType(db).get(0).getWebPort());
        Phrase banks = new Phrase();
        banks.setPhkindNO(12);
        assertEquals(3, banks.getPhraseByPhkindNO(db).size());
        Products product = new Products();
        product.setCompanyID(2);
        product.setItemID(201);
        product.setTableCompanyID(2);
        assertEquals("Soy sauce 1L", product.findByKey(db).getItemNM());
        PrdtUnits units = new PrdtUnits();
        units.setCompanyID(1);
        units.setItemID(101);
        assertEquals(3, units.getUnitsByProduct(db).size());
        assertTrue(new File(Environment.getExternalStorageDirectory()
                + app.getString(R.string.SellDetalFileDir) + "1/1001/20261208.xml").isFile());

        assertTrue(download(server).startsWith("1001-"));
        assertEquals(3, banks.getPhraseByPhkindNO(db).size());
        db.close();
    }
}
