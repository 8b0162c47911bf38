/*
 * Works as a two-way slider on the incoming call screen: dragging fully to one end hangs up, and
 * dragging fully to the other end answers. A release anywhere else snaps the bar back to 50. The
 * labels come from preferences, with defaults.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

/*
sp=sharePreferenceの略。
 */
class DisconnectSeekBarListener(val activity: CallActivity, private val textSeekStatus: TextView, private val sp: SharedPreferences, private val seekber_disconectAnswer : SeekBar) : SeekBar.OnSeekBarChangeListener {

    //つまみがドラッグされると呼ばれる
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Labels by range. 100 shows the answer text. 51 to 99 adds "→". 1 to 50 prefixes "←" to
        // the disconnect text, so 50 itself shows the disconnect arrow. 0 shows the plain
        // disconnect text.
        if (seekBar.progress >= 100) {
            textSeekStatus.text = sp.getString("prfOriginalDialSeekber_disconectAnswer_AnsText","Answer")
        } else {
            if (seekBar.progress > 50) {
                textSeekStatus.text = sp.getString("prfOriginalDialSeekber_disconectAnswer_AnsText","Answer") + "→"
            } else {
                if (seekBar.progress > 0) {
                    textSeekStatus.text = "←" + sp.getString("prfOriginalDialSeekber_disconectAnswer_DisText","DisConnect")
                } else {
                    if (seekBar.progress >= 0) {
                        textSeekStatus.text = sp.getString("prfOriginalDialSeekber_disconectAnswer_DisText","DisConnect")
                    }
                }
            }
        }
    }

    //つまみがタッチされた時に呼ばれる
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Log.v("SeekBar", "onStartTrackingTouch : " + seekBar.progress)
    }

    //つまみがリリースされた時に呼ばれる
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Only the exact ends act. For example, a release at 0 ends the call, a release at 100
        // answers, and a release at 73 resets to 50.
        if (seekBar.progress == 0 || seekBar.progress == 100) {
            if (seekBar.progress == 0) {
                activity.callFinish()
            } else if (seekBar.progress == 100) {
                // The subscription is stored on the activity before answering, so the consumer
                // gets the current call and the update that follows.
                activity.updatesDisposable = CallManager.updates().subscribe(AnswerSeekConsumer(this))
                CallManager.acceptCall()
                // Hiding the bar stops it from being used again for this call.
                seekber_disconectAnswer.visibility = View.GONE
            }
        }else{
            // The animated setProgress overload exists only from API 24 (N). Older devices jump
            // straight to 50.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                seekBar.progress = 50
                textSeekStatus.text = ""
            }else{
                seekBar.setProgress(50,true)
                textSeekStatus.text = ""
            }
        }
        Log.v("SeekBar", "onStopTrackingTouch : " + seekBar.progress)
    }
}
