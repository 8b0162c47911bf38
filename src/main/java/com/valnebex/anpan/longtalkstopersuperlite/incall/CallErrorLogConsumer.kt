/*
 * Logs any error from a call-update subscription under the CallActivity tag.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.util.Log

import io.reactivex.functions.Consumer

object CallErrorLogConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Log.e("CallActivity", "Error processing call", it)
    }
}
