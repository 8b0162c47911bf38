/*
 * Handles the taps on notification actions, which arrive as start commands carrying
 * "NotificationCall" set to true and an integer "ActionCode". Depending on the code, it sets or
 * toggles flags in the default shared preferences, or it opens the contacts insert screen or a web
 * search for the number in "NotificationCallNumber". It also answers the dialer prompts: one code
 * asks to become the default dialer, another ends the current call through CallManager and clears
 * the matching notification. Every start, handled or not, ends with stopSelf.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;

public class ServiceNotificaionGet extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();


	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent, as on a sticky restart, counts as false, so nothing is written.
		Boolean blNotificationBtn = intent != null && intent.getBooleanExtra("NotificationCall",false);
		if(blNotificationBtn == true) {
			SharedPreferences sharedPref  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPref.edit();

			// A missing code defaults to 10. No case matches 10, so the default branch does
			// nothing and the commit below writes an empty edit.
			int Actcode = intent.getIntExtra("ActionCode", 10);
			switch (Actcode) {
				case 0:
					editor.putBoolean("notifiaction_FinishService", true);
					break;
				case 1:
					// Toggles the flag between 0 and 1. Any value other than 0 becomes 0; for
					// example, a stored 1 becomes 0, and an unset key reads 0 and becomes 1.
					if (sharedPref.getInt("prefAlertFlg", 0) == 0) {
						editor.putInt("prefAlertFlg", 1);
					}else{
						editor.putInt("prefAlertFlg", 0);
					}
					break;
				case 2:
					if (sharedPref.getInt("prefFinCallFlg", 0) == 0) {
						editor.putInt("prefFinCallFlg", 1);
					}else{
						editor.putInt("prefFinCallFlg", 0);
					}
					 break;
				case 3:
					// 追加
					Intent i;
					// The number is passed as a prefilled phone field. NEW_TASK is required
					// because a service has no activity task of its own to launch into.
					i = new Intent(ContactsContract.Intents.Insert.ACTION);
					i.setType(ContactsContract.RawContacts.CONTENT_TYPE);
					i.putExtra(ContactsContract.Intents.Insert.PHONE, intent.getStringExtra("NotificationCallNumber"));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					 break;
				case 4:
					// ウェブ検索
					Intent intent2 =
							new Intent(Intent.ACTION_WEB_SEARCH);
					intent2.putExtra(SearchManager.QUERY,intent.getStringExtra("NotificationCallNumber"));
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
					break;
				case 5:
					editor.putBoolean("prefResetCallFlg", true);
					editor.commit();
					break;
				// Cancelling notification 801 removes the prompt before the system's
				// default-dialer change screen opens for this package.
				case 801: // Dialer起動
					NotificationManager notificationManager801 =
							(NotificationManager) getApplicationContext().getSystemService(
									getApplicationContext().NOTIFICATION_SERVICE);

					// Dialer継続ボタン
					notificationManager801.cancel(801);

					Intent intentDel = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
					intentDel.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", getPackageName());
					intentDel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentDel);
					break;
				case 901: // Dialer通話終了

					// The null check means a tap that arrives when no call manager exists still
					// clears notification 901.
					if(CallManager.INSTANCE != null) {
						CallManager.INSTANCE.cancelCall();
					}

					NotificationManager notificationManager901 =
							(NotificationManager) getApplicationContext().getSystemService(
									getApplicationContext().NOTIFICATION_SERVICE);

					// Dialer継続ボタン
					notificationManager901.cancel(901);

					break;
				default:


			}
			// This single commit applies whichever preference edit the case made. Cases that
			// launch activities commit an empty edit.
			editor.commit();
			}

		stopSelf();

		return START_STICKY;


	}

}
