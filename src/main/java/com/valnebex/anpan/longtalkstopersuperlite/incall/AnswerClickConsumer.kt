/*
 * Forwards each call update it receives to the owning activity's setViewDialPad.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import io.reactivex.functions.Consumer

class AnswerClickConsumer(private val listener: AnswerClickListener) : Consumer<GsmCall> {
    override fun accept(it: GsmCall) {
        listener.activity.setViewDialPad(it)
    }
}
