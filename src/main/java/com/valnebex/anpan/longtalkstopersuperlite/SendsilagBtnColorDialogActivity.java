/*
 * Lets the user pick one of eighteen colours and store the choice as a number in the app's default
 * shared preferences. Each colour button writes its own fixed code, from 1 to 18, under the key
 * "pre_senddialg_btncolor" and then closes the activity. The close button ends the activity
 * without writing anything, so whatever code was stored before stays in place. The preference is
 * the only state this screen shares with the rest of the app.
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

public class SendsilagBtnColorDialogActivity extends Activity  {
	    private AlertDialog m_dlg;
	    @Override
	    protected void onCreate(final Bundle savedInstanceState) {

			getIntent();

			super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_custom_senddialg_btncolor);

		// One preferences instance serves every listener below. The anonymous classes capture it,
		// so it must stay effectively final.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            TextView incall_dialog_context_TextView = (TextView)this.findViewById(R.id.message);

            Locale aLocale = Locale.getDefault();

			// The layout must contain every id looked up here and below. A missing id gives null,
			// and the later setOnClickListener call on it then throws a NullPointerException.
			Button btnClose = (Button)this.findViewById(R.id.btn_senddialg_btncolor_close);
			// Closing only finishes the activity. No preference is touched, so dismissing the
			// screen leaves the previously chosen colour in effect.
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Each button is bound to a code further down, following the order of this lookup
			// list: red is 1, pink is 2, and so on through grey at 17 and blue grey at 18.
			Button btnred = (Button)this.findViewById(R.id.btn_senddialg_btncolor_red);

			Button btnpink = (Button)this.findViewById(R.id.btn_senddialg_btncolor_pink);

			Button btnpurple = (Button)this.findViewById(R.id.btn_senddialg_btncolor_purple);

			Button btndeeppurple = (Button)this.findViewById(R.id.btn_senddialg_btncolor_deeppurple);

			Button btnindigo = (Button)this.findViewById(R.id.btn_senddialg_btncolor_indigo);

			Button btnblue = (Button)this.findViewById(R.id.btn_senddialg_btncolor_blue);

			Button btnlightblue = (Button)this.findViewById(R.id.btn_senddialg_btncolor_lightblue);

			Button btncyan = (Button)this.findViewById(R.id.btn_senddialg_btncolor_cyan);

			Button btnteal = (Button)this.findViewById(R.id.btn_senddialg_btncolor_teal);

			Button btngreen = (Button)this.findViewById(R.id.btn_senddialg_btncolor_green);

			Button btnlightgreen = (Button)this.findViewById(R.id.btn_senddialg_btncolor_lightgreen);

			Button btnlime = (Button)this.findViewById(R.id.btn_senddialg_btncolor_lime);

			Button btnyellow = (Button)this.findViewById(R.id.btn_senddialg_btncolor_yellow);

			Button btnorange = (Button)this.findViewById(R.id.btn_senddialg_btncolor_orange);

			Button btndeeporange = (Button)this.findViewById(R.id.btn_senddialg_btncolor_deeporange);

			Button btnbrown = (Button)this.findViewById(R.id.btn_senddialg_btncolor_brown);

			Button btngrey = (Button)this.findViewById(R.id.btn_senddialg_btncolor_grey);

			Button btnbluegrey = (Button)this.findViewById(R.id.btn_senddialg_btncolor_bluegrey);

            // Every listener repeats the same three steps with a different constant. Any code that
            // reads "pre_senddialg_btncolor" must use the same 1 to 18 numbering, and a new colour
            // needs a new unused number.
            btnred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 1);
					// commit writes synchronously and the in-memory value is updated before it
					// returns. A screen shown after this activity finishes therefore already reads
					// the new code.
					editor.commit();
					// Finishing right after the write means one tap both stores the choice and
					// closes the picker.
					finish();
                }
            });

			btnpink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 2);
					editor.commit();
					finish();
				}
			});
			btnpurple.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 3);
					editor.commit();
					finish();
				}
			});
			btndeeppurple.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 4);
					editor.commit();
					finish();
				}
			});
			btnindigo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 5);
					editor.commit();
					finish();
				}
			});
			btnblue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 6);
					editor.commit();
					finish();
				}
			});
			// Light blue stores 7. Its code sits between blue (6) and cyan (8), keeping the
			// numbers in palette order.
			btnlightblue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 7);
					editor.commit();
					finish();
				}
			});
			btncyan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 8);
					editor.commit();
					finish();
				}
			});
			btnteal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 9);
					editor.commit();
					finish();
				}
			});
			// Green stores 10. This is the first two-digit code in the sequence.
			btngreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 10);
					editor.commit();
					finish();
				}
			});
			btnlightgreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 11);
					editor.commit();
					finish();
				}
			});
			btnlime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 12);
					editor.commit();
					finish();
				}
			});
			btnyellow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 13);
					editor.commit();
					finish();
				}
			});
			btnorange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 14);
					editor.commit();
					finish();
				}
			});
			// Deep orange stores 15, directly after orange at 14.
			btndeeporange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 15);
					editor.commit();
					finish();
				}
			});
			btnbrown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 16);
					editor.commit();
					finish();
				}
			});
			btngrey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 17);
					editor.commit();
					finish();
				}
			});
			// Blue grey is last and stores 18, the highest value this screen ever writes to the
			// key.
			btnbluegrey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("pre_senddialg_btncolor", 18);
					editor.commit();
					finish();
				}
			});


		}
}
