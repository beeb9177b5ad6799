package com.torbeno.core.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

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

/**
 * What a tap on the host's printer icon does by state: Bluetooth off asks to enable it, a tap
 * while printing says "try later", and with no paired printer it searches for one.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterStateTest {
	public static class Host extends HostActivity {
	}

	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	HostActivity host;
	BluetoothCpclPrinter printer;

	@Before
	public void setUp() throws Exception {
		LikBasePrinter.status = -1;
		Intent intent = new Intent().putExtra("KEY_COMPANYID", new CompanyItem(1, "C"));
		host = Robolectric.buildActivity(Host.class, intent).setup().get();
		printer = (BluetoothCpclPrinter) host.findViewById(R.id.global_imageViewPrinter);
		printer.polling = false;
	}

	@After
	public void tearDown() {
		printer.release();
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
	}

	@Test
	public void tapWithNoPairedPrinterSearchesForOne() throws Exception {
		shadowOf(adapter).setEnabled(true);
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
