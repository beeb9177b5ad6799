package com.torbeno.android.frepat;

import static com.torbeno.android.frepat.Steps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.ViewGroup;

import com.torbeno.core.printer.LikBasePrinter;
import com.torbeno.core.printer.PrinterBluetoothTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Printing the order on screen from the start: downloaded data, login, the home list's order
 * opened and two sale lines taken; a tap on the printer icon connects to the paired printer and
 * its socket gets the CPCL job with the order's lines and totals.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {
	FrePatMainMenuActivity activity;

	@After
	public void tearDown() {
		((LikBasePrinter) activity.findViewById(R.id.global_imageViewPrinter)).release();
	}

	@Test
	public void printerIconPrintsTheOrderOnScreen() throws Exception {
		LikBasePrinter.status = -1;
		Steps.downloadedAndStopped();
		Intent main = Steps.logIn();
		Steps.visit(1, 1001);
		activity = Steps.startMenu(main);
		Steps.pressOnFirstOrder(activity, R.id.queryfrepat_button4);
		MainFragment order = Steps.shown(activity);

		// Sale lines: green tea 20 x 2 and oolong tea 22 x 3, picked from the DRINK category.
		SubSellFragment sell = Steps.tab(order, "Sell");
		Steps.pick(activity, sell, 3, 0, 1);
		String[] quantities = { "2", "3" };
		for (int line = 0; line < 2; line++) {
			Steps.type((ViewGroup) sell.listView.getChildAt(line), R.id.sub_detail_row_textView6, quantities[line]);
			idle();
		}

		// A paired printer with Bluetooth on; the socket's output is captured.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(PrinterBluetoothTest.MAC);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		PrinterBluetoothTest.Capture capture = new PrinterBluetoothTest.Capture();
		shadowOf(device.createRfcommSocketToServiceRecord(PrinterBluetoothTest.SPP))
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
