/*
 * Maps the mute toggle to CallManager: checked mutes the call, unchecked unmutes it.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.widget.CompoundButton

object MuteCheckedListener : CompoundButton.OnCheckedChangeListener {
    //ミュートクリック時のイベント
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        CallManager.toggleMute(isChecked)
    }
}
