/*
 * Records the device's position history locally. The first onStartCommand reads the extras, picks
 * a provider and registers for updates at intervals of at least a minute. Each fix reaches
 * onLocationChanged, which builds one MapTracker row and inserts it through HostActivity's shared
 * helper. onDestroy unregisters the listener and clears isRunning; binding is not supported, since
 * onBind returns null.
 */
package com.torbeno.android.frepat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.torbeno.android.frepat.om.MapTracker;
import com.torbeno.core.HostActivity;
import com.torbeno.core.StringUtils;

import java.util.Date;

/**
 * 業務員位置記錄: started by FrePatMainMenuActivity when the profile tracks the map, it stores each
 * fix of the location manager (GPS, else network) in MapTracker_&lt;company&gt; under this device
 * (extra "DEVICEID") and salesman (extra "userNo"), timed by the fix.
 */
public class LogLocationService extends Service implements LocationListener {
    static final String TAG = LogLocationService.class.getName();
    /**
     * Minimum time between updates asked of the location manager: 60 × 1000 = 60000 ms, with a
     * minimum distance of 0.
     */
    private static final long MIN_TIME_MILLIS = 60 * 1000;

    public static boolean isRunning = false;

    LocationManager locationManager;
    String userNo;
    String deviceId;

    @Override
    public void onCreate() {
	super.onCreate();
	isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// A sticky restart arrives with a null intent and keeps the previous user and device values.
	if (intent != null) {
	    userNo = intent.getStringExtra("userNo");
	    deviceId = intent.getStringExtra("DEVICEID");
	}
	// Registration happens once per service instance, so later starts only update userNo and
	// deviceId. The provider is chosen at that moment and not changed afterwards.
	if (locationManager == null) {
	    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
		    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	    try {
		locationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, 0, this);
	    } catch (SecurityException e) {
		Log.w(TAG, "no location permission: " + e);
	    }
	}
	return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
	MapTracker mapTracker = new MapTracker();
	mapTracker.setSerialNo(deviceId);
	mapTracker.setUserNo(userNo);
	// The row is timed by the fix's own timestamp, not by the clock at insert time.
	mapTracker.setTimeString(StringUtils.timeFormat.format(new Date(location.getTime())));
	mapTracker.setLongitude(location.getLongitude());
	mapTracker.setLatitude(location.getLatitude());
	mapTracker.doInsert(HostActivity.dbHelper);
	Log.d(TAG, "location logged, rid=" + mapTracker.getRid());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
	if (locationManager != null)
	    locationManager.removeUpdates(this);
	isRunning = false;
	super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }
}
