/*
 * First-run question screen that asks whether the user is on the carrier's light flat-rate plan.
 * onCreate stores this screen's name under BefActivity and wires two buttons and an underlined
 * text link. It then probes TelecomManager.endCall to learn whether the app may hang up calls.
 * Each of the three choices opens either the subscriber or the non-subscriber screen, clears
 * BefActivity, sets firstSBboot to false and finishes this screen. If the probe throws, the
 * hang-up preferences are turned off before either follow-up screen can read them, and a warning
 * dialog is shown.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telecom.TelecomManager;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;



public class SBFirstBootActivity extends Activity {
    Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_first_boot);
        // 初回起動の画面です
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        // Committed at once, so this screen is on record as current before the user makes any
        // choice.
        editor.putString("BefActivity", "SBFirstBootActivity");
        editor.commit();

        final TextView txtMesasge = (TextView) findViewById(R.id.txtSBReadMessage);
        // Html.fromHtml turns the br tags into line breaks and the b tag into bold text.
        txtMesasge.setText(Html.fromHtml("あなたはSoftBankの<br><b>スマ放題ライト</b><br>に加入していますか？"));

        // 加入ボタンの動作
        final Button buttonSLEnable = (Button) findViewById(R.id.buttonSmaLiteEnable);
        buttonSLEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // スマ放題を申し込んでいる場合に遷移
            Intent intent = new Intent(getApplicationContext(),
                    SBFirstBootSubscriberActivity.class);
            intent.putExtra("TransitionSource", getComponentName().getClassName());
            startActivity(intent);
            // 終了時、BefActivityを空にして初回起動フラグを落とす
            SharedPreferences.Editor editor = sp.edit();
            // The empty BefActivity written here is then overwritten with the next screen's own
            // name, because that screen's onCreate runs on the main thread only after this handler
            // returns.
            editor.putString("BefActivity", "");
            editor.putBoolean("firstSBboot",false);

            // commit writes synchronously, so the flag is stored before finish closes this screen.
            editor.commit();
            finish();

            }//end2buttonclik
        });

        // Leads to the same prefs changes as the subscriber button, but opens the non-subscriber
        // screen, which sets a longer alert and leaves hang-up off.
        final Button buttonSLDisEnable = (Button) findViewById(R.id.buttonSmaLiteDisabled);
        // スマライトに未加入の場合
        buttonSLDisEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),
                        SBFirstBootNonSubscriberActivity.class);
                intent.putExtra("TransitionSource", getComponentName().getClassName());
                startActivity(intent);
                // 終了時、BefActivityを空にして初回起動フラグを落とす
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("BefActivity", "");
                editor.putBoolean("firstSBboot",false);

                editor.commit();
                finish();
            }//end2buttonclik
        });

        // スマライトわからないの動作
        final TextView txtSmaLiteUnKnown = (TextView) this.findViewById(R.id.txtSmaLiteUnKnown);
        // UnKnowの項目のボタンアンダーラインでボタンの定義を行う。
        txtSmaLiteUnKnown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Underlines the label while the finger is down and restores plain text on
                // release, so the text acts like a pressed button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Spanned spannedApp = Html.fromHtml("<u>わからない</u>");
                    txtSmaLiteUnKnown.setText(spannedApp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Spanned spannedApp = Html.fromHtml("わからない");
                    txtSmaLiteUnKnown.setText(spannedApp);
                }//else if
                // Returning false leaves the touch unconsumed, so the click listener below still
                // fires.
                return false;
            }//onTouch_End
        });//end:onTouchListener

        //クリックイベント
        txtSmaLiteUnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An unsure answer is handled exactly like not subscribing and goes to the
                // non-subscriber screen.
                Intent intent = new Intent(getApplicationContext(),
                        SBFirstBootNonSubscriberActivity.class);
                intent.putExtra("TransitionSource", getComponentName().getClassName());
                startActivity(intent);
                // 終了時、BefActivityを空にして初回起動フラグを落とす
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("BefActivity", "");
                editor.putBoolean("firstSBboot",false);

                editor.commit();
                finish();
            }//end2buttonclik
        });//end setOnClickListener

        // TeleのSecurityExceptionを取得するために入れてます
        try {
            // Works as a permission probe: without the call-answer permission endCall throws
            // SecurityException, and if the permission is held and a call is in progress, that
            // call is ended.
            TelecomManager telecomManager = (TelecomManager) getApplicationContext().getSystemService(TELECOM_SERVICE);
            telecomManager.endCall();
        }catch (SecurityException e){
            // prefDispHungBtnも状態を変更しておく。
            editor.putBoolean("prefDispHungBtn",false);
            editor.putBoolean("prefFinCallBootStatus",false);
            // Reuses the editor created at the start of onCreate; this commit writes only the keys
            // put since the earlier commit.
            editor.commit();

            firstBootSecureMessage();
        } catch (Exception e) {
            System.out.println("error on end call : " + e.getMessage());
            e.printStackTrace();
            // Any other failure of the probe also leaves calls that cannot be ended.
            editor.putBoolean("prefDispHungBtn",false);
            editor.putBoolean("prefFinCallBootStatus",false);
            editor.commit();
            firstBootSecureMessage();
        }

    } //end:onCreat

    /**
     * 自動終話機能が抑止されている端末向けの注意を表示します。
     */
    private void firstBootSecureMessage(){
        PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // A TextView serves as the dialog body so the warning can be shown in red with padding.
        TextView view = new TextView(this);
        String tx = "お使いのスマートフォンはAndroidOSの仕様変更を受けて自動終話機能が抑止されています。\n\n通知機能は使用できますが、自動終話されませんのでくれぐれもご注意ください。";
        view.setText(tx);
        view.setPadding(20,10,20,10);
        view.setTextColor(Color.RED);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("お使いの端末の制限事項");
        builder.setView(view);
        builder.setIcon(android.R.drawable.stat_sys_warning);
        // The handler is empty because the dialog closes by itself when its button is tapped.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        // show() builds the dialog from the builder and displays it over this screen.
        builder.show();
    }


}
