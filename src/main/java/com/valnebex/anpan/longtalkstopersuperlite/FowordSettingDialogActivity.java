/*
 * Edits and tests outgoing-mail forwarding settings kept in the default SharedPreferences;
 * onCreate loads the sender address, SMTP password and recipient into three fields. The save
 * button writes them and closes. The test button writes them the same way, then sendmailTest reads
 * them back from preferences on a background thread, so a test uses what was just saved rather
 * than the widgets. Server and port come from "pre_smtp_server" and "pre_smtp_port", which this
 * activity only reads. Results reach the user through displayToastThroughHandler, which posts
 * toasts to the main looper because the send runs off the UI thread.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// メール転送設定ダイアログ
public class FowordSettingDialogActivity extends Activity{
	private AlertDialog m_dlg;
	// リクエストコード -------------------------
	private static final int REQUEST_CODE_MAIL_ADDRESS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 呼び出し用オプション取得---------------------------
		Intent intent = getIntent();
		// Held final so the close listener can hand it back to the caller unchanged; it is null if
		// the caller did not supply it.
		final String ActionPattern = intent.getStringExtra("ActionPattern");
		// ---------------------------------------------------------------		
		setContentView(R.layout.dialog_custom_foword_setting);
		
		// 保存値読み込み---------------------------------------------------------
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// ---------------------------------------------------------------------
		// （編集画面）送信元アドレス
		EditText editText1 = (EditText)this.findViewById(R.id.editFowardFromAddress);
		// （編集画面）SMTPパスワード
		EditText editText2 = (EditText)this.findViewById(R.id.editFowardFromPass);
		// （編集画面）転送先
		EditText editText3 = (EditText)this.findViewById(R.id.editFowardToAddress);
		editText1.setText(sp.getString("prmFowardFromAddress", ""));
		editText2.setText(sp.getString("prmFowardFromPass", ""));
		editText3.setText(sp.getString("prmFowardToAddress", ""));
		//----------------------------------------------------------------------
		
		
		//転送設定保存処理 -----
		Button btnBonus2=(Button)findViewById(R.id.Fororddialog_add_button);
        btnBonus2.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
        		// （編集画面）送信元アドレス
        		EditText editText1 = (EditText)findViewById(R.id.editFowardFromAddress);
        		// （編集画面）SMTPパスワード
        		EditText editText2 = (EditText)findViewById(R.id.editFowardFromPass);
        		// （編集画面）転送先
        		EditText editText3 = (EditText)findViewById(R.id.editFowardToAddress);
        		Editor editor = sp.edit();
        		// Values are stored exactly as typed, with no trimming or checks; a blank field is
        		// saved as an empty string, which the test later treats as missing.
        		editor.putString("prmFowardFromAddress",editText1.getText().toString());
        		editor.putString("prmFowardFromPass",editText2.getText().toString());
        		editor.putString("prmFowardToAddress",editText3.getText().toString());
        		editor.commit();
        		
        		// ダイアログを閉じる
        		finish();
            }
        });

    	// ダイアログなど出さずに直接送信（編集途中を認識していることが必須）
		Button btnBonusSendMail=(Button)findViewById(R.id.Foworddialog_sendtest_button);
		btnBonusSendMail.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
        		// （編集画面）送信元アドレス
        		EditText editText1 = (EditText)findViewById(R.id.editFowardFromAddress);
        		// （編集画面）SMTPパスワード
        		EditText editText2 = (EditText)findViewById(R.id.editFowardFromPass);
        		// （編集画面）転送先
        		EditText editText3 = (EditText)findViewById(R.id.editFowardToAddress);
        		Editor editor = sp.edit();
        		editor.putString("prmFowardFromAddress",editText1.getText().toString());
        		editor.putString("prmFowardFromPass",editText2.getText().toString());
        		editor.putString("prmFowardToAddress",editText3.getText().toString());
        		// Must commit before sendmailTest, because its thread reads the settings from
        		// preferences, not from the fields; otherwise the test would send with the
        		// previously saved values.
        		editor.commit();
        		displayToastThroughHandler("テスト開始",getApplicationContext());
                sendmailTest();
            }
        });
		//閉じるボタン -----
		Button btnBonus3=(Button)findViewById(R.id.whiltelistdialog_close_button);
        btnBonus3.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
        		//----------------------------------------------------------------------
                Intent intent = new Intent();
                intent.putExtra("SUB_RETUEN_ACTION", "cansel");
                intent.putExtra("ActionPattern", ActionPattern);
    		    // Closing returns RESULT_OK with "cansel" in SUB_RETUEN_ACTION, so callers must
    		    // check that extra, not the result code.
    		    FowordSettingDialogActivity.this.setResult(Activity.RESULT_OK, intent);
    		    FowordSettingDialogActivity.this.finish();
            }
        }); 
	}
	// メールテスト
    public void sendmailTest(){
    	final  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// SMTPでメッセージ送信
		new Thread(new Runnable() {
            public void run() {
            	//処理
        		String prmnowsmtpport = sp.getString("pre_smtp_port", "587");
        		String pre_smtp_server = sp.getString("pre_smtp_server", "smtp.gmail.com");
        		String prmFowardFromAddress = sp.getString("prmFowardFromAddress", "");
        		String prmFowardFromPass = sp.getString("prmFowardFromPass", "");

        		// SMTPでメッセージ送信
        		Properties props = new Properties();
        		props.put("mail.smtp.host", pre_smtp_server);
        		props.put("mail.host", pre_smtp_server);
        		props.put("mail.smtp.port", prmnowsmtpport);
        		props.put("mail.smtp.auth", "true");
        		// With auth and STARTTLS enabled, the session upgrades the plain connection on the
        		// configured port (587 by default) to TLS before logging in.
        		props.put("mail.smtp.starttls.enable", "true");
        		Session session = Session.getInstance(props);
        		// デバッグ出力は認証情報を含むため無効
        		session.setDebug(false);
        		MimeMessage message = new MimeMessage(session);
        		//---------------------------
        		// メーラー設定のチェック（必須）
        		if (prmnowsmtpport.equals("")) {
        			// These returns end the thread silently, so the user sees only the start toast
        			// and no result.
        			return;
        		}
        		if (pre_smtp_server.equals("")) {
        			return;
        		}
        		// The recipient is not checked here; a malformed address surfaces in the catch
        		// below, because AddressException extends MessagingException.
        		if (prmFowardFromAddress.equals("")) {
        			return;
        		}
        		if (prmFowardFromPass.equals("")) {
        			return;
        		}
        		//---------------------------
        		try {
        			//*********************************************************************
        			// 基本項目
        			message.setSubject("通話時間タイマー:メールテスト","utf-8");
        			message.setFrom(new InternetAddress(sp.getString("prmFowardFromAddress", "")));
        			message.setSender(new InternetAddress(sp.getString("prmFowardFromAddress", "")));
            		message.setRecipient(Message.RecipientType.TO, new InternetAddress(sp.getString("prmFowardToAddress", "")));
            		// The sender is also added as CC, so the test mail goes back to the sending
            		// account; getAllRecipients below includes both TO and CC.
            		message.setRecipient(Message.RecipientType.CC, new InternetAddress(sp.getString("prmFowardFromAddress", "")));
        			message.setText("送信テストメール","utf-8");
        			//*********************************************************************

        			Transport t = session.getTransport("smtp");
        			// connect(user, password) takes host and port from the session properties; the
        			// from address doubles as the login name.
        			t.connect(prmFowardFromAddress, prmFowardFromPass);
        			// The inner finally closes the transport even when sendMessage throws, and the
        			// exception still reaches the outer catch.
        			try {
        				t.sendMessage(message, message.getAllRecipients());
        			} finally {
        				t.close();
        			}
            		displayToastThroughHandler("テストメールを送信しました",getApplicationContext());

        		} catch (MessagingException e) {
        			String ErrorMessage = e.getMessage();
        			
        			// A MessagingException may carry no message, so a fixed failure text is shown
        			// instead of a null string.
        			if (e.getMessage()==null){
        				displayToastThroughHandler("メールの送信に失敗しました。",getApplicationContext());
        			} else {
        				displayToastThroughHandler(ErrorMessage ,getApplicationContext());
        			}
        		}
            }
		}).start();
	}
	// Toast表示用Handler ********************
	private void displayToastThroughHandler(final String displayStr, final Context prmContext) {
		    // ハンドラを作成
		    Handler handler = new Handler(Looper.getMainLooper());

		    // ジョブを準備
		    Runnable job = new Runnable() {
		        @Override
		        public void run() {
		        	// The job runs later on the main thread; using the application context lets
		        	// the toast show even if the activity has finished by then.
		        	Toast toast = Toast.makeText(prmContext.getApplicationContext(), displayStr, Toast.LENGTH_LONG);
		        	toast.show();
		        }
		    };

		    // ジョブをキューに追加
		    handler.post(job);
		}

   
}
