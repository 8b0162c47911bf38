/*
 * Dispatches incoming broadcasts by action: for a scan result, the extras are wrapped in a
 * BeaconData and passed to onReceiveScanResult; for a scan state, two int extras are passed to
 * onReceiveScanState. Subclasses supply both callbacks, and onReceive is final so this dispatch
 * cannot be overridden.
 */
package com.ixvano.android.sdaiflib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Beacon scan receiver.<br>By setting the filter to "com.ixvano.android.smartdeviceagent.action.BEACON_SCAN_RESULT", you can get beacon scan result.
 */
public abstract class BeaconReceiverBase extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if(action == null)
            return;
        if(Define.filterBeaconScanResult.equals(action)) {
            Bundle beaconData = intent.getExtras();
            // A scan result with no extras is dropped; otherwise BeaconData sets missing base
            // fields to 0 and missing optional ones to null.
            if (beaconData != null)
                onReceiveScanResult(new BeaconData(beaconData));
        } else if(Define.filterBeaconScanState.equals(action)) {
            // A missing SCAN_STATE or DETAIL extra arrives as 0, so a subclass cannot tell zero
            // from absent.
            final int scanState = intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.SCAN_STATE", 0);
            final int detail = intent.getIntExtra("com.ixvano.android.smartdeviceagent.extra.DETAIL", 0);
            onReceiveScanState(scanState, detail);
        }
    }

    protected abstract void onReceiveScanResult(BeaconData beaconData);
    protected abstract void onReceiveScanState(int scanState, int detail);
}
