/*
 * Shows an action chooser for the phone number passed in the "CallPhoneNumber" extra. It holds a
 * localized prompt naming the number, a button that opens the dialer with it, one that opens an
 * SMS composer addressed to it with a stored or default body, and a close button. The two action
 * buttons do not finish the activity, so it stays open after the other app returns.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class FinActionDialogActivity extends Activity{
	private AlertDialog m_dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 前画面から呼び出し用オプション取得---------------------------
		Intent intent = getIntent();
		final String CallPhoneNumber = intent.getStringExtra("CallPhoneNumber");
		// ---------------------------------------------------------------
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom);
		
		// message表記を変更
		TextView TV1 = (TextView)findViewById(R.id.message);

		Locale locale=Locale.getDefault();
		// Locale.JAPAN is exactly ja_JP, so any other locale, including other Japanese variants,
		// gets the English prompt.
		if (Locale.JAPAN.equals(locale)){
			TV1.setText("番号「"+CallPhoneNumber+"」への操作を選択してください");
		}else{
			TV1.setText("Please Choice Action to「"+CallPhoneNumber+"」");
		}

		Button btnReDial=(Button)findViewById(R.id.ReDial_button);
        btnReDial.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	// ACTION_DIAL only fills in the dialer; the user still has to place the call.
            	Uri uri = Uri.parse("tel:"+CallPhoneNumber);
            	Intent intent = new Intent(Intent.ACTION_DIAL, uri);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(intent);
            }
        });


		Button btnSendSMS=(Button)findViewById(R.id.sendSMS_button);
        btnSendSMS.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	// 番号設定
            	Uri uri = Uri.parse("sms:"+CallPhoneNumber);
            	Intent intent = new Intent(Intent.ACTION_SENDTO);
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	intent.setData(uri);
            	// SMS送信本文設定
        		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            	// The default body is used until "prfSMSMessage" has been saved.
            	String prfSMSMessage = sp.getString("prfSMSMessage", "『通話時間タイマー』により自動切断されました。");
            	// "sms_body" is the extra that common messaging apps read for prefilled message
            	// text.
            	intent.putExtra("sms_body", prfSMSMessage);
            	startActivity(intent);
            }
        });
        
		// ダイアログキャンセルボタン
		Button btnCansel=(Button)findViewById(R.id.close_button);
        btnCansel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        }); 


	}
}
