/*
 * Starts a phone call to a row's stored number when its phone cell is clicked, using the adapter's
 * telephony manager and host activity; getView attaches it only while phone use is enabled.
 */
package com.torbeno.android.frepat.adapter;

import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.torbeno.android.frepat.R;

class CallClickListener implements View.OnClickListener {

	/** the phoneNumber */
	private final String phoneNumber;
	final QueryFrepatAdapter adapter;

	/**
	 * @param num
	 *            String
	 */
	CallClickListener(QueryFrepatAdapter adapter, final String num) {
		this.adapter=adapter;
		phoneNumber = num;
	}

	@Override
	public void onClick(final View v) {
		// A null number ignores the click, and without a ready SIM a long toast is shown instead
		// of the call.
		if (phoneNumber != null) {
			if (adapter.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
				Intent intent = new Intent("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + phoneNumber));
				adapter.activity.startActivity(intent);
			} else {
				Toast.makeText(adapter.activity,
						adapter.activity.getString(R.string.Message36),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
