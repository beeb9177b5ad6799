/*
 * Robolectric tests of the main menu after logging in as A001, with company 1's master data
 * downloaded and the server stopped. The @Before switches map tracking on in SysProfile and
 * Account through a DatabaseHelper that the tests keep for seeding and counting rows. Helpers
 * insert order lines with OrderDetail.doInsert, open screens by passing items of the activity's
 * own options menu to onOptionsItemSelected, and count rows with a one-column query. The tests
 * cover the map cell of the home list, logged location fixes and their purge on restart, the sales
 * summary, the choice and cleanup of the backup folder by menu.run(), the back stack, and every
 * submenu entry.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torbeno.android.frepat.adapter.BackupDirItem;
import com.torbeno.android.frepat.om.InstantMessages;
import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.StringUtils;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 16 and 17: the customer map, location tracking, the sales summary, the backup folder and
 * the housekeeping on start, from the login with the company server's master data downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSummaryBackupTest {
    /**
     * Milliseconds in one day; 30 * DAY backdates fixes, photo folders, messages and files by a
     * month.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private DatabaseHelper db;
    private ActivityController<FrePatMainMenuActivity> controller;

    @Before
    public void downloadTrackingProfile() throws Exception {
        // The two updates run before any test logs in, so the menu already finds MapTrackerInfo
        // and LOOK_MAPTRACK set to 'Y' when it starts.
        Steps.downloadedAndStopped();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
        db.getDatabase().execSQL("update SysProfile set MapTrackerInfo='Y'");
        db.getDatabase().execSQL("update Account set LOOK_MAPTRACK='Y'");
    }

    private FrePatMainMenuActivity logIn() {
        // Keeps the controller, so a test can later stop and start this same activity instance.
        controller = Steps.menuController(Steps.logIn());
        return controller.get();
    }

    /** The main menu as the activity fills it. */
    private static Menu options(FrePatMainMenuActivity menu) {
        // A PopupMenu anchored on the main frame provides an empty Menu for onCreateOptionsMenu to
        // fill, which gives the items and ids the activity itself creates.
        Menu options = new PopupMenu(menu, menu.findViewById(R.id.main_frameLayout1)).getMenu();
        menu.onCreateOptionsMenu(options);
        return options;
    }

    private static ContentFragment open(FrePatMainMenuActivity menu, int id) {
        // Selects the item the activity actually created for that id, not a hand-built
        // RoboMenuItem.
        menu.onOptionsItemSelected(options(menu).findItem(id));
        return shown(menu);
    }

    private static ContentFragment shown(FrePatMainMenuActivity menu) {
        return Steps.shown(menu);
    }

    /**
     * One company-1 visit to customer 1001 with a single sell line at unit cost 480, so its amount
     * is 480 times qty.
     */
    private void order(String itemNo, int itemId, String unit, double qty) {
        Steps.visit(1, 1001);
        line(1, OrderDetail.ORDERKIND_SELL, itemNo, itemId, unit, qty, 480);
    }

    /**
     * Starts from Steps.line(1, itemId), overrides sequence, kind, unit, cost and quantity, and
     * sets the amount to cost * qty before inserting through the test's db. For example, 2 packs
     * at 120 give 240.
     */
    private void line(int seq, int kind, String itemNo, int itemId, String unit, double qty, double cost) {
        OrderDetail d = Steps.line(1, itemId);
        d.setOrderSEQ(seq);
        d.setOrderKind(kind);
        d.setVersionNo("Sale");
        d.setItemNO(itemNo);
        d.setPriceUnit(unit);
        d.setUnitCost(cost);
        d.setQTY11(qty);
        d.setAmount(cost * qty);
        d.doInsert(db);
    }

    /**
     * Reads the first column of the first row, for count(*) queries that return exactly one row.
     */
    private int count(String sql) {
        Cursor c = db.getDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * The fix carries the given wall-clock time but the current elapsed realtime, so the fresh fix
     * and the month-old fix differ only in their time field.
     */
    private static Location fix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void mapCellOpensTheCustomersMap() {
        order("P101", 101, "BOX", 1);
        Address address = new Address(Locale.US);
        address.setLatitude(25.04);
        address.setLongitude(121.56);
        // Registers this one address as the shadow Geocoder's result before the menu starts.
        shadowOf(new Geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));
        FrePatMainMenuActivity menu = logIn();
        ListView list = (ListView) shown(menu).getView().findViewById(R.id.queryfrepat_listView1);
        // Row 0 is built straight from the adapter. Its address cell must be visible and carry the
        // customer's address text, and a click on that cell must open the map.
        View row = list.getAdapter().getView(0, null, list);
        View cell = row.findViewById(R.id.queryfrepat_row_textView4);
        assertEquals(View.VISIBLE, cell.getVisibility());
        assertEquals("1 Main St.", ((TextView) cell).getText().toString());

        cell.performClick();
        idle();
        assertTrue(shown(menu) instanceof MapFragment);
        assertTrue(((TextView) shown(menu).getView().findViewById(R.id.map_textView1)).getText().toString()
                .startsWith("Lucky Mart"));
        assertNotNull(menu.mapView);
    }

    @Test
    public void locationFixesAreLoggedAndOldOnesPurgedOnTheNextStart() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "FrePat/Backup").mkdirs();
        FrePatMainMenuActivity menu = logIn();
        Intent started;
        // Started services are taken in order until the location logging service appears. The
        // intent that started it is reused to build and start the service under Robolectric.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(LogLocationService.class.getName()));
        LocationManager lm = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before create() and startCommand, so the provider is already on when the
        // service runs.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(LogLocationService.class, started).create().startCommand(0, 1);

        shadowOf(lm).simulateLocation(fix(25.04, 121.56, System.currentTimeMillis()));
        // Two minutes of main-looper time pass between the fixes, and the second fix is backdated
        // 30 days. Both fixes must land in MapTracker_1 for A001 and this device id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        shadowOf(lm).simulateLocation(fix(25.05, 121.57, System.currentTimeMillis() - 30 * DAY));
        idle();
        assertEquals(2, count("select count(*) from MapTracker_1 where UserNo='A001' and SerialNo='" + menu.deviceId + "'"));

        // Stopping and starting the same activity runs the start-up housekeeping. The loop polls
        // with real sleeps, up to 50 times 100 ms, until at most one row is left. The row kept
        // must be the fresh one at 25.04.
        controller.stop().start();
        for (int i = 0; i < 50 && count("select count(*) from MapTracker_1") > 1; i++)
            Thread.sleep(100);
        assertEquals(1, count("select count(*) from MapTracker_1 where Latitude=25.04"));
        assertEquals(1, count("select count(*) from MapTracker_1"));
    }

    /** 2 packs of 6 sold at 120 and 2 bottles returned at 20 leave 200 for 10 bottles: 20 each. */
    @Test
    public void salesSummaryListsStockedProductsWithSoldQuantities() {
        // Both lines go on the same order of customer 1001 for item 101. The summary's first row
        // is P101, with 12 in column six and 20 in column seven. Row 1 is P102, which is listed
        // although this order does not sell it.
        Steps.visit(1, 1001);
        line(1, OrderDetail.ORDERKIND_SELL, "P101", 101, "PK", 2, 120);
        line(2, OrderDetail.ORDERKIND_BADREFUND, "P101", 101, "BTL", 2, 20);
        FrePatMainMenuActivity menu = logIn();

        // Menu item 23 opens the summary, and its rows are built from the adapter with no parent.
        ListAdapter rows = ((ListView) open(menu, R.id.mainmenu_item23).getView().findViewById(R.id.main_salesummary_listView1)).getAdapter();
        View sold = rows.getView(0, null, null);
        assertEquals("P101", ((TextView) sold.findViewById(R.id.main_salesummary_row_textView1)).getText());
        assertEquals("12", ((TextView) sold.findViewById(R.id.main_salesummary_row_textView6)).getText());
        assertEquals("20", ((TextView) sold.findViewById(R.id.main_salesummary_row_textView7)).getText());
        assertEquals("P102", ((TextView) rows.getView(1, null, null).findViewById(R.id.main_salesummary_row_textView1)).getText());
    }

    @Test
    public void salesSummaryScrollsSidewaysToTheTenthColumnUnderItsHeading() {
        order("P101", 101, "BOX", 2);
        View summary = open(logIn(), R.id.mainmenu_item23).getView();
        ListView rows = (ListView) summary.findViewById(R.id.main_salesummary_listView1);
        TextView heading = (TextView) summary.findViewById(R.id.main_salesummary_header_textView10);
        // The list sits two levels inside the HorizontalScrollView, so the header and rows scroll
        // together. Column ten's row cell must start at its heading's left edge, and scrolling to
        // the heading's right edge must bring that edge inside the visible width.
        HorizontalScrollView sideways = (HorizontalScrollView) rows.getParent().getParent();
        assertEquals("Defective", heading.getText());
        assertEquals(heading.getLeft(), rows.getChildAt(0).findViewById(R.id.main_salesummary_row_textView10).getLeft());
        sideways.scrollTo(heading.getRight(), 0);
        assertTrue(heading.getRight() <= sideways.getScrollX() + sideways.getWidth());
    }

    @Test
    public void chosenBackupFolderIsKeptAndRunPurgesItWithOldPhotosAndMessages() throws Exception {
        // Sets up what the cleanup should act on: an Archive folder to be chosen, a photo folder
        // named for the day 30 days ago, and an unread instant message published 30 days ago.
        File root = Environment.getExternalStorageDirectory();
        File chosen = new File(root, "Archive");
        chosen.mkdirs();
        File oldBackup = new File(chosen, "orders.xml");
        File newBackup = new File(chosen, "orders2.xml");
        File photos = new File(root, "FrePat/Photos/" + StringUtils.dayFormat.format(new Date(System.currentTimeMillis() - 30 * DAY)));
        photos.mkdirs();
        InstantMessages message = new InstantMessages();
        message.setUserNo("A001");
        message.setPublishTime(new Date(System.currentTimeMillis() - 30 * DAY));
        message.setReadFlag("N");
        message.doInsert(db);
        FrePatMainMenuActivity menu = logIn();
        // Menu item 25 shows the backup screen, whose second child is the folder list. The loop
        // finds the row whose name is the Archive path with a trailing slash, and the click then
        // chooses it.
        ListView dirs = (ListView) ((ViewGroup) open(menu, R.id.mainmenu_item25).getView()).getChildAt(1);
        int position = 0;
        while (!((BackupDirItem) dirs.getAdapter().getItem(position)).getDirName().equals(chosen.getPath() + "/"))
            position++;
        dirs.performItemClick(null, position, position);

        // The two backup files are created after the choice, and only orders.xml is backdated 30
        // days. run() must then delete it and keep orders2.xml, write a device-id file into the
        // folder, remove the old photo folder and empty InstantMessages. The folder choice is
        // stored under SetupBackupDirFragment.BackupDirKey in the activity's preferences.
        oldBackup.createNewFile();
        newBackup.createNewFile();
        oldBackup.setLastModified(System.currentTimeMillis() - 30 * DAY);
        menu.run();
        assertEquals(chosen.getPath() + "/", menu.getPreferences(Context.MODE_PRIVATE).getString("SetupBackupDirFragment.BackupDirKey", null));
        assertFalse(oldBackup.exists());
        assertTrue(newBackup.exists());
        assertTrue(new File(chosen, menu.deviceId + ".id").exists());
        assertFalse(photos.exists());
        assertEquals(0, count("select count(*) from InstantMessages"));
    }

    @Test
    public void backupFolderListKeepsItsRowsWhenBackShowsItAgain() {
        FrePatMainMenuActivity menu = logIn();
        ContentFragment backup = open(menu, R.id.mainmenu_item25);
        // The row count taken before leaving is compared after back returns the same fragment, so
        // rebuilding its view must neither lose nor duplicate rows.
        int rows = ((ListView) ((ViewGroup) backup.getView()).getChildAt(1)).getAdapter().getCount();
        open(menu, R.id.mainmenu_item23);
        menu.onBackPressed();
        assertSame(backup, shown(menu));
        assertEquals(rows, ((ListView) ((ViewGroup) backup.getView()).getChildAt(1)).getAdapter().getCount());
    }

    @Test
    public void everyMenuItemOpensAScreen() {
        FrePatMainMenuActivity menu = logIn();
        Menu options = options(menu);
        // Only items with a submenu are walked. Each submenu entry is selected, and the shown
        // fragment must report that item's id as its menu id and have a view. The item title
        // labels any failing assert.
        for (int i = 0; i < options.size(); i++) {
            if (!options.getItem(i).hasSubMenu())
                continue;
            Menu sub = options.getItem(i).getSubMenu();
            for (int j = 0; j < sub.size(); j++) {
                MenuItem item = sub.getItem(j);
                menu.onOptionsItemSelected(item);
                idle();
                assertEquals(item.getTitle().toString(), item.getItemId(), shown(menu).getMenuId());
                assertNotNull(item.getTitle().toString(), shown(menu).getView());
            }
        }
    }
}
