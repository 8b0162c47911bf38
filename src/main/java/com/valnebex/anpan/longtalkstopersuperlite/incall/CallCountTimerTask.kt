/*
 * A timer tick that posts a CallCountTimerRunnable to the activity's mHandler.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import java.util.TimerTask

class CallCountTimerTask(val activity: CallActivity) : TimerTask() {

    override fun run() {
        activity.mHandler.post(CallCountTimerRunnable(this))
    }

}
