/*
 * Logs every notification of the call-update stream under the CallActivity tag, including next,
 * error and complete.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.util.Log

import io.reactivex.Notification
import io.reactivex.functions.Consumer

object CallUpdateLogConsumer : Consumer<Notification<GsmCall>> {
    override fun accept(it: Notification<GsmCall>) {
        Log.i("CallActivity", "updated call: $it")
    }
}
