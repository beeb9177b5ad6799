/*
 * Login screen that creates the app's database helper, records the package name, and on login
 * opens FrePatMainMenuActivity with the profile, account and company ID it holds.
 */
package com.torbeno.android.frepat;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.torbeno.core.BaseLoginActivity;

/**
 * 應用程式登錄頁面
 * 
 */
public class FrePatLoginActivity extends BaseLoginActivity {
	private final static String TAG = FrePatLoginActivity.class.getName();

	/**
	 * Stays null until onCreate runs, and also stays null if the package lookup fails.
	 */
	public static String packageName = null;
	/**
	 * 覆寫方法，進入主選單頁面
	 */
	@Override
	public void startMainMenu() {
		// The main menu receives sysProfile, account and companyId as intent extras under these
		// keys.
		Intent intent = new Intent(this, FrePatMainMenuActivity.class);
		intent.putExtra("KEY_SYSPROFILE", this.sysProfile);
		intent.putExtra("KEY_ACCOUNT", this.account);
		intent.putExtra("KEY_COMPANYID", this.companyId);
		this.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// dbHelper is assigned before super.onCreate, so it is already set when the base class's
		// onCreate runs.
		dbHelper = new DatabaseHelper(getBaseContext(),true);
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		try {
			// Flags of 0 fetch only basic package info, which is enough to read the package name.
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			packageName  = pInfo.packageName;
			Log.d(TAG, "packageInfo.packageName="+packageName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy called!");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop called!");
	}

}
