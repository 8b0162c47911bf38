/*
 * Lets the user pick the cancel-button colour for the call confirmation screen. Each of the 18
 * colour buttons stores a fixed index from 1 to 18 under pre_senddialg_btn_cansel_color in the
 * default shared preferences, then closes this screen. The close button closes without writing
 * anything. SendNumberConfirmDialog reads that key when it builds its cancel button and maps each
 * index to the drawable of the same colour name. No button here stores 0, so the key holds its
 * default of 0 only until a colour is first picked, and the confirm screen also shows 0 as red.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * Holds no state of its own: the chosen colour lives only in shared preferences, so nothing needs
 * saving when this Activity is recreated.
 */
public class SendsilagBtnCanselColorDialogActivity extends Activity {

    private AlertDialog m_dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();

        // super.onCreate is called a second time here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_senddialg_btncolor);

        //共有プリファレンス
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Looked up from the layout, but no text is set on it by this method.
        final TextView message = (TextView) findViewById(R.id.message);

        // ロケール情報を取得
        Locale locale = Locale.getDefault();

        //完了ボタン
        Button btn_senddialg_btncolor_close = (Button) findViewById(R.id.btn_senddialg_btncolor_close);
        // Closes without writing, so the saved index stays as it was, or stays absent if none was
        // ever chosen.
        btn_senddialg_btncolor_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                finish();

            }
        });

        //各色のボタン
        final Button btn_red = (Button) findViewById(R.id.btn_senddialg_btncolor_red);
        Button btn_pink = (Button) findViewById(R.id.btn_senddialg_btncolor_pink);
        Button btn_purple = (Button) findViewById(R.id.btn_senddialg_btncolor_purple);
        Button btn_deeppurple = (Button) findViewById(R.id.btn_senddialg_btncolor_deeppurple);
        Button btn_indigo = (Button) findViewById(R.id.btn_senddialg_btncolor_indigo);
        Button btn_blue = (Button) findViewById(R.id.btn_senddialg_btncolor_blue);
        Button btn_lightblue = (Button) findViewById(R.id.btn_senddialg_btncolor_lightblue);
        Button btn_cyan = (Button) findViewById(R.id.btn_senddialg_btncolor_cyan);
        Button btn_teal = (Button) findViewById(R.id.btn_senddialg_btncolor_teal);
        Button btn_green = (Button) findViewById(R.id.btn_senddialg_btncolor_green);
        Button btn_lightgreen = (Button) findViewById(R.id.btn_senddialg_btncolor_lightgreen);
        Button btn_lime = (Button) findViewById(R.id.btn_senddialg_btncolor_lime);
        Button btn_yellow = (Button) findViewById(R.id.btn_senddialg_btncolor_yellow);
        Button btn_orange = (Button) findViewById(R.id.btn_senddialg_btncolor_orange);
        Button btn_deeporange = (Button) findViewById(R.id.btn_senddialg_btncolor_deeporange);
        Button btn_brown = (Button) findViewById(R.id.btn_senddialg_btncolor_brown);
        Button btn_grey = (Button) findViewById(R.id.btn_senddialg_btncolor_grey);
        Button btn_bluegrey = (Button) findViewById(R.id.btn_senddialg_btncolor_bluegrey);

        // Index 1 is red. The confirm screen also shows red for 0 and for unknown values, so
        // choosing red looks the same as never choosing a colour.
        btn_red.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 1);
                // commit() writes to storage before finish() runs, so the confirm screen reads the
                // new index the next time it builds its cancel button.
                editor.commit();

                finish();
            }
        });
        btn_pink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 2);
                editor.commit();

                finish();
            }
        });
        btn_purple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 3);
                editor.commit();

                finish();
            }
        });
        btn_deeppurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 4);
                editor.commit();

                finish();
            }
        });
        btn_indigo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 5);
                editor.commit();

                finish();
            }
        });
        // Index 6 maps to the 6_blue drawable in the confirm screen; the indices from 2 to 9
        // follow the digit at the front of each drawable name.
        btn_blue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 6);
                editor.commit();

                finish();
            }
        });
        btn_lightblue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 7);
                editor.commit();

                finish();
            }
        });
        btn_cyan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 8);
                editor.commit();

                finish();
            }
        });
        btn_teal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 9);
                editor.commit();

                finish();
            }
        });
        // Index 10 maps to the a_green drawable in the confirm screen; from here on the drawable
        // names use letters instead of digits.
        btn_green.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 10);
                editor.commit();

                finish();

            }
        });
        btn_lightgreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 11);
                editor.commit();

                finish();
            }
        });
        btn_lime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 12);
                editor.commit();

                finish();
            }
        });
        btn_yellow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 13);
                editor.commit();

                finish();
            }
        });
        // Index 14 maps to the f_orange drawable, and 15 to g_deeporange, so the letters skip e.
        btn_orange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 14);
                editor.commit();

                finish();
            }
        });
        btn_deeporange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 15);
                editor.commit();

                finish();
            }
        });
        btn_brown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 16);
                editor.commit();

                finish();
            }
        });
        btn_grey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 17);
                editor.commit();

                finish();
            }
        });
        // 18 is the highest index the confirm screen maps; any larger stored value would fall back
        // to red there.
        btn_bluegrey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //書き込みする
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("pre_senddialg_btn_cansel_color", 18);
                editor.commit();

                // As with every colour button, closing right after the write returns the user to
                // the previous screen with the new colour already saved.
                finish();
            }
        });
    }

}
