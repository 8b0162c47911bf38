/*
 * After a tap answer in flick mode, forwards each call update to the activity's setViewDialPad.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import io.reactivex.functions.Consumer

class FlickAnswerConsumer(private val listener: AnswerClickListener) : Consumer<GsmCall> {
    override fun accept(it: GsmCall) {
        listener.activity.setViewDialPad(it)
    }
}
