/*
 * Shows a first-boot guidance screen whose texts come from string resources rendered as HTML. A
 * button tries to open a vendor system-manager settings screen. One text view opens a web search.
 * A confirmation text stores firstHWboot as false and closes the activity. The same textV variable
 * is reassigned to each view in turn, so each listener belongs to the view assigned just before it
 * is set.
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

public class HuaweiFirstBootActivity extends Activity {

	Resources res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hw_first_boot);

		// Final so the confirmation listener below can write to it.
		final SharedPreferences sp = 
				  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		  
		res = this.getResources();
		
		TextView textV = (TextView)findViewById(R.id.Titlemessage);
		 textV.setText(res.getString(R.string.str_Titlemessage));
		textV = (TextView)findViewById(R.id.txtHWReadMessage);
		 textV.setText( Html.fromHtml(res.getString(R.string.Huawei_txtHWReadMessage)));
		    /** ボタン設定*/
		Button btnHwSettingFAQBattyManager = (Button)findViewById(R.id.btnHwSettingFAQBattyManager);
		btnHwSettingFAQBattyManager.setText(res.getString(R.string.str_btnHwSettingFAQBattyManager));
		btnHwSettingFAQBattyManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			      // Tries the protect screen first. If startActivity throws, for example because
			      // the component is absent, the startup-control screen is tried next. A second
			      // failure is swallowed, so the tap then does nothing.
			      try {
			         Intent intent = new Intent();
			         intent.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity");
			         startActivity(intent);
			            }catch(Exception e) {
			              try {
			                       Intent intent = new Intent();
			                       intent.setClassName("com.huawei.systemmanager","com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
			                       startActivity(intent);
			                } catch(Exception ex) {
			        
			                }
			            }	
				
			}
			});
		
		textV = (TextView)findViewById(R.id.txtHwSettingFAQDetailBattyManager);
		 textV.setText(Html.fromHtml(res.getString(R.string.Huawei_txtHwSettingFAQDetailBattyManager)));
		 
		//   Linkの設定
		textV = (TextView)findViewById(R.id.txtHwSettingFAQ);
		textV.setText(Html.fromHtml(res.getString(R.string.str_txtHwSettingFAQ)));
		

			
			// Attached to txtHwSettingFAQ, the view textV holds at this point; the query opens in
			// whatever app handles ACTION_VIEW.
			textV.setOnClickListener(new View.OnClickListener(){
	
				@Override
				public void onClick(View v) {
						Uri uri = Uri.parse("https://www.google.co.jp/search?q=HUAWEI+%E3%82%A2%E3%83%97%E3%83%AA%E3%81%AE%E9%80%9A%E7%9F%A5%E3%81%8C%E5%B1%8A%E3%81%8B%E3%81%AA%E3%81%8F%E3%81%AA%E3%81%A3%E3%81%9F");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

			}
			});
		
	    textV = (TextView)findViewById(R.id.txtHwSettingFAQDetail);
		textV.setText(Html.fromHtml(res.getString(R.string.Huawei_txtHwSettingFAQDetail)));
	    
		textV = (TextView)findViewById(R.id.txtHWReadMessageAfter);
	    textV.setText(Html.fromHtml(res.getString(R.string.txtHWReadMessageAfter)));

		textV = (TextView)findViewById(R.id.txt_BootConditions_SettingsHWConfirmEnable);
		textV.setText(Html.fromHtml(res.getString(R.string.strtxt_BootConditions_SettingsHWConfirmEnable)));
	    
		// Attached to txt_BootConditions_SettingsHWConfirmEnable, the last view assigned to textV.
		textV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("firstHWboot", false);
				// commit writes synchronously, so the false flag is saved before finish closes the
				// activity.
				editor.commit();
				finish();
			}
			});
	}
}
