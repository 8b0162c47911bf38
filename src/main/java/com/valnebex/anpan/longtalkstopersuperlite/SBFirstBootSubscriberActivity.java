/*
 * Confirmation screen for users on the plan. On creation it stores its own name under BefActivity
 * and schedules a vibration alert at 4 minutes into an outgoing call. It also schedules an
 * automatic hang-up at 4 minutes 30 seconds, switched on only when the first-run probe left
 * prefDispHungBtn true or unset. It then grows two check images into view. The finish button only
 * closes the screen, while the detail link clears BefActivity and firstSBboot and opens
 * MainActivity.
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

public class SBFirstBootSubscriberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_first_boot_subscriber);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("BefActivity", "SBFirstBootSubscriberActivity");

        //アラートは4分後、終話は4分30秒後に設定します。
        editor.putInt("prefAlertSec1", 240);
        editor.putInt("prefFinCallSec1", 270);
        // The alert is switched on for subscribers whatever the permission probe found.
        editor.putBoolean("prefAlertBootStatus", true);
        // Turns on automatic hang-up unless the first-boot probe found it blocked; the probe then
        // cleared prefDispHungBtn.
        editor.putBoolean("prefFinCallBootStatus",sp.getBoolean("prefDispHungBtn",true));
        editor.commit();


        // imageVIewのエリアにアニメーションを設置します
        final ImageView imgSBVibConpCheck = (ImageView) findViewById(R.id.imgSBVibConpCheck);
        final ImageView imgSBHungConpCheck = (ImageView) findViewById(R.id.imgSBHungConpCheck);
        // The same scale-from-centre, 1000 ms animation as on the non-subscriber screen.
        final ScaleAnimation anime = new ScaleAnimation(
                0, 1f, // 横方向の開始倍率、終了倍率
                0, 1f, // 縦方向の開始倍率、終了倍率
                Animation.RELATIVE_TO_SELF, 0.5f, // 横方向の中心の基準、自分自身の0.5倍の位置（ここでは真ん中）
                Animation.RELATIVE_TO_SELF, 0.5f // 縦方向の中心の基準、自分自身の0.5倍の位置（ここでは真ん中）
        );
        anime.setDuration(1000);    // 表示アニメーションの時間（ミリ秒）
        anime.setFillAfter(true);   // アニメーション終了後にアニメーションを反映
        imgSBVibConpCheck.startAnimation(anime);
        // One animation object drives both check images, so they grow in step.
        imgSBHungConpCheck.startAnimation(anime);

        final TextView txtSBTeleConp = (TextView) findViewById(R.id.txtSBVibConp);
        // These figures must stay in step with prefAlertSec1 and prefFinCallSec1 above.
        txtSBTeleConp.setText(Html.fromHtml("発信通話開始から<big><b>4分</b></big>後にバイブレーションでお知らせします。"));
        final TextView txtSBHungConp = (TextView) findViewById(R.id.txtSBHungConp);
        txtSBHungConp.setText(Html.fromHtml("発信通話開始から<big><b>4分30秒</b></big>後に自動で終話します。"));

        final Button buttonSBbootSbscFin = (Button) findViewById(R.id.buttonSBbootSbscFin);
        // 終了ボタンの動作
        buttonSBbootSbscFin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings were committed in onCreate, so closing needs no further writes.
                finish();
            }//end2buttonclik
        });

        final TextView buttonSBbootTest = (TextView) findViewById(R.id.buttonSBbootSbscDitail);
        buttonSBbootTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        SBFirstBootSubscriberActivity.class);
                intent.putExtra("TransitionSource", getComponentName().getClassName());
                startActivity(intent);
                finish();
            }//end2buttonclik
        });

        final TextView buttonSBbootDetail = (TextView) this.findViewById(R.id.buttonSBbootSbscDitail);
        buttonSBbootDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Underlines the label only while it is pressed and restores plain text on
                // release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Spanned spannedApp = Html.fromHtml("<u>詳細設定</u>");
                    buttonSBbootDetail.setText(spannedApp);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Spanned spannedApp = Html.fromHtml("詳細設定");
                    buttonSBbootDetail.setText(spannedApp);
                }//else if
                // Returning false lets the click listener on this same view still fire.
                return false;
            }//onTouch_End
        });//end:onTouchListener

        buttonSBbootDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-run state is committed before MainActivity starts, so it is cleared by
                // the time that screen opens.
                SharedPreferences.Editor editor = sp.edit();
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

    }
}
