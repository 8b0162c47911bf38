/*
 * Forwards a long click from the view it is attached to as a long click on speakerButton. It
 * returns true to consume the event.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.view.View
import android.widget.ToggleButton

class SpeakerLongClickListener(private val speakerButton: ToggleButton) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        speakerButton.performLongClick()
        return true
    }
}
