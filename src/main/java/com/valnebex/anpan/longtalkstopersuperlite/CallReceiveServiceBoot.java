/*
 * Starts the call-timing SimpleService for a given source number. It uses the same preference
 * steps as the outgoing-call receiver, without the confirmation dialog or the
 * "prfBefSeviceBootDateTime" stamp. Any running service is stopped first, then the number, boot
 * flag and start time are stored. The free-dial, emergency and whitelist exclusions decide whether
 * the service starts again.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;

public class CallReceiveServiceBoot {
    private final String TAG = "CallReceiveServiceBoot";

    /**
     * Does nothing when prefProgramEnabled is false, and the default counts as enabled.
     */
    public void StartCallTimeWathcerService(Context context, String sourceNumber) {
        Log.i(TAG, "StartCallTimeWathcerService");
        longtalk_common common = new longtalk_common();

        final SharedPreferences pbSettings = PreferenceManager.getDefaultSharedPreferences(context);
        // Returning here also leaves any running SimpleService untouched.
        if (pbSettings.getBoolean("prefProgramEnabled", true) == false) {
            return;
        }

        // SimpleServiceを強制終了する
        try {
            // Stopping first means a new call restarts timing instead of joining a watcher already
            // running.
            Intent srvIntent = new Intent(context, SimpleService.class);
            context.stopService(srvIntent);
        } catch (Exception e) {
        }

        SharedPreferences.Editor editor = pbSettings.edit();
        // A null or empty source number is saved as an empty string, which clears any previous
        // number.
        if (sourceNumber == null || sourceNumber.length() == 0)
        {
            editor.putString("prefCallPhoneNumber", "");
        }
        else
        {
            editor.putString("prefCallPhoneNumber", sourceNumber);
        }
        editor.commit();

        // callStartTime, put just below, is saved by the next commit together with the cleared
        // agreement flag.
        editor.putBoolean("prfFintimeBootOKFlg", true);
        editor.commit();
        // ブートするかどうかの開始時間
        editor.putLong("callStartTime", new Date().getTime());

        // The agreement flag is cleared here as well, so a confirmation given earlier does not
        // carry over to later calls.
        editor.putBoolean("prefBootUserAgree", false);
        editor.commit();

        boolean Boot;
        // The exclusions apply only when prefBootConditions is false, and any enabled one that
        // matches stops the service from starting.
        if (pbSettings.getBoolean("prefBootConditions", false) == false)
        {
            Boot = true;
            //--- フリーダイヤル処理対策
            if (pbSettings.getBoolean("prefFreeDialNonAlert", false) && common.FreeDialCk(context))
                Boot = false;
            //--- 緊急電話処理対策
            if (pbSettings.getBoolean("prefEmagencyDialNonAlert", true) && common.EmagencyDialCk(context) == true)
                Boot = false;
            //--- ホワイトリスト判定
            if (pbSettings.getBoolean("prefWhiteDialNonAlert", false) && common.WhiteListCkSQL(context) == true)
                Boot = false;
        }
        else
        {
            Boot = true;
        }

        if (Boot == true)
        {
            // The timing start is stamped only when the service is about to be started.
            editor.putLong("prfOnhooktime", System.currentTimeMillis()); // 受話時刻（ブートタイミングカウント開始時間）
            editor.commit();
            Intent CallServiceIntnt = new Intent(context, SimpleService.class);
            // From API 26 (O), background service starts need startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // API26 ~
                context.startForegroundService(CallServiceIntnt);
            }else{
                context.startService(CallServiceIntnt);
            }
        }

    }

}
