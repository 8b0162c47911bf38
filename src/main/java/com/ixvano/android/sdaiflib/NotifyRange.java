package com.ixvano.android.sdaiflib;

import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers for range-change broadcasts when constructed; call release to stop them.
 */
public class NotifyRange {

    private ReceiveRange mReceiver;
    private Context mContext;

    public NotifyRange(Context context, RangeInterface ri) {
        mContext = context;
        final IntentFilter filter = new IntentFilter(Define.filterRangeChange);
        mReceiver = new ReceiveRange(ri);
        // The receiver stays registered on mContext until release runs.
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * After one successful call, mReceiver is null, so calling again does nothing.
     */
    public void release() {
        if ((mContext == null) || (mReceiver == null))
            return;
        try {
            // mReceiver is cleared only after unregistering succeeds. An IllegalArgumentException
            // is swallowed and leaves it set, so a later call tries again.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (IllegalArgumentException e) {
        }
    }

    public interface RangeInterface {
        /**
         * Callback when the range to the device changes.
         */
        public void onRangeChange();
    }
}
