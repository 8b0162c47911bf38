/*
 * Shows a preference screen loaded from R.layout.preferences_whitelist with ten text entries keyed
 * WhiteDialNo_1 to WhiteDialNo_10. On creation each entry's summary is set to its stored text, or
 * emptied when nothing usable is stored. Each entry then gets a change listener that hands off to
 * editTextPreference_OnPreferenceChange, which copies the typed text into the summary and accepts
 * the change. The preference framework keeps the values in the default SharedPreferences; this
 * class only keeps the summaries in step with them.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The keys used here must match those in the preference XML: findPreference returns null for a key
 * it cannot find, and the setSummary call on that entry would then throw a NullPointerException.
 */
public class PreferencesWhiteList extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before the findPreference calls, which search the hierarchy this loads.
        addPreferencesFromResource(R.layout.preferences_whitelist);

        // SharedPreferencesのインスタンス生成
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_1 = (EditTextPreference)findPreference("WhiteDialNo_1");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_1", "").equals("")){
            // A missing key reads as the default, so an entry never saved and one saved blank both
            // get an empty summary.
            whiteDialNo_1.setSummary("");
        }else{
            // getText holds the text the preference loaded from the same key, so the summary
            // matches the value just tested.
            whiteDialNo_1.setSummary(whiteDialNo_1.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_2 = (EditTextPreference)findPreference("WhiteDialNo_2");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_2", "").equals("")){
            // Entries 2 to 10 repeat the rule of entry 1, each with its own key; adding an entry
            // needs both a block here and a listener below.
            whiteDialNo_2.setSummary("");
        }else{
            whiteDialNo_2.setSummary(whiteDialNo_2.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_3 = (EditTextPreference)findPreference("WhiteDialNo_3");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_3", "").equals("")){
            whiteDialNo_3.setSummary("");
        }else{
            whiteDialNo_3.setSummary(whiteDialNo_3.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_4 = (EditTextPreference)findPreference("WhiteDialNo_4");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_4", "").equals("")){
            whiteDialNo_4.setSummary("");
        }else{
            whiteDialNo_4.setSummary(whiteDialNo_4.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_5 = (EditTextPreference)findPreference("WhiteDialNo_5");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_5", "").equals("")){
            whiteDialNo_5.setSummary("");
        }else{
            whiteDialNo_5.setSummary(whiteDialNo_5.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_6 = (EditTextPreference)findPreference("WhiteDialNo_6");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_6", "").equals("")){
            whiteDialNo_6.setSummary("");
        }else{
            whiteDialNo_6.setSummary(whiteDialNo_6.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_7 = (EditTextPreference)findPreference("WhiteDialNo_7");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_7", "").equals("")){
            whiteDialNo_7.setSummary("");
        }else{
            whiteDialNo_7.setSummary(whiteDialNo_7.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_8 = (EditTextPreference)findPreference("WhiteDialNo_8");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_8", "").equals("")){
            whiteDialNo_8.setSummary("");
        }else{
            whiteDialNo_8.setSummary(whiteDialNo_8.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_9 = (EditTextPreference)findPreference("WhiteDialNo_9");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_9", "").equals("")){
            whiteDialNo_9.setSummary("");
        }else{
            whiteDialNo_9.setSummary(whiteDialNo_9.getText());
        }

        // EditTextPreferenceのインスタンス
        final EditTextPreference whiteDialNo_10 = (EditTextPreference)findPreference("WhiteDialNo_10");

        // summaryに入力した文字列を入れる
        // SharedPreferencesに入れた値を取り出して、呼び出し時に反映させる
        if(preferences.getString("WhiteDialNo_10", "").equals("")){
            // Last of the ten entries; the range is fixed by these written-out blocks, not by a
            // loop.
            whiteDialNo_10.setSummary("");
        }else{
            whiteDialNo_10.setSummary(whiteDialNo_10.getText());
        }

        //PreferenceChangeListeneを登録
        whiteDialNo_1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            // Each listener passes its own preference, so one helper serves all ten entries.
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_5.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_6.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_7.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_8.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_9.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
        whiteDialNo_10.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Entry 10 uses the same helper; its return value decides whether the framework
                // saves the new text.
                return editTextPreference_OnPreferenceChange(preference, newValue);
            }
        });
    }

    /**
     * Runs before the framework stores the new text, so the summary shows it at once; for input
     * 123 the summary becomes 123 and the change is accepted.
     */
    private boolean editTextPreference_OnPreferenceChange(Preference preference, Object newValue){
        // 入力した文字列をpreferenceのsummaryにセット
        String value = newValue.toString();
        if (value != null) {
            preference.setSummary(value);
            // Returning true lets the framework save the value under the entry's key and update
            // getText; false would keep the old value.
            return true;
        }
        return false;
    }
}
