package com.torbeno.android.frepat;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for messages sent back by a service: a message carrying an object goes to onMessage,
 * any other to onIdle.
 */
public abstract class BaseMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj != null)
			onMessage(msg);
		else
			onIdle(msg);
	}

	public abstract void onMessage(Message msg);

	public abstract void onIdle(Message msg);
}
