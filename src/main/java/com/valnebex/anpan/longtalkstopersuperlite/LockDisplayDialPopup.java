/*
 * Shows a call popup that can appear over the lock screen and wake the display. It looks up the
 * caller's name and photo by number, styles its text from font preferences, and offers answer,
 * hang-up and close buttons. The answer and hang-up buttons act through CallManager, and every
 * button then closes the popup with a slide animation. A static field points at the live instance
 * so other code can dismiss it through outCallEndActibiti.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallActivity;
import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;

import java.io.IOException;

public class LockDisplayDialPopup extends Activity {
    private static final int REQUEST_CODE_MAIL_ADDRESS = 1;

    /**
     * Helper used for contact lookup, typeface conversion, photo decoding and button shapes.
     */
    CommonOriginalUtili commonOriginalUtili = new CommonOriginalUtili();


    /**
     * Static handle so that other code can close this popup through outCallEndActibiti. It points
     * to the latest created instance until that instance is destroyed.
     */
    public static LockDisplayDialPopup instanceLockDisplayDialPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("getPhonenumber");
        // Published before the layout is built so outCallEndActibiti can be reached while the
        // popup is still being set up; onDestroy clears it.
        instanceLockDisplayDialPopup = LockDisplayDialPopup.this;
        setContentView(R.layout.dialog_custom_popup_dialer);

        overridePendingTransition(R.anim.in_down_popup, R.anim.out_up_popup);
        //プリファレンス取得
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        //ダイアログリスト

        TextView txtDispName = (TextView) findViewById(R.id.popup_dialog_txtDispName);
        // Family and style names come from preferences, defaulting to DEFAULT and NORMAL, and the
        // helper turns them into a Typeface and a style.
        String prfOriginalDialDisplayNameFontStyle1 = prefs.getString("prfOriginalDialDisplayNameFontStyle1", "DEFAULT");
        String prfOriginalDialDisplayNameFontStyle2 = prefs.getString("prfOriginalDialDisplayNameFontStyle2", "NORMAL");

        txtDispName.setTypeface(commonOriginalUtili.makeTypeFase1(prfOriginalDialDisplayNameFontStyle1),
                commonOriginalUtili.makeTypeFase2(prfOriginalDialDisplayNameFontStyle2));
        //表示名称設定
        //String [] プロバイダーから取得
        String[] StrResolveSetpDispname = commonOriginalUtili.CommonGetNameFromContentsProvider(getApplicationContext(), phoneNumber);
        //ディスプレイネームが取得できない場合は発行先の電話番号のみ
        if (StrResolveSetpDispname[0].equals("")) {
            //表示名
            txtDispName.setText(phoneNumber);
        } else {
            //表示名
            txtDispName.setText(StrResolveSetpDispname[0]);
        }
        ImageView imgOriginalPhoto = (ImageView) findViewById(R.id.popup_dialog_userPhoto_button);

        // A photo URI is parsed only when one was returned; if reading the bitmap throws
        // IOException, the image is cleared instead.
        if (!StrResolveSetpDispname[1].equals("")) {
            Uri commonDisPalURI;
            commonDisPalURI = Uri.parse(StrResolveSetpDispname[1]);

            try {
                imgOriginalPhoto.setImageBitmap(commonOriginalUtili.commonGetBitmapFromUri(
                        getApplicationContext(),
                        commonDisPalURI));
            } catch (IOException e) {
                //写真なかった場合の既定コーディング
                imgOriginalPhoto.setImageBitmap(null);
                e.printStackTrace();
            }

        } else {

            //登録なかった場合の既定コーディング
            imgOriginalPhoto.setImageBitmap(null);
        }
        //発信状況
        TextView txtDispPhonenumber = (TextView) findViewById(R.id.popup_dialog_txtDispPhonenumber);
        txtDispPhonenumber.setVisibility(View.VISIBLE);
        String prfOriginalDialStatusFontStyle1 = prefs.getString("prfOriginalDialStatusFontStyle1", "DEFAULT");
        String prfOriginalDialStatusFontStyle2 = prefs.getString("prfOriginalDialStatusFontStyle2", "NORMAL");

        txtDispPhonenumber.setTypeface(commonOriginalUtili.makeTypeFase1(prfOriginalDialStatusFontStyle1),
                commonOriginalUtili.makeTypeFase2(prfOriginalDialStatusFontStyle2));

        //コンタクトプロバイダーから取得できた場合のみ電話番号を表示
        if (!StrResolveSetpDispname[0].equals("")) {
            txtDispPhonenumber.setText(phoneNumber);
        } else {
            txtDispPhonenumber.setText("");
        }


        //ロック画像の電話番号受信画面の場合
        // 応答ボタン設定
        ImageView buttonAnswer = (ImageView) findViewById(R.id.popup_dialog_Answer_button);
        //背景色の変更
        //API 16以降での処理の出し分け
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buttonAnswer.setBackground(commonOriginalUtili.makeOriginalShapeAnswerbutton(getApplicationContext(), false));
        }else{
            buttonAnswer.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeAnswerbutton(getApplicationContext(), false));
        }

        // 切断ボタン設定
        ImageView buttonHungup = (ImageView) findViewById(R.id.popup_dialog_Hangup_button);
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //背景色の変更
            buttonHungup.setBackground(commonOriginalUtili.makeOriginalShapeHungbutton(getApplicationContext(), false));
        }else{
            buttonHungup.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeHungbutton(getApplicationContext(), false));


        }

        buttonHungup.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejects the call first, then closes the popup. On Lollipop and later,
                        // finishAndRemoveTask also drops the task from the recents list.
                        CallManager.INSTANCE.cancelCall();

                        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        }else{
                            finish();
                        }
                        // Applied right after finishing, so the close uses the same slide
                        // animation as the opening.
                        overridePendingTransition(R.anim.in_down_popup, R.anim.out_up_popup);

                    }
                }
        );
        buttonAnswer.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters here: accept the call, open CallActivity in a new task,
                        // then close the popup.
                        CallManager.INSTANCE.acceptCall();
                        Intent i = new Intent(getApplicationContext(), CallActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        }else{
                            finish();
                        }
                        overridePendingTransition(R.anim.in_down_popup, R.anim.out_up_popup);

                    }
                }
        );
        //閉じるボタン
        Button buttonClose = (Button) findViewById(R.id.popup_dialog_close_button);
        // Only dismisses the popup; the call itself is left untouched.
        buttonClose.setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            finishAndRemoveTask();
                        }else{
                            finish();
                        }
                        overridePendingTransition(R.anim.in_down_popup, R.anim.out_up_popup);

                    }
                }
        );
    }

    /**
     * Flags are added once the window is attached: show above the keyguard, switch the screen on,
     * and keep it on while the popup is visible.
     */
    @Override
    public void onAttachedToWindow() {
        // 起動しているActivityより手前へ持ってくるためのセット
        // スクリーンOFF時に起動するには、"FLAG_TURN_SCREEN_ON"を付け加える必要あり
        Window window = getWindow();
        // スクリーンロック状態に URI表示するためにセット
        // 電源ONにするので、"FLAG_TURN_SCREEN_ON"とセットで使用必要
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);




    }

    /**
     * Entry point for closing the popup from outside, typically reached through
     * instanceLockDisplayDialPopup; it uses the same version check as the buttons.
     */
    public void outCallEndActibiti(){
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }else{
            finish();
        }

    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points at this instance, so a newer popup created before
        // this one was destroyed keeps its handle.
        if (instanceLockDisplayDialPopup == this) {
            instanceLockDisplayDialPopup = null;
        }
    }



}
