/*
 * Acts as the in-call service the telecom system binds to, driving a status notification and an
 * optional auto-redial. onCallAdded hangs up a call that is already active; for any other call it
 * registers callCallback, opens CallActivity and hands the call and this service to CallManager.
 * On each state change, callCallback updates CallManager, then posts or cancels the notification
 * and, on disconnect, may redial after five seconds. onCallRemoved moves CallManager to a
 * remaining call or clears it.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.telecom.Call
import android.telecom.InCallService
import android.telecom.TelecomManager
import android.util.Log
import android.widget.Toast
import com.valnebex.anpan.longtalkstopersuperlite.CommonOriginalUtili

@TargetApi(Build.VERSION_CODES.M)
class CallService : InCallService() {

    companion object {
        private const val LOG_TAG = "CallService"

        /**
         * Every notification posted or cancelled here passes this one id.
         */
        private const val NOTIFICAION_ID = 901

        var commonFunctions : CommonOriginalUtili = CommonOriginalUtili()
    }

    /**
     * A single callback object is registered on every added call that is not already active, so it
     * receives state changes for all tracked calls.
     */
    private val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            Log.i(LOG_TAG, "Call.Callback onStateChanged: $call, state: $state")
            Log.i(LOG_TAG,"Call.Callback onStateChanged: ${call.details.handle.toString()}")
            // CallManager is refreshed on every state change before the notification or redial
            // logic runs.
            CallManager.updateCall(call)

            when(state){
                Call.STATE_ACTIVE -> {

                    //通話中
                    val prfCom = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    val edit = prfCom.edit()

                    // Flag set each time a call turns active; commit writes it synchronously,
                    // unlike the apply used for the redial flag.
                    edit.putBoolean("prefResetCallFlg", true)
                    edit.commit()

                    commonFunctions.CommonSendNotification(
                        applicationContext,
                        "ACTIVE" ,
                        NOTIFICAION_ID
                    )
                }

                Call.STATE_DIALING  -> {

                    // ダイヤル中（起動してすぐ）
                    commonFunctions.CommonSendNotification(
                        applicationContext,
                        "DIALING" ,
                        NOTIFICAION_ID
                    )
                }

                Call.STATE_DISCONNECTED  -> {

                    //通話切断
                    commonFunctions.CommonCanselNotification(
                        applicationContext, NOTIFICAION_ID)

                    val handler = Handler()

                    val prfCom = PreferenceManager.getDefaultSharedPreferences(applicationContext)


                    // A redial happens only when this preference is on and this app is the default
                    // dialer.
                    if (prfCom.getBoolean("prefReDialOriginalDialer", false)){

                        var isDefaultPhone = false

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val tm = applicationContext.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
                            isDefaultPhone = tm.getDefaultDialerPackage() == applicationContext.packageName
                        }


                        if (isDefaultPhone  && CallManager != null) {


                            Toast.makeText(
                                applicationContext,
                                "5秒後に自動でリダイヤルされます",
                                Toast.LENGTH_LONG
                            ).show()

                            // Runs once after 5000 ms on the thread that created the handler; the
                            // toast above warns the user first.
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    try {
                                        // 自動リダイヤルからの起動であることを記録する
                                        val pref = PreferenceManager.getDefaultSharedPreferences(
                                            applicationContext
                                        )
                                        val editor = pref.edit()
                                        editor.putBoolean("BootFromAutoRegial", true)
                                        editor.apply()

                                        // The preference is read again when the delay ends, so
                                        // turning it off within those five seconds cancels the
                                        // redial.
                                        if (prfCom.getBoolean("prefReDialOriginalDialer", false)) {
                                            val cettingIntent = Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse(call.details.handle.toString())
                                            )
                                            // Required to start an activity from a service
                                            // context.
                                            cettingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            startActivity(cettingIntent)
                                            handler.removeCallbacks(null)

                                        }

                                    } catch (e: SecurityException) {
                                        // A SecurityException, such as one from a missing call
                                        // permission, is reported with a toast instead of
                                        // propagating.
                                        Toast.makeText(
                                            applicationContext,
                                            "リダイヤル処理に失敗しました",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }, 5000)
                        }
                    }
                }

                Call.STATE_DISCONNECTING  -> {

                    //切断中
                    commonFunctions.CommonCanselNotification(
                        applicationContext, NOTIFICAION_ID)
                }

                else ->{
                    println("else")

                }
            }
        }
    }


    override fun onBringToForeground(showDialpad: Boolean) {
        super.onBringToForeground(showDialpad)
        Log.d(LOG_TAG, "onBringToForeground")
        // Reopens CallActivity in a new task; showDialpad is not passed on.
        startActivity(Intent(this, CallActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        Log.i(LOG_TAG, "onCallAdded: $call")
        call.details.handle.toString().replace("${call.details.handle.scheme}:", "")
        // A call already active when it arrives is hung up at once and is never registered, shown
        // or given to CallManager.
        if (call.state == Call.STATE_ACTIVE) {
            call.disconnect()


        } else {
            call.registerCallback(callCallback)
            startActivity(Intent(this, CallActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            CallManager.updateCall(call)
            // Gives CallManager a reference to this service; deleteService in onCallRemoved clears
            // it.
            CallManager.updateService(this)
        }

        // Runs after both branches above, so an incoming ringing call posts the RINGING
        // notification right after being added.
        when (call.state) {
            Call.STATE_RINGING -> {
                commonFunctions.CommonSendNotification(
                    applicationContext,
                    "RINGING" ,
                    NOTIFICAION_ID
                )
            }
            else ->{
                println("else")

            }

        }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        Log.i(LOG_TAG, "onCallRemoved: $call")

        // While other calls remain, the first of them becomes CallManager's current call, and the
        // callback stays registered on the removed call.
        if (calls.size >= 1) {
            CallManager.updateCall(calls[0])
        } else {
            call.unregisterCallback(callCallback)
            // Only when the last call leaves is CallManager cleared of both call and service.
            CallManager.updateCall(null)
            CallManager.deleteService()
        }
    }
}
