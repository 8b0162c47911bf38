/*
 * Handles the outgoing-call broadcast when the program is enabled. It stops any running
 * SimpleService and stores the dialed number in "prefCallPhoneNumber". Then it either cancels the
 * call and opens SendNumberConfirmDialog, or stamps the call flags and start time and restarts
 * SimpleService. The free-dial, emergency and whitelist preferences can keep SimpleService from
 * starting, and "prefBootConditions" set to true ignores them. getBondState turns a Bluetooth bond
 * state into a Japanese label.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;

public class CallReceiveSample extends BroadcastReceiver
{

	private final String TAG = "CallReceiveSample";


	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.i(TAG, "onReceive");
		longtalk_common common = new longtalk_common();

		final String action = intent.getAction();
		// Only ACTION_NEW_OUTGOING_CALL is handled, and any other action falls through with no
		// effect.
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			final SharedPreferences pbSettings = PreferenceManager.getDefaultSharedPreferences(context);
			// The program switch defaults to enabled, and when it is off nothing is stopped,
			// stored or started.
			if (pbSettings.getBoolean("prefProgramEnabled", true) == false) {
				return;
			}

			// SimpleServiceを強制終了する
            try {
                // Any running watcher is stopped before the new call is evaluated, so at most one
                // call is timed at a time.
                Intent srvIntent = new Intent(context, SimpleService.class);
                context.stopService(srvIntent);
            } catch (Exception e) {
            }

			String PhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            SharedPreferences.Editor editor = pbSettings.edit();
            // A missing or empty extra is stored as an empty string, so readers never see a number
            // left over from an earlier call.
            if (PhoneNumber == null || PhoneNumber.length() == 0)
			{
                editor.putString("prefCallPhoneNumber", "");
                editor.commit();
            }
			else
			{
                editor.putString("prefCallPhoneNumber", PhoneNumber);
                editor.commit();
            }

			// 発信確認: a call the dialog placed (prefBootUserAgree, cleared below) goes through, and so do
			// emergency numbers and, with prefSendCallBlueToothCk, calls while a headset is connected.
			// With prefSendCallFreeList, mode 0 confirms all but TBL_Whitelist, modes 1 and 2 only
			// TBL_SendDialogWhitelist. A confirmed call is held and the dialog opens with the number.
			if (!pbSettings.getBoolean("prefBootUserAgree", false) && pbSettings.getBoolean("prefSendCallCheck", false)
					&& !common.EmagencyDialCk(context)
					&& !(pbSettings.getBoolean("prefSendCallBlueToothCk", false) && pbSettings.getBoolean("isBluetoothConnected", false))
					&& (!pbSettings.getBoolean("prefSendCallFreeList", false) || (pbSettings.getInt("prefSendDisplayBootmode", 0) == 0
							? !common.WhiteListCkSQL(context) : common.WhiteListCkSQLSendDialog(context)))) {
				// A null result for this ordered broadcast cancels the outgoing call, and the
				// dialog is expected to place it again.
				setResultData(null);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
				// context.
				context.startActivity(new Intent(context, SendNumberConfirmDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("outCallNumber", pbSettings.getString("prefCallPhoneNumber", "")));
				return;
			}

			// Reached only when the call was not held for confirmation.
			editor.putBoolean("prfFintimeBootOKFlg", true);
			editor.commit();
			// ブートするかどうかの開始時間
			editor.putLong("callStartTime", new Date().getTime());

			// The agreement is reset so it covers just the one call the dialog placed, and the
			// next call is checked again. This commit also saves callStartTime.
			editor.putBoolean("prefBootUserAgree", false);
			editor.commit();

			boolean Boot;
			// When prefBootConditions is false, each enabled exclusion can veto the start, and the
			// order does not matter because each check only sets Boot to false. When it is true,
			// the watcher always starts.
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
				// Both timestamps are taken at this moment, just before the service is started.
				editor.putLong("prfOnhooktime", System.currentTimeMillis()); // 受話時刻（ブートタイミングカウント開始時間）
				editor.putLong("prfBefSeviceBootDateTime", System.currentTimeMillis()); // IncomingCall's OFFHOOK then keeps this watch
				editor.commit();
                Intent CallServiceIntnt = new Intent(context, SimpleService.class);
				// From API 26 (O), a background receiver must use startForegroundService to start
				// a service.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // API26 ~
					context.startForegroundService(CallServiceIntnt);
				}else{
					context.startService(CallServiceIntnt);
				}
			}

		}

	}

	/**
	 * Labels connection history: none for BOND_NONE, connecting for BOND_BONDING, and history
	 * present for BOND_BONDED, with any other value shown as an error.
	 */
	String getBondState(int state){
		String strState = "";
		switch (state){
			case BluetoothDevice.BOND_NONE:
				strState = "接続履歴なし";
				break;
			case  BluetoothDevice.BOND_BONDING:
				strState = "接続中";
				break;
			case BluetoothDevice.BOND_BONDED:
				strState = "接続履歴あり";
				break;
			default:
				strState = "エラー";
		}
		return strState;
	}


}
