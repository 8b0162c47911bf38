/*
 * Records in the shared preference "isBluetoothConnected" whether a Bluetooth headset is
 * connected. onReceive first writes false. It then asks the default adapter for a HEADSET profile
 * proxy, which is delivered later to mProfileListener. The listener rewrites the flag from the
 * proxy's connected-device list and closes the proxy. pbContext carries the receiver's context
 * into that callback. CallReceiveSample reads the flag when it decides whether to hold a call for
 * confirmation.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

public class CallReceiveOutGoingBlueTooth extends BroadcastReceiver {
    //=============================================================================
    //===	変数
    //=============================================================================
    Context pbContext;
    boolean isBluetoothConnected;

    /**
     * Holds the headset proxy between onServiceConnected and onServiceDisconnected, and is set to
     * null when the profile service goes away.
     */
    protected BluetoothHeadset mBluetoothHeadset;
    protected BluetoothDevice mConnectedHeadset;

    //=============================================================================
    //===
    //=============================================================================
    @Override
    //	ブロードキャスト受信時に呼ばれるメソッド
    public void onReceive(Context context, Intent intent) {
        //================================================================================================================================
        pbContext =context;
        // The listener opens the same default preferences, so both sides write to one shared
        // "isBluetoothConnected" key.
        final SharedPreferences pbSettings = PreferenceManager.getDefaultSharedPreferences(context);

        //================================================================================================================================
        //--- プロファイルの取得
        //--- 無線機器情報
        try {
            // Any exception here, such as a device with no Bluetooth adapter, is swallowed, and
            // the false written below then stands.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // The proxy arrives through mProfileListener after this call returns, so the flag
            // cannot be decided here.
            mBluetoothAdapter.getProfileProxy(context, mProfileListener, BluetoothProfile.HEADSET);
        } catch (Exception e) {
        }
        SharedPreferences.Editor editor = pbSettings.edit();
        // false is the default until the listener runs, and it is the final value when no proxy is
        // delivered.
        editor.putBoolean("isBluetoothConnected", false);
        editor.commit();

    }

    /**
     * Its callbacks run after onReceive, using pbContext from the last onReceive call.
     */
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            final SharedPreferences pbSettings = PreferenceManager.getDefaultSharedPreferences(pbContext);
            SharedPreferences.Editor editor;
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                editor = pbSettings.edit();
                // Any connected headset counts, so one or more devices gives true and an empty
                // list gives false.
                if (devices.size() > 0) {
                    editor.putBoolean("isBluetoothConnected", true);
                    editor.commit();
                } else {
                    editor.putBoolean("isBluetoothConnected", false);
                    editor.commit();
                }
                // The proxy is released right after the check, so each broadcast takes a fresh
                // one-off reading.
                BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
            }
        }
    };

}
