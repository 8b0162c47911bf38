/*
 * Shows a review request as an activity laid out from dialog_custom_review, with a support button
 * that opens the app's store listing and two buttons that store prefReViewNothanks and close the
 * screen. onStop stores the same flag, so leaving by any path, including opening the store page,
 * marks the request as handled. Each write uses commit, so the flag is saved before finish or
 * before onStop returns.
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
import android.widget.Button;
import android.widget.TextView;

public class ReviewRequestDialogActivity extends Activity {
    private AlertDialog m_dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
        Intent i = getIntent();
        setContentView(R.layout.dialog_custom_review);

        TextView message = (TextView) findViewById(R.id.message);
        //本文を設定
        message.setText("一度限り失礼いたします。\n「通話時間タイマー(Lite)」は皆様の💓で育ちます。\n\nまだ小さなアプリですが、皆様のお役に立つ日が来れば幸いです");

        Button reviewButton = (Button) findViewById(R.id.review_button);
        reviewButton.setText("💓応援する");

        //レビューsay okのリスナ
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the store page sends this activity to the background, which runs onStop
                // and stores the flag even though this button does not write it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valnebex.anpan.longtalkstopersuperlite"));
                startActivity(intent);
            }
        });

        Button formclose = (Button) findViewById(R.id.formClose_button);
        //formCloseボタンのリスナ
        formclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //SharedPreferencesの編集オブジェクトを取得
                SharedPreferences.Editor editor = sp.edit();      //フォーム表示の編集＜Nothanks＞＜初回のみ＞
                editor.putBoolean("prefReViewNothanks", true);
                editor.commit();
                finish();
            }
        });

        //Nothanksボタンのリスナ
        Button  Nothanks = (Button) findViewById(R.id.close_button);
        Nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //SharedPreferencesの編集オブジェクトを取得
                SharedPreferences.Editor editor = sp.edit();      //フォーム表示の編集＜Nothanks＞＜初回のみ＞
                // Same effect as the formclose button: both store the flag and finish.
                editor.putBoolean("prefReViewNothanks", true);
                editor.commit();
                finish();
            }
        });
    
    }

    //強制終了ベース
    @Override
    public void onStop() {
        // onStop also runs when the screen turns off or another app comes forward, so the flag can
        // be set without any button being pressed.
        super.onStop();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //　アクティビティが終了。
        //SharedPreferencesの編集オブジェクトを取得
        SharedPreferences.Editor editor = sp.edit();      //フォーム表示の編集＜Nothanks＞＜初回のみ＞
        editor.putBoolean("prefReViewNothanks", true);
        editor.commit();
    }
}
