/*
 * Lets the user edit the appearance of the custom dialer screen through a staging copy kept in the
 * default SharedPreferences. onCreate first copies each saved "prf…" key into a matching "tmp_"
 * key. It then wires buttons that open colour, number, text, font-style, scale-type and image
 * dialogs, and each of these writes only to its tmp_ key. The confirm button copies every tmp_ key
 * back to its saved key and closes the screen. Cancel closes without copying, and the defaults
 * button rewrites only the tmp_ keys. An image picked through the system chooser comes back in
 * onActivityResult, which stores its uri string in the staged image key.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.ColorPickerView;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.OnColorChangedListener;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.OnColorSelectedListener;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.builder.ColorPickerClickListener;
import com.valnebex.anpan.longtalkstopersuperlite.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

/**
 * Every dialog helper below reads and writes the same default SharedPreferences file, obtained
 * from the application context. This shared file is the only state the buttons, dialogs and
 * onActivityResult pass between each other.
 */
public class OriginalDialerSettingActivity extends AppCompatActivity {

    /**
     * Holds the colour last confirmed with OK in any colour picker (through
     * changeBackgroundColor). It starts as opaque white in ARGB form.
     */
    private int currentBackgroundColor = 0xFFFFFFFF;
    private View root;

    /**
     * The font-style dialog that is currently open. Its list click handler closes the dialog
     * through this field, so it must be assigned before any list item can be tapped;
     * fontStyleDialogView assigns it before calling show().
     */
    private AlertDialog fontStyle_Dlg=null;


    /**
     * Request code that links the image chooser started from the background-image dialog to the
     * matching branch in onActivityResult.
     */
    private static final int REQUEST_CHOOSER = 101;
    /**
     * Used by onActivityResult as the image uri when the result Intent is null. If this field is
     * also null, the result is dropped.
     */
    private Uri m_uri;
    //********************************************************
    //    ダイヤル画面
    //********************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or those lookups would have
        // no view tree to search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_originaldialer_setting);

        // The same default preferences file is used here, in the confirm and defaults buttons, in
        // onActivityResult and in every dialog helper. All the keys below therefore live side by
        // side in one file.
        SharedPreferences tmp_prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        final SharedPreferences.Editor tmp_editor;

        // Staging step: each saved value is read, with its built-in default if it was never saved,
        // and written under the same name with a "tmp_" prefix. For example, if
        // prfOriginalDialDialKeyFontSize was never stored, tmp_prfOriginalDialDialKeyFontSize
        // becomes 24. Every dialog on this screen edits only these tmp_ keys.
        tmp_editor = tmp_prefs.edit();
        // Colours are kept as strings such as "#90FFFFFF". colorPickerDialogSend passes them to
        // Color.parseColor, so a stored value must stay in a form that parseColor accepts, or
        // opening the picker throws.
        tmp_editor.putString("tmp_prfBackGroundColor",tmp_prefs.getString("prfBackGroundColor", "#90FFFFFF"));
        tmp_editor.putString("tmp_prfBackGroundFilterColor",tmp_prefs.getString("prfBackGroundFilterColor", "#20FFFFFF"));
        // The scale type is stored as an int, namely the position picked in
        // ImageScaleTypeDialogSend. Its default of 1 is the second entry in that list,
        // "CENTER_CROP".
        tmp_editor.putInt("tmp_prfBackGroundScaleType",tmp_prefs.getInt("prfBackGroundScaleType", 1));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyFontColor",tmp_prefs.getString("prfOriginalDialDialKeyFontColor", "#FF000000"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonUpeerColor",tmp_prefs.getString("prfOriginalDialDialKeyButtonUpeerColor", "#A0ffffff"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonBottomColor",tmp_prefs.getString("prfOriginalDialDialKeyButtonBottomColor", "#A0ffffff"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonFrameCornerColor",tmp_prefs.getString("prfOriginalDialDialKeyButtonFrameCornerColor", "#AAf5f5f5"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonUpeerPuchColor",tmp_prefs.getString("prfOriginalDialDialKeyButtonUpeerPuchColor", "#FFadd8e6"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonBottomPushColor",tmp_prefs.getString("prfOriginalDialDialKeyButtonBottomPushColor", "#FFadd8e6"));
        // A font style is split over two keys: Style1 holds the part before the colon of a
        // fontStyleDialogView entry, and Style2 holds the part after it. The defaults DEFAULT and
        // NORMAL match that dialog's first entry.
        tmp_editor.putString("tmp_prfOriginalDialDialKeyFontStyle1",tmp_prefs.getString("prfOriginalDialDialKeyFontStyle1", "DEFAULT"));
        tmp_editor.putString("tmp_prfOriginalDialDialKeyFontStyle2",tmp_prefs.getString("prfOriginalDialDialKeyFontStyle2", "NORMAL"));
        tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonFrameSize",tmp_prefs.getInt("prfOriginalDialDialKeyButtonFrameSize", 2));
        tmp_editor.putInt("tmp_prfOriginalDialDialKeyFontSize",tmp_prefs.getInt("prfOriginalDialDialKeyFontSize", 24));
        tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonFrameCornerRadius",tmp_prefs.getInt("prfOriginalDialDialKeyButtonFrameCornerRadius", 0));
        // Background image uri string. The "解除" button in the image dialog writes the same empty
        // string that is used as the default here.
        tmp_editor.putString("tmp_prefbtnOriginalDialBackGroundImage",tmp_prefs.getString("prefbtnOriginalDialBackGroundImage", ""));
        tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonHeight",tmp_prefs.getInt("prfOriginalDialDialKeyButtonHeight", 75));



        // The hang-up key has its own colours, frame width and corner radius. Its defaults differ
        // from the dial keys' defaults, for example a corner radius of 20 instead of 0.
        tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonUpeerColor",tmp_prefs.getString("prfOriginalDialHungUpKeyButtonUpeerColor", "#FFf08080"));
        tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonBottomColor",tmp_prefs.getString("prfOriginalDialHungUpKeyButtonBottomColor", "#FFff0000"));
        tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonFrameCornerColor",tmp_prefs.getString("prfOriginalDialHungUpKeyButtonFrameCornerColor", "#FFf5f5f5"));
        tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonUpeerPuchColor",tmp_prefs.getString("prfOriginalDialHungUpKeyButtonUpeerPuchColor", "#FFffc0cb"));
        tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonBottomPushColor",tmp_prefs.getString("prfOriginalDialHungUpKeyButtonBottomPushColor", "#FFffc0cb"));
        tmp_editor.putInt("tmp_prfOriginalDialHungUpKeyButtonFrameSize",tmp_prefs.getInt("prfOriginalDialHungUpKeyButtonFrameSize", 3));
        tmp_editor.putInt("tmp_prfOriginalDialHungUpKeyButtonFrameCornerRadius",tmp_prefs.getInt("prfOriginalDialHungUpKeyButtonFrameCornerRadius", 20));

        // The answer key block mirrors the hang-up key block, with its own default colours, a
        // frame width of 3 and a corner radius of 20.
        tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonUpeerColor",tmp_prefs.getString("prfOriginalDialAnserKeyButtonUpeerColor", "#FF66cdaa"));
        tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonBottomColor",tmp_prefs.getString("prfOriginalDialAnserKeyButtonBottomColor", "#FF008b8b"));
        tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonFrameCornerColor",tmp_prefs.getString("prfOriginalDialAnserKeyButtonFrameCornerColor", "#FFf5f5f5"));
        tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonUpeerPuchColor",tmp_prefs.getString("prfOriginalDialAnserKeyButtonUpeerPuchColor", "#FF8fbc8f"));
        tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonBottomPushColor",tmp_prefs.getString("prfOriginalDialAnserKeyButtonBottomPushColor", "#FF8fbc8f"));
        tmp_editor.putInt("tmp_prfOriginalDialAnserKeyButtonFrameSize",tmp_prefs.getInt("prfOriginalDialAnserKeyButtonFrameSize", 3));
        tmp_editor.putInt("tmp_prfOriginalDialAnserKeyButtonFrameCornerRadius",tmp_prefs.getInt("prfOriginalDialAnserKeyButtonFrameCornerRadius", 20));

        // Font colour, size and style pair for the display name. The size default is 32, larger
        // than the 24 used for the status line.
        tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontColor",tmp_prefs.getString("prfOriginalDialDisplayNameFontColor", "#FF000000"));
        tmp_editor.putInt("tmp_prfOriginalDialDisplayNameFontSize",tmp_prefs.getInt("prfOriginalDialDisplayNameFontSize",32));
        tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontStyle1",tmp_prefs.getString("prfOriginalDialDisplayNameFontStyle1", "DEFAULT"));
        tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontStyle2",tmp_prefs.getString("prfOriginalDialDisplayNameFontStyle2", "NORMAL"));

        tmp_editor.putString("tmp_prfOriginalDialStatusFontColor",tmp_prefs.getString("prfOriginalDialStatusFontColor", "#FF000000"));
        tmp_editor.putInt("tmp_prfOriginalDialStatusFontSize",tmp_prefs.getInt("prfOriginalDialStatusFontSize",24));
        tmp_editor.putString("tmp_prfOriginalDialStatusFontStyle1",tmp_prefs.getString("prfOriginalDialStatusFontStyle1", "DEFAULT"));
        tmp_editor.putString("tmp_prfOriginalDialStatusFontStyle2",tmp_prefs.getString("prfOriginalDialStatusFontStyle2", "NORMAL"));



        // Font settings and the two label texts for the disconnect/answer slider. The texts are
        // edited as free text through textInputDialoSend.
        tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontColor",tmp_prefs.getString("prfOriginalDialSeekber_disconectAnswerFontColor", "#FF000000"));
        tmp_editor.putInt("tmp_prfOriginalDialSeekber_disconectAnswerFontSize",tmp_prefs.getInt("prfOriginalDialSeekber_disconectAnswerFontSize",30));
        tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle1",tmp_prefs.getString("prfOriginalDialSeekber_disconectAnswerFontStyle1", "DEFAULT"));
        tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle2",tmp_prefs.getString("prfOriginalDialSeekber_disconectAnswerFontStyle2", "NORMAL"));

        tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswer_DisText",tmp_prefs.getString("prfOriginalDialSeekber_disconectAnswer_DisText", "DisConnect"));
        tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswer_AnsText",tmp_prefs.getString("prfOriginalDialSeekber_disconectAnswer_AnsText", "Answer"));




        // commit writes synchronously and returns a success flag, which is not checked here. The
        // staged values are visible to later reads in this process as soon as this call returns.
        tmp_editor.commit();


        // カラー選択ダイアログ
        Button tmp_button = (Button) this.findViewById(R.id.btnOriginalDialBackGroundColor);
        // Each colour button passes a tmp_ key, a dialog title and a fallback colour. The fallback
        // is used only if the key is absent; onCreate has just written every tmp_ key, so the
        // picker opens on the staged value.
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfBackGroundColor","背景色","#90FFFFFF");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialBackGroundFilterColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfBackGroundFilterColor","背景色","#20FFFFFF");
            }
        });

        // 表示タイプ選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialBackGroundScaleType);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scale-type list. The chosen position is written as an int into the
                // staged key without further checks.
                ImageScaleTypeDialogSend("tmp_prfBackGroundScaleType","背景表示タイプ");
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDisplayNameFontSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialog accepts values up to 1000 and stores them as an int under the
                // staged key. The 32 passed here is only a fallback for a missing key.
                numberInputDialoSend("tmp_prfOriginalDialDisplayNameFontSize","フォントサイズ",32);
            }
        });

        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDisplayNameFontStyle);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The font-style dialog is given both halves of the style pair. Picking one list
                // entry writes the family and the style together, so the two keys always change as
                // a pair.
                fontStyleDialogView("tmp_prfOriginalDialDisplayNameFontStyle1","tmp_prfOriginalDialDisplayNameFontStyle2","ボタンフォントスタイル","DEFAULT","NORMAL");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDisplayNameFontColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDisplayNameFontColor","フォントカラー","#FF000000");
            }
        });

        // テキスト選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialSeekber_disconectAnswer_DisText);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text dialog for the label shown while the slider is dragged to the disconnect
                // side. Any string, including an empty one, is saved as typed.
                textInputDialoSend("tmp_prfOriginalDialSeekber_disconectAnswer_DisText","終話側スライド中表示","DisConnect");
            }
        });

        // テキスト選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialSeekber_disconectAnswer_AnsText);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same text dialog for the label shown on the answer side, with "Answer" as the
                // fallback when the staged key is missing.
                textInputDialoSend("tmp_prfOriginalDialSeekber_disconectAnswer_AnsText","受話側スライド中表示","Answer");
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialSeekber_disconectAnswerFontSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Font size for the slider labels, limited like every number dialog to 1000 or
                // less.
                numberInputDialoSend("tmp_prfOriginalDialSeekber_disconectAnswerFontSize","フォントサイズ",30);
            }
        });

        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialSeekber_disconectAnswerFontStyle);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyleDialogView("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle1","tmp_prfOriginalDialSeekber_disconectAnswerFontStyle2","ボタンフォントスタイル","DEFAULT","NORMAL");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialSeekber_disconectAnswerFontColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialSeekber_disconectAnswerFontColor","フォントカラー","#FF000000");
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialStatusFontSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Font size for the status line; 24 is the fallback, matching the value used when
                // staging.
                numberInputDialoSend("tmp_prfOriginalDialStatusFontSize","フォントサイズ",24);
            }
        });

        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialStatusFontStyle);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyleDialogView("tmp_prfOriginalDialStatusFontStyle1","tmp_prfOriginalDialStatusFontStyle2","ボタンフォントスタイル","DEFAULT","NORMAL");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialStatusFontColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialStatusFontColor","フォントカラー","#FF000000");
            }
        });


        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyFontColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From here on the buttons edit the dial keys: font colour, upper and lower button
                // colours, pressed colours, frame colour, font style, height, frame width, font
                // size and corner radius.
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyFontColor","フォントカラー","#FF000000");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonUpeerColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyButtonUpeerColor","ボタンカラー(上部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonUpeerPuchColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyButtonUpeerPuchColor","ボタンカラー(上部)押下時","#FFadd8e6");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonBottomColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyButtonBottomColor","ボタンカラー(下部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonBottomPushColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyButtonBottomPushColor","ボタンカラー(下部)押下時","#FFadd8e6");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonFrameCornerColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialDialKeyButtonFrameCornerColor","ボタン枠カラー","#AAf5f5f5");
            }
        });

        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyFontStyle);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontStyleDialogView("tmp_prfOriginalDialDialKeyFontStyle1","tmp_prfOriginalDialDialKeyFontStyle2","ボタンフォントスタイル","DEFAULT","NORMAL");
            }
        });
        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonHeight);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Button height uses the same number dialog, so any whole number from 0 to 1000
                // can be saved.
                numberInputDialoSend("tmp_prfOriginalDialDialKeyButtonHeight","ボタン高さ",75);
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonFrameSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberInputDialoSend("tmp_prfOriginalDialDialKeyButtonFrameSize","枠幅",2);
            }
        });
        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyFontSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberInputDialoSend("tmp_prfOriginalDialDialKeyFontSize","フォントサイズ",24);
            }
        });
        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialDialKeyButtonFrameCorner);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The corner radius fallback of 0 matches the staged dial-key default.
                numberInputDialoSend("tmp_prfOriginalDialDialKeyButtonFrameCornerRadius","枠丸み",0);
            }
        });


        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonUpeerColor);
        // The hang-up buttons reuse the dial-key titles and fallback colours. Because onCreate
        // always writes the tmp_ hang-up keys with their own defaults (for example "#FFf08080"),
        // those staged values are what the picker shows.
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialHungUpKeyButtonUpeerColor","ボタンカラー(上部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonUpeerPuchColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialHungUpKeyButtonUpeerPuchColor","ボタンカラー(上部)押下時","#FFadd8e6");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonBottomColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialHungUpKeyButtonBottomColor","ボタンカラー(下部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonBottomPushColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialHungUpKeyButtonBottomPushColor","ボタンカラー(下部)押下時","#FFadd8e6");
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonFrameSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberInputDialoSend("tmp_prfOriginalDialHungUpKeyButtonFrameSize","枠幅",3);
            }
        });
        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonFrameCorner);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fallback radius here is 0, while the staged default is 20. The staged key
                // already exists, so the dialog opens showing 20 unless the user has changed it.
                numberInputDialoSend("tmp_prfOriginalDialHungUpKeyButtonFrameCornerRadius","枠丸み",0);
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialHungUpKeyButtonFrameCornerColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialHungUpKeyButtonFrameCornerColor","ボタン枠カラー","#AAf5f5f5");
            }
        });


        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonUpeerColor);
        // The answer key buttons use the same titles and fallbacks as the hang-up block. Like
        // those, they open on the staged tmp_ answer values.
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialAnserKeyButtonUpeerColor","ボタンカラー(上部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonUpeerPuchColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialAnserKeyButtonUpeerPuchColor","ボタンカラー(上部)押下時","#FFadd8e6");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonBottomColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialAnserKeyButtonBottomColor","ボタンカラー(下部)","#A0ffffff");
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonBottomPushColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialAnserKeyButtonBottomPushColor","ボタンカラー(下部)押下時","#FFadd8e6");
            }
        });

        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonFrameSize);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberInputDialoSend("tmp_prfOriginalDialAnserKeyButtonFrameSize","枠幅",3);
            }
        });
        // 数値入力ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonFrameCorner);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberInputDialoSend("tmp_prfOriginalDialAnserKeyButtonFrameCornerRadius","枠丸み",0);
            }
        });

        // カラー選択ダイアログ
        tmp_button = (Button) this.findViewById(R.id.btnOriginalDialAnserKeyButtonFrameCornerColor);
        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorPickerDialogSend("tmp_prfOriginalDialAnserKeyButtonFrameCornerColor","ボタン枠カラー","#AAf5f5f5");
            }
        });


        //背景イメージを設定する為のイベントハンドラを設定
        Button btnBackGroundImage = (Button) this.findViewById(R.id.btnOriginalDialBackGroundImage);
        // Background image button. It either explains that images are not supported, or offers to
        // pick an image from the album or clear the current one.
        btnBackGroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //背景イメージの指定にはKITKAT以上が必要になる
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                    AlertDialog dialog = new AlertDialog.Builder(OriginalDialerSettingActivity.this)
                            .setTitle("申し訳ありません")
                            .setMessage("お使いのAndroidバージョンでは背景画像の指定は出来ません")
                            .show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(OriginalDialerSettingActivity.this)
                            .setTitle("画像選択")
                            .setMessage("背景画像を選択してください")
                            .setPositiveButton("アルバムから選択", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    Intent intent = null;

                                    /* ファイルを開く（参照はIntentで行う）  */
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.setType("image/*");
                                    }
                                    //4.4の場合はアクセス可能プロバイダーを指定する
                                    else {
                                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE offers only
                                        // documents that can be opened as streams. The uris it
                                        // returns can be given persistable permission, which
                                        // onActivityResult takes.
                                        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("image/*");
                                    }
                                    // The chooser wraps the intent but keeps the request code. The
                                    // picked uri therefore still arrives in onActivityResult under
                                    // REQUEST_CHOOSER.
                                    Intent initIntent = Intent.createChooser(intent, "画像の選択");
                                    startActivityForResult(initIntent, REQUEST_CHOOSER);

                                }
                            })
                            .setNegativeButton("解除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Clearing writes an empty string to the staged image key
                                    // only. The saved key keeps its old uri until the confirm
                                    // button copies the staged value over it.
                                    setPrefImageUrl("tmp_prefbtnOriginalDialBackGroundImage", "");
                                }
                            })
                            .show();
                }

            }
        });


            // Confirm button: copies each tmp_ key listed in onCreate back to its saved key in one
            // editor, using the same defaults, and commits once. The tmp_ keys stay in the file,
            // and the next onCreate overwrites them from the saved keys.
            Button btnExample1 = (Button) this.findViewById(R.id.btn_OriginalDialConfirmButton);
            btnExample1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // tmp_prefs is the local from onCreate, captured by this listener. It is never
                    // reassigned, which is what lets the anonymous class use it.
                    SharedPreferences.Editor editor=tmp_prefs.edit();


                    editor.putString("prfBackGroundColor",tmp_prefs.getString("tmp_prfBackGroundColor", "#90FFFFFF"));
                    editor.putString("prfBackGroundFilterColor",tmp_prefs.getString("tmp_prfBackGroundFilterColor", "#20FFFFFF"));
                    editor.putInt("prfBackGroundScaleType",tmp_prefs.getInt("tmp_prfBackGroundScaleType", 1));
                    editor.putString("prfOriginalDialDialKeyFontColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyFontColor", "#FF000000"));
                    editor.putString("prfOriginalDialDialKeyButtonUpeerColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyButtonUpeerColor", "#A0ffffff"));
                    editor.putString("prfOriginalDialDialKeyButtonBottomColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyButtonBottomColor", "#A0ffffff"));
                    editor.putString("prfOriginalDialDialKeyButtonFrameCornerColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyButtonFrameCornerColor", "#AAf5f5f5"));
                    editor.putString("prfOriginalDialDialKeyButtonUpeerPuchColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyButtonUpeerPuchColor", "#FFadd8e6"));
                    editor.putString("prfOriginalDialDialKeyButtonBottomPushColor",tmp_prefs.getString("tmp_prfOriginalDialDialKeyButtonBottomPushColor", "#FFadd8e6"));
                    editor.putString("prfOriginalDialDialKeyFontStyle1",tmp_prefs.getString("tmp_prfOriginalDialDialKeyFontStyle1", "DEFAULT"));
                    editor.putString("prfOriginalDialDialKeyFontStyle2",tmp_prefs.getString("tmp_prfOriginalDialDialKeyFontStyle2", "NORMAL"));
                    editor.putInt("prfOriginalDialDialKeyButtonFrameSize",tmp_prefs.getInt("tmp_prfOriginalDialDialKeyButtonFrameSize", 2));
                    editor.putInt("prfOriginalDialDialKeyFontSize",tmp_prefs.getInt("tmp_prfOriginalDialDialKeyFontSize", 24));
                    editor.putInt("prfOriginalDialDialKeyButtonFrameCornerRadius",tmp_prefs.getInt("tmp_prfOriginalDialDialKeyButtonFrameCornerRadius", 0));
                    editor.putString("prefbtnOriginalDialBackGroundImage",tmp_prefs.getString("tmp_prefbtnOriginalDialBackGroundImage", ""));
                    editor.putInt("prfOriginalDialDialKeyButtonHeight",tmp_prefs.getInt("tmp_prfOriginalDialDialKeyButtonHeight", 75));


                    editor.putString("prfOriginalDialHungUpKeyButtonUpeerColor",tmp_prefs.getString("tmp_prfOriginalDialHungUpKeyButtonUpeerColor", "#FFf08080"));
                    editor.putString("prfOriginalDialHungUpKeyButtonBottomColor",tmp_prefs.getString("tmp_prfOriginalDialHungUpKeyButtonBottomColor", "#FFff0000"));
                    editor.putString("prfOriginalDialHungUpKeyButtonFrameCornerColor",tmp_prefs.getString("tmp_prfOriginalDialHungUpKeyButtonFrameCornerColor", "#FFf5f5f5"));
                    editor.putString("prfOriginalDialHungUpKeyButtonUpeerPuchColor",tmp_prefs.getString("tmp_prfOriginalDialHungUpKeyButtonUpeerPuchColor", "#FFffc0cb"));
                    editor.putString("prfOriginalDialHungUpKeyButtonBottomPushColor",tmp_prefs.getString("tmp_prfOriginalDialHungUpKeyButtonBottomPushColor", "#FFffc0cb"));
                    editor.putInt("prfOriginalDialHungUpKeyButtonFrameSize",tmp_prefs.getInt("tmp_prfOriginalDialHungUpKeyButtonFrameSize", 3));
                    editor.putInt("prfOriginalDialHungUpKeyButtonFrameCornerRadius",tmp_prefs.getInt("tmp_prfOriginalDialHungUpKeyButtonFrameCornerRadius", 20));

                    editor.putString("prfOriginalDialAnserKeyButtonUpeerColor",tmp_prefs.getString("tmp_prfOriginalDialAnserKeyButtonUpeerColor", "#FF66cdaa"));
                    editor.putString("prfOriginalDialAnserKeyButtonBottomColor",tmp_prefs.getString("tmp_prfOriginalDialAnserKeyButtonBottomColor", "#FF008b8b"));
                    editor.putString("prfOriginalDialAnserKeyButtonFrameCornerColor",tmp_prefs.getString("tmp_prfOriginalDialAnserKeyButtonFrameCornerColor", "#FFf5f5f5"));
                    editor.putString("prfOriginalDialAnserKeyButtonUpeerPuchColor",tmp_prefs.getString("tmp_prfOriginalDialAnserKeyButtonUpeerPuchColor", "#FF8fbc8f"));
                    editor.putString("prfOriginalDialAnserKeyButtonBottomPushColor",tmp_prefs.getString("tmp_prfOriginalDialAnserKeyButtonBottomPushColor", "#FF8fbc8f"));
                    editor.putInt("prfOriginalDialAnserKeyButtonFrameSize",tmp_prefs.getInt("tmp_prfOriginalDialAnserKeyButtonFrameSize", 3));
                    editor.putInt("prfOriginalDialAnserKeyButtonFrameCornerRadius",tmp_prefs.getInt("tmp_prfOriginalDialAnserKeyButtonFrameCornerRadius", 20));

                    editor.putString("prfOriginalDialDisplayNameFontColor",tmp_prefs.getString("tmp_prfOriginalDialDisplayNameFontColor", "#FF000000"));
                    editor.putInt("prfOriginalDialDisplayNameFontSize",tmp_prefs.getInt("tmp_prfOriginalDialDisplayNameFontSize",32));
                    editor.putString("prfOriginalDialDisplayNameFontStyle1",tmp_prefs.getString("tmp_prfOriginalDialDisplayNameFontStyle1", "DEFAULT"));
                    editor.putString("prfOriginalDialDisplayNameFontStyle2",tmp_prefs.getString("tmp_prfOriginalDialDisplayNameFontStyle2", "NORMAL"));


                    editor.putString("prfOriginalDialStatusFontColor",tmp_prefs.getString("tmp_prfOriginalDialStatusFontColor", "#FF000000"));
                    editor.putInt("prfOriginalDialStatusFontSize",tmp_prefs.getInt("tmp_prfOriginalDialStatusFontSize",24));
                    editor.putString("prfOriginalDialStatusFontStyle1",tmp_prefs.getString("tmp_prfOriginalDialStatusFontStyle1", "DEFAULT"));
                    editor.putString("prfOriginalDialStatusFontStyle2",tmp_prefs.getString("tmp_prfOriginalDialStatusFontStyle2", "NORMAL"));


                    editor.putString("prfOriginalDialSeekber_disconectAnswerFontColor",tmp_prefs.getString("tmp_prfOriginalDialSeekber_disconectAnswerFontColor", "#FF000000"));
                    editor.putInt("prfOriginalDialSeekber_disconectAnswerFontSize",tmp_prefs.getInt("tmp_prfOriginalDialSeekber_disconectAnswerFontSize",30));
                    editor.putString("prfOriginalDialSeekber_disconectAnswerFontStyle1",tmp_prefs.getString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle1", "DEFAULT"));
                    editor.putString("prfOriginalDialSeekber_disconectAnswerFontStyle2",tmp_prefs.getString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle2", "NORMAL"));

                    editor.putString("prfOriginalDialSeekber_disconectAnswer_DisText",tmp_prefs.getString("tmp_prfOriginalDialSeekber_disconectAnswer_DisText", "DisConnect"));
                    editor.putString("prfOriginalDialSeekber_disconectAnswer_AnsText",tmp_prefs.getString("tmp_prfOriginalDialSeekber_disconectAnswer_AnsText", "Answer"));

                    // The single commit makes all saved keys change together, before the screen
                    // closes.
                    editor.commit();

                    // The screen is closed only after the commit, so the copy back has already
                    // finished.
                    OriginalDialerSettingActivity.this.finish();
                }
            });

            // Cancel closes the screen without copying anything. The staged edits remain in the
            // file until the next onCreate replaces them with the saved values, so they are never
            // applied.
            Button btnExample2 = (Button) this.findViewById(R.id.btn_OriginalDialCancelButton);
            btnExample2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OriginalDialerSettingActivity.this.finish();
                }
            });

        // Resets only the staged tmp_ keys to the built-in defaults. These are the same values
        // onCreate uses as fallbacks. The saved keys change only if the user then presses confirm,
        // as the Toast says.
        Button btnDEFAULT = (Button) this.findViewById(R.id.btn_OriginalDialDefaultButton);
        btnDEFAULT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the onCreate variable of the same name but fetches the same
                // default preferences file.
                SharedPreferences tmp_prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final SharedPreferences.Editor tmp_editor;

                tmp_editor = tmp_prefs.edit();
                tmp_editor.putString("tmp_prfBackGroundColor","#90FFFFFF");
                tmp_editor.putString("tmp_prfBackGroundFilterColor","#20FFFFFF");
                tmp_editor.putInt("tmp_prfBackGroundScaleType",1);
                tmp_editor.putString("tmp_prfOriginalDialDialKeyFontColor","#FF000000");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonUpeerColor","#A0ffffff");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonBottomColor","#A0ffffff");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonFrameCornerColor","#AAf5f5f5");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonUpeerPuchColor","#FFadd8e6");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyButtonBottomPushColor","#FFadd8e6");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyFontStyle1","DEFAULT");
                tmp_editor.putString("tmp_prfOriginalDialDialKeyFontStyle2","NORMAL");
                tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonFrameSize",2);
                tmp_editor.putInt("tmp_prfOriginalDialDialKeyFontSize",24);
                tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonFrameCornerRadius",0);
                // Resetting also clears the staged background image, the same way the "解除" button
                // does.
                tmp_editor.putString("tmp_prefbtnOriginalDialBackGroundImage","");
                tmp_editor.putInt("tmp_prfOriginalDialDialKeyButtonHeight",75);





                tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonUpeerColor","#FFf08080");
                tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonBottomColor","#FFff0000");
                tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonFrameCornerColor","#FFf5f5f5");
                tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonUpeerPuchColor","#FFffc0cb");
                tmp_editor.putString("tmp_prfOriginalDialHungUpKeyButtonBottomPushColor","#FFffc0cb");
                tmp_editor.putInt("tmp_prfOriginalDialHungUpKeyButtonFrameSize",3);
                tmp_editor.putInt("tmp_prfOriginalDialHungUpKeyButtonFrameCornerRadius",20);

                tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonUpeerColor","#FF66cdaa");
                tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonBottomColor","#FF008b8b");
                tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonFrameCornerColor","#FFf5f5f5");
                tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonUpeerPuchColor","#FF8fbc8f");
                tmp_editor.putString("tmp_prfOriginalDialAnserKeyButtonBottomPushColor","#FF8fbc8f");
                tmp_editor.putInt("tmp_prfOriginalDialAnserKeyButtonFrameSize",3);
                tmp_editor.putInt("tmp_prfOriginalDialAnserKeyButtonFrameCornerRadius",20);

                tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontColor","#FF000000");
                tmp_editor.putInt("tmp_prfOriginalDialDisplayNameFontSize",32);
                tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontStyle1","DEFAULT");
                tmp_editor.putString("tmp_prfOriginalDialDisplayNameFontStyle2","NORMAL");

                tmp_editor.putString("tmp_prfOriginalDialStatusFontColor","#FF000000");
                tmp_editor.putInt("tmp_prfOriginalDialStatusFontSize",24);
                tmp_editor.putString("tmp_prfOriginalDialStatusFontStyle1","DEFAULT");
                tmp_editor.putString("tmp_prfOriginalDialStatusFontStyle2","NORMAL");


                tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontColor","#FF000000");
                tmp_editor.putInt("tmp_prfOriginalDialSeekber_disconectAnswerFontSize",30);
                tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle1","DEFAULT");
                tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswerFontStyle2","NORMAL");

                tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswer_DisText","DisConnect");
                tmp_editor.putString("tmp_prfOriginalDialSeekber_disconectAnswer_AnsText","Answer");




                // After this commit any dialog opened next reads the default values, because every
                // dialog reads the tmp_ keys.
                tmp_editor.commit();

                Toast.makeText(OriginalDialerSettingActivity.this, "設定を戻しました(確定するには登録ボタンを押下してください)", Toast.LENGTH_LONG).show();
            }
        });

        // Preview starts CallActivityPreview with no extras attached, and this screen stays open
        // underneath it.
        Button btnPreview = (Button) this.findViewById(R.id.btn_OriginalDialPreviewButton);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OriginalDialerSettingActivity.this, CallActivityPreview.class);

                startActivity(intent);
            }
        });
    }

    //画像の選択の処理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image chooser result is handled; any other request code falls through the
        // switch with no effect.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSER: {
                // A cancelled or failed pick leaves the staged image key as it was.
                if (resultCode != RESULT_OK)
                    break;

                // 取得したファイルのUri
                Uri uri;
                // Normally the uri comes from the result Intent. With no Intent, m_uri is used
                // instead, and if that is null too the result is dropped at the null check below.
                if (data != null) {
                    uri = data.getData();
                } else {
                    uri = m_uri;
                }

                int takeFlags;
                /*　以下の行自体のif文はAndroid4.4以後必要　*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && data != null && uri != null) {
                    // Only the read grant bit is kept from the result flags. For example, if the
                    // flags carry both read (1) and write (2), takeFlags becomes 1, so only read
                    // access is kept.
                    takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;

                    //4.4以後uriの永続化には下記一文が必要
                    this.getApplicationContext().getContentResolver()
                            .takePersistableUriPermission(uri, takeFlags);
                }

                // Checked after the permission block, which itself requires a non-null uri, so
                // nothing is stored for a missing uri.
                if (uri == null)
                    break;

                SharedPreferences tmp_prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                final SharedPreferences.Editor tmp_editor;

                tmp_editor = tmp_prefs.edit();
                // The uri is stored as a string in the staged key only. It becomes the saved
                // background image when the confirm button copies the staged keys back.
                tmp_editor.putString("tmp_prefbtnOriginalDialBackGroundImage", uri.toString());
                tmp_editor.commit();

                break;

            }


        }

    }


    /**
     * Records the confirmed colour in the field. The preference itself is written separately by
     * the OK handler in colorPickerDialogSend.
     */
    private void changeBackgroundColor(int color) {
        currentBackgroundColor = color;
    }


    //--------------------------------------------------------
    //  カラーピッカーダイアログ表示
    //--------------------------------------------------------
    private void colorPickerDialogSend(final String tenpPrefName,String title,String defaltColor) {
        // Opens a colour picker on the given tmp_ key. On OK, the chosen colour is written back to
        // that key as an 8-digit "#AARRGGBB" string; cancelling changes nothing.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        ColorPickerDialogBuilder
                .with(this)
                .setTitle(title)
                .initialColor(Color.parseColor(sp.getString(tenpPrefName,defaltColor)))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    // The live-change and selection callbacks do nothing. Only the OK button
                    // stores a value.
                    @Override
                    public void onColorChanged(int selectedColor) {

                    }
                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The value written to the preference comes from the allColors loop below,
                        // not from selectedColor, which only goes to the field.
                        changeBackgroundColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder stringBuilder = null;
                            // null entries are skipped. Each remaining colour is written to the
                            // same key in turn, so when several are present the last non-null one
                            // is what stays stored.
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (stringBuilder == null)
                                    stringBuilder = new StringBuilder("Color List:");
                                stringBuilder.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                /* 一応カラー名指定を確認する */
                                try {
                                    // %08X pads to eight hex digits and prints a negative int as
                                    // its unsigned 32-bit pattern. For example, 0x90FFFFFF becomes
                                    // "#90FFFFFF" and 0x0000FF00 becomes "#0000FF00", not "#FF00".
                                    // The result is therefore always a full "#AARRGGBB" string,
                                    // which parseColor accepts.
                                    Color.parseColor("#"+String.format("%08X", color).toUpperCase());

                                    SharedPreferences.Editor editor=sp.edit();
                                    editor.putString(tenpPrefName,"#"+String.format("%08X", color).toUpperCase());
                                    editor.commit();

                                }catch(Exception e){
                                    // If parsing fails, only the Toast is shown and the key keeps
                                    // its previous value.
                                    Toast.makeText(OriginalDialerSettingActivity.this, "有効な色指定ではありません", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                .build()
                .show();
    }


    // フォントスタイル選択ダイアログ表示
    private void fontStyleDialogView(final String tenpPrefName1,final String tenpPrefName2,String title,String DefaultStyle1,String DefaultStyle2) {

        // Shows a list of font family and style pairs, each drawn in its own typeface. Tapping one
        // writes the family and the style to the two given keys and closes the dialog.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //選択肢を代入
        final ArrayList<String> callstyselected = new ArrayList<>();
        // Each entry is "FAMILY:STYLE". The split in the click handler depends on exactly one
        // colon, and the positions must match the switch in getView so that each row is drawn in
        // the style it names.
        callstyselected.add("DEFAULT:NORMAL");
        callstyselected.add("DEFAULT:BOLD");
        callstyselected.add("DEFAULT:ITALIC");
        callstyselected.add("DEFAULT:BOLD_ITALIC");
        callstyselected.add("SANS_SERIF:NORMAL");
        callstyselected.add("SANS_SERIF:BOLD");
        callstyselected.add("SERIF:NORMAL");
        callstyselected.add("SERIF:BOLD");
        callstyselected.add("SERIF:ITALIC");
        callstyselected.add("SERIF:BOLD_ITALIC");
        callstyselected.add("MONOSPACE:NORMAL");

        // The ListView is built in code and placed into the AlertDialog with setView, rather than
        // using setItems. This lets getView style each row.
        ListView lst = new ListView(this);
        lst.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, callstyselected) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 gives a TextView, so the cast holds, and the row text is the
                // entry string itself.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Positions 0 to 10 match the eleven entries added above. If an entry were added
                // without a case here, its row would be drawn in whatever typeface the recycled
                // view last had.
                switch (position) {
                    case 0: {
                        view.setTypeface(Typeface.DEFAULT);
                        break;
                    }
                    case 1: {
                        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        break;
                    }
                    case 2: {
                        view.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                        break;
                    }
                    case 3: {
                        view.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                        break;
                    }
                    case 4: {
                        view.setTypeface(Typeface.SANS_SERIF);
                        break;
                    }
                    case 5: {
                        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                        break;
                    }
                    case 6: {
                        view.setTypeface(Typeface.SERIF);
                        break;
                    }
                    case 7: {
                        view.setTypeface(Typeface.SERIF, Typeface.BOLD);
                        break;
                    }
                    case 8: {
                        view.setTypeface(Typeface.SERIF, Typeface.ITALIC);
                        break;
                    }
                    case 9: {
                        view.setTypeface(Typeface.SERIF, Typeface.BOLD_ITALIC);
                        break;
                    }
                    case 10: {
                        view.setTypeface(Typeface.MONOSPACE);
                        break;
                    }
                }
                // Background and text colours are fixed on every row, so the style previews are
                // drawn black on white regardless of the dialog theme.
                view.setBackgroundColor(Color.WHITE);
                view.setTextColor(Color.BLACK);

                return view;
            }
        });
        lst.setScrollingCacheEnabled(false);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //ListViewから選択したアイテムの取得
                String item = adapterView.getItemAtPosition(position).toString();

                // For example, "SERIF:BOLD_ITALIC" becomes ["SERIF", "BOLD_ITALIC"]. Index 0 goes
                // to the first key and index 1 to the second.
                String[] outArray = item.split(":");


                SharedPreferences.Editor editor=sp.edit();
                editor.putString(tenpPrefName1,outArray[0]);
                editor.putString(tenpPrefName2,outArray[1]);
                editor.commit();

                // The list has no dialog reference of its own, so it closes the dialog through the
                // field assigned below.
                fontStyle_Dlg.dismiss();
            }
        });

        //設定ダイアログ生成
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("スタイル選択");
        // The only button is labelled Cancel and has a null listener, so it just closes the dialog
        // without writing anything.
        builder.setPositiveButton("Cancel", null);
        builder.setView(lst);

        // The field is set before show(), so the click handler above finds this dialog when it
        // calls dismiss.
        fontStyle_Dlg = builder.create();
        fontStyle_Dlg.show();
    }


    //--------------------------------------------------------
    //  文字列入力ダイアログ表示
    //--------------------------------------------------------
    private void textInputDialoSend(final String tenpPrefName,String title,String defaltValue) {
        // Free-text dialog: pre-filled from the key, or from defaltValue when the key is absent.
        // The text is saved unchanged when OK is pressed.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // テキストエディタを生成
        final EditText editViewCheckBetweentime = new EditText(this);
        editViewCheckBetweentime.setText(sp.getString(tenpPrefName,defaltValue));
        // TYPE_CLASS_TEXT gives a single-line plain text keyboard.
        editViewCheckBetweentime.setInputType(InputType.TYPE_CLASS_TEXT); //入力インタフェースを制御
        editViewCheckBetweentime.setGravity(Gravity.LEFT); // 入力文字の位置
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setView(editViewCheckBetweentime)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SharedPreferences.Editor editor=sp.edit();
                        // No trimming or length check is done, so spaces or an empty string are
                        // stored exactly as entered.
                        editor.putString(tenpPrefName,editViewCheckBetweentime.getText().toString());
                        editor.commit();
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    //--------------------------------------------------------
    //  数値入力ダイアログ表示(1000以下)
    //--------------------------------------------------------
    private void numberInputDialoSend(final String tenpPrefName,String title,int defaltValue) {
        // Number dialog: pre-filled with the stored int, or with defaltValue if the key is absent.
        // On OK it saves the typed whole number only if it is 1000 or less.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // テキストエディタを生成
        final EditText editViewCheckBetweentime = new EditText(this);
        editViewCheckBetweentime.setText(String.valueOf(sp.getInt(tenpPrefName,defaltValue)));
        // TYPE_CLASS_NUMBER without the signed flag asks the keyboard for digits only.
        editViewCheckBetweentime.setInputType(InputType.TYPE_CLASS_NUMBER); //入力インタフェースを制御
        editViewCheckBetweentime.setGravity(Gravity.RIGHT); // 入力文字の位置
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setView(editViewCheckBetweentime)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Empty input is rejected with a Toast. The dialog still closes and the
                        // key is left unchanged.
                        if(editViewCheckBetweentime.getText().toString().length()<=0)
                        {

                            Toast.makeText(OriginalDialerSettingActivity.this, "空文字は指定できません", Toast.LENGTH_LONG).show();
                        }
                        else {
                            int inputValue;
                            try {
                                // Digits too large for an int make parseInt throw. The catch maps
                                // that to Integer.MAX_VALUE so the range check below rejects it.
                                // For example, "99999999999" leads to MAX_VALUE and the "1000以下"
                                // Toast.
                                inputValue = Integer.parseInt(editViewCheckBetweentime.getText().toString());
                            } catch (NumberFormatException e) {
                                // int に収まらない桁数の入力は上限超えとして扱う
                                inputValue = Integer.MAX_VALUE;
                            }
                            // 1000 is accepted and stored, 1001 is rejected; a rejected value
                            // leaves the key as it was.
                            if(inputValue>1000)
                            {
                                Toast.makeText(OriginalDialerSettingActivity.this, "1000以下で指定してください。", Toast.LENGTH_LONG).show();
                            }
                            else {
                                SharedPreferences.Editor editor=sp.edit();
                                editor.putInt(tenpPrefName,inputValue);
                                editor.commit();
                            }
                        }
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }


    /**
     * Writes one string to the given key and commits. It is used by the "解除" button to clear the
     * staged image uri.
     */
    private void setPrefImageUrl(final String tenpPrefName,final String setUrl) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(tenpPrefName,setUrl);
        editor.commit();
    }

    /**
     * コンテントプロバイダーを照会する
     * Intentから適切は値を返す
     */
    private String getPath(Context context, Intent data) {
        // Returns the file path stored in MediaStore for the picked image. Below KITKAT it returns
        // an empty string without looking at the Intent.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
            return "";

        // The document id is split on ':' and the last part is kept. For example, an id of
        // "image:42" gives "42", which is then used as the _id to search for.
        String wk = DocumentsContract.getDocumentId(data.getData());
        String[] strArray = wk.split(":");
        String imageId = strArray[strArray.length-1];

        // Asks only for the DATA column of the image row whose _id matches.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media.DATA }, "_id=?",
                new String[] { imageId }, null);
        // The return value of moveToFirst is not checked; getString(0) then reads the first column
        // of the row the cursor points to.
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    //--------------------------------------------------------
    //  表示スケールタイプ表示
    //--------------------------------------------------------
    private void ImageScaleTypeDialogSend(final String tenpPrefName,String title) {
        // The label order defines the meaning of the stored int: position 0 is CENTER and position
        // 6 is FIT_XY. Reordering these labels would change what values that are already saved
        // mean.
        final CharSequence[] scaleTypeList=new CharSequence[]{
                "CENTER",
                "CENTER_CROP：拡大(はみ出)",
                "CENTER_INSIDE",
                "FIT_CENTER：拡大(縦横比)",
                "FIT_END：右下寄 拡大(縦横比)",
                "FIT_START：左上寄 拡大(縦横比)",
                "FIT_XY：拡大(縦横比無視)"
        };

        // アラートダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(OriginalDialerSettingActivity.this);
        builder.setTitle(title);
        // setItems closes the dialog as soon as a row is tapped, so one tap both saves and closes.
        // Tapping "FIT_XY…" stores 6.
        builder.setItems(scaleTypeList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final SharedPreferences.Editor editor=prefs.edit();
                // The raw position i is saved with no check, because setItems can only report
                // positions within the list.
                editor.putInt(tenpPrefName,i);
                editor.commit();
            }
        });

        // アラートダイアログ表示
        builder.create().show();
    }
}
