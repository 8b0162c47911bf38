/*
 * Starts the call-timing SimpleService for a source number when the program is enabled. It stops
 * any running service, then stores the number, the boot flag and the call start time, committing
 * each step. It does not touch "prefBootUserAgree", unlike CallReceiveServiceBoot. It then applies
 * the free-dial, emergency and whitelist exclusions before starting the service in the foreground
 * or background according to the API level.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;

public class CallReceiveServiceBootLite {
    private final String TAG = "CallReceiveServiceLite";

    /**
     * Returns at once when prefProgramEnabled is false, and the default counts as enabled.
     */
    public void StartCallTimeWathcerService(Context context, String sourceNumber) {
        Log.i(TAG, "StartCallTimeWathcerService");
        longtalk_common common = new longtalk_common();

        final SharedPreferences pbSettings = PreferenceManager.getDefaultSharedPreferences(context);
        if (pbSettings.getBoolean("prefProgramEnabled", true) == false) {
            return;
        }

        // Exceptions from stopping the service are ignored, so evaluating the new call goes on
        // regardless.
        try {
            Intent srvIntent = new Intent(context, SimpleService.class);
            context.stopService(srvIntent);
        } catch (Exception e) {
        }

        // A null or empty number is stored as an empty string.
        SharedPreferences.Editor editor = pbSettings.edit();
        if (sourceNumber == null || sourceNumber.length() == 0)
        {
            editor.putString("prefCallPhoneNumber", "");
        }
        else
        {
            editor.putString("prefCallPhoneNumber", sourceNumber);
        }
        editor.commit();

        // prfFintimeBootOKFlg is raised before the exclusion checks, so it is set even when the
        // service does not start.
        editor.putBoolean("prfFintimeBootOKFlg", true);
        editor.commit();
        // ブートするかどうかの開始時間
        editor.putLong("callStartTime", new Date().getTime());
        // callStartTime is committed here by itself, because this method has no agreement-flag
        // write to carry it.
        editor.commit();

        boolean Boot;
        // With prefBootConditions true, the service always starts, and otherwise any enabled
        // matching exclusion sets Boot to false.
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
            // The timing start is recorded only for a call that will be watched, right before the
            // service starts.
            editor.putLong("prfOnhooktime", System.currentTimeMillis()); // 受話時刻（ブートタイミングカウント開始時間）
            editor.commit();
            Intent CallServiceIntnt = new Intent(context, SimpleService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // API26 ~
                context.startForegroundService(CallServiceIntnt);
            }else{
                context.startService(CallServiceIntnt);
            }
        }

    }

}
