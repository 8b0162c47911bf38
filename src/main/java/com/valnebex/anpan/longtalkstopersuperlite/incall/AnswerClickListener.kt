/*
 * Handles the answer button tap by answering the current call and subscribing a consumer that
 * passes call updates to the activity. The subscription is stored in the activity's
 * updatesDisposable.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.content.SharedPreferences
import android.view.View

class AnswerClickListener(val activity: CallActivity, private val sp: SharedPreferences) : View.OnClickListener {
    override fun onClick(v: View) {
        // With the flick preference off, which is the default, a tap always answers. With it on, a
        // tap answers only when the activity's recorded status is not RINGING.
        if (!sp.getBoolean("prefcheckBoxFlickAnswer", false)) {
            // Subscribing before acceptCall means the consumer gets the subject's current value at
            // once, and then the update caused by answering.
            activity.updatesDisposable = CallManager.updates().subscribe(AnswerClickConsumer(this))
            CallManager.acceptCall()
        } else if (activity.commonGsmCallStatus!= GsmCall.Status.RINGING){
            activity.updatesDisposable = CallManager.updates().subscribe(FlickAnswerConsumer(this))
            CallManager.acceptCall()
        }
    }
}
