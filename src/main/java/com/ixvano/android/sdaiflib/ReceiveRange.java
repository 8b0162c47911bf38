/*
 * Records each range-change broadcast from the smart device agent in the "RangeInformation"
 * preferences and then signals the observer that a new range is ready. Missing int extras are
 * stored as -1, and each event overwrites the previous one.
 */
package com.ixvano.android.sdaiflib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class ReceiveRange extends BroadcastReceiver {
	private static final String Tag = "Receiver_range";
	
	private NotifyRange.RangeInterface mObserver;

	public ReceiveRange(NotifyRange.RangeInterface observer){
		mObserver = observer;
		if(mObserver == null){
			Log.d(Tag, "observer null");
		}
	}
	
	public ReceiveRange(){
		mObserver = null;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(Tag, intent.toString());
		Bundle b = intent.getExtras();
		if(b != null){
			Log.d(Tag, b.toString());
		}

		final String action = intent.getAction();
		// An intent with no action is dropped before anything is logged as an error or written.
		if (action == null)
			return;
		
		// A null observer is only logged, and the range data is still saved so a later reader can
		// pick it up.
		if(mObserver == null){
			Log.d(Tag, "ERROR:observer null");
		}
		
		
		if ("com.ixvano.android.smartdeviceagent.action.RANGE_CHANGE".equals(action)) {
			Log.d(Tag, "write!");
			SharedPreferences sp = context.getSharedPreferences("RangeInformation", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("RECEIVE_TIME", Utils.getCurrentTimeLong());
			editor.putInt("DEVICE_ID", intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_ID", -1));
			editor.putInt("DEVICE_UID", intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DEVICE_UID", -1));
			editor.putString("BD_ADDRESS", intent.getStringExtra("com.ixvano.android.smartdeviceagent.extra.BD_ADDRESS"));
			editor.putInt("RANGE", intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.RANGE", -1));
			editor.putInt("RANGE_SETTING", intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.RANGE_SETTING", -1));
			// commit() writes synchronously, so an observer reading the preferences inside
			// onRangeChange sees the values just stored.
			editor.commit();
	
			if(mObserver != null){
				mObserver.onRangeChange();
			}
		}
	}
}
