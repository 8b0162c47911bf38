/*
 * Shows a confirmation dialog and, if the user accepts, places a call to the "outCallNumber"
 * extra. The dialog appears only when the intent action is "show"; with any other action nothing
 * is shown and the activity stays open. Accepting records "prefBootUserAgree" as true whether or
 * not the call permission is granted. Either button finishes the activity afterwards.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import android.view.WindowManager;

/**
 * ダイアログを表示する．
 * 
 */
public class ShowDialogActivity extends Activity {

  /** DIALOGのID */
  private static final int DIALOG_HELLO = 1;

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
	// The editor in the positive-button listener uses this instance, captured from onCreate.
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    // スリープさせない様にする
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // The number is read once here and captured by the positive-button listener, which runs
      // later.
      Intent intent = getIntent();
      final String outCallNumber = intent.getStringExtra("outCallNumber");

    if (intent != null && "show".equals(intent.getAction())) {
        // AlertDialogを生成する．

        new AlertDialog.Builder(this).setTitle("title")
          .setMessage("message")
          .setPositiveButton("掛ける",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("prefBootUserAgree", true);
                editor.commit();


                // マーシュマローズ　対応
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + outCallNumber));
                    startActivity(intent);
                }

              // finish runs whether or not the call was started, so the dialog activity never
              // stays behind the call screen.
              finish();
            }
          })
          .setNegativeButton("閉じる",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
              finish();
            }
          }).show();
    }
  }
}
