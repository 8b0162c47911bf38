/*
 * Gets the default SharedPreferences from the given Context when a broadcast arrives, and does
 * nothing further with them.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ReBootReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
