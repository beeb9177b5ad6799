package com.torbeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbeno.android.frepat.R;
import com.torbeno.core.om.Account;
import com.torbeno.core.om.SysProfile;
import com.torbeno.core.printer.BluetoothCpclPrinter;
import com.torbeno.core.view.CompanyItem;

import java.util.Date;

/**
 * 主畫面宿主: shows one ContentFragment at a time in main_frameLayout1, under a status line, the
 * progress bar, the IM button and the printer icon. Started by the login with the profile, the
 * account and the company under KEY_SYSPROFILE, KEY_ACCOUNT and KEY_COMPANYID.
 */
public abstract class HostActivity extends Activity {
	/**
	 * Static, so it outlives a re-created activity; subclasses set it up before super.onCreate.
	 */
	public static DbHelper dbHelper;
	/** The company server, http://ip:port from the settings. */
	public static String serverUrl;
	/** Added to the clock by getCurrentDate(); set from network time. */
	private static long timeOffset;

	public CompanyItem companyInfo;
	public SysProfile settings;
	public Account userInfo;
	public String deviceId;
	/** Set when the kept dbHelper belongs to another company than the one logged in. */
	protected boolean reopenDatabase;
	public Menu optionsMenu;
	public TextView statusText;
	public ProgressBar progressBar;
	/** The host's tab buttons, locked while a screen uploads. */
	public Button tabButton1, tabButton2, tabButton3, tabButton4;
	public ProgressDialog progressDialog;
	/** Screen switches read by the screens; none is turned on yet. */
	public boolean limitedMode, viewOnlyMode, delayTabSelection, keepTabContent, retainFragments, showSaleCost, debugMode;
	/** This device's number in the company's order and allot keys (PdaId); none is assigned yet. */
	public int pdaId;
	/** A device worker the order screen stops when it leaves; nothing starts one yet. */
	public Thread deviceHelper;
	/** Keys typed outside an input field, up to Enter: what a barcode scanner sends. */
	private StringBuilder scanBuffer = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host);
		serverUrl = "http://" + getString(R.string.server_ip) + ":" + getString(R.string.server_port);
		settings = (SysProfile) getIntent().getSerializableExtra("KEY_SYSPROFILE");
		userInfo = (Account) getIntent().getSerializableExtra("KEY_ACCOUNT");
		companyInfo = (CompanyItem) getIntent().getSerializableExtra("KEY_COMPANYID");
		reopenDatabase = dbHelper != null && dbHelper.getCompanyID() != companyInfo.getCompanyID();
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null)
			deviceId = Build.SERIAL;
		statusText = (TextView) findViewById(R.id.host_statusText);
		progressBar = (ProgressBar) findViewById(R.id.global_progressBar1);
		tabButton1 = (Button) findViewById(R.id.host_tabButton1);
		tabButton2 = (Button) findViewById(R.id.host_tabButton2);
		tabButton3 = (Button) findViewById(R.id.host_tabButton3);
		tabButton4 = (Button) findViewById(R.id.host_tabButton4);
		progressDialog = new ProgressDialog(this);
		// The printer icon: the CPCL printer, whose own tap connects to a paired printer and prints.
		BluetoothCpclPrinter printer = new BluetoothCpclPrinter(this);
		printer.setId(R.id.global_imageViewPrinter);
		((FrameLayout) findViewById(R.id.host_printerFrame)).addView(printer);
	}

	/**
	 * Replaces the fragment in main_frameLayout1 with a fade. Every screen but the first goes on
	 * the back stack, so Back returns to the screen before.
	 */
	public void showFragment(ContentFragment fragment) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.main_frameLayout1, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (fm.findFragmentById(R.id.main_frameLayout1) != null)
			ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * The dialog shown when Back is pressed on the first screen.
	 */
	protected AlertDialog buildAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.Button1), null);
		return builder.create();
	}

	@Override
	public void onBackPressed() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStackImmediate();
		} else {
			buildAlertDialog(getString(R.string.app_name), getString(R.string.host_backMessage)).show();
		}
	}

	/** Called with each code a scanner sends. */
	protected void onBarcodeScanned(String barcode) {
	}

	/** Called when the activity comes to the front. */
	protected void refreshView() {
	}

	/** Called when the activity leaves the screen. */
	protected void clearView() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearView();
	}

	/**
	 * A scanner types its code and Enter. Keys meant for an input field go there; others are
	 * collected and handed to onBarcodeScanned at Enter.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (getCurrentFocus() instanceof EditText)
			return super.dispatchKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && scanBuffer.length() > 0) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				String barcode = scanBuffer.toString();
				scanBuffer.setLength(0);
				onBarcodeScanned(barcode);
			}
			return true;
		}
		int c = event.getUnicodeChar();
		if (c > ' ') {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				scanBuffer.append((char) c);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Shown on the status line while the printer search runs. Called from the printer's connect
	 * task in the background, so the text is set on the UI thread.
	 */
	public void onStartDiscovery() {
		runOnUiThread(new Runnable() {
			public void run() {
				statusText.setText(R.string.printer_searchStarted);
			}
		});
	}

	/** The clock corrected by the last network time. */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis() + timeOffset);
	}

	/** Takes the network time as the current time. */
	public static void setCurrentDate(Date networkTime) {
		timeOffset = networkTime.getTime() - System.currentTimeMillis();
	}
}
