package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		final View rootView = inflater.inflate(R.layout.fragment1, container, false);
		rootView1 = rootView;

		//アラームの既定値
		final RadioGroup RadioGRPDefaultCheckAlerm = (RadioGroup) rootView.findViewById(R.id.RadioGRPDefaultCheckAlerm);
		RadioGRPDefaultCheckAlerm.check(sp.getBoolean("prefAlertBootStatus", true) ? R.id.RadioAlermDelautOn : R.id.RadioAlermDelautOff);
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

		return rootView;
	}

	/**
	 * Shows the stored value of a boolean key on a check box and writes it when the box changes.
	 */
	private void setCheckBoxPref(View rootView, int id, final SharedPreferences sp, final String key, boolean defaultValue) {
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
}
