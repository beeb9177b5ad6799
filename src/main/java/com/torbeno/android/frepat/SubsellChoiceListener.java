/*
 * Handles the choice in the sub-sell dialog: it sets the activity's status text, starts a new
 * SubsellLoadTask on the thread-pool executor with the chosen index as its only parameter, and
 * closes the dialog.
 */
package com.torbeno.android.frepat;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

class SubsellChoiceListener implements DialogInterface.OnClickListener {
	final SubSellFragment fragment;
	private final String[] labels;

	SubsellChoiceListener(SubSellFragment subSellFragment, String[] ss) {
		fragment = subSellFragment;
		labels = ss;
	}

	public void onClick(DialogInterface dialog, int which) {
		String selected = labels[which];
		Log.d(SubSellFragment.TAG, selected + " selected!");
		fragment.activity.statusText.setText(fragment.getResources().getString(R.string.subsellMessage2));
		// Only indexes 0 and 1 start a task; any other index still changes the status text and
		// dismisses.
		switch (which) {
		case 0:
			SubsellLoadTask subsellLoadTask = new SubsellLoadTask(fragment);
			subsellLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 0 });
			break;
		case 1:
			subsellLoadTask = new SubsellLoadTask(fragment);
			subsellLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 1 });
			break;
		}
		dialog.dismiss();
	}
}
