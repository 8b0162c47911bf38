/*
 * Shows a confirmation screen for the outgoing number passed in the outCallNumber extra, lets the
 * user adjust it, then dials it. onCreate runs the number through AddPreficPhoneNumber, which may
 * prepend the saved prefix. Unless contact search is turned off, it looks up the contact's name
 * and photo through getNameFromContentsProvider. It also styles the send and cancel buttons from
 * saved colour indices. The prefix add and delete buttons edit the number field in place, and the
 * send button dials whatever that field holds at click time. The default shared preferences are
 * the shared state: they supply the prefix, wording and colours, and the send button writes the
 * user-consent flag.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Runs as a short-lived Activity: the send, cancel and close buttons each end in finish(), and
 * only the close button sets a result for the caller.
 */
public class SendNumberConfirmDialog extends Activity {
    /**
     * Set each time getNameFromContentsProvider runs, together with mAdapter; both are null until
     * then.
     */
    ContentResolver mCResolver = null;
    ArrayAdapter<String> mAdapter = null;
    private static final int REQUEST_CODE_MAIL_ADDRESS = 1;
    private AlertDialog m_dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The raw number as received. The contact lookup uses this value rather than the prefixed
        // display value, so an auto-added prefix does not change the search.
        final String outPhonenumber = intent.getStringExtra("outCallNumber");

        // Keeps the soft keyboard closed when the screen opens, even though the number field can
        // take focus; the keyboard appears only when the user taps the field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_send_number_confirm);

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //メインメッセージ
        TextView txtDispWording = (TextView) findViewById(R.id.txtSendNumberConfirmDispWording);
        // プリファレンスからダイアログの文言を取得する。
        String strDispWording = sp.getString("prfSendCallMessage", "この番号に発信します。よろしいですか？");
        // The default wording is shown only while prfSendCallMessage has never been saved.
        txtDispWording.setText(strDispWording);

        // With prefPrefixAutoSet on and prefix 0037 saved, 0312345678 is shown as 00370312345678.
        // Three-digit numbers, 0120/0570/0800 numbers and 00-leading numbers are shown unchanged.
        String dispPhonenumber = AddPreficPhoneNumber(outPhonenumber);
        final EditText txtDispPhonenumber = (EditText) findViewById(R.id.txtDispSendNumberConfirmPhonenumber);
        txtDispPhonenumber.setText(dispPhonenumber);
        // カーソルを末尾に置く
        txtDispPhonenumber.setSelection(txtDispPhonenumber.getText().length());


        //コンタクトから名前を取得
        //電話番号からコンタクト上のデータを参照
        if (sp.getBoolean("prefViewContactSearch", true)) {
            // Fills the name text and photo views itself, searching with the raw number rather
            // than the displayed one.
            getNameFromContentsProvider(outPhonenumber);
        } else {
            // With contact search off, both contact views are removed from the layout rather than
            // left blank.
            ImageView contactPhoto = (ImageView) findViewById(R.id.image_view_contactphoto);
            contactPhoto.setVisibility(View.GONE);
            TextView txtContactName = (TextView) findViewById(R.id.txtDisplaySendName);
            txtContactName.setVisibility(View.GONE);
        }

        final Button btnSendNumberConfirmBtn = (Button) findViewById(R.id.SendNumberConfirmdialog_Send_button);
        btnSendNumberConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //ブートのユーザー同意をここにいれる。
                SharedPreferences.Editor editor = sp.edit();
                // Written on every send press, before the permission check, so the flag is set
                // even when no call is placed.
                editor.putBoolean("prefBootUserAgree", true);
                editor.commit();

                //viewの値を読み取る
                final EditText etDialInput = (EditText) findViewById(R.id.txtDispSendNumberConfirmPhonenumber);
                // Read at click time so prefix additions, removals and manual edits all take
                // effect.
                String dialInput = etDialInput.getText().toString();

                //パーミッション確認して電話するか
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    //電話をかける
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialInput));
                    // ACTION_CALL starts the call directly, which is why CALL_PHONE is checked
                    // first. Without that permission nothing is dialed, but the screen still
                    // closes.
                    startActivity(intent);
                }
                //終わり
                finish();
            }

        });

        //プレフィック番号があったかないか、アリアの表示
        final LinearLayout llAreaPrefix = (LinearLayout) findViewById(R.id.SendNumberConfirmdialog_prefixArea);
        // An empty prefix hides the add/delete area, since with an empty prefix both buttons would
        // leave the number unchanged.
        String prefixNumber = sp.getString("prfPrefixNumber", "");
        if (!prefixNumber.equals("")) {
            llAreaPrefix.setVisibility(View.VISIBLE);
        } else {
            llAreaPrefix.setVisibility(View.GONE);
        }
//=====================================================================================================================================

        int btnColorNumber = sp.getInt("pre_senddialg_btncolor", 0);
        // Index 0 (the default when nothing is saved), index 10 and any value outside 0 to 18 all
        // give the green drawable; every other index uses the drawable named after its own colour.
        switch (btnColorNumber) {
            case 0:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_a_green);
                break;
            case 1:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_1_red);
                break;
            case 2:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_2_pink);
                break;
            case 3:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_3_purple);
                break;
            case 4:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_4_deeppurple);
                break;
            case 5:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_5_indigo);
                break;
            case 6:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_6_blue);
                break;
            case 7:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_7_lightblue);
                break;
            case 8:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_8_cyan);
                break;
            case 9:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_9_teal);
                break;
            case 10:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_a_green);
                break;
            case 11:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_b_lightgreen);
                break;
            case 12:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_c_lime);
                break;
            case 13:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_d_yellow);
                break;
            case 14:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_f_orange);
                break;
            case 15:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_g_deeporange);
                break;
            case 16:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_h_brown);
                break;
            case 17:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_i_grey);
                break;
            case 18:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_j_bluegrey);
                break;
            default:
                btnSendNumberConfirmBtn.setBackgroundResource(R.drawable.color_stateful_outcall_a_green);
        }


//=====================================================================================================================================
        final Button sendConfirmCanselButton = (Button) findViewById(R.id.SendNumberConfirm_Cansel_button);
        // Cancel closes without calling setResult, so the caller gets the Activity default
        // RESULT_CANCELED with no extras.
        sendConfirmCanselButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });

        // Here index 0 and any unknown value fall back to red, the same drawable as index 1.
        // SendsilagBtnCanselColorDialogActivity stores only 1 to 18, so the button stays red until
        // a colour is picked there.
        int canselbtnColorNumber = sp.getInt("pre_senddialg_btn_cansel_color", 0);
        switch (canselbtnColorNumber) {
            case 0:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_1_red);
                break;
            case 1:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_1_red);
                break;
            case 2:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_2_pink);
                break;
            case 3:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_3_purple);
                break;
            case 4:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_4_deeppurple);
                break;
            case 5:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_5_indigo);
                break;
            case 6:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_6_blue);
                break;
            case 7:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_7_lightblue);
                break;
            case 8:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_8_cyan);
                break;
            case 9:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_9_teal);
                break;
            case 10:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_a_green);
                break;
            case 11:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_b_lightgreen);
                break;
            case 12:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_c_lime);
                break;
            case 13:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_d_yellow);
                break;
            case 14:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_f_orange);
                break;
            case 15:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_g_deeporange);
                break;
            case 16:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_h_brown);
                break;
            case 17:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_i_grey);
                break;
            case 18:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_j_bluegrey);
                break;
            default:
                sendConfirmCanselButton.setBackgroundResource(R.drawable.color_stateful_outcall_1_red);
        }



//=====================================================================================================================================
        Button SendNumberConfirm_close_button = (Button) findViewById(R.id.sendConfirm_dialog_close_button);
        // Unlike cancel, close reports RESULT_OK. A caller must read the SUB_RETUEN_ACTION extra,
        // not the result code, to learn that the screen was closed this way.
        SendNumberConfirm_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //OnActivityResultで判断できるようにわたす。
                Intent intent = new Intent();
                intent.putExtra("SUB_RETUEN_ACTION", "cansel");

                //OKボタンとして呼び出し元にこちらで値を渡しておく。
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        //プリフィックの追加
        Button btnSendNumberConfirmPrefixAdd = (Button) findViewById(R.id.SendNumberConfirmdialog_prefixAdd);
        btnSendNumberConfirmPrefixAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The prefix is re-read on each press, so a changed prefix applies without
                // reopening the screen. Each press prepends it again, so two presses add it twice.
                String buttonPrefixNumber = sp.getString("prfPrefixNumber", "");
                //viewの値を読み取る
                final EditText etDialInput = (EditText) findViewById(R.id.txtDispSendNumberConfirmPhonenumber);
                String dialInput = etDialInput.getText().toString();

                //プレフィックを編集して追加
                String dialInputFix = buttonPrefixNumber + dialInput;

                etDialInput.setText(dialInputFix);
            }

        });

        //プリフィックの削除
        Button btnSendNumberConfirmPrefixdel = (Button) findViewById(R.id.SendNumberConfirmdialog_prefixDel);
        btnSendNumberConfirmPrefixdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the prefix only where it stands at the very start, and only once.
                // Pattern.quote makes characters such as + or # match literally. For example,
                // prefix 0037 turns 00370312345678 into 0312345678 and leaves 0312345678 as it is.
                String btnPrefixNumber = sp.getString("prfPrefixNumber", "");
                //viewの値を読み取る
                final EditText etDialInput = (EditText) findViewById(R.id.txtDispSendNumberConfirmPhonenumber);
                String dialInput = etDialInput.getText().toString();

                //プレフィックを編集して捨てる
                String dialInputFix = dialInput.replaceFirst("^" + Pattern.quote(btnPrefixNumber), "");

                etDialInput.setText(dialInputFix);

            }
        });

    }


    /**
     * Looks up contacts whose stored number, with hyphens removed, equals the given number. It
     * writes every matching name into the name view and the photo of the first matching row that
     * has a photo uri into the photo view. It returns true when at least one name was found.
     */
    public boolean getNameFromContentsProvider(String displayPhoneNumber) {
        boolean rc = false;
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String prefixPhoneNumber = sp.getString("prfPrefixNumber", "");
        //検索する電話番号からプレフィックをとりのぞく
        boolean prefixTest = prefixPhoneNumber.equals("");
        //プレフィックがあった場合
        if (!prefixTest) {
            // prefPrefixContactSearch defaults to true, so a saved prefix is stripped before
            // searching unless the user turns this off; 00370312345678 with prefix 0037 is
            // searched as 0312345678.
            boolean rcPrefixReducation = sp.getBoolean("prefPrefixContactSearch", true);
            //プレフィックを削除フラグがONの場合
            if (rcPrefixReducation) {
                //プレフィックを取り除いて検索する。
                displayPhoneNumber = displayPhoneNumber.replaceFirst("^" + Pattern.quote(prefixPhoneNumber), "");
            }
        }
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        // ContentResolver を取得
        mCResolver = this.getContentResolver();

        String telNum = displayPhoneNumber;
        // Grows by one name and a newline for each matching row. It stays empty when nothing
        // matches, which is the test made after the loop.
        String msg = "";
        Uri photoUri = null;

        // ハイフンを除いた番号で一致する連絡先を検索する
        // Only hyphens are removed from the stored data1 value; a stored number with spaces or
        // brackets, or one kept in another format such as with a country code, will not match.
        String strSarch = "replace(data1,'-','') = ?";

        Log.v("message", telNum);

        // 名前の取得
        Cursor cur = mCResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                strSarch, new String[]{telNum}, null);

        // DISPLAY_NAME
        Log.v("CONTACT", Arrays.toString(cur.getColumnNames()));
        Log.v("CONTACT", "Num = " + cur.getCount());

        ImageView contactPhoto = (ImageView) findViewById(R.id.image_view_contactphoto);

        // Becomes true once a photo has been set, so later rows neither reload nor hide it.
        Boolean findBitmap = false;
        if (cur.moveToFirst()) {
            do {
                // A number stored on several contacts, or several times on one contact, gives one
                // line per row, so the same name can appear more than once.
                msg = msg + cur.getString(cur.getColumnIndex(
                        ContactsContract.PhoneLookup.DISPLAY_NAME))
                        + "\n";
                // Because msg is cumulative, each adapter entry holds every name found so far, not
                // only this row's name.
                mAdapter.add(msg);

                String strPhoto = cur.getString(cur.getColumnIndex("photo_uri"));
                if (strPhoto != null) {
                    // photoUri keeps the last photo uri seen; a later row with no photo does not clear
                    // it.
                    photoUri = Uri.parse(cur.getString(cur.getColumnIndex("photo_uri")));

                }
                if (!findBitmap) {
                    if (photoUri != null) {
                        try {
                            // getBitmapFromUri returns null when decoding fails; the view is still
                            // made visible and findBitmap is still set.
                            contactPhoto.setImageBitmap(getBitmapFromUri(photoUri));
                            contactPhoto.setVisibility(View.VISIBLE);
                            findBitmap = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Hidden while no photo uri has been seen yet; a later row that has one
                        // can still show it.
                        contactPhoto.setVisibility(View.GONE);

                    }
                }
            } while (cur.moveToNext());
        }

        // 使用完了したら Cursor を閉じる
        cur.close();

        TextView txtContactName = (TextView) findViewById(R.id.txtDisplaySendName);
        // An empty msg means no row matched, so the fallback text replaces the name and the photo
        // view is removed.
        if (msg.equals("")) {
            rc = false;
            txtContactName.setText("電話帳に登録されていない宛先です。");
            contactPhoto.setVisibility(View.GONE);
        } else {
            rc = true;
            txtContactName.setText(msg);
        }
        return rc;

    }

    //====================================================================================================
    //電話番号を整形している
    //======================================================================================================
    private String getFormattedPhoneNumber(String phoneNumber) {
        // Starts as the input, so a number that cannot be parsed is returned unchanged.
        String formatedNumber = phoneNumber;
        // 共通ライブラリで正規化
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber objPhoneNumber = null;
        try {
            // JP is the default region, so a number without a country code is read as a Japanese
            // national number.
            objPhoneNumber = phoneUtil.parse(phoneNumber, "JP");

            // For example, 0312345678 becomes 03-1234-5678.
            formatedNumber = phoneUtil.format(objPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);  // -のついた電話番号に整形できる

        } catch (NumberParseException e) {
            Log.e("app tag", "電話番号をフォーマットできませんでした", e);
        }

        return formatedNumber;
    }

    //画像の取得
    //パスから画像を取得
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        // Decodes in two passes and opens the stream twice because the first decode consumes it:
        // the first pass reads only the dimensions, and the second decodes the pixels.
        Bitmap image = null;
        InputStream in = null;
        try {
            ContentResolver resolver = getContentResolver();

            //1. 画像の情報を取得
            in = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this flag set, decodeStream returns no bitmap and only fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int widthSrc = options.outWidth;
            int heightSrc = options.outHeight;

            //2. 縮小サイズで取得
            in = resolver.openInputStream(uri);
            // Halves each side only when both sides exceed 2048 pixels: 4000x3000 decodes as
            // 2000x1500, while 4000x1000 is decoded at full size.
            if (widthSrc > 2048 && heightSrc > 2048) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = 2;
                image = BitmapFactory.decodeStream(in, null, options2);
            } else {
                image = BitmapFactory.decodeStream(in, null, null);
            }
            in.close();
        } catch (Exception e) {
        }

        // Null when the uri could not be opened or decoded, since any exception above is caught
        // and leaves image unset.
        return image;

    }

    //プレフィックをつける設定がONの時は、プレフィックを番号にくっつける処理を追加
    private String AddPreficPhoneNumber(String outnumber) {
        //共有プリファレンス
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Re-read on every call; an empty string means no prefix is configured.
        String prefixnumber = sp.getString("prfPrefixNumber", "");


        //3桁番号は緊急用番号なのでそのまま。
        if (outnumber.length() == 3) {
            // Any three-digit number is returned as it is, whatever its digits.
            return outnumber;
        }
        //フリーダイヤル等の番号はそのままダイアルする
        else if ((outnumber.length() >= 4) && (outnumber.length() != 0) && (outnumber.substring(0, 4).equals("0120") || outnumber.substring(0, 4).equals("0570") || outnumber.substring(0, 4).equals("0800"))) {
            // The length test comes first, so substring(0, 4) is never called on a string shorter
            // than four characters.
            return outnumber;
        }
        //国際電話.すでに00があれば、そもまま電話をかける
        else if ((outnumber.length() >= 2) && (outnumber.length() != 0) && (outnumber.substring(0, 2).equals("00"))) {
            // A number that already starts with 00 is never given the prefix.
            return outnumber;
        }
        else {
            //プレフィックを番号にくっつける設定
            boolean prefixSet = sp.getBoolean("prefPrefixAutoSet", false);
            //プレフィックが空、または番号に接頭字をつける設定ではない場合
            if (prefixnumber.equals("") || !prefixSet) {
                // prefPrefixAutoSet defaults to false, so the prefix is added only after the user
                // turns the setting on.
                return outnumber;
            } else {
                // For example, prefix 0037 and 0312345678 give 00370312345678.
                return prefixnumber + outnumber;
            }
        }
    }
}
