package com.torbeno.android.frepat;

import android.os.AsyncTask;
import android.util.Log;

import com.torbeno.core.HostActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Takes the company server's clock (the Date header of its reply) as the app's current time,
 * see HostActivity.getCurrentDate(). Nothing changes when the server cannot be reached.
 */
class NetworkTimeTask extends AsyncTask<String, Integer, Date> {

	@Override
	protected Date doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(HostActivity.serverUrl + "/").openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			long date = conn.getDate();
			conn.disconnect();
			return date > 0 ? new Date(date) : null;
		} catch (IOException e) {
			Log.w(FrePatMainMenuActivity.logTag, "network time not read: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Date result) {
		if (result != null) {
			HostActivity.setCurrentDate(result);
			Log.i(FrePatMainMenuActivity.logTag, "network time=" + result);
		}
	}
}
