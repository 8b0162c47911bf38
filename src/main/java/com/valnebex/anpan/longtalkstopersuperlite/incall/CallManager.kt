/*
 * Holds the single current telecom Call and CallService and publishes call updates. Each
 * updateCall stores the call and, when it is not null, pushes its GsmCall form through a
 * BehaviorSubject. Listeners reach that subject through updates(). Every control method reads the
 * stored call or service and does nothing when it is null. The service must be set through
 * updateService before any audio, hold or mute action works.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.annotation.TargetApi
import android.os.Build
import android.telecom.Call
import android.telecom.CallAudioState
import android.util.Log

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

@TargetApi(Build.VERSION_CODES.M)
object CallManager {
    /**
     * A BehaviorSubject replays the latest GsmCall to each new subscriber, so a late subscriber
     * still sees the current call.
     */
    private val subject = BehaviorSubject.create<GsmCall>()
    private val LOG_TAG = "CallManager"
    private var currentCall: Call? = null
    private var currentCallService: CallService? = null

    fun updates(): Observable<GsmCall> {
        return subject
    }

    /**
     * A null call clears currentCall but emits nothing, so subscribers keep the last GsmCall they
     * got.
     */
    fun updateCall(call: Call?) {
        Log.i(LOG_TAG, "updateCall")
        currentCall = call
        if (call != null) {
            subject.onNext(call.toGsmCall())
        }
    }

    fun cancelCall() {
        Log.i(LOG_TAG, "cancelCall")
        currentCall?.run {
            // A ringing call is rejected. Any other state, such as active or dialing, is
            // disconnected.
            if (state != Call.STATE_RINGING) {
                disconnectCall()
            } else {
                rejectCall()
            }
        }
    }

    fun acceptCall() {
        Log.i(LOG_TAG, "acceptCall")
        currentCall?.run {
            // Answers with the video state from the call's own details.
            answer(details.videoState)
        }
    }

    fun rejectCall() {
        Log.i(LOG_TAG, "rejectCall")
        currentCall?.run {
            reject(false, "")
        }
    }

    private fun disconnectCall() {
        Log.i(LOG_TAG, "disconnectCall")
        currentCall?.disconnect()
    }

    fun updateService(callService: CallService) {
        currentCallService = callService
    }

    fun deleteService(){
        currentCallService = null
    }

    /**
     * Switches only between earpiece and speaker. Other routes, such as Bluetooth or a wired
     * headset, are left unchanged for either button state.
     */
    fun toggleSpeaker(buttonStatus: Boolean) {
        currentCallService?.run {
            if (buttonStatus){
                if(callAudioState.route == CallAudioState.ROUTE_EARPIECE){
                    setAudioRoute(CallAudioState.ROUTE_SPEAKER)
                }
            }else{
                if(callAudioState.route == CallAudioState.ROUTE_SPEAKER){
                    setAudioRoute(CallAudioState.ROUTE_EARPIECE)
                }
            }
        }
    }

    fun toggleHoldCall(buttonStatus: Boolean) {
        // Hold and unhold act on currentCall, but they run only while a service is stored.
        currentCallService?.run {
            if (buttonStatus) {
                currentCall?.hold()
            } else {
                currentCall?.unhold()
            }
        }
    }

    fun toggleMute(buttonStatus: Boolean) {
        currentCallService?.run {
            if (buttonStatus) {
                setMuted(true)
            } else {
                setMuted(false)
            }
        }
    }

    // callPadからデジットされたコードを受け取り変換して送る
    fun playDTMFTone(digit: Char) {
        Log.i(LOG_TAG, "dialDigit " + digit)
        // Plays the tone, continues any post-dial wait, and stops the tone right away, all in one
        // call.
        currentCall?.run {
            playDtmfTone(digit)
            postDialContinue(true)
            stopDtmfTone()
        }
    }

    // 通話時間の取得
    fun retConnectTime(): Long? {
        return currentCall?.details?.connectTimeMillis
    }

    fun getCallSpeakerStatue(): Int{
        // Returns 0 without a service. 0 matches none of the CallAudioState route constants.
        return currentCallService?.callAudioState?.route ?:0
    }

    fun getCallMuteStatue(): Boolean{
        return currentCallService?.callAudioState?.isMuted ?:false
    }

    fun getCallHoldStatue(): Boolean{
        return currentCall?.state == Call.STATE_HOLDING
    }

    fun retCurrentCall(): Call?{
        return currentCall
    }

}
