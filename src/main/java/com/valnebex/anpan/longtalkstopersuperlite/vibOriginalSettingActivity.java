/*
 * Lets the user edit a nine-step vibration pattern for one notification, identified by the
 * "vibPtn" intent extra, and stores it in default SharedPreferences. onCreate fills nine EditText
 * fields from the preferences keyed with that suffix, or with defaults when nothing is saved. The
 * Test button cleans each field with InputCheck, then plays the pattern once. The OK button runs
 * the same checks, writes all nine values back under the same keys and closes the screen. Cancel
 * closes it without writing anything.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class vibOriginalSettingActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// キーボードを隠す
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.vib_original_setting);
		Intent intent = getIntent();
		// Suffix for all nine preference keys and for the title. If the extra is absent, Java
		// string concatenation turns null into "null", so the keys end in "null".
		String vibPtn = intent.getStringExtra("vibPtn");

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		TextView title =  (TextView) findViewById(R.id.txtViewVibsetting);
		title.setText(this.getResources().getText(
				R.string.vibSetting_Title)+
				"(通知" + vibPtn +")");
		// Nine fields that alternate vibrate and pause lengths in milliseconds, starting and
		// ending with a vibrate step. Unsaved defaults are 500, 350 and 500, then 0 for the
		// remaining six.
		final EditText vibSetting_Vib1_miliSec = (EditText) findViewById(R.id.vibSetting_Vib1_miliSec);
		final EditText vibSetting_Space1_miliSec = (EditText) findViewById(R.id.vibSetting_Space1_miliSec);
		final EditText vibSetting_Vib2_miliSec = (EditText) findViewById(R.id.vibSetting_Vib2_miliSec);
		final EditText vibSetting_Space2_miliSec = (EditText) findViewById(R.id.vibSetting_Space2_miliSec);
		final EditText vibSetting_Vib3_miliSec = (EditText) findViewById(R.id.vibSetting_Vib3_miliSec);
		final EditText vibSetting_Space3_miliSec = (EditText) findViewById(R.id.vibSetting_Space3_miliSec);
		final EditText vibSetting_Vib4_miliSec = (EditText) findViewById(R.id.vibSetting_Vib4_miliSec);
		final EditText vibSetting_Space4_miliSec = (EditText) findViewById(R.id.vibSetting_Space4_miliSec);
		final EditText vibSetting_Vib5_miliSec = (EditText) findViewById(R.id.vibSetting_Vib5_miliSec);
		// 編集済みのvibパターンがあれば読み込む
		vibSetting_Vib1_miliSec.setText(sp.getString(
				"pref_Vib1_miliSec" + vibPtn, "500"));
		vibSetting_Space1_miliSec.setText(sp.getString(
				"pref_Space1_miliSec" + vibPtn, "350"));
		vibSetting_Vib2_miliSec.setText(sp.getString(
				"pref_Vib2_miliSec" + vibPtn, "500"));
		vibSetting_Space2_miliSec.setText(sp.getString(
				"pref_Space2_miliSec" + vibPtn, "0"));
		vibSetting_Vib3_miliSec.setText(sp.getString(
				"pref_Vib3_miliSec" + vibPtn, "0"));
		vibSetting_Space3_miliSec.setText(sp.getString(
				"pref_Space3_miliSec" + vibPtn, "0"));
		vibSetting_Vib4_miliSec.setText(sp.getString(
				"pref_Vib4_miliSec" + vibPtn, "0"));
		vibSetting_Space4_miliSec.setText(sp.getString(
				"pref_Space4_miliSec" + vibPtn, "0"));
		vibSetting_Vib5_miliSec.setText(sp.getString(
				"pref_Vib5_miliSec" + vibPtn, "0"));
		// テキスト変更があったときの処理
		vibSetting_Vib1_miliSec.addTextChangedListener (
				new TextWatcher() {
					@Override
					public void afterTextChanged (Editable s) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {

					}
				});
		// キャンセルボタン押下で
		((Button) findViewById(R.id.vibSetting_button_cancel))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 何もせずに終了
						vibOriginalSettingActivity.this.finish();
					}
				});
		// テストボタンを押したとき
		((Button) findViewById(R.id.vibSetting_button_Test))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Vibrator vib = (Vibrator) vibOriginalSettingActivity.this
								.getSystemService(Context.VIBRATOR_SERVICE);
						// EditTextのテキストをチェック
						InputCheck(vibSetting_Vib1_miliSec);
						// Every field must pass InputCheck before the Long.parseLong calls below.
						// This turns non-numeric text into "0", so parsing succeeds.
						InputCheck(vibSetting_Space1_miliSec);
						InputCheck(vibSetting_Vib2_miliSec);
						InputCheck(vibSetting_Space2_miliSec);
						InputCheck(vibSetting_Vib3_miliSec);
						InputCheck(vibSetting_Space3_miliSec);
						InputCheck(vibSetting_Vib4_miliSec);
						InputCheck(vibSetting_Space4_miliSec);
						InputCheck(vibSetting_Vib5_miliSec);
						// The leading 0 is the delay before the first vibration, and the nine
						// fields follow as on and off lengths. With the defaults this gives
						// {0,500,350,500,0,...}: two 500 ms buzzes with a 350 ms gap. A repeat
						// index of -1 plays the pattern once.
						vib.vibrate(new long[] { 0,
								Long.parseLong(vibSetting_Vib1_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Space1_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Vib2_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Space2_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Vib3_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Space3_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Vib4_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Space4_miliSec.getText()
										.toString()),
								Long.parseLong(vibSetting_Vib5_miliSec.getText()
										.toString()) }, -1);
					}
				});
		// OKボタンを押したとき
		((Button) findViewById(R.id.vibSetting_button_ok))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// EditTextのテキストをチェック
						InputCheck(vibSetting_Vib1_miliSec);
						InputCheck(vibSetting_Space1_miliSec);
						InputCheck(vibSetting_Vib2_miliSec);
						InputCheck(vibSetting_Space2_miliSec);
						InputCheck(vibSetting_Vib3_miliSec);
						InputCheck(vibSetting_Space3_miliSec);
						InputCheck(vibSetting_Vib4_miliSec);
						InputCheck(vibSetting_Space4_miliSec);
						InputCheck(vibSetting_Vib5_miliSec);
						// ここでsharedpreferencesに書き込み
						SharedPreferences.Editor editor = sp.edit();
						// Keys match the ones read in onCreate, so reopening the screen for the
						// same vibPtn shows these values. The values are the cleaned field texts,
						// because InputCheck rewrote the fields just above.
						editor.putString("pref_Vib1_miliSec" + vibPtn,
								vibSetting_Vib1_miliSec.getText().toString());
						editor.putString("pref_Space1_miliSec" + vibPtn,
								vibSetting_Space1_miliSec.getText().toString());
						editor.putString("pref_Vib2_miliSec" + vibPtn,
								vibSetting_Vib2_miliSec.getText().toString());
						editor.putString("pref_Space2_miliSec" + vibPtn,
								vibSetting_Space2_miliSec.getText().toString());
						editor.putString("pref_Vib3_miliSec" + vibPtn,
								vibSetting_Vib3_miliSec.getText().toString());
						editor.putString("pref_Space3_miliSec" + vibPtn,
								vibSetting_Space3_miliSec.getText().toString());
						editor.putString("pref_Vib4_miliSec" + vibPtn,
								vibSetting_Vib4_miliSec.getText().toString());
						editor.putString("pref_Space4_miliSec" + vibPtn,
								vibSetting_Space4_miliSec.getText().toString());
						editor.putString("pref_Vib5_miliSec" + vibPtn,
								vibSetting_Vib5_miliSec.getText().toString());
						// commit writes synchronously before finish, so the stored pattern is in
						// place when the screen closes.
						editor.commit();
						vibOriginalSettingActivity.this.finish();
					}
				});

	}

	/** テキストの入力チェックを行う（5000を超える値は5000、数字以外は0にする） */
	private void InputCheck(EditText editText) {
		if (editText.toString().equals("")) {
			editText.setText("0");
		} else {
			try {
				// Caps values at 5000: "6000" becomes "5000", while "1200" and negative numbers
				// such as "-5" are left as typed.
				if (Integer.parseInt(editText.getText().toString()) > 5000) {
					editText.setText("5000");
				}
			} catch (Exception e) {
				// Reached for empty text, non-digits such as "abc", or numbers beyond the int
				// range, because Integer.parseInt throws for each. All of these become "0".
				editText.setText("0");
			}
		}
	}
}
