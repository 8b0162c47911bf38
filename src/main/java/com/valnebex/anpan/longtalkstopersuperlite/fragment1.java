/*
 * Builds the settings page from R.layout.fragment1 and binds each control to a key in the default
 * SharedPreferences. The helper methods pair a control with a key. Each one shows the stored
 * value, or the given default, and on user action writes the new value with a synchronous commit,
 * so readers of the same key see it at once. Keys are stored as boolean, int or String, and a
 * reader must use the type this page writes. rootView1 is set to the newest inflated view on each
 * onCreateView.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Page 1 of the main pager ("More"): the start-up defaults and the other settings that the call
 * watcher reads.
 */
public class fragment1 extends Fragment {

	/**
	 * Static so that fragment0 can mirror its own check boxes into this page.
	 */
	public static View rootView1;

	//ミリ秒の選択肢（fragment1_MilliSecLabels と同じ並び）
	private static final int[] MILLI_SEC = {500, 1000, 2000, 3000, 5000};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		final View rootView = inflater.inflate(R.layout.fragment1, container, false);
		rootView1 = rootView;

		//アラームの既定値
		final RadioGroup RadioGRPDefaultCheckAlerm = (RadioGroup) rootView.findViewById(R.id.RadioGRPDefaultCheckAlerm);
		// With no stored value the default is true, so the On button is checked.
		RadioGRPDefaultCheckAlerm.check(sp.getBoolean("prefAlertBootStatus", true) ? R.id.RadioAlermDelautOn : R.id.RadioAlermDelautOff);
		// The listener is attached after check(), so the initial selection is not written back.
		RadioGRPDefaultCheckAlerm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences.Editor sped = sp.edit();
				sped.putBoolean("prefAlertBootStatus", checkedId == R.id.RadioAlermDelautOn);
				sped.commit();
			}
		});

		//自動終話の既定値（自動終話機能の解放後のみ）
		final RadioGroup RadioGRPDefaultCheckTalkFin = (RadioGroup) rootView.findViewById(R.id.RadioGRPDefaultCheckTalkFin);
		RadioGRPDefaultCheckTalkFin.check(sp.getBoolean("prefFinCallBootStatus", false) ? R.id.RadioTalkFinDelautOn : R.id.RadioTalkFinDelautOff);
		RadioGRPDefaultCheckTalkFin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Turning this on is refused unless prefRewordHumg is true: a toast shows and the
				// group reverts to Off. That group.check re-enters this listener with the Off id,
				// which stores false.
				if (checkedId == R.id.RadioTalkFinDelautOn && sp.getBoolean("prefRewordHumg", false) == false) {
					Toast.makeText(getActivity(), "自動終話機能の解放チェックを行ってください", Toast.LENGTH_LONG).show();
					group.check(R.id.RadioTalkFinDelautOff);
					return;
				}
				SharedPreferences.Editor sped = sp.edit();
				sped.putBoolean("prefFinCallBootStatus", checkedId == R.id.RadioTalkFinDelautOn);
				sped.commit();
			}
		});

		setCheckBoxPref(rootView, R.id.checkBoxFreeDial, sp, "prefFreeDialNonAlert", false);
		setCheckBoxPref(rootView, R.id.checkBoxWhiteDial, sp, "prefWhiteDialNonAlert", false);
		setCheckBoxPref(rootView, R.id.checkBoxNotifiUpdating, sp, "prefNotifiUpdating", true);

		//監視の動作
		setCheckBoxPref(rootView, R.id.checkBoxProgramEnabled, sp, "prefProgramEnabled", true);
		setCheckBoxPref(rootView, R.id.checkBoxIncomingDisable, sp, "prefIncomingDisable", false);
		setCheckBoxPref(rootView, R.id.checkBoxEmagencyDial, sp, "prefEmagencyDialNonAlert", true);
		setCheckBoxPref(rootView, R.id.checkBoxBootConditions, sp, "prefBootConditions", false);
		setCheckBoxPref(rootView, R.id.checkBoxLowEnergie, sp, "prefLowEnergie", false);
		// The value is stored in milliseconds: the third label stores 2000, and the default 1000
		// shows the second label.
		setChoicePref(rootView, R.id.buttonCheckBetween, sp, "prfCheckBetween", 1000, R.string.fragment1_CheckBetween, R.array.fragment1_MilliSecLabels, MILLI_SEC);
		setChoicePref(rootView, R.id.buttonFinDelayTime, sp, "prfFinDelayTime", 1000, R.string.fragment1_FinDelayTime, R.array.fragment1_MilliSecLabels, MILLI_SEC);

		//お知らせ（振動パターン "1"〜"3" はSimpleService、"4" は終話時の振動でIncomingCallが読む）
		setCheckBoxPref(rootView, R.id.checkBoxVib1Pattern, sp, "prefVib1Pattern", true);
		setOpenButton(rootView, R.id.buttonVibPtn1, vibOriginalSettingActivity.class, "vibPtn", "1");
		setCheckBoxPref(rootView, R.id.checkBoxVib2Enabled, sp, "prefVib2Enabled", false);
		// The value is stored in seconds; 240 shows as 4 min 0 s.
		setSecondsPref(rootView, R.id.buttonAlertSec2, sp, "prefAlertSec2", 240, R.string.fragment1_AlertSec2);
		setCheckBoxPref(rootView, R.id.checkBoxVib2Pattern, sp, "prefVib2Pattern", true);
		setOpenButton(rootView, R.id.buttonVibPtn2, vibOriginalSettingActivity.class, "vibPtn", "2");
		setCheckBoxPref(rootView, R.id.checkBoxVib3Enabled, sp, "prefVib3Enabled", false);
		setSecondsPref(rootView, R.id.buttonAlertSec3, sp, "prefAlertSec3", 240, R.string.fragment1_AlertSec3);
		setCheckBoxPref(rootView, R.id.checkBoxVib3Pattern, sp, "prefVib3Pattern", true);
		setOpenButton(rootView, R.id.buttonVibPtn3, vibOriginalSettingActivity.class, "vibPtn", "3");
		setCheckBoxPref(rootView, R.id.checkBoxFinTimeViblation, sp, "prefFinTimeViblation", false);
		setOpenButton(rootView, R.id.buttonVibPtn4, vibOriginalSettingActivity.class, "vibPtn", "4");
		setCheckBoxPref(rootView, R.id.checkBoxLinkingEnabled, sp, "prefLinkingEnabled", false);
		setCheckBoxPref(rootView, R.id.checkBoxRingtone, sp, "prefRingtone", false);
		setCheckBoxPref(rootView, R.id.checkBoxTextToSpeech, sp, "prefTextToSpeech", false);
		// values is null, so the list index itself is stored; the default 2 selects the third
		// label.
		setChoicePref(rootView, R.id.buttonTtsStream, sp, "pref_TTS_SelectStream", 2, R.string.fragment1_TtsStream, R.array.fragment1_TtsStreams, null);

		//特定終話時間（家族割などのリスト）
		setCheckBoxPref(rootView, R.id.checkBoxFamilyChargeList, sp, "prefFamilyChargeListNonAlert", false);
		// 270 seconds shows as 4 min 30 s.
		setSecondsPref(rootView, R.id.buttonFinCallSecHungUp, sp, "prefFinCallSecHungUp", 270, R.string.fragment1_FinCallSecHungUp);
		setOpenButton(rootView, R.id.buttonFamilyChargeList, WhitelistActivity.class, "ActionPattern", "2");

		//自動終話の後
		setCheckBoxPref(rootView, R.id.checkBoxReDialShow, sp, "prefReDialShow", false);
		setChoicePref(rootView, R.id.buttonFinAction, sp, "prefFinAction", 0, R.string.fragment1_FinAction, R.array.fragment1_FinActions, null);
		// Multi-line input lets the SMS text contain line breaks.
		setTextPref(rootView, R.id.buttonSMSMessage, sp, "prfSMSMessage", "『通話時間タイマー』により自動切断されました。", R.string.fragment1_SMSMessage, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		setCheckBoxPref(rootView, R.id.checkBoxFinCallBackDial, sp, "prefFinCallBackDial", false);

		//通話中の画面表示（オーバーレイ）
		setCheckBoxPref(rootView, R.id.checkBoxUseOverlay, sp, "prefUseOverlay", true);
		setCheckBoxPref(rootView, R.id.checkBoxDispAlertBtn, sp, "prefDispAlertBtn", true);
		setCheckBoxPref(rootView, R.id.checkBoxDispResetBtn, sp, "prefDispResetBtn", true);
		setCheckBoxPref(rootView, R.id.checkBoxDispFinAppBtn, sp, "prefDispFinAppBtn", true);
		setCheckBoxPref(rootView, R.id.checkBoxDispSettingBtn, sp, "prefDispSettingBtn", true);
		setCheckBoxPref(rootView, R.id.checkBoxDispManualHungUpBtn, sp, "prefDispManualHungUpBtn", false);
		setCheckBoxPref(rootView, R.id.checkBoxDispTalkPhonenumber, sp, "prefDispTalkPhonenumber", false);
		setChoicePref(rootView, R.id.buttonDefaultPosition, sp, "prefDefaultPosition", 0, R.string.fragment1_DefaultPosition, R.array.fragment1_Positions, null);
		setCheckBoxPref(rootView, R.id.checkBoxButtonExpansion, sp, "prebuttonExpansion_key", false);

		//ボタンの不透明度（SimpleServiceは文字列 "0"〜"255" を読む）
		final TextView txtButtonAlpha = (TextView) rootView.findViewById(R.id.txtButtonAlpha);
		SeekBar seekBarButtonAlpha = (SeekBar) rootView.findViewById(R.id.seekBarButtonAlpha);
		// Stored as a String, so it is parsed here and written back with String.valueOf; the
		// default is "220".
		seekBarButtonAlpha.setProgress(Integer.parseInt(sp.getString("buttonAlpha_key", "220")));
		txtButtonAlpha.setText(String.valueOf(seekBarButtonAlpha.getProgress()));
		// The listener is set after setProgress, so the initial position is not written. From then
		// on, every progress step commits, not only the release.
		seekBarButtonAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				SharedPreferences.Editor sped = sp.edit();
				sped.putString("buttonAlpha_key", String.valueOf(progress));
				sped.commit();
				txtButtonAlpha.setText(String.valueOf(progress));
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		//ボタンと経過時間の文字のデザイン（番号はSimpleServiceのButtondesignSet等の番号）
		setCheckBoxPref(rootView, R.id.checkBoxDesignBtns, sp, "prefchecktxtDesignBtns", false);
		// designNo 0 to 6 picks the key suffixes; a null label makes 6 the timer-text variant.
		setDesignButton(rootView, R.id.buttonDesign0, sp, 0, getString(R.string.fragment1_DesignFinAppBtnLabel));
		setDesignButton(rootView, R.id.buttonDesign1, sp, 1, getString(R.string.fragment1_DesignAlertAppBtnLabel));
		setDesignButton(rootView, R.id.buttonDesign2, sp, 2, getString(R.string.fragment1_DesignHungupAppBtnLabel));
		setDesignButton(rootView, R.id.buttonDesign3, sp, 3, getString(R.string.fragment1_DesignResetAppBtnLabel));
		setDesignButton(rootView, R.id.buttonDesign4, sp, 4, getString(R.string.fragment1_DesignSettingAppBtnLabel));
		// The default label is "<", and the dialog for design 5 hides the text field.
		setDesignButton(rootView, R.id.buttonDesign5, sp, 5, "<");
		setCheckBoxPref(rootView, R.id.checkBoxDesignTimerText, sp, "prefchecktxtDesignTimerText", false);
		setDesignButton(rootView, R.id.buttonDesign6, sp, 6, null);

		//その他
		setCheckBoxPref(rootView, R.id.checkBoxHistoryOvertimeShow, sp, "prefHistoryOvertimeShow", false);
		setCheckBoxPref(rootView, R.id.checkBoxFlickAnswer, sp, "prefcheckBoxFlickAnswer", false);
		setOpenButton(rootView, R.id.buttonOriginalDialerSetting, OriginalDialerSettingActivity.class, null, null);
		//最後に通話した番号（押した時点の番号を渡す）
		rootView.findViewById(R.id.buttonContactAdd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ContactAddActivity.class);
				// The number is read at click time, so the latest stored one is sent; it is empty
				// when none is stored.
				intent.putExtra("NotificationCallNumber", sp.getString("prefCallPhoneNumber", ""));
				startActivity(intent);
			}
		});

		//着信のメール転送
		setOpenButton(rootView, R.id.buttonFowordSetting, FowordSettingDialogActivity.class, null, null);
		setTextPref(rootView, R.id.buttonSmtpServer, sp, "pre_smtp_server", "smtp.gmail.com", R.string.fragment1_SmtpServer, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		// The port is stored as a String even though the field takes numbers only.
		setTextPref(rootView, R.id.buttonSmtpPort, sp, "pre_smtp_port", "587", R.string.fragment1_SmtpPort, InputType.TYPE_CLASS_NUMBER);

		return rootView;
	}

	/**
	 * Shows the stored value of a boolean key on a check box and writes it when the box changes.
	 */
	private void setCheckBoxPref(View rootView, int id, final SharedPreferences sp, final String key, boolean defaultValue) {
		// The OnClickListener fires only on taps and after the box has toggled, so isChecked is
		// the new state. setChecked from code, such as mirroring from another page, writes
		// nothing.
		CheckBox checkBox = (CheckBox) rootView.findViewById(id);
		checkBox.setChecked(sp.getBoolean(key, defaultValue));
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor sped = sp.edit();
				sped.putBoolean(key, ((CheckBox) v).isChecked());
				sped.commit();
			}
		});
	}

	/**
	 * Shows a time in seconds (an int key) as minutes and seconds on a button, and edits it with the
	 * minute/second pickers of fragment0's time dialog (0-99 min, 0-59 s).
	 */
	private void setSecondsPref(View rootView, int id, final SharedPreferences sp, final String key, final int defaultValue, final int titleId) {
		final Button button = (Button) rootView.findViewById(id);
		// Integer division splits the seconds: 270 gives 4 and 30.
		button.setText(getString(R.string.fragment1_MinSec, sp.getInt(key, defaultValue) / 60, sp.getInt(key, defaultValue) % 60));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.minute_second_dialog, null, false);
				final NumberPicker numPicker1 = (NumberPicker) view.findViewById(R.id.numPicker_minute);
				numPicker1.setMinValue(0);
				numPicker1.setMaxValue(99);
				final NumberPicker numPicker2 = (NumberPicker) view.findViewById(R.id.numPicker_second);
				numPicker2.setMinValue(0);
				numPicker2.setMaxValue(59);
				// The stored value is read again on each open, so the pickers show the latest
				// time. The largest value that can be saved is 99*60+59 = 5999.
				numPicker1.setValue(sp.getInt(key, defaultValue) / 60);
				numPicker2.setValue(sp.getInt(key, defaultValue) % 60);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(titleId);
				builder.setView(view);
				builder.setPositiveButton(R.string.fragment0_DialogPositiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor sped = sp.edit();
						// For example, 4 min 30 s stores 270.
						sped.putInt(key, numPicker1.getValue() * 60 + numPicker2.getValue());
						sped.commit();
						button.setText(getString(R.string.fragment1_MinSec, numPicker1.getValue(), numPicker2.getValue()));
					}
				});
				builder.setNegativeButton(R.string.fragment0_DialogsetNegativeButton, null);
				builder.show();
			}
		});
	}

	/**
	 * Shows the chosen entry of an int key on a button and changes it from a single-choice list.
	 * values holds the int stored for each label; without it the label's index is stored.
	 */
	private void setChoicePref(View rootView, int id, final SharedPreferences sp, final String key, final int defaultValue, final int titleId, int labelsId, final int[] values) {
		final Button button = (Button) rootView.findViewById(id);
		final String[] labels = getResources().getStringArray(labelsId);
		button.setText(labels[choiceIndex(values, sp.getInt(key, defaultValue))]);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(titleId);
				// The current choice is preselected. Tapping an item saves it at once and closes
				// the dialog, with no OK step.
				builder.setSingleChoiceItems(labels, choiceIndex(values, sp.getInt(key, defaultValue)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor sped = sp.edit();
						// With MILLI_SEC, which 0 stores 500 and which 4 stores 5000.
						sped.putInt(key, values == null ? which : values[which]);
						sped.commit();
						button.setText(labels[which]);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.fragment0_DialogsetNegativeButton, null);
				builder.show();
			}
		});
	}

	/**
	 * Returns the position of value in values. When values is null or lacks value, value itself is
	 * returned as the index: 3000 gives 3 with MILLI_SEC, and 2 gives 2 with null.
	 */
	private int choiceIndex(int[] values, int value) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] == value) {
					return i;
				}
			}
		}
		return value;
	}

	/**
	 * Shows a String key on a button and edits it in a dialog, as fragment3 edits its messages.
	 */
	private void setTextPref(View rootView, int id, final SharedPreferences sp, final String key, final String defaultValue, final int titleId, final int inputType) {
		final Button button = (Button) rootView.findViewById(id);
		button.setText(sp.getString(key, defaultValue));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final EditText editText = new EditText(getActivity());
				editText.setInputType(inputType);
				// The stored text is read again on each open, not taken from the button label.
				editText.setText(sp.getString(key, defaultValue));
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(titleId);
				builder.setView(editText);
				builder.setPositiveButton(R.string.fragment0_DialogPositiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor sped = sp.edit();
						// Any text, including empty text, is stored as typed.
						sped.putString(key, editText.getText().toString());
						sped.commit();
						button.setText(editText.getText().toString());
					}
				});
				builder.setNegativeButton(R.string.fragment0_DialogsetNegativeButton, null);
				builder.show();
			}
		});
	}

	/**
	 * Edits the overlay design no. designNo as SimpleService reads it: for the buttons 0-5
	 * (ButtondesignSet / ToggleButtondesignSet) the label, the background (0 transparent, 1 square),
	 * the font colour (0-8) and the font style (0-10); for the timer text 6 (TimerTextsignSet,
	 * defaultText null) the font colour, the shadow colour and the font style. The defaults are the
	 * readers' defaults.
	 */
	private void setDesignButton(View rootView, int id, final SharedPreferences sp, final int designNo, final String defaultText) {
		final Button button = (Button) rootView.findViewById(id);
		// A null defaultText marks the timer text, which has no label and uses a shadow colour
		// instead of a background.
		final boolean timerText = defaultText == null;
		final String textKey = "prfDesignUserText_" + designNo;
		// keys, defaults and spinnerIds share their order: index i in each describes the same
		// setting.
		final String[] keys = timerText
				? new String[]{"prfDesignFontColor_" + designNo, "prfDesignFontColorShadow_" + designNo, "prfDesignFontStyleBtn_" + designNo}
				: new String[]{"prfDesignBackGroundBtn_" + designNo, "prfDesignFontColorBtn_" + designNo, "prfDesignFontStyleBtn_" + designNo};
		// Buttons default to background 1 (square), font colour 8 and style 0; the timer text
		// defaults to font colour 0, shadow 8 and style 0.
		final int[] defaults = timerText ? new int[]{0, 8, 0} : new int[]{1, 8, 0};
		final int[] spinnerIds = timerText
				? new int[]{R.id.spinnerDesignFontColor, R.id.spinnerDesignShadow, R.id.spinnerDesignFontStyle}
				: new int[]{R.id.spinnerDesignBackground, R.id.spinnerDesignFontColor, R.id.spinnerDesignFontStyle};
		showDesign(button, sp, designNo, textKey, defaultText, keys, defaults);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.fragment1_design_dialog, null, false);
				final EditText editDesignText = (EditText) view.findViewById(R.id.editDesignText);
				editDesignText.setText(timerText ? "" : sp.getString(textKey, defaultText));
				//隠すボタンの文字はSimpleServiceが「<」「>」に決めるので入力欄を出さない
				view.findViewById(R.id.layoutDesignText).setVisibility(timerText || designNo == 5 ? View.GONE : View.VISIBLE);
				view.findViewById(R.id.layoutDesignBackground).setVisibility(timerText ? View.GONE : View.VISIBLE);
				view.findViewById(R.id.layoutDesignShadow).setVisibility(timerText ? View.VISIBLE : View.GONE);
				final Spinner[] spinners = new Spinner[3];
				for (int i = 0; i < 3; i++) {
					spinners[i] = (Spinner) view.findViewById(spinnerIds[i]);
					// The spinner position equals the stored int, so each spinner's entries must
					// stay in the order of the numbers the readers use.
					spinners[i].setSelection(sp.getInt(keys[i], defaults[i]));
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The title is indexed by designNo, so the array needs at least seven entries.
				builder.setTitle(getResources().getStringArray(R.array.fragment1_DesignTargets)[designNo]);
				builder.setView(view);
				builder.setPositiveButton(R.string.fragment0_DialogPositiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						SharedPreferences.Editor sped = sp.edit();
						if (!timerText) {
							// The label is saved for design 5 too; its hidden field still holds
							// the stored or default text, so the value does not change.
							sped.putString(textKey, editDesignText.getText().toString());
						}
						for (int i = 0; i < 3; i++) {
							sped.putInt(keys[i], spinners[i].getSelectedItemPosition());
						}
						sped.commit();
						// The summary is rebuilt from the values just committed.
						showDesign(button, sp, designNo, textKey, defaultText, keys, defaults);
					}
				});
				builder.setNegativeButton(R.string.fragment0_DialogsetNegativeButton, null);
				builder.show();
			}
		});
	}

	/**
	 * The stored ints index the label arrays directly. The first slot uses background labels for
	 * buttons but colour labels for the timer, because keys[0] is the font colour there.
	 */
	private void showDesign(Button button, SharedPreferences sp, int designNo, String textKey, String defaultText, String[] keys, int[] defaults) {
		boolean timerText = defaultText == null;
		String[] colors = getResources().getStringArray(R.array.fragment1_DesignColors);
		button.setText(getString(timerText ? R.string.fragment1_DesignSummaryTimer : R.string.fragment1_DesignSummaryBtn,
				getResources().getStringArray(R.array.fragment1_DesignTargets)[designNo],
				timerText ? "" : sp.getString(textKey, defaultText),
				(timerText ? colors : getResources().getStringArray(R.array.fragment1_DesignBackgrounds))[sp.getInt(keys[0], defaults[0])],
				colors[sp.getInt(keys[1], defaults[1])],
				getResources().getStringArray(R.array.fragment1_DesignFontStyles)[sp.getInt(keys[2], defaults[2])]));
	}

	/**
	 * Opens a screen from a button, with one String extra when extraName is given.
	 */
	private void setOpenButton(View rootView, int id, final Class<?> cls, final String extraName, final String extraValue) {
		rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), cls);
				// Without extraName a plain intent is sent; otherwise one String extra is added,
				// for example vibPtn = "1" from buttonVibPtn1.
				if (extraName != null) {
					intent.putExtra(extraName, extraValue);
				}
				startActivity(intent);
			}
		});
	}
}
