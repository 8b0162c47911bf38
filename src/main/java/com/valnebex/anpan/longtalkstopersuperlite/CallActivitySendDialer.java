/*
 * Shows a pre-dial confirmation screen for an outgoing call, with the number passed in the
 * "getPhoneNumber" extra. onCreate first calls setActivityDesign, which styles the labels, keypad,
 * buttons and background from SharedPreferences. It then calls setButtonEnabled to hide and
 * disable the in-call controls. Next it fills in the number, the contact name and the photo found
 * through CommonOriginalUtili. The answer image places the call through ACTION_CALL and closes the
 * screen, and the hang image only closes it.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;

public class CallActivitySendDialer extends Activity {
    /**
     * One helper instance serves onCreate and setActivityDesign for name lookup, bitmaps,
     * typefaces, button shapes and scale types.
     */
    CommonOriginalUtili commonOriginalUtili = new CommonOriginalUtili();

    Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        //
        // インテントから受信した発信先電話番号
        Intent intent = getIntent();
        // The extra is dereferenced below without a null check, so the starting intent must supply
        // it, normally as a "tel:" URI string.
        final String getPhoneNumber = intent.getStringExtra("getPhoneNumber");

        //
        // 応答画面デザイン
        setActivityDesign();

        //
        // ボタンを無効にする
        setButtonEnabled();

        //
        // 発信先表示
        TextView phone_number = findViewById(R.id.call_phone_number);
        // The text set here overwrites the "Display Name" placeholder written by
        // setActivityDesign, so the design must be applied before this point.
        phone_number.setVisibility(View.VISIBLE);
        // Leading and trailing spaces and the "tel:" scheme are removed for display, e.g. "
        // tel:0312345678 " becomes "0312345678".
        String sendPhone = getPhoneNumber.trim().replace("tel:", "");
        phone_number.setText(sendPhone);

        ImageView answerbutton = findViewById(R.id.answerbutton);
        answerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unstripped extra is parsed here, so the URI keeps its "tel:" scheme, which
                // ACTION_CALL needs in order to dial.
                Uri localUri = Uri.parse(getPhoneNumber);
                int hasCallPermissionCheck = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                // Without CALL_PHONE the call is silently skipped, and the screen still closes
                // below.
                if (hasCallPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    Intent intentcall = new Intent("android.intent.action.CALL", localUri);
                    startActivity(intentcall);
                }
                // Finishing runs whether or not the call started, so this screen never stays open
                // after a tap.
                finish();
            }
        });
        ImageView hungbutton = findViewById(R.id.hungbutton);
        hungbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No call is placed, and the activity just closes.
                finish();
            }
        });

        //--- 発信名表示
        TextView caller_name = findViewById(R.id.call_status);

        // This recomputes the same stripped number as above, which is used as the lookup key for
        // the contact search.
        sendPhone = getPhoneNumber.trim().replace("tel:", "");
        String[] callerInfoStr;
        // By its use below, index 0 holds the display name (empty when no contact matched) and
        // index 1 a photo URI string.
        callerInfoStr = commonOriginalUtili.CommonGetNameFromContentsProvider(getApplicationContext(), sendPhone);
        if (callerInfoStr[0].equals("")) {
            //電話番号がデータベースから見つからない場合が有る。
            //この場合、国番号81の表記を変えて検索してみる。
            String sendPhone81 = commonOriginalUtili.DeleteJapaneseCode81(sendPhone);
            // This second lookup is tried only when the first returned an empty name, and its
            // result replaces the first one entirely, photo URI included.
            callerInfoStr = commonOriginalUtili.CommonGetNameFromContentsProvider(getApplicationContext(), sendPhone81);
        }

        // When both lookups fail, the status label shows a fixed confirmation text instead of a
        // name.
        if (callerInfoStr[0].equals("")) {
            caller_name.setText("発信確認...");
        } else {
            caller_name.setText(callerInfoStr[0]);
        }

        //--- 発信者画像表示
        Uri uri = Uri.parse(callerInfoStr[1]);
        // The photo view is made visible only when the bitmap loads, and an IOException leaves it
        // as the layout defined it.
        try {
            Bitmap phot = commonOriginalUtili.commonGetBitmapFromUri(getApplicationContext(), uri);
            ImageView thumbnail = findViewById(R.id.callphoto);
            thumbnail.setImageBitmap(phot);
            thumbnail.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    //--------------------------------------------------------------------------------------------
    //
    // 応答画面デザイン
    //
    public void setActivityDesign() {
        // shared待ち受け開始
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //オリジナルボタンデザインだと解除スライダーは隠す
        SeekBar seekber_disconectAnswer = findViewById(R.id.seekber_disconectAnswer);
        // The slider, its status text and its container are hidden, so the answer image is the
        // only way to confirm the call.
        seekber_disconectAnswer.setVisibility(View.GONE);
        TextView textSeekStatus = findViewById(R.id.textSeekStatus);
        textSeekStatus.setVisibility(View.GONE);
        FrameLayout disconectAnswerLayout = findViewById(R.id.disconectAnswerLayout);
        disconectAnswerLayout.setVisibility(View.GONE);

        ImageView answerbutton = findViewById(R.id.answerbutton);
        answerbutton.setVisibility(View.VISIBLE);

        //------------------------------------------------------
        // 電話番号表示
        //------------------------------------------------------
        TextView phone_number =  findViewById(R.id.call_phone_number);
        phone_number.setVisibility(View.VISIBLE);
        // Placeholder text, replaced in onCreate once the number is known.
        phone_number.setText("Display Name");

        //--- 端末固有フォント名、フォントサイズ、フォントカラー
        phone_number.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialDisplayNameFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialDisplayNameFontStyle2", "NORMAL")));
        // TextView.setTextSize(float) takes scaled pixels, so the stored int (default 32) is a
        // size in sp.
        phone_number.setTextSize(settings.getInt("tmp_prfOriginalDialDisplayNameFontSize", 32));
        // Stored colors must be strings Color.parseColor accepts, such as "#FF000000" for opaque
        // black in AARRGGBB form.
        phone_number.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialDisplayNameFontColor", "#FF000000")));
        // Every label and key gets the same white shadow, with radius 1.5 and offset 1.5 by 1.0
        // pixels.
        phone_number.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
        //------------------------------------------------------
        // 通知電話番号表示
        //------------------------------------------------------

        TextView call_status =  findViewById(R.id.call_status);
        call_status.setVisibility(View.VISIBLE);
        call_status.setText("Phone Status");
        //--- 端末固有フォント名、フォントサイズ、フォントカラー
        call_status.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialStatusFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialStatusFontStyle2", "NORMAL")));
        call_status.setTextSize(settings.getInt("tmp_prfOriginalDialStatusFontSize", 24));
        call_status.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialStatusFontColor", "#FF000000")));
        call_status.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));

        // ステータス文字
        call_status =  findViewById(R.id.call_phone_status);
        //--- 端末固有フォント名、フォントサイズ、フォントカラー
        call_status.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialStatusFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialStatusFontStyle2", "NORMAL")));
        call_status.setTextSize(settings.getInt("tmp_prfOriginalDialStatusFontSize", 24));
        call_status.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialStatusFontColor", "#FF000000")));
        call_status.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));


        //------------------------------------------------------
        // テンキー表示
        //------------------------------------------------------
        //--- 0-9ボタン 高さ統一
        Button dialPadButton = (Button)findViewById(R.id.buttonPad0);
        // The height of buttonPad0 is read once and then applied to all ten digit keys and to the
        // * and # keys.
        final int bottunHeghtFirst = dialPadButton.getHeight();
        for (int i = 0; i <= 9; i = i + 1) {
            // Keys are resolved by resource name, so the layout must define the ids buttonPad0
            // through buttonPad9.
            dialPadButton = (Button)findViewById(getResources().getIdentifier("buttonPad" + String.valueOf(i), "id", getPackageName()));

            // setBackground exists from API 16 (JELLY_BEAN), and older releases fall back to
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                dialPadButton.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));
            else
                dialPadButton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));

            //--- 端末固有フォント名、フォントサイズ、フォントカラー
            dialPadButton.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
            dialPadButton.setTextSize(settings.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
            dialPadButton.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
            dialPadButton.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
            dialPadButton.setHeight(bottunHeghtFirst);


        }
        //--- 「*」「#」ボタン
        Button buttonAsterisk = (Button)findViewById(R.id.buttonForStar);
        Button buttonSharp = (Button)findViewById(R.id.buttonForSharp);
        // The helper is called once per key, so each key gets the drawable returned by its own
        // call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buttonAsterisk.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));
            buttonSharp.setBackground(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));
        } else {
            buttonAsterisk.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));
            buttonSharp.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeTenKey(CallActivitySendDialer.this, true));
        }
        LinearLayout dialPadLine;
        final Resources systemResources = getApplicationContext().getResources();
        // The density factor converts the stored dp height into pixels.
        final DisplayMetrics metrics = systemResources.getDisplayMetrics();

        for (int i = 1; i <= 4; i = i + 1) {
            dialPadLine = (LinearLayout)findViewById(getResources().getIdentifier("dialPadLine" + String.valueOf(i), "id", getPackageName()));
            // The stored key-row height is in dp and the cast truncates, e.g. 75 dp at density 2.0
            // gives 150 px and at 1.5 gives 112 px, applied to rows dialPadLine1 through
            // dialPadLine4.
            dialPadLine.getLayoutParams().height = (int) (settings.getInt("tmp_prfOriginalDialDialKeyButtonHeight", 75) * metrics.density);
            // The layout params were changed in place, so a new layout pass must be requested for
            // the new height to take effect.
            dialPadLine.requestLayout();
        }

        buttonAsterisk.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
        buttonSharp.setTypeface(commonOriginalUtili.makeTypeFase1(settings.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT")), commonOriginalUtili.makeTypeFase2(settings.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL")));
        buttonAsterisk.setTextSize(settings.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
        buttonSharp.setTextSize(settings.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
        buttonAsterisk.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
        buttonSharp.setTextColor(Color.parseColor(settings.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000")));
        buttonAsterisk.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
        buttonSharp.setShadowLayer(1.5f, 1.5f, 1.0f, Color.parseColor("#FFffffff"));
        buttonAsterisk.setHeight(bottunHeghtFirst);
        buttonSharp.setHeight(bottunHeghtFirst);

        ImageView hungbutton = findViewById(R.id.hungbutton);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            hungbutton.setBackground(commonOriginalUtili.makeOriginalShapeHungbutton(CallActivitySendDialer.this, true));
        else
            hungbutton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeHungbutton(CallActivitySendDialer.this, true));



        // answerbutton is the view fetched near the top of this method and made visible there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            answerbutton.setBackground(commonOriginalUtili.makeOriginalShapeAnswerbutton(CallActivitySendDialer.this, true));
        else
            answerbutton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeAnswerbutton(CallActivitySendDialer.this, true));


        //------------------------------------------------------
        // 背景画像表示
        //------------------------------------------------------
        ImageView background_imageview =  findViewById(R.id.imageBackground);
        // The background image is a content URI kept as a string in preferences.
        Uri imageUri = Uri.parse(settings.getString("tmp_prefbtnOriginalDialBackGroundImage", ""));
        try {
            background_imageview.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri));
        } catch (IOException e) {
            // When the image cannot be loaded, the view is cleared so only the matte color and
            // filter below show.
            background_imageview.setImageBitmap(null);
            e.printStackTrace();
        }
        //--- 背景オモテマット色設定
        background_imageview.setBackgroundColor(Color.parseColor(settings.getString("tmp_prfBackGroundColor", "#90FFFFFF")));
        //--- 背景フィルター色設定
        background_imageview.setColorFilter(Color.parseColor(settings.getString("tmp_prfBackGroundFilterColor", "#20FFFFFF")));
        //--- 背景画像スタイル　prefBackGroundScaleType
        background_imageview.setScaleType(commonOriginalUtili.mappingScaleType(settings.getInt("tmp_prfBackGroundScaleType",1)));


    }


    //--------------------------------------------------------------------------------------------
    //--- 下部のボタンを隠し、各ボタンを無効にする。
    //
    public void setButtonEnabled() {
        // The whole lower control bar is removed from layout with GONE.
        final LinearLayout callcontrols = findViewById(R.id.callcontrols);
        callcontrols.setVisibility(View.GONE);


        // アンサーボタン、保留ボタン、エコーキャンセルボタン、メモリボタン、マイクORミュートボタンを無効
        ToggleButton basic_callactivity_call = findViewById(R.id.basic_callactivity_call);
        // The six toggles are also disabled, so they cannot act even if shown.
        basic_callactivity_call.setEnabled(false);
        ToggleButton basic_callactivity_ExhoPasBtn1 = findViewById(R.id.basic_callactivity_ExhoPasBtn1);
        basic_callactivity_ExhoPasBtn1.setEnabled(false);
        ToggleButton basic_callactivity_ExhoPasBtn2 = findViewById(R.id.basic_callactivity_ExhoPasBtn2);
        basic_callactivity_ExhoPasBtn2.setEnabled(false);
        ToggleButton basic_callactivity_ExhoPasBtn3 = findViewById(R.id.basic_callactivity_ExhoPasBtn3);
        basic_callactivity_ExhoPasBtn3.setEnabled(false);
        ToggleButton phone_memorytiming = findViewById(R.id.phone_memorytiming);
        phone_memorytiming.setEnabled(false);
        ToggleButton phone_micmute_btn = findViewById(R.id.phone_micmute_btn);
        phone_micmute_btn.setEnabled(false);


    }

    //--------------------------------------------------------------------------------------------
    //--- テンキー押下処理（何もしない）
    //
    public void onDial(View view) {
   }

}
