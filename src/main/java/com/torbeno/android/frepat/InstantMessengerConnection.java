/*
 * Links the main activity to the instant messenger service over Messenger IPC. On connect, the
 * service binder is wrapped in activity.serviceMessenger and a first message is sent that carries
 * the activity's reply Messenger, so the service can answer. On disconnect the field is cleared
 * again.
 */
package com.torbeno.android.frepat;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

//ServiceConnection for InstantMessageService
class InstantMessengerConnection implements ServiceConnection {
	final FrePatMainMenuActivity activity;
	
	InstantMessengerConnection(FrePatMainMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		activity.serviceMessenger = new Messenger(service);//以Instant Messenger的IBinder物件新建Messenger實體
        try {
            // what=1, arg1=1, arg2=0 and no target handler, because delivery goes through the
            // Messenger.
            Message msg = Message.obtain(null, 1, 1, 0);
            // replyTo must be set before send, or the service has no channel back to the activity.
            msg.replyTo = activity.replyMessenger;//Service回傳訊息時使用的Messenger
            activity.serviceMessenger.send(msg);
            Log.i(FrePatMainMenuActivity.logTag, "Instant Messenger service Connected.");
        }
        catch (RemoteException e) {
            // In this case the service has crashed before we could even do anything with it
        }
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
        // Instant Messenger實體服務物件被設為null
		activity.serviceMessenger = null;

		Log.i(FrePatMainMenuActivity.logTag, "Instant Messenger service Disconnected.");
	}
}
