/*
 * Starts from downloaded data with the server still running, logs in as A001, stores two orders of
 * one line each and opens the main menu. Each test presses upload on menu 21 and runs the upload
 * service on the test thread, then checks what the server received, the orders' upload flags and
 * the status text. Two tests cover failure: a stopped server, and a server whose reply is not
 * 0000.
 */
package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.torbeno.android.frepat.om.OrderDetail;
import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.Globals;
import com.torbeno.core.HostActivity;

import com.sun.net.httpserver.HttpServer;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * Job 12: two orders taken for customers are uploaded from menu 21 to the company server stand-in,
 * which keeps them with their lines; the app marks them uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadOrdersTest {
	CompanyServer server;
	FrePatMainMenuActivity activity;

	@Before
	public void setUp() throws Exception {
		// The server is left running so the upload can reach it; tearDown stops it.
		server = Steps.downloaded();
		Intent main = Steps.logIn();
		// Two orders as the order screen stores them.
		order(1, 1001, 101, 2);
		order(2, 1002, 102, 5);
		activity = Steps.startMenu(main);
	}

	@After
	public void tearDown() {
		// Null when the stopped-server test has already stopped it, so it is not stopped twice.
		if (server != null)
			server.stop();
	}

	/**
	 * Stores a visit and one sell line with quantity QTY11, e.g. order 2 for customer 1002 with
	 * item 102 times 5.
	 */
	static void order(int orderID, int customerID, int itemID, double qty) {
		Steps.visit(orderID, customerID);
		OrderDetail d = Steps.line(orderID, itemID);
		d.setQTY11(qty);
		d.doInsert(Globals.sharedDbHelper);
	}

	/** Opens menu 21, presses upload and runs the service the screen starts. */
	DataSyncFragment upload() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item21).setTitle("21"));
		idle();
		DataSyncFragment screen = (DataSyncFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);
		// Both setUp orders must be listed before upload, or the service would have nothing to
		// send.
		assertEquals(2, screen.listView.getCount());
		screen.uploadButton.performClick();
		// The menu also starts the instant-messenger service, so only the last start of the upload
		// service is taken.
		Intent started = Steps.startedService(OrdersUploadService.class);
		// onHandleIntent runs on this thread, so the upload has finished before idle delivers what
		// it posted to the main looper.
		Robolectric.buildIntentService(OrdersUploadService.class, started).create().get().onHandleIntent(started);
		idle();
		return screen;
	}

	List<Orders> notUploaded() {
		Orders filter = new Orders();
		filter.setUserNO("A001");
		filter.setCompanyID(1);
		filter.setUploadFlag("N");
		// Matches user A001, company 1 and flag N, so both setUp orders count until they are
		// uploaded.
		return filter.getOrdersByUserNO(HostActivity.dbHelper);
	}

	@Test
	public void pickedOrdersAreUploadedAndMarked() {
		assertEquals(2, ((ListView) activity.findViewById(R.id.queryfrepat_listView1)).getCount());
		DataSyncFragment screen = upload();

		List<String> bodies = server.getUploads("OrdersUpload");
		assertEquals(2, bodies.size());
		// Bodies come in upload order: the first is order 1 with item 101, and the second carries
		// quantity 5 written as the double 5.0.
		assertTrue(bodies.get(0).contains("<OrderID>1</OrderID>") && bodies.get(0).contains("<ItemID>101</ItemID>"));
		assertTrue(bodies.get(1).contains("<QTY11>5.0</QTY11>"));
		assertEquals(0, notUploaded().size());
		assertEquals(activity.getString(R.string.Message18), activity.statusText.getText().toString());
		assertEquals(0, screen.listView.getCount());
		assertFalse(screen.uploadButton.isEnabled());
		// Home no longer lists them for opening.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mainmenu_item32).setTitle("32"));
		idle();
		assertEquals(0, ((ListView) activity.findViewById(R.id.queryfrepat_listView1)).getCount());
	}

	@Test
	public void withTheServerStoppedTheOrdersStayNotUploaded() {
		// With the server stopped the upload cannot connect; setting it to null keeps tearDown
		// from stopping it again.
		server.stop();
		server = null;
		DataSyncFragment screen = upload();

		assertEquals(activity.getString(R.string.Message18b), activity.statusText.getText().toString());
		assertEquals(2, notUploaded().size());
		assertEquals(2, screen.listView.getCount());
		assertFalse(screen.isUploading);
	}

	@Test
	public void aReplyOtherThan0000LeavesTheOrderNotUploaded() throws Exception {
		// Port 0 takes any free port; the handler reads the whole request before it answers with a
		// code other than 0000.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] reply = "E1003:busy".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		refusing.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersUploadService.class)
					.putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(refusing.getAddress().getPort()))
					.putExtra("siteName", "site1").putExtra("accountNo", "A001").putExtra("companyNo", "1")
					.putExtra("serialIDs", String.valueOf(notUploaded().get(0).getSerialID())).putExtra("names", "1 Lucky");
			Robolectric.buildIntentService(OrdersUploadService.class, intent).create().get().onHandleIntent(intent);
		} finally {
			refusing.stop(0);
		}
		idle();
		// Both orders still carry flag N, because the refused reply marks nothing uploaded.
		assertEquals(2, notUploaded().size());
		assertEquals(activity.getString(R.string.Message18b), activity.statusText.getText().toString());
	}
}
