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
import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The master-data download fills the tables and the sell-detail files from the company server
 * stand-in, and a server that is down leaves the tables as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDataDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String download(String port) {
        return download(new Intent().putExtra("http_Port", port).putExtra("companyNo", "0"));
    }

    private String download(Intent intent) {
        intent.setClass(app, CoreDataDownloadService.class);
        intent.putExtra("ip", "127.0.0.1").putExtra("siteName", "site1").putExtra("accountNo", "A001");
        Robolectric.buildIntentService(CoreDataDownloadService.class, intent).create().get().onHandleIntent(intent);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getStringExtra("DATA");
    }

    @Test
    public void firstRunDownloadsEveryCompany() throws Exception {
        CompanyServer server = new CompanyServer(0, new File("stubs/server/data"), null);
        server.start();
        String port = String.valueOf(server.getPort());
        try {
            assertEquals("0000:" + app.getString(R.string.DownloadMessage), download(port));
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

        assertTrue(download(port).startsWith("1001-"));
        assertEquals(3, banks.getPhraseByPhkindNO(db).size());
        db.close();
    }

    @Test
    public void updateDeletesRowsFlaggedD() throws Exception {
        File data = new File(app.getCacheDir(), "data");
        data.mkdirs();
        FileWriter writer = new FileWriter(new File(data, "PrdtUnits.txt"));
        writer.write("Flag\tCompanyID\tItemID\tUnit\tBarCode\tPackages\tSalePrice\tSuggestPrice\tLowestPrice"
                + "\tCashPrice\tRatio\tVersionNo\tCashLowestPrice\tSaleCost\n"
                + "D\t1\t101\tPK\t4710001800101\t1\t120\t150\t110\t118\t6\tV1\t108\t90\n");
        writer.close();
        for (File dir : new File[] {new File("stubs/server/data"), data}) {
            CompanyServer server = new CompanyServer(0, dir, null);
            server.start();
            try {
                assertTrue(download(new Intent().putExtra("http_Port", String.valueOf(server.getPort()))
                        .putExtra("companyNo", "1").putExtra("tables", "PrdtUnits")
                        .putExtra("fullReload", dir != data)).startsWith("0000:"));
            } finally {
                server.stop();
            }
        }
        DatabaseHelper db = new DatabaseHelper(app, true, 1);
        PrdtUnits units = new PrdtUnits();
        units.setCompanyID(1);
        units.setItemID(101);
        assertEquals(2, units.getUnitsByProduct(db).size());
        db.close();
    }
}
