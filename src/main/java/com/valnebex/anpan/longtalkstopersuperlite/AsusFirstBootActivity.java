/*
 * Help screen that fills its texts from string resources, rendering most through Html.fromHtml,
 * and wires three taps. A button opens a custom mobilemanager URI, one text opens a fixed web
 * search, and a confirm text closes the screen. The confirm tap is the only code here that writes
 * preferences: it stores firstASboot as false.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AsusFirstBootActivity extends Activity {

	Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_as_first_boot);
		// Final so the confirm listener below can capture it.
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		res = getResources();
		TextView TextTitleMessage = (TextView)findViewById(R.id.AsTitlemessage);
		TextTitleMessage.setText(res.getString(R.string.str_AsTitlemessage));
		
		TextView TxtASReadMessage = (TextView)findViewById(R.id.txtASReadMessage);
		TxtASReadMessage.setText(Html.fromHtml(res.getString(R.string.str_txtASReadMessage)));

		//Asusバッテリーマネージャー起動
		Button btnAsSettingFAQBattyManager = (Button)findViewById(R.id.btnAsSettingFAQBattyManager);
		btnAsSettingFAQBattyManager.setText(res.getString(R.string.str_btnAsSettingFAQBattyManager));
		btnAsSettingFAQBattyManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// Any failure, such as no app handling this custom scheme, is swallowed, so
					// the tap then does nothing.
					Uri uri = Uri.parse("mobilemanager://function/entry/AutoStart");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				 } catch (Exception e) {
				 }
			}
		});
		
		TextView txtAsSettingFAQDetailBattyManager = (TextView)findViewById(R.id.txtAsSettingFAQDetailBattyManager);
		txtAsSettingFAQDetailBattyManager.setText(Html.fromHtml(res.getString(R.string.str_txtAsSettingFAQDetailBattyManager)));

		//ASUSの自動起動について検索する
		TextView txtAsSettingFAQ = (TextView)findViewById(R.id.txtAsSettingFAQ);
		txtAsSettingFAQ.setText(Html.fromHtml(res.getString(R.string.txtAsSettingFAQ)));
	    txtAsSettingFAQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the fixed search URL in whichever app handles ACTION_VIEW for https links.
				Uri uri = Uri.parse("https://www.google.co.jp/search?q=%E8%87%AA%E5%8B%95%E8%B5%B7%E5%8B%95%E3%83%9E%E3%83%8D%E3%83%BC%E3%82%B8%E3%83%A3%E3%83%BC+ASUS");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	    
		TextView txtAsSettingFAQDetail = (TextView)findViewById(R.id.txtAsSettingFAQDetail);
		txtAsSettingFAQDetail.setText(Html.fromHtml(res.getString(R.string.txtAsSettingFAQDetail)));
		
	    TextView txtASReadMessageAfter = (TextView)findViewById(R.id.txtASReadMessageAfter);
	    txtASReadMessageAfter.setText(Html.fromHtml(res.getString(R.string.str_txtASReadMessageAfter)));
		
		TextView txt_BootConditions_SettingsASConfirmEnable = (TextView)findViewById(R.id.txt_BootConditions_SettingsASConfirmEnable);
		txt_BootConditions_SettingsASConfirmEnable.setText(Html.fromHtml(res.getString(R.string.str_txt_BootConditions_SettingsASConfirmEnable)));
		txt_BootConditions_SettingsASConfirmEnable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the false flag is stored before finish closes
				// the screen. Leaving any other way, such as with Back, keeps the flag as it was.
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("firstASboot", false);
				edit.commit();

				finish();				
			}
		});
	}
}
