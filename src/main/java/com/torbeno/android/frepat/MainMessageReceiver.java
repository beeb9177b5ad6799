/*
 * Updates the main screen from broadcasts whose "DATA" extra is a text message. Each call first
 * looks up the fragment in main_frameLayout1 and then branches on the prefix. "Toast:" text is
 * toasted. "Progress:" and "UpdateTableList:" messages are parsed by BroadcastMessage and applied
 * only while a TableSyncFragment is showing. Any other text is treated as a result report. Code
 * "0000" finishes the sync views at 100%, while any other code only hides them. In both cases the
 * fragment's buttons and menu are re-enabled and isSyncing is cleared.
 */
package com.torbeno.android.frepat;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.core.ContentFragment;
import com.torbeno.core.message.BroadcastMessage;

// 用于接收消息的BroadcastReceiver子类
class MainMessageReceiver extends BroadcastReceiver {
	final FrePatMainMenuActivity activity;
	/**
	 * Overwritten on every onReceive, so it only ever holds the fragment seen by the latest
	 * broadcast.
	 */
	ContentFragment currentFragment = null; 
	
	MainMessageReceiver(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(FrePatMainMenuActivity.logTag, "intentReceiver..." + intent.getAction());

		FragmentManager mFragmentManager = activity.getFragmentManager();
		// The cast throws ClassCastException if the container holds a non-ContentFragment; an
		// empty container gives null, and every instanceof test below then fails.
		currentFragment = (ContentFragment) mFragmentManager.findFragmentById(R.id.main_frameLayout1);
		
		String szMsg = intent.getStringExtra("DATA");
		Log.i(FrePatMainMenuActivity.logTag, String.valueOf(szMsg));
		// Broadcasts without a DATA extra do nothing.
		if (szMsg != null) {
			if (szMsg.startsWith("Toast:")) {
				// For example, "Toast:Saved" shows "Saved".
				Toast.makeText(context, szMsg.substring("Toast:".length()), Toast.LENGTH_SHORT).show();
			} else if (szMsg.startsWith("Progress:")) {
				BroadcastMessage data = new BroadcastMessage();
				boolean parse_result = data.parse(szMsg);
				if (parse_result) {
					if (currentFragment instanceof TableSyncFragment) {
						TableSyncFragment tableSyncFragment = (TableSyncFragment)currentFragment;
						
						// The parsed message must be an integer string or parseInt throws; a
						// message of "45" sets the bar to 45 and the label to "45%".
						tableSyncFragment.progressBar.setProgress(Integer.parseInt(data.getMessage()));
				        Log.d(FrePatMainMenuActivity.logTag, "bar setProgress=" + tableSyncFragment.progressBar.getProgress());
						tableSyncFragment.progressText.setText(data.getMessage() + "%");
					}
				}
			} else if(szMsg.startsWith("UpdateTableList:")) {
				BroadcastMessage data = new BroadcastMessage();
				boolean parse_result = data.parse(szMsg);
				if (parse_result) {
					if (currentFragment instanceof TableSyncFragment) {
						TableSyncFragment tableSyncFragment = (TableSyncFragment)currentFragment;
						// Passes the parsed message text to the fragment, which rebuilds its table
						// list from it.
						tableSyncFragment.updateTableList(data.getMessage());
					}
				}
			} else {
				BroadcastMessage data = new BroadcastMessage();
				boolean parse_result = data.parse(szMsg);
				if (parse_result) {
					// Set before the fragment check, so the status line shows the message
					// whichever fragment is open.
					activity.statusText.setText(data.getMessage());
					
					// when processing is complete, check MessageCode within message object
					if (currentFragment instanceof TableSyncFragment) {
						TableSyncFragment tableSyncFragment = (TableSyncFragment)currentFragment;
						// Only the exact code "0000" takes the completion path; any other code,
						// including an empty one, goes to the else branch.
						if (data.getMessageCode().equals("0000")) {
							tableSyncFragment.progressBar.setProgress(100);
							tableSyncFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							tableSyncFragment.progressText.setText("100%");
							tableSyncFragment.progressText.setVisibility(TextView.INVISIBLE);

							activity.progressBar.setProgress(100);		
							activity.progressBar.setVisibility(ProgressBar.GONE);
							
							tableSyncFragment.syncButton.setEnabled(true);
							tableSyncFragment.selectAllButton.setEnabled(true);
							tableSyncFragment.clearAllButton.setEnabled(true);
							tableSyncFragment.isSyncing = false;
						
							tableSyncFragment.enableMenu(true);						
						} else {
							Log.i(FrePatMainMenuActivity.logTag, "MessageCode=" + data.getMessageCode() +
									",Message=" + data.getMessage());
							// The progress values are left where they stopped; only visibility
							// changes, and the controls are unlocked so the user can retry.
							activity.statusText.setText(data.getMessage());
							activity.progressBar.setVisibility(ProgressBar.GONE);
							tableSyncFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							tableSyncFragment.progressText.setVisibility(TextView.INVISIBLE);
							tableSyncFragment.syncButton.setEnabled(true);
							tableSyncFragment.selectAllButton.setEnabled(true);					
							tableSyncFragment.clearAllButton.setEnabled(true);					
							tableSyncFragment.isSyncing = false;
							activity.progressBar.setVisibility(ProgressBar.GONE);
							tableSyncFragment.enableMenu(true);
						}
					} else {
						// With no sync fragment showing, the message only goes to the status line
						// and the activity's bar is hidden.
						Log.i(FrePatMainMenuActivity.logTag, "MessageCode=" + data.getMessageCode() +
								",Message=" + data.getMessage());
						activity.statusText.setText(data.getMessage());
						activity.progressBar.setVisibility(ProgressBar.GONE);
					}
				} else {
					// A message that fails to parse is shown raw.
					activity.statusText.setText(szMsg);
					activity.progressBar.setVisibility(ProgressBar.GONE);
				}				
			} 
	    }
	}
}
