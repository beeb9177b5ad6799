package com.torbeno.core.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.d.a.transport.PacketQueue;
import com.printsdk.port.bluetooth.BluetoothConnection;
import com.torbeno.android.frepat.R;
import com.torbeno.core.HostActivity;
import com.torbeno.core.view.CompanyItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The printer icon of the host: a tap connects to the paired printer and prints the screen's
 * PrintData; Bluetooth off asks to enable it; a tap while printing says "try later".
 */
@RunWith(RobolectricTestRunner.class)
public class PrintReceiptTest {
	public static class Host extends HostActivity {
	}

	/** A screen with something to print. */
	public static class Order extends Fragment implements PrintData {
		public int getType() { return 1; }
		public Map getItems() {
			Map<String, List<PrintItem>> items = new TreeMap<String, List<PrintItem>>();
			PrintItem line = new PrintItem();
			line.setItemName("茶葉蛋");
			line.setPrice("10");
			line.setQuantity("3");
			items.put("LikBasePrinter.TabKey1", Collections.singletonList(line));
			PrintItem due = new PrintItem();
			due.setName("AmountDue");
			due.setPrice("30");
			items.put("LikBasePrinter.TabKey5", Collections.singletonList(due));
			for (String key : new String[] { "LikBasePrinter.TabKey2", "LikBasePrinter.TabKey3", "LikBasePrinter.TabKey4" })
				items.put(key, new ArrayList<PrintItem>());
			return items;
		}
		public String getTitle() { return "TITLE"; }
		public String getSubtitle() { return null; }
		public String getCashier() { return null; }
		public String getAmount() { return null; }
		public String getCurrency() { return null; }
	}

	PrinterBluetoothTest.Capture capture = new PrinterBluetoothTest.Capture();
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	HostActivity host;
	BluetoothCpclPrinter printer;

	@Before
	public void setUp() throws Exception {
		LikBasePrinter.status = -1;
		PacketQueue.getInstance().clear();
		BluetoothDevice device = adapter.getRemoteDevice(PrinterBluetoothTest.MAC);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		shadowOf(device.createRfcommSocketToServiceRecord(PrinterBluetoothTest.SPP)).setOutputStream(capture);

		Intent intent = new Intent().putExtra("KEY_COMPANYID", new CompanyItem(1, "C"));
		host = Robolectric.buildActivity(Host.class, intent).setup().get();
		host.getFragmentManager().beginTransaction().add(R.id.main_frameLayout1, new Order()).commitNow();
		printer = (BluetoothCpclPrinter) host.findViewById(R.id.global_imageViewPrinter);
		printer.polling = false;
	}

	@After
	public void tearDown() {
		printer.release();
	}

	@Test
	public void tapConnectsToPairedPrinterAndPrintsTheOrder() throws Exception {
		shadowOf(adapter).setEnabled(true);
		printer.performClick();
		String printed = "";
		for (int i = 0; i < 100 && !printed.contains("PRINT"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			printed = new String(capture.get(), "Big5");
		}
		assertTrue(printed, printed.startsWith("! 0 200 200 240 0\r\n"));
		assertTrue(printed, printed.contains("T 0 1 0 60 茶葉蛋\r\n") && printed.contains("T 0 1 0 60 3\r\n"));
		assertTrue(printed, printed.contains("T 0 1 0 90 AmountDue\r\n") && printed.contains("T 0 1 0 90 30\r\n"));
		assertEquals(1, LikBasePrinter.status);
		assertEquals(PrinterBluetoothTest.MAC, LikBasePrinter.preferences.getString("LikCPCLPrinter.AddressKey", null));
	}

	@Test
	public void tapWithBluetoothOffAsksToEnableIt() {
		printer.performClick();
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		assertEquals(-1, LikBasePrinter.status);
	}

	@Test
	public void tapWhilePrintingSaysTryLater() {
		LikBasePrinter.status = 2;
		printer.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(host.getString(R.string.printer_printing_try_later), shadowOf(dialog).getMessage());
		assertTrue(PacketQueue.getInstance().isEmpty());
	}
	@Test
	public void tapWithNoPairedPrinterSearchesForOne() throws Exception {
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
		printer.performClick();
		for (int i = 0; i < 100 && !adapter.isDiscovering(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adapter.isDiscovering());
		assertEquals(host.getString(R.string.printer_searchStarted), host.statusText.getText().toString());
		assertEquals(-1, LikBasePrinter.status);
	}
}
