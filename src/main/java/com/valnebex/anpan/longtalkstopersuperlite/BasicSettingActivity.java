/*
 * Edits two durations and three flags kept in default SharedPreferences. Each duration
 * (prefAlertSec1, prefFinCallSec1) is stored as total seconds and shown as separate minute and
 * second fields. onCreate loads the stored values into the views. The update button validates the
 * fields, writes all five values in one commit and returns RESULT_OK. Cancel only finishes, and
 * the whitelist button opens WhitelistActivity.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class BasicSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_setting);
		// Final because the update listener captures it.
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		/**
		 * 各UI部品の初期設定
		 */
		final EditText edttxtBasicAlertMin = (EditText)findViewById(R.id.edttxtBasicAlertMin);
		final EditText edttxtBasicAlertSec = (EditText)findViewById(R.id.edttxtBasicAlertSec);
		final EditText edttxtBasicHungUpMin = (EditText)findViewById(R.id.edttxtBasicHungUpMin);
		final EditText edttxtBasicHungUpSec = (EditText)findViewById(R.id.edttxtBasicHungUpSec);
		final CheckBox checkboxBasicFreeDial = (CheckBox)findViewById(R.id.checkboxBasicFreeDial);
		final CheckBox checkboxBasicWhiteList = (CheckBox)findViewById(R.id.checkboxBasicWhiteList);
		final CheckBox checkboxBasicNotifiUpdating = (CheckBox)findViewById(R.id.checkboxBasicNotifiUpdating);

		//アラーム設定時間の設定
		int AlertSec = sp.getInt("prefAlertSec1",240 );
		// Split by /60 and %60; the default 240 shows as 4 minutes and 0 seconds.
		edttxtBasicAlertMin.setText(String.valueOf(AlertSec/60));
		edttxtBasicAlertSec.setText(String.valueOf(AlertSec%60));

		//切断時間の設定
		int HupSec = sp.getInt("prefFinCallSec1",270 );
		// The default 270 shows as 4 minutes and 30 seconds.
		edttxtBasicHungUpMin.setText(String.valueOf(HupSec/60));
		edttxtBasicHungUpSec.setText(String.valueOf(HupSec%60));
		
		//自由着信・登録済着信アラームを鳴らさないパラメーター
		boolean prefFreeDialNonAlert = sp.getBoolean("prefFreeDialNonAlert", false);
		boolean prefWhiteDialNonAlert = sp.getBoolean("prefWhiteDialNonAlert", false);
		// Both boxes start unchecked when nothing is stored; the box below starts checked.
		checkboxBasicFreeDial.setChecked(prefFreeDialNonAlert);
		checkboxBasicWhiteList.setChecked(prefWhiteDialNonAlert);
		
		//ホーム画面通知更新中パラメーター
		boolean prefNotifiUpdating = sp.getBoolean("prefNotifiUpdating", true);
		checkboxBasicNotifiUpdating.setChecked(prefNotifiUpdating);
		

		//ホワイトリストボタンイベント
		Button buttonBasicWhiteList = (Button) findViewById(R.id.buttonBasicWhiteList);
		buttonBasicWhiteList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = getApplicationContext();
				Intent intent = new Intent(context, WhitelistActivity.class);
				// WhitelistActivity receives ActionPattern as the string "1", not as an int.
				intent.putExtra("ActionPattern", "1");
				startActivity(intent);
			}
		});

		//キャンセルボタンイベント
		Button buttonBasicCansel = (Button) findViewById(R.id.buttonBasicCansel);
		buttonBasicCansel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets RESULT_CANCELED and nothing is
				// saved.
				finish();
			}
		});

		//更新ボタンイベント
		Button buttonBasicUpdate = (Button) findViewById(R.id.buttonBasicUpdate);
		buttonBasicUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int prefAlertSec1 = 0;
				int prefFinCallSec1 = 0;

				SharedPreferences.Editor edit = sp.edit();

				// The blank checks use trim, so a field holding only spaces counts as empty; any
				// blank field shows a toast and nothing is saved.
				if (edttxtBasicAlertMin.getText().toString().trim().equals("") || //アラーム時間(分)が未入力
						edttxtBasicAlertSec.getText().toString().trim().equals("") || //アラーム時間(秒)が未入力
						edttxtBasicHungUpMin.getText().toString().trim().equals("") || //通話切断時間(分)が未入力
						edttxtBasicHungUpSec.getText().toString().trim().equals("") //通話切断時間(秒)が未入力
						) {	
					Toast.makeText(getApplicationContext(), "\u672a\u5165\u529b\u306e\u9805\u76ee\u304c\u3042\u308a\u307e\u3059", Toast.LENGTH_LONG).show();
				} else if (!(Integer.parseInt(edttxtBasicAlertSec.getText().toString()) < 60) ||
						!(Integer.parseInt(edttxtBasicHungUpSec.getText().toString()) < 60) ) {
					// Reached when either seconds field parses to 60 or more. Minutes have no
					// upper bound, so 90 minutes is accepted.
					Toast.makeText(getApplicationContext(), "\u79d2\u306f59\u79d2\u4ee5\u5185\u3067\u6307\u5b9a\u3057\u3066\u304f\u3060\u3055\u3044", Toast.LENGTH_LONG).show();					
				} else {
					// Total seconds equals minutes times 60 plus seconds; for example, 4 and 30
					// give 270, the same unit the loader splits above.
					prefAlertSec1 = (Integer.parseInt(edttxtBasicAlertMin.getText().toString()) * 60) + 
							Integer.parseInt(edttxtBasicAlertSec.getText().toString());
					edit.putInt("prefAlertSec1", prefAlertSec1);

					prefFinCallSec1 = (Integer.parseInt(edttxtBasicHungUpMin.getText().toString()) * 60) + 
							Integer.parseInt(edttxtBasicHungUpSec.getText().toString());
					edit.putInt("prefFinCallSec1", prefFinCallSec1);

					edit.putBoolean("prefFreeDialNonAlert",checkboxBasicFreeDial.isChecked());
					edit.putBoolean("prefWhiteDialNonAlert",checkboxBasicWhiteList.isChecked());
					edit.putBoolean("prefNotifiUpdating",checkboxBasicNotifiUpdating.isChecked());
					
					// All five values are written together in this one commit, which happens only
					// after both checks pass.
					edit.commit();

					// Signals success to a caller that started this screen for a result; the extra
					// SUB_INPUT_STRING carries "OK".
					Intent intent = new Intent();
					//パラメータを設定
					intent.putExtra("SUB_INPUT_STRING", "OK");
					//戻り値を設定
					setResult(Activity.RESULT_OK, intent);

					finish();
				}
			}
		});
	}
}
