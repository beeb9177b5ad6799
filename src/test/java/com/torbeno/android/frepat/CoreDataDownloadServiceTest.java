/*
 * Tests the master-data download service in two ways. One runs a full download from a company
 * server on a free port and reads the tables and the sell-detail file back afterwards. The other
 * calls writeSellDetails directly to build one customer's day file and then merge a second batch
 * into it. download() runs the shared download step and returns the DATA extra of the newest
 * broadcast, which holds the service's result text.
 */
package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.torbeno.android.frepat.om.PrdtUnits;
import com.torbeno.android.frepat.om.Products;
import com.torbeno.android.frepat.om.SellDetail;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.Company;
import com.torbeno.core.om.Phrase;
import com.torbeno.core.om.SiteIPList;

import companyserver.CompanyServer;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // Earlier broadcasts stay in the shadow's list, so only the last one holds this run's
        // result.
        return sent.get(sent.size() - 1).getStringExtra("DATA");
    }

    @Test
    public void firstRunDownloadsEveryCompany() throws Exception {
        // Port 0 lets the server pick any free port; the port it picks is saved as a string to
        // compare with the stored site entry.
        CompanyServer server = Steps.startServer(0);
        String port = String.valueOf(server.getPort());
        try {
            // A finished download reports "0000:" followed by DownloadMessage.
            assertEquals("0000:" + app.getString(R.string.DownloadMessage), download(server));
        } finally {
            server.stop();
        }
        // The tables are read only after the server has stopped, so they show just what the
        // download stored.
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
        // The "hq" site entry of type U stores the port the server actually ran on, so the
        // download wrote the real port and not a fixed value.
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
        // The sell details are written to a file under external storage, inside the
        // SellDetalFileDir folder, in a folder for company 1 and a subfolder for customer 1001.
        assertTrue(new File(Environment.getExternalStorageDirectory()
                + app.getString(R.string.SellDetalFileDir) + "1/1001/20261208.xml").isFile());

        // The server was stopped above, so this second download fails; its result starts with
        // "1001-" instead of "0000", and the three bank phrases are still there.
        assertTrue(download(server).startsWith("1001-"));
        assertEquals(3, banks.getPhraseByPhkindNO(db).size());
        db.close();
    }

    /**
     * Builds one sell-detail row as a string map that keeps insertion order; every row is for
     * company 1, customer 1001 and the same sell date, so they all go into one day file.
     */
    private static Map<String, String> detail(String serialID, String itemNo, String quantity, String flag) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("CompanyID", "1");
        row.put("CustomerID", "1001");
        row.put("SellDate", "2026/12/01 00:00:00");
        row.put("SerialID", serialID);
        row.put("ItemNo", itemNo);
        row.put("Quantity", quantity);
        row.put("Flag", flag);
        return row;
    }

    /** An incremental download updates and deletes a day's details by Flag and keeps the others. */
    @Test
    public void incrementalSellDetailsMergeIntoTheDayFile() throws Exception {
        CoreDataDownloadService service = Robolectric.buildService(CoreDataDownloadService.class).create().get();
        // With fullReload on, the first batch of three rows is written as the starting file.
        service.fullReload = true;
        service.writeSellDetails(1, Arrays.asList(detail("1", "P101", "24", "U"), detail("2", "P103", "12", "U"),
                detail("3", "P105", "6", "U")));
        // With fullReload off, the second batch merges into the file: P101 flagged U changes from
        // 24 to 30, P103 flagged D is removed, and P105 is not in the batch, so it stays as it
        // was.
        service.fullReload = false;
        service.writeSellDetails(1, Arrays.asList(detail("1", "P101", "30", "U"), detail("2", "P103", "12", "D")));

        DatabaseHelper db = new DatabaseHelper(app, true, 1);
        SellDetail sales = new SellDetail();
        sales.setCompanyID(1);
        sales.setCustomerID(1001);
        sales.setItemNo("P101");
        assertEquals(30, sales.getSellDetailOrderBySellDateXML(db).get(0).getQuantity(), 0);
        sales.setItemNo("P103");
        assertEquals(0, sales.getSellDetailOrderBySellDateXML(db).size());
        sales.setItemNo("P105");
        assertEquals(1, sales.getSellDetailOrderBySellDateXML(db).size());
        db.close();
    }
}
