/*
 * Runs one download per intent on the IntentService worker thread. The common tables are fetched
 * first with company "0", then each other requested table for each company in turn, and every XML
 * reply is parsed into rows mapping column name to text. Rows go into SQLite through store, except
 * SellDetail, which writeSellDetails turns into XML files per customer and day on external
 * storage. The db and httpClient fields are created at the start of onHandleIntent and released in
 * its finally block, and progress goes out through sendProgress broadcasts the whole time.
 */
package com.torbeno.android.frepat;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.torbeno.core.DbHelper;
import com.torbeno.core.StringUtils;
import com.torbeno.core.om.BaseOM;
import com.torbeno.core.om.ProcessDownloadInterface;
import com.torbeno.core.storage.DirectoryRemover;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Downloads the master-data tables from the company server and fills them, broadcasting
 * "LIKSYS_COREDATA_DOWNLOAD_ACTION" with DATA "Progress:n", "UpdateTableList:&lt;table&gt;" after each
 * table, then "0000:&lt;message&gt;", or the server's reply ("E...") / "1001-&lt;error&gt;" when it stops.
 * Extras: "ip", "http_Port" (default: the server_ip/server_port settings), "siteName", "accountNo",
 * "companyNo" (0 = every company the user has), "tables" (comma list, default TABLES) and
 * "fullReload" (default true: each table's rows for the company are replaced; false: rows are
 * inserted, updated or deleted by their "Flag").
 */
public class CoreDataDownloadService extends IntentService {

    private static final String TAG = CoreDataDownloadService.class.getName();

    /** Tables shared by all companies; they are fetched once, without a company. */
    public static final String[] COMMON_TABLES = {"Company", "Account", "SysProfile", "SiteInfo", "SiteIPList", "Phrase"};
    /** Every table, in download order; the ones after COMMON_TABLES are fetched per company. */
    public static final String[] TABLES = {"Company", "Account", "SysProfile", "SiteInfo", "SiteIPList", "Phrase",
            "Products", "PrdtUnits", "PrdtPrice", "Customers", "Suppliers", "Warehouse", "Bulletin", "Promotion",
            "Limit", "PhotoProject", "CashSales_AR", "CustBank", "SellDetail"};

    DatabaseHelper db;
    HttpClient httpClient;
    String serverIp, httpPort, siteName, accountNo;
    /**
     * Set once per intent and read by both store and writeSellDetails, which use it to choose
     * between replacing and merging.
     */
    boolean fullReload;

    public CoreDataDownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        serverIp = intent.getStringExtra("ip");
        if (serverIp == null) serverIp = getString(R.string.server_ip);
        httpPort = intent.getStringExtra("http_Port");
        if (httpPort == null) httpPort = getString(R.string.server_port);
        siteName = intent.getStringExtra("siteName");
        accountNo = intent.getStringExtra("accountNo");
        String companyNo = intent.getStringExtra("companyNo");
        // A missing companyNo becomes 0. That value goes to DatabaseHelper and also means the
        // company list is taken from the downloaded Company rows.
        int companyID = companyNo == null ? 0 : Integer.parseInt(companyNo);
        String tables = intent.getStringExtra("tables");
        List<String> names = new ArrayList<String>();
        // Names from the extra are trimmed, so "Products, Customers" works. A name with no
        // matching om class is still fetched, and store then skips it with a warning.
        for (String name : tables == null ? TABLES : tables.split(",")) names.add(name.trim());
        fullReload = intent.getBooleanExtra("fullReload", true);

        db = new DatabaseHelper(getBaseContext(), true, companyID);
        httpClient = new DefaultHttpClient();
        try {
            Set<String> common = new HashSet<String>();
            for (String name : COMMON_TABLES) common.add(name);
            List<String> companies = new ArrayList<String>();
            companies.add(String.valueOf(companyID));
            // steps holds the requested common tables and total counts the per-company ones, so
            // the progress denominator is steps plus total times the number of companies.
            List<String> steps = new ArrayList<String>();
            for (String name : names) if (common.contains(name)) steps.add(name);
            int total = names.size() - steps.size();
            int done = 0;
            sendProgress("Progress:0");
            for (String name : steps) {
                List<Map<String, String>> rows = fetch(name, "0");
                // A null result means the server's text was already broadcast. Returning skips the
                // final "0000" message, while finally still restores and closes the database and
                // shuts down the client.
                if (rows == null) return;
                store(name, 0, rows);
                // When downloading for all companies, the Company rows replace the single "0"
                // entry with their CompanyID values before the first percentage is computed.
                if (name.equals("Company") && companyID == 0) {
                    companies.clear();
                    for (Map<String, String> row : rows) companies.add(row.get("CompanyID"));
                }
                sendProgress("UpdateTableList:" + name);
                // done is incremented before the multiplication and the division is integer. With
                // 6 common tables, 13 per-company tables and 2 companies there are 6 + 13*2 = 32
                // steps, so the third table reports 300/32 = 9.
                sendProgress("Progress:" + ++done * 100 / (steps.size() + total * companies.size()));
            }
            for (String company : companies) {
                int co = Integer.parseInt(company);
                // With companyNo 0 and no Company table requested, the list stays ["0"], so only
                // the common tables are downloaded.
                if (co == 0) continue;
                // db switches to each company before its tables are stored, and finally switches
                // it back to the id from the intent.
                db.setCompanyID(co);
                for (String name : names) {
                    if (common.contains(name)) continue;
                    List<Map<String, String>> rows = fetch(name, company);
                    if (rows == null) return;
                    if (name.equals("SellDetail")) {
                        writeSellDetails(co, rows);
                    } else {
                        store(name, co, rows);
                    }
                    sendProgress("UpdateTableList:" + name);
                    sendProgress("Progress:" + ++done * 100 / (steps.size() + total * companies.size()));
                }
            }
            // Reached only when every fetch returned rows.
            sendProgress("0000:" + getString(R.string.DownloadMessage));
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            sendProgress("1001-" + e.getMessage());
        } finally {
            db.setCompanyID(companyID);
            db.close();
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * The rows of one table from the server, or null after broadcasting the server's error reply.
     */
    List<Map<String, String>> fetch(String table, String companyNo) throws IOException {
        StringBuffer url = new StringBuffer();
        url.append("http://").append(serverIp).append(":").append(httpPort);
        // siteName and accountNo are URL-encoded, and String.valueOf turns a missing one into the
        // text "null".
        url.append(getText(R.string.processDownload));
        url.append("?siteName=").append(java.net.URLEncoder.encode(String.valueOf(siteName), "UTF-8"));
        url.append("&userNo=").append(java.net.URLEncoder.encode(String.valueOf(accountNo), "UTF-8"));
        url.append("&systemNo=").append(getText(R.string.app_code));
        url.append("&companyNo=").append(companyNo);
        url.append("&table=").append(table);
        Log.i(TAG, "url=" + url);
        HttpPost request = new HttpPost(url.toString());
        // The connect and read timeouts are both 10 seconds for each request.
        HttpConnectionParams.setConnectionTimeout(request.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(request.getParams(), 10000);
        // BasicResponseHandler throws for a status of 300 or above, and the caller receives that
        // as an IOException.
        String result = httpClient.execute(request, new BasicResponseHandler()).trim();
        // Any reply not starting with "<Root" is broadcast unchanged as the server's message,
        // which is how its error codes reach the screen.
        if (!result.startsWith("<Root")) {
            sendProgress(result);
            return null;
        }
        return readRows(new InputSource(new StringReader(result)), "Detail");
    }

    /**
     * Fills one table. Tables whose om class implements ProcessDownloadInterface go through
     * processDownload; the others are replaced by plain inserts of the columns they have, with
     * downloaded dates stored in the app's date format.
     */
    void store(String table, int companyID, List<Map<String, String>> rows) throws IOException {
        BaseOM om = null;
        // Finds the om class whose simple name equals the table name; if several match, the last
        // one wins.
        for (BaseOM t : db.getTables()) {
            if (t.getClass().getSimpleName().equals(table)) om = t;
        }
        if (om == null) {
            Log.w(TAG, "no table " + table);
            return;
        }
        // Company 0 marks a common table, which gets the db's current company instead.
        om.setTableCompanyID(companyID == 0 ? db.getCompanyID() : companyID);
        String name = om.getTableName();
        SQLiteDatabase database = db.getDatabase();
        Set<String> columns = new HashSet<String>();
        Cursor c = database.rawQuery("PRAGMA table_info(" + name + ")", null);
        while (c.moveToNext()) columns.add(c.getString(1));
        c.close();
        // The incremental mode applies only to ProcessDownloadInterface classes. Any other table
        // is still emptied and refilled, even when fullReload is false.
        boolean reload = fullReload || !(om instanceof ProcessDownloadInterface);
        // There is one transaction per table. If a row throws, endTransaction runs without
        // setTransactionSuccessful, which also rolls back the delete and keeps the old rows.
        database.beginTransaction();
        try {
            if (reload) {
                // A per-company reload deletes only that company's rows when the table has a
                // CompanyID column, so other companies' data stays. Otherwise the whole table is
                // cleared.
                if (companyID != 0 && columns.contains("CompanyID")) {
                    database.delete(name, "CompanyID=?", new String[]{String.valueOf(companyID)});
                } else {
                    database.delete(name, null, null);
                }
            }
            for (Map<String, String> row : rows) {
                if (om instanceof ProcessDownloadInterface) {
                    // Each row gets a fresh instance with the same company, so no state carries
                    // over from the previous row. The class needs an accessible no-argument
                    // constructor, or the reflection error becomes an IOException.
                    BaseOM each = om.getClass().newInstance();
                    each.setTableCompanyID(om.getTableCompanyID());
                    // reload, passed as the third argument, is true when the table was emptied
                    // above.
                    if (!((ProcessDownloadInterface) each).processDownload(db, row, reload)) {
                        Log.w(TAG, table + " row not stored: " + row);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, String> e : row.entrySet()) {
                        if (columns.contains(e.getKey())) values.put(e.getKey(), toStoredDate(e.getValue()));
                    }
                    database.insert(name, null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e.toString());
        } finally {
            database.endTransaction();
        }
    }

    /** A downloaded date (StringUtils.DATE_TIME_FORMAT) in the stored form; other text as it is. */
    static String toStoredDate(String value) {
        // A value is converted only when DATE_TIME_FORMAT consumes the entire string. A value with
        // trailing text, or one that does not parse, comes back unchanged, so codes and names pass
        // through.
        ParsePosition pos = new ParsePosition(0);
        Date date = StringUtils.DATE_TIME_FORMAT.parse(value, pos);
        if (date == null || pos.getIndex() != value.length()) return value;
        return StringUtils.timeFormat.format(date);
    }

    /**
     * Writes the sell details as the history screens read them:
     * &lt;storage&gt;&lt;SellDetalFileDir&gt;&lt;company&gt;/&lt;customer&gt;/&lt;fileDateFormat&gt;.xml, one file per
     * customer and day, holding Size and the SellDetail elements.
     */
    void writeSellDetails(int companyID, List<Map<String, String>> rows) throws IOException {
        File companyDir = new File(Environment.getExternalStorageDirectory()
                + getString(R.string.SellDetalFileDir) + companyID);
        // A full reload removes this company's folder before any file is written, so other
        // companies' files stay.
        if (fullReload) new DirectoryRemover(companyDir, true).delete(companyDir);
        Map<String, List<Map<String, String>>> files = new LinkedHashMap<String, List<Map<String, String>>>();
        for (Map<String, String> row : rows) {
            Date date = StringUtils.DATE_TIME_FORMAT.parse(row.get("SellDate"), new ParsePosition(0));
            // Rows are grouped under "customer/day" keys in first-seen order, so all rows of one
            // customer and day go into one file.
            String file = row.get("CustomerID") + "/" + StringUtils.fileDateFormat.format(date) + ".xml";
            if (!files.containsKey(file)) files.put(file, new ArrayList<Map<String, String>>());
            files.get(file).add(row);
        }
        for (Map.Entry<String, List<Map<String, String>>> f : files.entrySet()) {
            File file = new File(companyDir, f.getKey());
            Collection<Map<String, String>> details = f.getValue();
            if (!fullReload) {
                // The day's stored details stay unless a downloaded row with their SerialID
                // replaces them, or deletes them with Flag "D".
                Map<String, Map<String, String>> kept = new LinkedHashMap<String, Map<String, String>>();
                // Stored rows are keyed by SerialID. A downloaded row with an existing id keeps
                // that row's position in the LinkedHashMap and replaces only its values.
                if (file.isFile()) for (Map<String, String> row : readRows(new InputSource(file.toURI().toString()), "SellDetail")) kept.put(row.get("SerialID"), row);
                for (Map<String, String> row : details) {
                    if ("D".equals(row.get("Flag"))) kept.remove(row.get("SerialID"));
                    else kept.put(row.get("SerialID"), row);
                }
                details = kept.values();
            }
            StringBuffer xml = new StringBuffer("<SellDetails>\n");
            // Size is the count after merging: three stored rows with one replaced and one deleted
            // give 2.
            xml.append("<Size>").append(details.size()).append("</Size>\n");
            for (Map<String, String> row : details) {
                xml.append("<SellDetail>");
                for (Map.Entry<String, String> e : row.entrySet()) {
                    String key = e.getKey();
                    // These four fields are dropped because the folder and file name already carry
                    // the company, customer and day, and Flag only steers the merge.
                    if (key.equals("Flag") || key.equals("CompanyID") || key.equals("CustomerID") || key.equals("SellDate")) continue;
                    // Only & and < are escaped in the text. Element names are written as the
                    // server sent them.
                    xml.append("<").append(key).append(">")
                            .append(e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                            .append("</").append(key).append(">");
                }
                xml.append("</SellDetail>\n");
            }
            xml.append("</SellDetails>");
            // Creates the customer folder, which is missing after a full-reload delete or for a
            // new customer.
            file.getParentFile().mkdirs();
            // The day's file is overwritten whole with the UTF-8 bytes.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(xml.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    /** The elements named tag in the XML, each as its child elements' names and texts. */
    private static List<Map<String, String>> readRows(InputSource source, String tag) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        try {
            // getElementsByTagName matches the tag at any depth below the root element, not only
            // among its direct children.
            NodeList details = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source)
                    .getDocumentElement().getElementsByTagName(tag);
            for (int i = 0; i < details.getLength(); i++) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                NodeList columns = details.item(i).getChildNodes();
                for (int j = 0; j < columns.getLength(); j++) {
                    Node column = columns.item(j);
                    // Only element children count, so whitespace text between them is skipped. A
                    // child name that appears twice keeps the later text.
                    if (column.getNodeType() == Node.ELEMENT_NODE) {
                        row.put(column.getNodeName(), column.getTextContent());
                    }
                }
                rows.add(row);
            }
        } catch (Exception e) {
            // Parser and configuration errors are rethrown as IOException, so callers handle a
            // single failure type.
            throw new IOException(e.getMessage());
        }
        return rows;
    }

    /**
     * Every message uses the same action and the single "DATA" extra, so receivers tell messages
     * apart by their prefix.
     */
    private void sendProgress(String data) {
        Intent intent = new Intent();
        intent.putExtra("DATA", data);
        intent.setAction("LIKSYS_COREDATA_DOWNLOAD_ACTION");
        getBaseContext().sendBroadcast(intent);
    }
}
