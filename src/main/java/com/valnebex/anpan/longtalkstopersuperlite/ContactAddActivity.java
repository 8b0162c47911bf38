/*
 * Shows a screen for a phone number passed in the launching intent: an embedded WebView runs a
 * Google search for it, and a form is prefilled with the number for saving it as a contact. Three
 * buttons act on the form. One confirms and then hands name, reading and number to the system
 * contacts app, one opens the dialer with the edited number, and one closes the screen. The inner
 * WebViewClient shows a progress dialog while each page loads, and onDestroy dismisses that dialog
 * through the kept client.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ContactAddActivity extends Activity {

	/**
	 * Kept after onCreate so onDestroy can reach the client's progress dialog; it is set before
	 * the first page load starts.
	 */
	private MyWebViewClient webViewClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Keeps the keyboard closed on entry even though the name field takes focus below, so the
		// search results stay visible.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_contact_add);

		PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// 素の電話番号を取得
		Intent intent = getIntent();
		// The raw number from the launching intent; the same value drives both the search and the
		// prefilled number field.
		String prm_CallNumber = intent.getStringExtra("NotificationCallNumber");

		// webviewオブジェクトを取得
		WebView prm_WebView = (WebView) findViewById(R.id.web_viewPhoneNumSerch);

		// JavaScriptを許可
		prm_WebView.getSettings().setJavaScriptEnabled(true);
		
		// リンクをタップしたときに標準ブラウザを起動させない
		prm_WebView.setWebViewClient(webViewClient = new MyWebViewClient(this));

		// ブラウザにhtmlを読み込むための文字列を作成する
		String prm_url = createHtml(prm_CallNumber);
		// The string is a javascript: URL, so loading it runs a script that navigates the WebView
		// to the search page; the client set above must already be installed to catch that
		// navigation.
		prm_WebView.loadUrl(prm_url);

		// 電話番号をセット
		EditText prm_Contact_AddPhoneNumber = (EditText) findViewById(R.id.Contact_AddPhoneNumber);
		prm_Contact_AddPhoneNumber.setText(prm_CallNumber);

		// 名前部分へフォーカスを当てる
		EditText prm_edittext_AddFirstName = (EditText) findViewById(R.id.Contact_AddFirstName);
		// アクティビティの表示と同時にEditTextにフォーカスを当てる
		prm_edittext_AddFirstName.setFocusableInTouchMode(true);
		prm_edittext_AddFirstName.requestFocus(View.FOCUS_UP);

		//////////////////////////////////////////////////////////////////
		// 「電話帳に登録」ボタンボタンを押したら
		//////////////////////////////////////////////////////////////////
		Button button_PhoneBook = (Button) findViewById(R.id.Contact_Add_button_Add);
		// Reads the fields at click time, so any edits the user made to the prefilled number are
		// what the dialog shows.
		button_PhoneBook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 名前入力部分から名前をセットする
				// 名前
				EditText prm_edittext_Name = (EditText) findViewById(R.id.Contact_AddFirstName);
				// ふりがな
				EditText prm_edittext_PhoneticFirstName = (EditText) findViewById(R.id.Contact_AddPhoneticFirstName);
				// 電話番号
				EditText prm_edittext_phonenember = (EditText) findViewById(R.id.Contact_AddPhoneNumber);

				String prm_strName = prm_edittext_Name.getText().toString();
				String prm_strFuretaName = prm_edittext_PhoneticFirstName
						.getText().toString();
				String prm_strNumber = prm_edittext_phonenember.getText()
						.toString();

				// 登録確認画面を表示
				AlertDialog.Builder prm_builderntAlert = new AlertDialog.Builder(
						ContactAddActivity.this);

				// アラートダイアログのタイトル
				prm_builderntAlert.setTitle("登録確認");
				// アラートダイアログのメッセージ
				prm_builderntAlert.setMessage("名前:" + prm_strName + "\n" + "ふりがな:"
						+ prm_strFuretaName + "\n" + "電話番号:" + prm_strNumber
						+ "\n\n" + "この内容で電話帳に登録します。");

				// アラートダイアログのPositiveButton
				prm_builderntAlert.setPositiveButton("登録",
						new DialogInterface.OnClickListener() {
							// The fields are read again inside InsertPhoneBook, so the saved
							// values are whatever the fields hold when the user confirms.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 電話帳に登録
								InsertPhoneBook();
							}
						});

				// アラートダイアログのNegativeButton
				prm_builderntAlert.setNegativeButton("閉じる",
						new DialogInterface.OnClickListener() {

							// Empty on purpose: a negative button closes the AlertDialog by
							// default, so nothing is saved.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ダイアログ閉じる
							}
						});
				// アラートダイアログ表示
				AlertDialog prm_alertDialog = prm_builderntAlert.create();
				prm_alertDialog.show();
			}
		});

		//////////////////////////////////////////////////////////////////
		// 「この番号にかける」ボタンを押したら
		//////////////////////////////////////////////////////////////////
		Button button_Call = (Button) findViewById(R.id.Contact_Add_button_Redial);
		button_Call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				EditText editText = (EditText) findViewById(R.id.Contact_AddPhoneNumber);

				// Uses the field's current text, not the intent extra, so a corrected number is
				// what gets dialed.
				String prm_strPhoneNumber = editText.getText().toString();

				// 電話番号のUriを作成
				Uri uri = Uri.parse("tel:" + prm_strPhoneNumber);

				// 発信用のインテントを作成
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to press call there.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// 電話の発信(電話アプリを起動)
				startActivity(intent);
			}
		});

		//////////////////////////////////////////////////////////////////
		// 「閉じる」ボタンを押したら
		//////////////////////////////////////////////////////////////////
		Button button_Close = (Button) findViewById(R.id.Contact_Add_button_Close);
		button_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	//////////////////////////////////////////////////////////////////////////
	// 文字列からGoogle検索文字列を作成する
	//////////////////////////////////////////////////////////////////////////
	private String createHtml(String afterURLCode) {

		// Google検索のアクセスURL
		String prm_url = "https://www.google.co.jp/search?q=";

		StringBuilder prm_html = new StringBuilder();
		// The number is percent-encoded with Uri.encode, so for example "+81 3" becomes
		// "%2B81%203" and cannot split the query string.
		prm_html.append("javascript:location.href = '" + prm_url + Uri.encode(afterURLCode) + "';");

		Log.v("message", prm_html.toString());
		return prm_html.toString();
	}

	//////////////////////////////////////////////////////////////////////////
	// 電話帳登録
	//////////////////////////////////////////////////////////////////////////
	private void InsertPhoneBook() {

		try {
			// 電話帳登録
			// 名前
			EditText prm_edittext_Name = (EditText) findViewById(R.id.Contact_AddFirstName);
			// ふりがな
			EditText prm_edittext_PhoneticFirstName = (EditText) findViewById(R.id.Contact_AddPhoneticFirstName);
			// 電話番号
			EditText prm_edittext_phonenember = (EditText) findViewById(R.id.Contact_AddPhoneNumber);

			String prm_strName = prm_edittext_Name.getText().toString();
			String prm_strFuretaName = prm_edittext_PhoneticFirstName.getText().toString();
			String prm_strNumber = prm_edittext_phonenember.getText().toString();

			// 電話番号等をDATAに保持
			Intent i = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			// ACTION_INSERT_OR_EDIT with this item type lets the contacts app ask whether to
			// create a new contact or add to an existing one, prefilled from the extras below.
			i.setType("vnd.android.cursor.item/contact");
			i.putExtra(Contacts.Intents.Insert.NAME, prm_strName);
			i.putExtra(Contacts.Intents.Insert.PHONE, prm_strNumber);
			i.putExtra(Contacts.Intents.Insert.PHONETIC_NAME, prm_strFuretaName);
			startActivity(i);
		} catch (Exception ev) {
			// Reached, for example, when no installed app can handle the insert-or-edit intent and
			// startActivity throws.
			Toast.makeText(getApplicationContext(), "登録に失敗しました", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the progress dialog before the activity window goes away, in case a page load
		// was still running.
		webViewClient.dlg.dismiss();
		super.onDestroy();
	}

	/**
	 * Inner (non-static) class, constructed with the activity as the dialog's context; it owns the
	 * progress dialog tied to page loading.
	 */
	public class MyWebViewClient extends WebViewClient {

		private ProgressDialog dlg;

		public MyWebViewClient(Context context) {

			dlg = new ProgressDialog(context);
			// Indeterminate because WebView page loads report no fixed total, so only a spinner is
			// shown.
			dlg.setIndeterminate(true);
			dlg.setMessage("しばらくお待ちください。");
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shown for every navigation, including the redirect from the initial javascript: URL
			// to the search page.
			dlg.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each started load is paired with a finish callback, which closes the dialog again.
			dlg.dismiss();
		}

		// WebView内でリンクをタップしたときに標準ブラウザを起動させない
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returning false lets the WebView load the tapped URL itself instead of handing it to
			// another app.
			return false;
		}
	}

}
