/*
 * Saves the agent's connect and disconnect broadcasts into two separate preference files and then
 * notifies the observer. A connect stores name, ids, address, capability and extra sensor type. A
 * disconnect stores only name and ids, so the details from the last connect stay readable after a
 * disconnect.
 */
package com.ixvano.android.sdaiflib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class ReceiverConnect extends BroadcastReceiver {
	private static final String Tag = "Receiver_connect";

	private NotifyConnect.ConnectInterface mObserver = null;

	public ReceiverConnect(NotifyConnect.ConnectInterface observer) {
		mObserver = observer;
		if (mObserver == null) {
			Log.d(Tag, "observer null");
		}
	}

	public ReceiverConnect() {
		mObserver = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(Tag, intent.toString());
		Bundle b = intent.getExtras();
		if (b != null) {
			Log.d(Tag, b.toString());
		}

		final String action = intent.getAction();
		if (action == null) {
			return;
		}
		
		// A missing observer is only logged, and both branches still persist their data.
		if(mObserver == null){
			Log.d(Tag, "ERROR:observer null");
		}
		
		if ("com.ixvano.android.smartdeviceagent.action.CONNECTED".equals(action)) {
			// Each connect overwrites the keys of the previous connect, and absent int extras are
			// stored as -1.
			SharedPreferences sp = context.getSharedPreferences(
					"DeviceConnectInformation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("RECEIVE_TIME", Utils.getCurrentTimeLong());
			editor.putString("DEVICE_NAME",
					intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_NAME"));
			editor.putInt("DEVICE_ID",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_ID", -1));
			editor.putInt("DEVICE_UID",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_UID", -1));
			editor.putString("BD_ADDRESS",
					intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.BD_ADDRESS"));
			editor.putInt("CAPABILITY",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.CAPABILITY", -1));
			editor.putInt(
					"EX_SENSOR_TYPE",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.EX_SENSOR_TYPE",
							-1));
			// Writes synchronously before onConnect, so the observer can read the new values at
			// once.
			editor.commit();

			if (mObserver != null) {
				mObserver.onConnect();
			}

		} else if ("com.ixvano.android.smartdeviceagent.action.DISCONNECTED".equals(action)) {
			// Uses a separate file from connects, so a disconnect never clears BD_ADDRESS,
			// CAPABILITY or EX_SENSOR_TYPE.
			SharedPreferences sp = context.getSharedPreferences(
					"DeviceDisconnectInformation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("RECEIVE_TIME", Utils.getCurrentTimeLong());
			editor.putString("DEVICE_NAME",
					intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_NAME"));
			editor.putInt("DEVICE_ID",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_ID", -1));
			editor.putInt("DEVICE_UID",
					intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_UID", -1));

			editor.commit();
			if (mObserver != null) {
				mObserver.onDisconnect();
			}
		}
	}
}
