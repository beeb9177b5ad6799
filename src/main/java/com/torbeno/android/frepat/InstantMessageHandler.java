/*
 * Reacts to messages posted to the main activity's handler. A message whose obj equals "TOAST:"
 * shows its "Content" data string as a short toast. One that equals "DISPLAY:" reads the current
 * account's messages from the database and, when there are any, shows their count on the badge
 * button, starts the blink animation and plays a ringtone. Idle callbacks do nothing.
 */
package com.torbeno.android.frepat;

import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbeno.android.frepat.om.InstantMessages;

import java.util.List;

// MessageHandler for Instant Messenger's message handling
class InstantMessageHandler extends BaseMessageHandler {
	final FrePatMainMenuActivity activity;
	
	InstantMessageHandler(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessage(Message msg) {
		Log.i(FrePatMainMenuActivity.logTag, "ivMsg Visibility=" + activity.imButton.getVisibility());
		// A null obj, or any other obj value, is ignored.
		if (msg.obj != null) {
			if (msg.obj.equals("TOAST:")) {
				Toast.makeText(activity.getApplicationContext(), msg.getData().getString("Content"), Toast.LENGTH_SHORT).show();
			} else if (msg.obj.equals("DISPLAY:")) {
				Log.i(FrePatMainMenuActivity.logTag, "enter BROADCAST_DISPLAY");
				InstantMessages messages = new InstantMessages();
				// If the table is absent, nothing is read and the badge keeps its current state.
				if (messages.testTableExists(FrePatMainMenuActivity.dbHelper)) {
					messages.setUserNo(activity.userInfo.getAccountNo());
					List msgList = messages.getMessages(FrePatMainMenuActivity.dbHelper);
					Log.d(FrePatMainMenuActivity.logTag, "unread messages=" + msgList.size());
					// A count of zero leaves the button as it is; it is not hidden here.
					if (msgList.size() > 0) {
						activity.imButton.setText(String.valueOf(msgList.size()));
						activity.imButton.setVisibility(ImageView.VISIBLE);
						activity.imButton.startAnimation(activity.blinkAnimation);
						activity.playRingtone();
					}
				}
			}
		}
	}

	@Override
	public void onIdle(Message msg) {
	}
}
