/*
 * Runs on each timer tick to show the connected call's elapsed time in textDuration. In
 * auto-redial mode it also stops redialing once the call has lasted long enough. Nothing happens
 * while CallManager has no call with details.
 */
package com.valnebex.anpan.longtalkstopersuperlite.incall

import android.annotation.SuppressLint
import android.preference.PreferenceManager
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import com.valnebex.anpan.longtalkstopersuperlite.R

class CallCountTimerRunnable(private val task: CallCountTimerTask) : Runnable {

    @SuppressLint("SetTextI18n")
    override fun run() {
        //通信時間を表示する
        CallManager.retConnectTime()?.let {
            val txtCallingTime = task.activity.findViewById<TextView>(R.id.textDuration)
            // Formats the connect time through the activity's shared helper on every tick, so the
            // label refreshes at the timer's rate.
            txtCallingTime.text = task.activity.commonFunctions.CommonTimeInterVal_format(task.activity.applicationContext, CallManager.retConnectTime())

            //自動再ダイヤルモードなら30秒で後述する値を変更する。

            val mPrefManager = PreferenceManager.getDefaultSharedPreferences(task.activity.applicationContext)
            // Two conditions must both hold: the BootFromAutoRegial preference is true, and the
            // value CommonTimeInterVal_Long derives from the connect time is above 30000.
            if (mPrefManager.getBoolean("BootFromAutoRegial",false) && task.activity.commonFunctions.CommonTimeInterVal_Long(task.activity.applicationContext,CallManager.retConnectTime()) > 30000){
                //自動再ダイヤルモード時でダイヤル時間が30秒を超えたらON→OFFにする
                val mReDialButton = task.activity.findViewById<ToggleButton>(R.id.DialerRedial)
                // If the redial toggle is already unchecked, nothing changes and the flag stays
                // set.
                if(mReDialButton.isChecked){
                    val prf = mPrefManager.edit()
                    prf.putBoolean("prefReDialOriginalDialer", false)
                    prf.putBoolean("BootFromAutoRegial",false)
                    // Clearing BootFromAutoRegial makes the check above fail on later ticks, so
                    // the toast and reset happen at most once per auto-redial start.
                    prf.apply()

                    //再ダイヤンドボタンの表示も連動する。
                    val mReDialButton1 = task.activity.findViewById<ToggleButton>(R.id.DialerRedial)
                    mReDialButton1.isChecked = false

                    Toast.makeText(task.activity.applicationContext,"通話開始できましたので自動でリダイヤルを中断します",Toast.LENGTH_LONG).show()
                }

            }

        }

    }

}
