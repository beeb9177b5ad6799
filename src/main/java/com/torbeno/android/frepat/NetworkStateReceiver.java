/*
 * On each broadcast, asks the connectivity service for the active network. Only when one exists
 * and reports connected does it start a NetworkTimeTask with no arguments; otherwise it just logs.
 */
package com.torbeno.android.frepat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

// 用于接收网络连接状态的BroadcastReceiver子类
class NetworkStateReceiver extends BroadcastReceiver {
	final FrePatMainMenuActivity activity;
	
	NetworkStateReceiver(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 取得系統連線服務物件
		ConnectivityManager manager = 
			(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);  
		// 判断是否具有網络连接状态
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// before isConnected.
		if (info != null && info.isConnected()) {
			Log.i(FrePatMainMenuActivity.logTag, "network connected, calling NetworkTimeTask...");
			NetworkTimeTask task = new NetworkTimeTask();// 創建自定義的AsyncTask
			// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queueing it
			// on the serial default executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {// 不具有网络连接状态
			Log.i(FrePatMainMenuActivity.logTag, "network not connected!");
		}
	}
}
