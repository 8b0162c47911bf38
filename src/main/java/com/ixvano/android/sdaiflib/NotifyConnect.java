/*
 * Registers one receiver for the agent's connected and disconnected broadcasts as soon as it is
 * constructed, giving the callback to ReceiverConnect. The owner must call release when done, or
 * the receiver stays registered with the context.
 */
package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.IntentFilter;

public class NotifyConnect {

    private ReceiverConnect mReceiver;
    private Context mContext;

    public NotifyConnect(Context context, ConnectInterface ci) {
        mContext = context;
        final IntentFilter filter = new IntentFilter(Define.filterConnect);
        filter.addAction(Define.filterDisconnect);
        mReceiver = new ReceiverConnect(ci);
        mContext.registerReceiver(mReceiver, filter);
    }

    public void release() {
        if ((mContext == null) || (mReceiver == null))
            return;
        try {
            mContext.unregisterReceiver(mReceiver);
            // Clearing the field makes later release calls return early; an
            // IllegalArgumentException from unregistering is ignored.
            mReceiver = null;
        } catch (IllegalArgumentException e) {
        }
    }

    public interface ConnectInterface {
        /**
         * Callback at device disconnection.
         */
        public void onDisconnect();

        /**
         * Callback when the device is connected
         */
        public void onConnect();
    }
}
