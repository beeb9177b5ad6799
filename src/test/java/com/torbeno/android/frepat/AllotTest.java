/*
 * Runs the stock-transfer screen end to end against a company server that already holds downloaded
 * master data, with a new server and a logged-in main menu made before each test. The main test
 * adds two lines on the add tab, checks, removes and edits lines on the detail tab, then uploads
 * from the upload screen and checks both the body the server received and the local upload flag.
 * The second test removes the user's warehouse rows before opening the screen and checks that it
 * still opens with an empty warehouse spinner.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.torbeno.android.frepat.adapter.CancelRecord;
import com.torbeno.android.frepat.om.AllotDetail;
import com.torbeno.android.frepat.om.Warehouse;
import com.torbeno.core.HostActivity;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 13: a stock transfer out of the warehouse with two products is entered on home button 7,
 * edited and deleted in the detail tab, then uploaded from menu 27 to the company server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AllotTest {
	CompanyServer server;
	FrePatMainMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		server = Steps.downloaded();
		activity = Steps.startMenu(Steps.logIn());
	}

	@After
	public void tearDown() {
		// Stopping the server after each test, even one whose assertions failed, frees its port
		// for the next test.
		server.stop();
	}

	/** Picks a product row of the add tab, types the first quantity and saves. */
	void add(SubAddFragment add, int row, String qty) {
		// The position and id passed are both the row index, and getChildAt(row) needs that row to
		// be laid out already.
		add.listView.performItemClick(add.listView.getChildAt(row), row, row);
		((EditText) activity.findViewById(R.id.allot_editText1)).setText(qty);
		activity.findViewById(R.id.allot_button1).performClick();
		idle();
	}

	@Test
	public void allotIsEnteredEditedAndUploaded() {
		activity.findViewById(R.id.queryfrepat_button7).performClick();
		idle();
		AllotFragment allot = (AllotFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		SubAddFragment add = (SubAddFragment) allot.currentFragment;
		// After the five default categories: DRINK, green tea and oolong.
		add.categorySpinner.setSelection(5);
		idle();
		assertEquals(2, add.listView.getCount());

		add.listView.performItemClick(add.listView.getChildAt(0), 0, 0);
		// Saving before any quantity is typed shows takeorderMessage4 in a dialog and adds no
		// line; the two adds after it are the ones that count.
		activity.findViewById(R.id.allot_button1).performClick();
		assertEquals(activity.getString(R.string.takeorderMessage4),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		add(add, 0, "2");
		add(add, 1, "3");

		((TabHost) allot.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("datail");
		idle();
		SubAllotDetailFragment detail = (SubAllotDetailFragment) allot.currentFragment;
		ListView lines = detail.listView;
		assertEquals(2, lines.getCount());
		// Newest first: oolong 3, green tea 2, both out of the warehouse.
		assertEquals("P102", ((CancelRecord) lines.getItemAtPosition(0)).getItemNo());
		assertEquals(3, ((CancelRecord) lines.getItemAtPosition(0)).getQty1(), 0.001);
		assertEquals(2, ((CancelRecord) lines.getItemAtPosition(1)).getQty1(), 0.001);
		assertEquals(2, ((CancelRecord) lines.getItemAtPosition(1)).getKind());

		// Long-pressing the newest line, oolong, and choosing the dialog's first item removes it,
		// which leaves one line.
		lines.getOnItemLongClickListener().onItemLongClick(lines, lines.getChildAt(0), 0, 0);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		idle();
		assertEquals(1, lines.getCount());
		// The green tea line edited to 4.
		lines.performItemClick(lines.getChildAt(0), 0, 0);
		((EditText) activity.findViewById(R.id.allot_editText1)).setText("4");
		activity.findViewById(R.id.allot_button1).performClick();
		idle();
		// The edited quantity is read back from position 0, which is now the only line.
		assertEquals(4, ((CancelRecord) lines.getItemAtPosition(0)).getQty1(), 0.001);

		// Menu item 27 opens the upload screen, whose list holds the one line that is not yet
		// uploaded.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item27).setTitle("27"));
		idle();
		AllotUploadFragment upload = (AllotUploadFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		assertEquals(1, upload.listView.getCount());
		upload.button1.performClick();
		// The click only starts AllotUploadService; the test takes the Intent it was started with
		// and runs onHandleIntent itself, so the upload finishes before the checks below.
		Intent started = Steps.startedService(AllotUploadService.class);
		Robolectric.buildIntentService(AllotUploadService.class, started).create().get().onHandleIntent(started);
		idle();

		List<String> bodies = server.getUploads("AllotUpload");
		assertEquals(1, bodies.size());
		// The single body must carry item 101 with the edited quantity 4.0, so the upload sent the
		// line as it stood after the edit.
		assertTrue(bodies.get(0).contains("<ItemID>101</ItemID>") && bodies.get(0).contains("<QTY1>4.0</QTY1>"));
		// A successful upload removes the line from the upload list.
		assertEquals(0, upload.listView.getCount());
		// The stored details for company 1 and user A001 are read back to check that the line is
		// marked Y.
		AllotDetail filter = new AllotDetail();
		filter.setCompanyID(1);
		filter.setUserNO("A001");
		assertEquals("Y", ((CancelRecord) filter.getAllotDetail(HostActivity.dbHelper).get(0)).getUploadFlag());
	}

	@Test
	public void allotOpensWithNoWarehouseForTheUser() {
		// The warehouse rows of company 1 and user A001 are deleted straight from the database, so
		// the screen opens with no warehouse for this user.
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication(), true, 1);
		db.getDatabase().delete(new Warehouse().getTableName(), "CompanyID=1 and UserNO='A001'", null);
		db.close();
		activity.findViewById(R.id.queryfrepat_button7).performClick();
		idle();
		AllotFragment allot = (AllotFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		assertEquals(0, allot.warehouseSpinner.getCount());
	}
}
