/*
 * Applies upload broadcasts to whichever fragment fills main_frameLayout1. The "DATA" extra is
 * routed by prefix: "Toast:" is toasted, and "Progress:" moves the bar and percent label of a
 * DataSyncFragment or AllotUploadFragment. Any other text is parsed as a result and shown in the
 * status line. The result also disables options item mainmenu_item1 once no orders remain for the
 * account and company. Then, depending on the open fragment, it either resets that fragment's
 * upload controls and rebuilds its list, or, for QueryNotUploadFragment, reloads the adapter on
 * success.
 */
package com.torbeno.android.frepat;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.frepat.adapter.AllotUploadAdapter;
import com.torbeno.android.frepat.adapter.QueryFrepatAdapter;
import com.torbeno.core.ContentFragment;
import com.torbeno.core.message.BroadcastMessage;

// 用于接收上傳訊息的BroadcastReceiver子類
class UploadReceiver extends BroadcastReceiver {
	final FrePatMainMenuActivity activity;
	/**
	 * Replaced on every onReceive; it reflects only the fragment open when the latest broadcast
	 * arrived.
	 */
	ContentFragment currentFragment = null; 
	
	UploadReceiver(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(FrePatMainMenuActivity.logTag, "intentReceiverUpload..." + intent.getAction());

		FragmentManager mFragmentManager = activity.getFragmentManager();
		currentFragment = (ContentFragment) mFragmentManager.findFragmentById(R.id.main_frameLayout1);
		
		String szMsg = intent.getStringExtra("DATA");
		Log.i(FrePatMainMenuActivity.logTag, String.valueOf(szMsg));
		// A broadcast with no DATA extra is ignored.
		if (szMsg != null) {
			if (szMsg.startsWith("Toast:")) {
				Toast.makeText(context, szMsg.substring("Toast:".length()), Toast.LENGTH_SHORT).show();
			} else if (szMsg.startsWith("Progress:")) {
				BroadcastMessage data = new BroadcastMessage();
				boolean parse_result = data.parse(szMsg);
				if (parse_result) {
					if (currentFragment instanceof DataSyncFragment) {
						DataSyncFragment dataSyncFragment = (DataSyncFragment)currentFragment;
						
						// The parsed message must be an integer string or parseInt throws; "70"
						// gives a bar at 70 and the label "70%".
						dataSyncFragment.progressBar.setProgress(Integer.parseInt(data.getMessage()));
				        Log.d(FrePatMainMenuActivity.logTag, "bar setProgress=" + dataSyncFragment.progressBar.getProgress());
						dataSyncFragment.progressText.setText(data.getMessage() + "%");
					} else if (currentFragment instanceof AllotUploadFragment) {
						AllotUploadFragment allotSyncFragment = (AllotUploadFragment)currentFragment;
						
						allotSyncFragment.progressBar.setProgress(Integer.parseInt(data.getMessage()));
				        Log.d(FrePatMainMenuActivity.logTag, "bar setProgress=" + allotSyncFragment.progressBar.getProgress());
						allotSyncFragment.progressText.setText(data.getMessage() + "%");
					}
				}
			} else {
				BroadcastMessage data = new BroadcastMessage();
				boolean parse_result = data.parse(szMsg);
				if (parse_result) {
					// The status line is made visible before the text is set, so the message
					// appears even if the line was hidden.
					activity.statusText.setVisibility(TextView.VISIBLE);
					activity.statusText.setText(data.getMessage());
					
					// A fresh adapter is loaded only to count the remaining orders for this
					// account and company; the item is disabled at zero and is not re-enabled
					// anywhere here.
					QueryFrepatAdapter orderAdapter = new QueryFrepatAdapter(activity, FrePatMainMenuActivity.dbHelper);
					orderAdapter.loadData(activity.userInfo.getAccountNo(), String.valueOf(activity.companyInfo.getCompanyID()));
					if (orderAdapter.getCount() == 0) {
						// optionsMenu is null until the activity's menu exists, so the item lookup
						// is skipped then.
						if (activity.optionsMenu != null) {
							activity.optionsMenu.findItem(R.id.mainmenu_item1).setEnabled(false);	
						}
					}
					// when processing is complete, check MessageCode within message object
					if (currentFragment instanceof DataSyncFragment) {
						DataSyncFragment dataSyncFragment = (DataSyncFragment)currentFragment;
						// Only the exact code "0000" counts as success; any other value takes the
						// failure branch.
						if (data.getMessageCode().equals("0000")) {
							dataSyncFragment.progressBar.setProgress(100);
							dataSyncFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							dataSyncFragment.progressText.setText("100%");
							dataSyncFragment.progressText.setVisibility(TextView.INVISIBLE);

							activity.progressBar.setProgress(100);		
							activity.progressBar.setVisibility(ProgressBar.GONE);
							
							dataSyncFragment.listView.setEnabled(true);
							dataSyncFragment.isUploading = false;
							
					        // The list is rebuilt from the database for the same account and
					        // company, with a new ArrayAdapter, so entries uploaded in this run
					        // drop out.
					        dataSyncFragment.uploadList = dataSyncFragment.getUploadList(activity.userInfo.getAccountNo(), activity.companyInfo.getCompanyID());
							dataSyncFragment.listAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_multichoice, dataSyncFragment.uploadList);
							dataSyncFragment.listView.setAdapter(dataSyncFragment.listAdapter);

							// An empty list disables upload; a non-empty one leaves the button in
							// whatever state it already had.
							if (dataSyncFragment.uploadList.length == 0) {
								dataSyncFragment.uploadButton.setEnabled(false);	
							}
						} else {
							Log.i(FrePatMainMenuActivity.logTag, "MessageCode=" + data.getMessageCode() +
									",Message=" + data.getMessage());
							activity.statusText.setVisibility(TextView.VISIBLE);
							activity.statusText.setText(data.getMessage());
							activity.progressBar.setVisibility(ProgressBar.GONE);
							dataSyncFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							dataSyncFragment.progressText.setVisibility(TextView.INVISIBLE);

							dataSyncFragment.listView.setEnabled(true);
							// Unlike the success path, failure also re-enables select-all and
							// clear-all so the user can pick items again.
							dataSyncFragment.selectAllButton.setEnabled(true);
							dataSyncFragment.clearAllButton.setEnabled(true);
							dataSyncFragment.isUploading = false;
							
					        dataSyncFragment.uploadList = dataSyncFragment.getUploadList(activity.userInfo.getAccountNo(), activity.companyInfo.getCompanyID());
							dataSyncFragment.listAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_multichoice, dataSyncFragment.uploadList);
							dataSyncFragment.listView.setAdapter(dataSyncFragment.listAdapter);

							if (dataSyncFragment.uploadList.length == 0) {
								dataSyncFragment.uploadButton.setEnabled(false);	
							}
						}
					} else if (currentFragment instanceof AllotUploadFragment) {
						AllotUploadFragment allotUploadFragment = (AllotUploadFragment)currentFragment;
						
						if (data.getMessageCode().equals("0000")) {
							allotUploadFragment.progressBar.setProgress(100);
							allotUploadFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							allotUploadFragment.progressText.setText("100%");
							allotUploadFragment.progressText.setVisibility(TextView.INVISIBLE);

							activity.progressBar.setProgress(100);		
							activity.progressBar.setVisibility(ProgressBar.GONE);
							
							allotUploadFragment.listView.setEnabled(true);
							allotUploadFragment.isUploading = false;
							
					        // A new adapter is built and loaded so the list shows only rows still
					        // awaiting upload; button1 is disabled once none remain.
					        allotUploadFragment.adapter = new AllotUploadAdapter(activity, FrePatMainMenuActivity.dbHelper);
						    allotUploadFragment.adapter.loadData();
							allotUploadFragment.listView.setAdapter(allotUploadFragment.adapter);

							if (allotUploadFragment.adapter.getCount() == 0) {
								allotUploadFragment.button1.setEnabled(false);	
							}
						} else {
							Log.i(FrePatMainMenuActivity.logTag, "MessageCode=" + data.getMessageCode() +
									",Message=" + data.getMessage());
							activity.statusText.setVisibility(TextView.VISIBLE);
							activity.statusText.setText(data.getMessage());
							activity.progressBar.setVisibility(ProgressBar.GONE);
							allotUploadFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
							allotUploadFragment.progressText.setVisibility(TextView.INVISIBLE);
							
							allotUploadFragment.listView.setEnabled(true);
							// On failure, button3 and button4 are re-enabled as well, which the
							// success path leaves untouched.
							allotUploadFragment.button3.setEnabled(true);
							allotUploadFragment.button4.setEnabled(true);
							allotUploadFragment.isUploading = false;
							
					        allotUploadFragment.adapter = new AllotUploadAdapter(activity, FrePatMainMenuActivity.dbHelper);
						    allotUploadFragment.adapter.loadData();
							allotUploadFragment.listView.setAdapter(allotUploadFragment.adapter);

							if (allotUploadFragment.adapter.getCount() == 0) {
								allotUploadFragment.button1.setEnabled(false);	
							}
						}
					} else if (currentFragment instanceof QueryNotUploadFragment) {
						QueryNotUploadFragment queryFragment = (QueryNotUploadFragment)currentFragment;
						
						// Only success reloads this list; a failure code leaves the rows and the
						// selection as they were.
						if (data.getMessageCode().equals("0000")) {
							queryFragment.adapter.loadData(activity.userInfo.getAccountNo(), String.valueOf(activity.companyInfo.getCompanyID()));
							// Uploaded orders leave the list, so a selection past its end is dropped.
							if (queryFragment.lastSelectedPosition >= queryFragment.adapter.getCount()) {
								// For example, a selection at position 4 with 3 rows left becomes
								// -1, while a selection at position 2 is kept.
								queryFragment.lastSelectedPosition = -1;
							}
							// Called after loadData so the list view redraws with the reloaded
							// rows.
							queryFragment.adapter.notifyDataSetChanged();
						}
					} else {
						// With no upload-related fragment showing, the result only goes to the
						// status line and the activity's bar is hidden.
						Log.i(FrePatMainMenuActivity.logTag, "MessageCode=" + data.getMessageCode() +
								",Message=" + data.getMessage());
						activity.statusText.setVisibility(TextView.VISIBLE);
						activity.statusText.setText(data.getMessage());
						activity.progressBar.setVisibility(ProgressBar.GONE);
					}
				} else {
					// Unparsed text is shown as is, and the progress bar is left unchanged.
					activity.statusText.setVisibility(TextView.VISIBLE);
					activity.statusText.setText(szMsg);
				}				
			} 
	    }
	}
}
