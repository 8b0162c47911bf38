/*
 * Runs the main screen: onCreate clears two flags in the default SharedPreferences, then either
 * handles a reset launch or builds a five-page ViewPager and, on API 23 and above, starts the
 * permission flow. requestUserPermission either asks for runtime permissions or, when the four
 * checked ones are already held, calls onRequestPermissionsResult itself, so both paths go on to
 * the overlay prompt and a one-time battery-optimization request. onStart picks at most one
 * first-boot screen or dialog pair from the carrier, the maker and stored flags. The default
 * SharedPreferences are the state these steps share: each one reads or writes its keys there.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**************************************************************************
 アクティビティ構造体
 **************************************************************************/
public class MainActivity extends FragmentActivity {

    /**
     * Held only as a field here; onCreate binds its adapter to a local ViewPager, so this field
     * stays null.
     */
    private ViewPager mViewPager;
    /**
     * Created in onCreate only on a normal launch; it supplies the five pages and their titles to
     * the pager.
     */
    CustomPagerAdapter mCustomPagerAdapter;
    private DatabaseHelper mDBHelper;

    /**
     * Assigned in onCreate before the reset check, so it is set before onStart, the first-boot
     * dialogs or getPageTitle read it.
     */
    Resources res;

    boolean SBSetting_Flg=false;                    //ステータスバー設定変更の確認フラグ
    boolean HWSetting_Flg=false;                    //ハードウェアキー設定変更の確認フラグ
    boolean ASSetting_Flg=false;                    //オンオフの自動スケジュール設定変更の確認フラグ

    TelephonyManager tm;

    /** パーミッション用コード */
    int REQUEST_SYSTEM_OVERLAY  = 1;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int RESPOSE_PERMISSION     = 999;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById(R.id.viewPager), which would otherwise find no view.
        setContentView(R.layout.activity_main);

        Intent launchIntent = getIntent();

        //リソースオブジェクト生成
        res = getResources();

        // One editor collects the puts below; nothing is stored until the commit that follows
        // them.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

        //自動広告フラグ設定
        if ("free".equals("charge")) {
            editor.putBoolean("adDispVipUser",true);                    //自動広告FLG(True=表示)
            editor.commit();            
        }

        // These two are reset to false on every creation, reset launches included, because they
        // are written before the KickReset check.
        editor.putBoolean("nendClose",false);                       //Nend広告FLG(True=非表示)

        editor.putBoolean("prefilter_StatusFLG",false);             //NendがClose時のローテーションFLG

        editor.commit();

        //リセットコールのsharedUser表示変更
        boolean KickRst=getIntent().getBooleanExtra("KickReset", false);
        // getBooleanExtra returns false when KickReset is absent, so an ordinary launch skips the
        // reset branch.
        Boolean startF = Boolean.valueOf(KickRst);

        // A reset launch stores prefResetCallFlg and finishes; the pager and the permission request
        // below are skipped.
        if (startF) {
            //SharedPreferencesの読込み
            SharedPreferences pref_kickReset = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            //SharedPreferencesの編集オブジェクトを取得
            editor = pref_kickReset.edit();

            //リセットコールFLGの保存
            editor.putBoolean("prefResetCallFlg", true);
            // commit writes synchronously, so prefResetCallFlg is stored before the toast and
            // finish.
            editor.commit();;
            Toast kr = Toast.makeText(this, "リセットを受け付けました",Toast.LENGTH_LONG);
            kr.show();
            this.finish();
            return;
        }

        //水平スクロール用アダプタ
        mCustomPagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), this);

        //viewpager生成
        ViewPager pager = (ViewPager)findViewById(R.id.viewPager);
        pager.setAdapter(mCustomPagerAdapter);

        //ViewPagerに切り替わりのリスナーをセット
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    //ページ選択時感知インターフェース
                    @Override
                    public void onPageSelected(int position) {

                    }
                });        

        //権限確認ユーザーメッセージ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // パーミッションの確認
            requestUserPermission();
        }
    }

    @Override
    protected void onStart() {
        // First start: the carrier's (SB) or the maker's (Huawei, Asus) first-boot screen while its
        // flag is unset, else the first-boot messages until firstbootWan is set.
        super.onStart();

        //SharedPreferencesの読込み
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //初回起動画面の表示
        longtalk_common common = new longtalk_common();
        // The carrier test comes first and wins over the maker tests: a Huawei phone for which
        // GetCarrierSBSetting returns true gets SBFirstBootActivity. The three device flags
        // default to true, so a missing key means that screen is still due.
        if (common.GetCarrierSBSetting(this) && sp.getBoolean("firstSBboot", true)) {
            startActivity(new Intent(getApplicationContext(), SBFirstBootActivity.class));
        } else if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && sp.getBoolean("firstHWboot", true)) {
            startActivity(new Intent(getApplicationContext(), HuaweiFirstBootActivity.class));
        } else if ("asus".equalsIgnoreCase(Build.MANUFACTURER) && sp.getBoolean("firstASboot", true)) {
            startActivity(new Intent(getApplicationContext(), AsusFirstBootActivity.class));
        } else if (sp.getBoolean("firstbootWan", false) == false) {
            firstBootSecureMessage();
            // Only an OK tap stores firstbootWan; a back press or outside tap cancels without it,
            // and both dialogs come back on the next onStart, including a return from the settings
            // screens this class opens.
            firstBootMessage();
        }
    }


    //パーミッション確認
    public void requestUserPermission() {
        // パーミッションの確認
        Boolean isPermit = true;
        // 連絡先の権限チェック
        if(checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED){
            // The four checks only clear isPermit and never stop early, so one denied permission
            // is enough to send the whole request array.
            isPermit = false;
        }
        // ストレージの権限チェック
        if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
            isPermit = false;
        }
        // 電話の権限チェック
        if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED){
            isPermit = false;
        }
        // 着信の権限チェック
        if(checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED){
            isPermit = false;
        }

        // 権限が無かった場合
        if (!isPermit) {
            // 権限取得をリクエストする
            requestPermissions(new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS // TelecomManager.endCall (自動終話) needs it
            }, RESPOSE_PERMISSION);
        } else {
            // Nothing to ask: go on to the overlay and battery checks as a granted result does
            // (new int[4] holds four PERMISSION_GRANTED, which is 0).
            onRequestPermissionsResult(RESPOSE_PERMISSION, new String[0], new int[4]);
        }
    }

    // パーミッションのリクエスト結果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //パーミッションのリクエストの結果(コード指定)
        switch (requestCode) {
            // A case label needs a constant, which RESPOSE_PERMISSION is because it is a final int
            // with a literal initialiser.
            case RESPOSE_PERMISSION:
                // Indexes 0 to 3 follow the order of the request array; if the user cancels the
                // dialog, grantResults is empty and the warning below is shown.
                if( grantResults.length > 3
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED){
                    // パーミッション取れた場合
                    //何もしない
                } else {
                    // パーミッション取れなかった場合
                    AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                    alertDlg.setTitle("ご注意(権限不足)");
                    alertDlg.setMessage("通話時間タイマーは正しく機能出来ません。\n大変恐縮ですがアプリの設定画面で権限を許可してください。");
                    alertDlg.setPositiveButton(
                            "権限設定へ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //アプリ設定の画面へ遷移
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package: URI built from getPackageName opens the details
                                    // page of this app rather than the general app list.
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }
                            });

                    alertDlg.show();
                }
                // The warning dialog does not end the method: after the break, the overlay prompt
                // and battery step below still run, so more than one dialog or screen can open at
                // once.
                break;
            default:
                // Any other request code returns here and skips the overlay and battery steps.
                return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Settings.canDrawOverlays exists from API 23; this point is reached only after
        // requestPermissions or from requestUserPermission, both used only from API 23 on.
        requestOverLayPermission(); //他のアプリと重ねて表示

        //ドーズモードの除外プロセス呼び出し
        //M＜Android6.0以降だったら＞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //既にこの処理を行ったFLG
            if (pref.getBoolean("prefDozemodeHiarring",false) == false) {
                //既にホワイトリスト入りかを判定
                PowerManager pm = getSystemService(PowerManager.class);
                //falseがめあて★
                boolean isDozeMode = pm.isIgnoringBatteryOptimizations(getPackageName());

                //falseだったら処理開始
                if (!isDozeMode) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);

                    //一度処理したFLG
                    SharedPreferences.Editor editor = pref.edit();
                    // Stored right after the system screen is launched, before the user answers,
                    // so the request opens at most once while the flag stays set.
                    editor.putBoolean("prefDozemodeHiarring",true);
                    editor.commit();
                }
            }
        }
    }

    //他のアプリを重ねて表示
    public void requestOverLayPermission() {
        // No flag limits this prompt: each time the permission flow reaches here while drawing
        // over other apps is off, the dialog shows again.
        boolean bCanDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
        // アプリが他のアプリより手前に描画できるかチェック
        if (!bCanDrawOverlays) {
            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
            alertDlg.setTitle("権限確認");
            alertDlg.setMessage("電話アプリ上に監視ﾒﾆｭｰを表示する為に『重ねて表示』を許可ください。");
            alertDlg.setPositiveButton(
                    "権限設定へ",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_MANAGE_OVERLAY_PERMISSION with the package URI opens the
                            // overlay switch of this app directly.
                            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));

                            startActivity(i);
                        }
                    });
            alertDlg.show();
        }
    }


    /*********************************************************************************************
     初回起動時画面メッセージ処理
     *********************************************************************************************/
    //初回起動時メッセージ初期化
    private void firstBootMessage() {

        // Called from onStart; it and firstBootSecureMessage both set the same
        // firstbootWan key, so either one marks the first launch as handled.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //用語＜最初起動＞メッセージ生成＆スタイリング調整
        TextView messageView = new TextView (this);
        // res was set in onCreate, which runs before onStart, the only caller of this method.
        messageView.setText(res.getString(R.string.MainActivity_firstBoot_Warning_Message));  //用語＜当日起動＞初回ダイアログメッセージ文
        // setPadding takes raw pixels, so this inset looks smaller on denser screens.
        messageView.setPadding(20,10,20,10);

        //用語＜最初起動＞ダイアログボタン＆生成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.MainActivity_firstBoot_Warning_Title)); //注意喚起
        builder.setView(messageView);
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // pref is captured from the enclosing method; the editor is made only when OK is
                // tapped.
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("firstbootWan", true);
                editor.commit();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Shows the security notice the same way as firstBootMessage but in red text; onStart calls it
     * just before firstBootMessage.
     */
    private void firstBootSecureMessage() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //用語＜セキュリティ注意喚起＞メッセージ生成＆スタイリング調整
        TextView messageView = new TextView (this);
        messageView.setText(res.getString(R.string.MainActivity_firstBoot_Secure_Message));  //用語＜当日起動＞初回ダイアログメッセージ文
        messageView.setPadding(20,10,20,10);
        messageView.setTextColor(Color.RED);                //文字色設定

        //用語＜最初起動＞ダイアログボタン＆生成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(res.getString(R.string.MainActivity_firstBoot_Secure_Title)); //注意喚起
        builder.setView(messageView);
        builder.setIcon(android.R.drawable.stat_sys_warning);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("firstbootWan", true);
                editor.commit();
            }
        });

        builder.create();
        builder.show();
    }


    /*********************************************************************************************
     スタート操作
     *********************************************************************************************/
    //サービス実行ボタン
    public void onStartClick(View view) {


    }

    /***********************************************************
     カスタムpageadopter
     ***********************************************************/
    protected class CustomPagerAdapter extends FragmentPagerAdapter  {

        /**
         * An inner class, so getPageTitle reads the activity's res field; the context argument is
         * not kept.
         */
        public CustomPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
        }

        /**
         * FragmentPagerAdapter first looks for a fragment the FragmentManager already holds for a
         * page and calls getItem only when there is none, so each fragmentN is built when its page
         * is first needed.
         */
        @Override
        public Fragment getItem(int position) {
            //表示するFragmentを生成
            Fragment ret = null;
            // Positions past 4 return null; getCount keeps the pager within 0 and 4.
            switch (position) {
                case 0:
                    ret = new fragment0();
                    break;
                case 1:
                    ret = new fragment1();
                    break;
                case 2:
                    ret = new fragment2();
                    break;
                case 3:
                    ret = new fragment3();
                    break;
                case 4:
                    ret = new fragment4();
                    break;
            }
            return ret;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // タイトルの決定方法
            String title = "";
            // Positions outside 0 to 4 keep the empty title.
            switch (position) {
                case 0:
                    title = res.getString(R.string.fragment0_General);
                    break;
                case 1:
                    title = res.getString(R.string.fragment1_More);
                    break;
                case 2:
                    title = res.getString(R.string.MainActivity_PageHistory);
                    break;
                case 3:
                    title = res.getString(R.string.MainActivity_PageSendCheck);
                    break;
                case 4:
                    title = res.getString(R.string.MainActivity_PageInfo);
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Must match the five cases in getItem and getPageTitle; a larger count without new
            // cases would give null pages and empty titles.
            return 5;
        }
    }
}
