/*
 * Maps the hold toggle to CallManager: checked holds the current call, unchecked unholds it.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.widget.CompoundButton

object HoldCheckedListener : CompoundButton.OnCheckedChangeListener {
    //ホールドボタンのクリック時のイベント
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        CallManager.toggleHoldCall(isChecked)
    }
}
