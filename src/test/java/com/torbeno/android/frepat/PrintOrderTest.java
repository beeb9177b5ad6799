package com.torbeno.android.frepat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.torbeno.android.frepat.om.Orders;
import com.torbeno.core.Globals;
import com.torbeno.core.HostActivity;
import com.torbeno.core.printer.LikBasePrinter;

import companyserver.CompanyServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Printing the order on screen from the start: downloaded data, login, the home list's order
 * opened and two sale lines taken; a tap on the printer icon connects to the paired printer and
 * its socket gets the CPCL job with the order's lines and totals.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {
	/** Takes what the app writes to the socket; the shadow's own pipe holds only 1 KB. */
	static class Capture extends PipedOutputStream {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		@Override public synchronized void write(int b) { bytes.write(b); }
		@Override public synchronized void write(byte[] b, int off, int len) { bytes.write(b, off, len); }
		@Override public void flush() { }
		synchronized byte[] get() { return bytes.toByteArray(); }
	}

	FrePatMainMenuActivity activity;

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		((LikBasePrinter) activity.findViewById(R.id.global_imageViewPrinter)).release();
	}

	@Test
	public void printerIconPrintsTheOrderOnScreen() throws Exception {
		HostActivity.dbHelper = null;
		Globals.sharedDbHelper = null;
		LikBasePrinter.status = -1;
		CompanyServer server = new CompanyServer(0, new File("stubs/server/data"), null);
		server.start();
		try {
			Intent download = new Intent(RuntimeEnvironment.getApplication(), CoreDataDownloadService.class)
					.putExtra("ip", "127.0.0.1").putExtra("http_Port", String.valueOf(server.getPort()))
					.putExtra("siteName", "site1").putExtra("accountNo", "A001").putExtra("companyNo", "0");
			Robolectric.buildIntentService(CoreDataDownloadService.class, download).create().get().onHandleIntent(download);
		} finally {
			server.stop();
		}
		FrePatLoginActivity login = Robolectric.setupActivity(FrePatLoginActivity.class);
		((EditText) login.findViewById(R.id.login_account)).setText("A001");
		login.findViewById(R.id.login_button).performClick();
		Intent main = shadowOf(login).getNextStartedActivity();

		Orders visit = new Orders();
		visit.setTabletSerialNO("T1");
		visit.setOrderID(1);
		visit.setViewOrder(1);
		visit.setCompanyID(1);
		visit.setUserNO("A001");
		visit.setOrderDT(new Date());
		visit.setLastDT(new Date());
		visit.setCustomerID(1001);
		visit.setCustomerNO("K1001");
		visit.setPayKind(1);
		visit.setUploadFlag("N");
		visit.setReplyFlag("N");
		visit.setPrimary(1);
		visit.doInsert(Globals.sharedDbHelper);

		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), InstantMessengerService.class),
				new Messenger(new Handler(Looper.getMainLooper())).getBinder());
		activity = Robolectric.buildActivity(FrePatMainMenuActivity.class, main).setup().get();
		idle();
		ListView orders = (ListView) activity.findViewById(R.id.queryfrepat_listView1);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		activity.findViewById(R.id.queryfrepat_button4).performClick();
		idle();
		MainFragment order = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.main_frameLayout1);

		// Sale lines: green tea 20 x 2 and oolong tea 22 x 3, picked from the DRINK category.
		((TabHost) order.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("Sell");
		idle();
		SubSellFragment sell = (SubSellFragment) order.subFragment;
		sell.categorySpinner.setSelection(3);
		idle();
		activity.findViewById(R.id.sub_sell_button2).performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView products = (ListView) dialog.findViewById(R.id.sub_sell_product_listView1);
		products.performItemClick(products.getChildAt(0), 0, 0);
		products.performItemClick(products.getChildAt(1), 1, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		String[] quantities = { "2", "3" };
		for (int line = 0; line < 2; line++) {
			ViewGroup row = (ViewGroup) sell.listView.getChildAt(line);
			View cell = row.findViewById(R.id.sub_detail_row_textView6);
			int index = row.indexOfChild(cell);
			cell.performClick();
			((EditText) row.getChildAt(index)).setText(quantities[line]);
			idle();
		}

		// A paired printer with Bluetooth on; the socket's output is captured.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Capture capture = new Capture();
		shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
				.setOutputStream(capture);

		activity.findViewById(R.id.global_imageViewPrinter).performClick();
		String printed = "";
		for (int i = 0; i < 100 && !printed.contains("PRINT\r\n"); i++) {
			Thread.sleep(50);
			idle();
			printed = new String(capture.get(), "Big5");
		}
		assertTrue(printed, printed.contains("! 0 200 200 480 0\r\n") && printed.contains("PRINT\r\n"));
		assertTrue(printed, printed.contains(" Green tea 500ml\r\n") && printed.contains(" 3BTL\r\n")
				&& printed.contains(" Oolong tea 500ml\r\n") && printed.contains(" 2BTL\r\n"));
		assertTrue(printed, printed.contains("T 0 1 0 330 Amount due\r\n") && printed.contains("T 0 1 0 330 104\r\n"));
		assertEquals(1, LikBasePrinter.status);
	}
}
