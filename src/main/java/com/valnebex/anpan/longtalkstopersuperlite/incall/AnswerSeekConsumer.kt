/*
 * Passes call updates to the activity's setViewDialPad after the seek bar answers a call.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import io.reactivex.functions.Consumer

class AnswerSeekConsumer(private val listener: DisconnectSeekBarListener) : Consumer<GsmCall> {
    override fun accept(it: GsmCall) {
        listener.activity.setViewDialPad(it)
    }
}
