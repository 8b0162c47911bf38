/*
 * Confirmation screen for users without the plan; the first-run screen opens it both for "no" and
 * for "don't know". On creation it stores its own name under BefActivity, sets a vibration alert
 * for 20 minutes into an outgoing call with automatic hang-up off, commits, and grows a check
 * image into view. The finish button only closes the screen and leaves BefActivity holding this
 * screen's name. The detail link clears BefActivity and firstSBboot and opens MainActivity.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SBFirstBootNonSubscriberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_first_boot_non_subscriber);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BefActivity", "SBFirstBootNonSubscriberActivity");

        // 20分後に通知をおくります。
        editor.putInt("prefAlertSec1",1200);
        editor.putBoolean("prefAlertBootStatus",true);
        // Hang-up stays off on this path whatever the first-run permission probe found.
        editor.putBoolean("prefFinCallBootStatus",false);
        editor.commit();

        // imageVIewのエリアにアニメーションを設置します
        ImageView imgSBVibConpCheckNon = (ImageView) findViewById(R.id.imgSBVibConpCheckNon);
        // Scales from nothing to full size around the image's centre, so the check mark appears to
        // pop out from its middle.
        final ScaleAnimation anime = new ScaleAnimation(
                0, 1f, // 横方向の開始倍率、終了倍率
                0, 1f, // 縦方向の開始倍率、終了倍率
                Animation.RELATIVE_TO_SELF, 0.5f, // 横方向の中心の基準、自分自身の0.5倍の位置（ここでは真ん中）
                Animation.RELATIVE_TO_SELF, 0.5f // 縦方向の中心の基準、自分自身の0.5倍の位置（ここでは真ん中）
        );
        anime.setDuration(1000);    // 表示アニメーションの時間（ミリ秒）
        // Without fillAfter the image would jump back to its pre-animation state once the 1000 ms
        // run ends.
        anime.setFillAfter(true);   // アニメーション終了後にアニメーションを反映
        imgSBVibConpCheckNon.startAnimation(anime);

        final TextView txtSBTeleConpNonSbcsribe = (TextView) findViewById(R.id.txtSBVibConpNonSbcsribe);
        // The figure in this text has to be kept in step with prefAlertSec1 above.
        txtSBTeleConpNonSbcsribe.setText(Html.fromHtml("長電話予防として発信通話開始から<big><b>20</big></b>分後にバイブレーションでお知らせします。"));

        final Button buttonSBbootNonSbscFin = (Button) findViewById(R.id.buttonSBbootNonSbscFin);
        // 終了ボタンの動作
        buttonSBbootNonSbscFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The settings were already committed in onCreate, so closing needs no further
                // writes.
                finish();
            }//end2buttonclik
        });

        final TextView buttonSBbootDetail = (TextView) this.findViewById(R.id.buttonSBbootNonSbscDitail);
        buttonSBbootDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Underlines the label only while it is pressed, so the text acts like a button.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Spanned spannedApp = Html.fromHtml("<u>詳細設定</u>");
                    buttonSBbootDetail.setText(spannedApp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Spanned spannedApp = Html.fromHtml("詳細設定");
                    buttonSBbootDetail.setText(spannedApp);
                }//else if
                // false passes the touch on, so the click listener set below still fires.
                return false;
            }//onTouch_End
        });//end:onTouchListener

        buttonSBbootDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();
                // BefActivity and firstSBboot are committed before MainActivity starts, so the
                // first-run state is cleared by the time it opens.
                editor.putString("BefActivity", "");
                editor.putBoolean("firstSBboot",false);
                editor.commit();
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                intent.putExtra("TransitionSource", getComponentName().getClassName());
                startActivity(intent);
                finish();
            }//end2buttonclik
        });

    } //end:onCreat
}
