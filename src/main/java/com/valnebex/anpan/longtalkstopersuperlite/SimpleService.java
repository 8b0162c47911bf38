/*
 * Runs during a call as a foreground service that shows a floating panel with a running mm:ss
 * timer and control buttons. When the elapsed time passes up to three thresholds it alerts the
 * user, and it ends the call once a limit is passed. onStartCommand sets up the notification, the
 * overlay and a Timer whose ticks are posted to the main-thread Handler. Each tick re-reads
 * SharedPreferences, so flags written by the buttons or by other code steer it: prefAlertFlg,
 * prefFinCallFlg, prefResetCallFlg and notifiaction_FinishService. A TalkHistory row is inserted
 * at start, its StartTime is rewritten on every reset, and onDestroy fills in its end time and
 * overrun.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import androidx.core.app.NotificationCompat;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.gson.Gson;
import com.ixvano.android.sdaiflib.SendNotification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

//サービス
public class SimpleService extends Service implements View.OnTouchListener, TextToSpeech.OnInitListener  {
    /**
     * Log tag used only by the onCreate and onDestroy log lines.
     */
    private final String TAG = "SimpleService";
    //ウィンドウマネージャ
    private WindowManager windowManager;
    //オーバーレイボタン用ウィンドウマネージャ
    WindowManager buttonWindowManager;
    /**
     * Latch for the first alert threshold: set true after it fires so later ticks skip it, and
     * cleared by both reset paths so it can fire again.
     */
    private Boolean blFirstAlerm = false;
    /**
     * Latch for the second threshold, kept and cleared exactly like blFirstAlerm.
     */
    private Boolean blFirstAlerm2 = false;
    /**
     * Latch for the third threshold, kept and cleared exactly like blFirstAlerm.
     */
    private Boolean blFirstAlerm3 = false;
    //画面サイズ
    private int[] displaySize;
    //配置オブジェクト
    private WindowManager.LayoutParams paramsbutton;
    /**
     * Drives the periodic check; created in onStartCommand and cancelled in onDestroy, so
     * onDestroy expects onStartCommand to have run first.
     */
    private Timer timer;    //タイマー
    /**
     * Root of the inflated overlay panel; every findViewById in this class and
     * settingButtonVisible depend on it, so it must be inflated before they run.
     */
    LinearLayout incLayout_button = null;
    /**
     * Built on the thread that constructs the service, so Runnables posted from the Timer thread
     * run there and can touch views safely.
     */
    Handler mHandler = new Handler();
    /**
     * Epoch milliseconds the count runs from; each tick shows now minus this value. The history
     * methods also read it, so reset paths assign it before updating the row.
     */
    long prefStartTimeLong = 0;
    SharedPreferences sharedPref;
    /**
     * Row number of this call's TalkHistory entry; it stays 0 when history logging is off, and
     * onDestroy uses that 0 to skip the end-of-call update.
     */
    long UniqueID_TBL_TalkHistory = 0;
    /**
     * Time of the latest ACTION_DOWN on the panel while free positioning is active.
     */
    private long touchedTime;                   //onTouch 実行時間を保存
    /**
     * Offset of the finger from the panel origin, measured from the screen centre at ACTION_DOWN;
     * overlayScroll subtracts it so the panel keeps its grip point instead of jumping.
     */
    private float[] touchDistance = new float[2];              // タッチした位置を保存
    /**
     * True once an ACTION_MOVE has been seen since the last ACTION_UP; a drag is saved only when
     * this is set, so plain taps do not rewrite the stored position.
     */
    private boolean longTap;
    private DatabaseHelper mDBHelper;
    longtalk_common CommonClass = new longtalk_common();
    CommonOriginalUtili commonOriginalUtili = new CommonOriginalUtili();
    /**
     * True when WhiteListCkSQLCharge matched; it selects prefFinCallSecHungUp instead of
     * prefFinCallSec1 as the hang-up limit in the tick and in both history writes.
     */
    boolean FamilyCharge = false;
    private TextToSpeech tts;
    /**
     * Kept after sendNotificationForeground so the tick can change its content text and post it
     * again on versions before O.
     */
    private NotificationCompat.Builder builder;
    /**
     * Assigned in onStartCommand before any design helper runs; ButtondesignSet and
     * ToggleButtondesignSet read their default labels from it.
     */
    private Resources res;
    /**
     * Passed by onTouch to overlayScroll, which does nothing while this is null; it is not
     * assigned anywhere in this class.
     */
    private View resultOverlay; // ドラッグ対象のオーバーレイ
    /**
     * SharedPreferences key holding the dragged panel position as a JSON array such as [150,340].
     */
    private static final String PREF_KEY = "Coordinate";
    /**
     * Serialized by readCoordinate to "[0,0]" as the fallback when no position has been saved.
     */
    private static final int[] DEFAULT_COORDINATE = {0, 0}; // 初起動時の表示位置 X, Y
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;


    /**
     * Started-only service; returning null refuses any binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only logs; all setup happens in onStartCommand.
     */
    @Override
    public void onCreate(){
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    /**
     * Builds the whole session on each start: notification, wake lock, speech engine, overlay,
     * initial flag state, history row and timer, in that order; the later steps rely on fields set
     * by the earlier ones.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String alerttext = "";
        // Enters the foreground with empty text before anything else; on versions before O the
        // tick later fills the text with the flags and the time.
        sendNotificationForeground(alerttext);
        res = getResources();
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Kept local but captured by the finish, hang-up and tick code, which release it only when
        // it is held and low-energy mode is off.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TagToDistinguish");
        // Low-energy mode skips the partial wake lock, so the CPU may sleep between ticks and the
        // count and alerts can be late while the screen is off.
        if(sharedPref.getBoolean("prefLowEnergie",false) == true){
        }else{
            wakeLock.acquire();
        }

        //バイブ
        final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Initialisation is asynchronous; onInit picks the language later, and until then
        // speechText may reach an engine that is not ready.
        tts = new TextToSpeech(getApplicationContext(), this);

        // One-time migration: a missing marker reads as false, so history logging is turned on
        // once and the marker is stored, leaving any later user choice untouched.
        boolean loghistory = sharedPref.getBoolean("oldPrefLoghistory",false);
        if(!loghistory){   //設定がない　すなわち　存在しないなら
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putBoolean("oldPrefLoghistory", true);
            ed.putBoolean("prefEnabldedHistoryLog",true);
            ed.commit();
        }

        //フローティングウィンドウWindowManager（ドラッグ時の位置更新用）
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        //スクリーンサイズ取得
        displaySize = new SimpleService.DisplaySize().getDisplaySize();
        //WindowManager settings button start///////////////////////////////////////////////////////////////////////////////////////////////////////////
        //フローティングウィンドウWindowManager
        buttonWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //フローティングウィンドウWindowManager.LayoutParams
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and up require TYPE_APPLICATION_OVERLAY; NOT_FOCUSABLE leaves key input with
            // the app underneath and NOT_TOUCH_MODAL passes touches outside the panel through.
            paramsbutton = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            // Older releases place the panel with TYPE_SYSTEM_ERROR under the same flags.
            paramsbutton = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // 表示位置の指定
        paramsbutton.gravity = ButtonGravity();
        // Position mode 3 is free dragging: the saved x/y are restored and taken as offsets from
        // the TOP|LEFT gravity that ButtonGravity returns for 3; other modes leave x and y at
        // zero.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(sp.getInt("prefDefaultPosition", 0) == 3){
            int[] initPos = readCoordinate();
            paramsbutton.x = initPos[0];
            paramsbutton.y = initPos[1];
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        // prebuttonExpansion_key selects the larger panel layout; both layouts must contain every
        // id looked up below, or findViewById returns null.
        if (!sp.getBoolean("prebuttonExpansion_key",false)) {
            incLayout_button = (LinearLayout) inflater.inflate(R.layout.overlaybutton, null);
        }else{
            incLayout_button = (LinearLayout) inflater.inflate(R.layout.overlaybutton_expansion, null);
        }
        // Overlay ドラッグ可能
        incLayout_button.setOnTouchListener(new View.OnTouchListener() {
            // Acts only in free-position mode; it always returns true, so the panel background
            // consumes its own touches in every mode.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(sp.getInt("prefDefaultPosition", 0) == 3) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchedTime = System.currentTimeMillis();
                            // Records the grip offset at finger down. Example: x=100, raw touch
                            // 300, width 1080 gives 300-540-100 = -340.
                            setTouchDistance(motionEvent);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Any move counts as a drag; continuing the example, a raw X of 350
                            // gives x = 350-540+340 = 150, so the panel follows the 50 px finger
                            // movement.
                            longTap = true;
                            overlayScroll(windowManager, paramsbutton, motionEvent, incLayout_button, touchDistance);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (longTap) {
                                // Boxed into a list so Gson writes a plain array such as
                                // [150,340], which readCoordinate parses back into an int[].
                                List<Integer> windowCoordinate = Arrays.asList(paramsbutton.x, paramsbutton.y);
                                saveCoordinate(windowCoordinate);
                                longTap = false;
                            }
                            break;
                    }
                }
                return  true;
            }
        });
        //隠すボタン
        Button btnbuttonhide = (Button) incLayout_button.findViewById(R.id.buttonhide);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {
            // Design slot 5 is the hide button, whose default label is the literal text &lt.
            ButtondesignSet(btnbuttonhide, 5);
        }
        // Restores the collapsed or expanded state saved by the hide button; "<" is shown while
        // the controls are visible and ">" while they are hidden.
        if(sp.getBoolean("buttonVisible_key",true)){
            settingButtonVisible(true);
            btnbuttonhide.setText("<");
        }else{
            settingButtonVisible(false);
            btnbuttonhide.setText(">");
        }
        // Parsed from a string preference, so a non-numeric value throws NumberFormatException
        // here; with DST_IN each background keeps its colour and its alpha is scaled by value/255,
        // so the default 220 leaves about 86% opacity.
        final int buttonAlpha = Integer.parseInt(sp.getString("buttonAlpha_key", "220"));


        final TextView txtserviceCountTime = (TextView) incLayout_button.findViewById(R.id.txtserviceCountTime);
        final TextView txtserviceCallnumber = (TextView) incLayout_button.findViewById(R.id.txtserviceCallnumber);
        // Shows the stored dialled number only when enabled; otherwise the view is GONE and its
        // text is cleared.
        if(sharedPref.getBoolean("prefDispTalkPhonenumber",false)==true){
            txtserviceCallnumber.setVisibility(View.VISIBLE);
            txtserviceCallnumber.setText(sharedPref.getString("prefCallPhoneNumber",""));
        }else{
            txtserviceCallnumber.setVisibility(View.GONE);
            txtserviceCallnumber.setText("");
        }
        //アラートボタン
        final ToggleButton btn_alert = (ToggleButton) incLayout_button.findViewById(R.id.btnAlert);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {
            // Slot 1 is the alert toggle.
            ToggleButtondesignSet(btn_alert, 1);
        }
        // The filter colour is black because DST_IN uses only its alpha.
        btn_alert.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);
        //アラート　ON/OFF
        btn_alert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This field shadows the outer sp but reads the same default preferences file.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes prefAlertFlg as 1 or 0; the tick reads this int, so the toggle and the
                // tick stay in step through preferences. Calls to setChecked from code also pass
                // through here.
                if (isChecked) {
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putInt("prefAlertFlg",1);
                    edi.commit();
                } else{
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putInt("prefAlertFlg",0);
                    edi.commit();
                }
            }
        });
        //自動終話ボタン
        final ToggleButton btn_finacall = (ToggleButton) incLayout_button.findViewById(R.id.btnFinCall);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {
            // Slot 2 is the auto hang-up toggle.
            ToggleButtondesignSet(btn_finacall, 2);
        }
        btn_finacall.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);
        //自動終話　ON/OFF
        btn_finacall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Shadows the outer sp in the same way as the alert listener.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes prefFinCallFlg as 1 or 0; the tick ends the call only while this is 1.
                if (isChecked) {
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putInt("prefFinCallFlg",1);
                    edi.commit();
                } else{
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putInt("prefFinCallFlg",0);
                    edi.commit();
                }
            }
        });

        //アラートフラグ
        if(sp.getBoolean("prefAlertBootStatus",true)==true){
            // Initial alert state comes from prefAlertBootStatus (default on); setChecked also
            // fires the listener above, which writes the same value again.
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefAlertFlg",1);
            edi.commit();
            btn_alert.setChecked(true);
        }else {
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefAlertFlg",0);
            edi.commit();
            btn_alert.setChecked(false);
        }
        //終話フラグ
        if(sp.getBoolean("prefFinCallBootStatus",false)==true){
            // Initial auto hang-up state comes from prefFinCallBootStatus (default off).
            btn_finacall.setChecked(true);
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefFinCallFlg",1);
            edi.commit();
        }else {
            btn_finacall.setChecked(false);
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefFinCallFlg",0);
            edi.commit();
        }

        // These exception checks run after the boot-state defaults so they override them: a
        // free-dial number silences both alerting and hang-up when its option is on.
        if (CommonClass.FreeDialCk(getApplicationContext()) && sp.getBoolean("prefFreeDialNonAlert",false)){
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefAlertFlg",0);
            edi.putInt("prefFinCallFlg",0);
            edi.commit();
            btn_alert.setChecked(false);
            btn_finacall.setChecked(false);
        }
        // Emergency numbers silence both by default (option default true), unlike the other two
        // exceptions.
        if (CommonClass.EmagencyDialCk(getApplicationContext()) && sp.getBoolean("prefEmagencyDialNonAlert",true)){
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefAlertFlg",0);
            edi.putInt("prefFinCallFlg",0);
            edi.commit();
            btn_alert.setChecked(false);
            btn_finacall.setChecked(false);
        }
        // Whitelisted numbers silence both only when prefWhiteDialNonAlert is on.
        if (CommonClass.WhiteListCkSQL(getApplicationContext()) && sp.getBoolean("prefWhiteDialNonAlert",false)){
            SharedPreferences.Editor edi = sp.edit();
            edi.putInt("prefAlertFlg",0);
            edi.putInt("prefFinCallFlg",0);
            edi.commit();
            btn_alert.setChecked(false);
            btn_finacall.setChecked(false);
        }
        // A charge-whitelist match switches the hang-up limit to prefFinCallSecHungUp, marks the
        // timer red and shows a toast.
        if (CommonClass.WhiteListCkSQLCharge(getApplicationContext())){
            FamilyCharge = true;
            txtserviceCountTime.setTextColor(Color.RED);
            Toast.makeText(getApplicationContext(), "特定終話時間適用連絡先", Toast.LENGTH_LONG).show();
        }else{
            FamilyCharge = false;
            txtserviceCountTime.setTextColor(Color.BLACK);
        }

        //カウントを表すテキスト
        if(sp.getBoolean("prefchecktxtDesignTimerText",false)) {
            // Both branches here run after the FamilyCharge colouring; the else branch always sets
            // black, and the design branch sets its own colour for indexes 0 to 8.
            TimerTextsignSet(txtserviceCountTime, 6);
        }else{
            txtserviceCountTime.setTextColor(Color.BLACK);
        }

        //終話復帰設定がONかつ終話モードならバイブで知らせる
        if(sp.getBoolean("prefFinCallBackDial",false)==true && sp.getInt("prefFinCallFlg",0) == 1){
            // Pattern {0, 1000} means no delay, then one second of vibration; -1 disables
            // repeating.
            long MessageVibpattern[] = { 0, 1000};
            vibrator.vibrate(MessageVibpattern, -1);
        }


        //終了ボタン///////////////////////////////////////////////////////////////////////////////////////////////////
        Button btn_fin = (Button) incLayout_button.findViewById(R.id.btnservicefin);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {
            // Slot 0 is the finish button.
            ButtondesignSet(btn_fin,0);
        }
        btn_fin.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);
        // Finish releases the wake lock (when one was taken) and calls stopSelf; overlay removal,
        // timer cancel and the history end are left to onDestroy.
        btn_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPref.getBoolean("prefLowEnergie",false) == true){
                }else{
                    if(wakeLock.isHeld()){
                        wakeLock.release();
                    }
                }
                SimpleService.this.stopSelf();
            }
        });
        //_______________________________________________________________________________________________________


        //設定ボタン///////////////////////////////////////////////////////////////////////////////////////////////////
        Button btn_service_setting = (Button) incLayout_button.findViewById(R.id.btnserviceSetting);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {

            // Slot 4 is the settings button.
            ButtondesignSet(btn_service_setting, 4);
        }
        btn_service_setting.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);
        // A service context has no task, so FLAG_ACTIVITY_NEW_TASK is required to start
        // MainActivity; CLEAR_TOP reuses an existing instance in that task.
        btn_service_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "設定画面を起動中", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getApplicationContext().startActivity(intent);
            }
        });
        //_______________________________________________________________________________________________________


        //リセットボタン
        final Button btn_reset = (Button) incLayout_button.findViewById(R.id.btnserviceReset);
        //デザイン
        if(sp.getBoolean("prefchecktxtDesignBtns",false)) {
            ButtondesignSet(btn_reset,3);
        }
        btn_reset.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);

        // Manual reset: stores now as callStartTime, clears all three alert latches and rewrites
        // the history row's StartTime.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor edi = sharedPref.edit();
                //計測開始
                Date date = new Date();
                Long starttime = date.getTime();

                edi.putLong("callStartTime", starttime);
                edi.commit();
                blFirstAlerm = false;
                blFirstAlerm2 = false;
                blFirstAlerm3 = false;

                // Must be assigned before updateTBL_TalkHistoryReset, which writes
                // prefStartTimeLong into the row.
                prefStartTimeLong = starttime;
                updateTBL_TalkHistoryReset();
                txtserviceCountTime.setText("00:00");
                // The expanded layout gets its reset label and bottom-centred text again after a
                // reset.
                if(sp.getBoolean("prebuttonExpansion_key",false)==true){
                    btn_reset.setText(getString(R.string.overlaybutton_ExReset));
                    btn_reset.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                    btn_reset.setPadding(0,0,0,20);
                }
                btn_reset.setTextColor(Color.BLACK);
            }
        });
        //_______________________________________________________________________________________________________

        //隠すボタン
        btnbuttonhide.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);
        // Toggles controls visibility based on the stored key rather than the current label, and
        // saves the new state so the next start restores it.
        btnbuttonhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sp.getBoolean("buttonVisible_key",true)){
                    settingButtonVisible(false);
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putBoolean("buttonVisible_key",false);
                    edi.commit();
                    btnbuttonhide.setText(">");
                }else{
                    settingButtonVisible(true);
                    SharedPreferences.Editor edi = sp.edit();
                    edi.putBoolean("buttonVisible_key",true);
                    edi.commit();
                    btnbuttonhide.setText("<");
                }

            }
        });

        //手動終話ボタン
        Button btn_hungup = (Button) incLayout_button.findViewById(R.id.btnserviceManualHungUp);
        // Manual hang-up shares the alpha styling but has no design slot.
        btn_hungup.getBackground().setColorFilter(Color.argb(buttonAlpha, 0, 0, 0), PorterDuff.Mode.DST_IN);

        // Two one-second pulses 500 ms apart, then the same end-call, follow-up and stop sequence
        // as automatic hang-up; ending the call comes before pl_callRetry opens a dialer or SMS
        // screen.
        btn_hungup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long pattern[] = { 0, 1000, 500, 1000};
                vibrator.vibrate(pattern, -1);
                pl_callFinish();
                pl_callRetry();
                if(sharedPref.getBoolean("prefLowEnergie",false) == true){
                }else{
                    if(wakeLock.isHeld()){
                        wakeLock.release();
                    }
                }
                SimpleService.this.stopSelf();
            }
        });
        //_______________________________________________________________________________________________________


        //開始日時取得
        final Date datestart = new Date();
        // Falls back to the current time when callStartTime holds no value.
        prefStartTimeLong = sharedPref.getLong("callStartTime", datestart.getTime());
        //履歴(開始)
        if (sharedPref.getBoolean("prefEnabldedHistoryLog", false)) {
            // The row id is kept for the reset update and the onDestroy update; it stays 0 when
            // logging is off.
            UniqueID_TBL_TalkHistory = insertTBL_TalkHistoryStart();
        }

        // Tick period in milliseconds, default 1000; Timer.schedule throws
        // IllegalArgumentException for a period of 0 or less.
        final int prfCheckBetween = sp.getInt("prfCheckBetween", 1000);
        //カウントタイマー起動init
        timer = new Timer();
        // The first run has no delay, and each run only posts to mHandler, so all the checks below
        // run on the main thread.
        timer.schedule(new TimerTask() {
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        // 表示更新
                        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // Finish request found in preferences: the flag is cleared before stopSelf
                        // so the next start is not stopped at once. stopSelf returns immediately,
                        // so the rest of this tick still runs once.
                        if (sharedPref.getBoolean("notifiaction_FinishService", false) == true) {
                            SharedPreferences.Editor edi = sp.edit();
                            edi.putBoolean("notifiaction_FinishService", false);
                            edi.commit();
                            if(sharedPref.getBoolean("prefLowEnergie",false) == true){
                            }else{
                                if(wakeLock.isHeld()){
                                    wakeLock.release();
                                }
                            }
                            SimpleService.this.stopSelf();
                        }
                        // Label prefix for the notification; with both flags on the text becomes
                        // "[通知][終話] 03:15".
                        String alerttext = "";
                        //アラートフラグ
                        if (sp.getInt("prefAlertFlg", 1) == 1) {
                            // Keeps the toggle in step with prefAlertFlg even when the value was
                            // changed outside the panel.
                            btn_alert.setChecked(true);
                            alerttext = "[通知]";
                        } else {
                            btn_alert.setChecked(false);
                        }
                        //終話フラグ
                        if (sp.getInt("prefFinCallFlg", 1) == 1) {
                            // Keeps the auto hang-up toggle in step with prefFinCallFlg in the
                            // same way.
                            btn_finacall.setChecked(true);
                            alerttext = alerttext + "[終話]";
                        } else {
                            btn_finacall.setChecked(false);
                        }

                        // Reset requested through preferences: the start is moved 3 s into the
                        // past and the flag cleared, so the "00:00" set here is overwritten a few
                        // lines below in this same tick by about 00:03.
                        if(sp.getBoolean("prefResetCallFlg",false)==true){
                            sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor edi = sharedPref.edit();
                            //計測開始（3秒前から）
                            Date date = new Date();
                            // Calendar subtracts the 3 seconds from the current time.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            calendar.add(Calendar.SECOND, -3);
                            Date calcdate = calendar.getTime();
                            Long starttime = calcdate.getTime();

                            edi.putLong("callStartTime", starttime);
                            edi.putBoolean("prefResetCallFlg",false);
                            edi.commit();
                            blFirstAlerm = false;
                            blFirstAlerm2 = false;
                            blFirstAlerm3 = false;

                            prefStartTimeLong = starttime;
                            updateTBL_TalkHistoryReset();
                            txtserviceCountTime.setText("00:00");
                            if(sp.getBoolean("prebuttonExpansion_key",false)==true){
                                btn_reset.setText(getString(R.string.overlaybutton_ExReset));
                                btn_reset.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                                btn_reset.setPadding(0,0,0,20);
                            }
                        }

                        // Elapsed time in milliseconds since prefStartTimeLong.
                        Date datestart2 = new Date();
                        long diff;
                        diff = datestart2.getTime() - prefStartTimeLong;

                        long diffval = diff;
                        // Seconds wrap at 60 but minutes do not roll into hours: 3,725,000 ms is
                        // 3725 s, giving min 62 and sec 5, shown as "62:05".
                        long sec = TimeUnit.SECONDS.convert(diffval, TimeUnit.MILLISECONDS) %60;
                        long min = TimeUnit.MINUTES.convert(diffval, TimeUnit.MILLISECONDS);

                        //計測結果をテキスト変更
                        String minstr = String.format("%1$02d",min);
                        // %02d pads to two digits, so 5 becomes "05"; minutes of 100 or more print
                        // three digits.
                        String secstr = String.format("%1$02d",sec);
                        String timeStr = String.valueOf( minstr + ":" + secstr );

                        txtserviceCountTime.setText(timeStr);

                        // Only versions before O re-post the notification each tick, and only when
                        // prefNotifiUpdating is on (default).
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            if (sp.getBoolean("prefNotifiUpdating", true) == true) {
                                //通知更新
                                builder.setContentText(alerttext + " " + timeStr);
                                // Re-posts with id 2, while sendNotificationForeground used id
                                // 9911.
                                startForeground(2, builder.build());
                            }
                        }


                        // Threshold 1 is prefAlertSec1 seconds (default 240), raised to at least
                        // 5; it fires once per start or reset and only while alerting is on. A
                        // setting of 3 becomes 5, so it fires at diff 5000 ms.
                        if (diff >= ((sp.getInt("prefAlertSec1",240) < 5) ? 5 : sp.getInt("prefAlertSec1",240))*1000 && !blFirstAlerm
                                && sp.getInt("prefAlertFlg", 1) == 1) {
                            // The fixed pattern is 500 ms on, 350 ms off, 500 ms on; otherwise the
                            // custom pattern stored for level "1" is used.
                            if (sp.getBoolean("prefVib1Pattern", true)) {
                                long pattern[] = {0, 500, 350, 500};
                                vibrator.vibrate(pattern, -1);
                            } else {
                                //カスタムバイブ使用
                                long pattern[] = FuncOriginalVibPtn("1");
                                // A non-numeric custom pattern value makes FuncOriginalVibPtn
                                // throw NumberFormatException here, on the main thread.
                                vibrator.vibrate(pattern, -1);
                            }
                            // When linking is on, a separate notification with this title and text
                            // is sent through the SendNotification library.
                            if(sp.getBoolean("prefLinkingEnabled",false)==true) {
                                SendNotification sn = new SendNotification(getApplicationContext());
                                sn.setText("通話時間1通知");
                                sn.setTitle("通話時間タイマー");
                                sn.send();
                                sn.clear();
                            }
                            // Three short beeps on a background thread.
                            if(sp.getBoolean("prefRingtone",false)==true) {
                                FuncRingtone(3);
                            }
                            // Speaks the elapsed minutes and seconds computed for this tick.
                            if (sp.getBoolean("prefTextToSpeech",false)==true){
                                speechTextWrapper(min,sec);
                            }
                            // Latch so the threshold does not fire again on the following ticks.
                            blFirstAlerm = true;
                        }
                        // Threshold 2 is checked only when enabled and uses the same clamping and
                        // defaults as threshold 1; if two thresholds are equal, both fire on the
                        // same tick.
                        if (sp.getBoolean("prefVib2Enabled",false) == true) {
                            // Its own latch blFirstAlerm2 keeps it to one firing per start or
                            // reset.
                            if (diff >= ((sp.getInt("prefAlertSec2",240) < 5) ? 5 : sp.getInt("prefAlertSec2",240)) * 1000 && !blFirstAlerm2
                                    && sp.getInt("prefAlertFlg", 1) == 1) {
                                if (sp.getBoolean("prefVib2Pattern", true)) {
                                    long pattern[] = {0, 500, 350, 500};
                                    vibrator.vibrate(pattern, -1);
                                } else {
                                    //カスタムバイブ使用
                                    long pattern[] = FuncOriginalVibPtn("2");
                                    vibrator.vibrate(pattern, -1);
                                }
                                if(sp.getBoolean("prefLinkingEnabled",false)==true) {
                                    SendNotification sn = new SendNotification(getApplicationContext());
                                    sn.setText("通話時間2通知");
                                    sn.setTitle("通話時間タイマー");
                                    sn.send();
                                    sn.clear();
                                }
                                if(sp.getBoolean("prefRingtone",false)==true) {
                                    FuncRingtone(3);
                                }
                                if (sp.getBoolean("prefTextToSpeech",false)==true){
                                    speechTextWrapper(min,sec);
                                }

                                blFirstAlerm2 = true;
                            }
                        }
                        // Threshold 3 works like threshold 2, with its own enable flag, custom
                        // pattern level "3" and latch.
                        if (sp.getBoolean("prefVib3Enabled",false) == true) {
                            // Uses prefAlertSec3, raised to at least 5, with latch blFirstAlerm3.
                            if (diff >= ((sp.getInt("prefAlertSec3",240) < 5) ? 5 : sp.getInt("prefAlertSec3",240)) * 1000 && !blFirstAlerm3
                                    && sp.getInt("prefAlertFlg", 1) == 1) {
                                if (sp.getBoolean("prefVib3Pattern", true)) {
                                    long pattern[] = {0, 500, 350, 500};
                                    vibrator.vibrate(pattern, -1);
                                } else {
                                    //カスタムバイブ使用
                                    long pattern[] = FuncOriginalVibPtn("3");
                                    vibrator.vibrate(pattern, -1);
                                }
                                if(sp.getBoolean("prefLinkingEnabled",false)==true) {
                                    SendNotification sn = new SendNotification(getApplicationContext());
                                    sn.setText("通話時間3通知");
                                    sn.setTitle("通話時間タイマー");
                                    sn.send();
                                    sn.clear();
                                }
                                if(sp.getBoolean("prefRingtone",false)==true) {
                                    FuncRingtone(3);
                                }
                                if (sp.getBoolean("prefTextToSpeech",false)==true){
                                    speechTextWrapper(min,sec);
                                }
                                blFirstAlerm3 = true;
                            }
                        }

                        // Hang-up limit in seconds, raised to at least 5; the default 270 means
                        // the call ends once diff reaches 270,000 ms, which is 4:30.
                        int int_pl_callFinish = 0;
                        if(FamilyCharge){
                            int_pl_callFinish = (sp.getInt("prefFinCallSecHungUp",270) < 5) ? 5 : sp.getInt("prefFinCallSecHungUp",270);
                        }else {
                            int_pl_callFinish = (sp.getInt("prefFinCallSec1", 270) < 5) ? 5 : sp.getInt("prefFinCallSec1", 270);
                        }
                        // The time test and the flag test are separate, so turning auto hang-up on
                        // after the limit has passed ends the call on the next tick.
                        if (diff >= (int_pl_callFinish) * 1000) {
                            if (sp.getInt("prefFinCallFlg", 0) == 1) {
                                // Same sequence as the manual hang-up button, followed by
                                // releasing the wake lock and stopping.
                                pl_callFinish();
                                pl_callRetry();
                                if(sharedPref.getBoolean("prefLowEnergie",false) == true){
                                }else{
                                    if(wakeLock.isHeld()){
                                        wakeLock.release();
                                    }
                                }
                                SimpleService.this.stopSelf();
                            }
                        }
                    }
                });
            }
        }, 0, prfCheckBetween);

        //オーバーレイ権利
            if(sp.getBoolean("prefUseOverlay",true)){
            // With prefUseOverlay off no panel is added, but the timer, alerts and notification
            // still run.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // On API 23 and up, drawing over other apps needs the runtime grant; without it
                // the settings page for this package opens and the service stops.
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    buttonWindowManager.addView(incLayout_button, paramsbutton);
                    incLayout_button.bringToFront();
                } else {
                    // The overlay-permission settings page is opened from the service context, so
                    // NEW_TASK is set on it.
                    Toast.makeText(getApplicationContext(), "描画を許可してください。", Toast.LENGTH_LONG).show();
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    overlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(overlayIntent);
                    SimpleService.this.stopSelf();
                }
            } else {
                // Before API 23 the overlay permission is granted at install, so the panel is
                // added directly.
                buttonWindowManager.addView(incLayout_button, paramsbutton);
                incLayout_button.bringToFront();
            }
        }

        // START_STICKY lets the system recreate the service after it is killed; the intent
        // argument is never read here, so a null intent on restart is not used.
        return Service.START_STICKY;
    }

    /**
     * Teardown for every stop path: speech engine, overlay, timer, then the history end row.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");

        // tts is null only if onStartCommand never ran.
        if(tts != null) {
            tts.shutdown();
        }
        try {
            // removeView throws when the panel was never attached, for example when the overlay
            // was off or the permission was missing; the exception is discarded so the teardown
            // continues.
            buttonWindowManager.removeView(incLayout_button);
        } catch (Exception e) {
        }
        // Stops further ticks; a tick already posted to mHandler can still run once.
        timer.cancel();
        //履歴(終了)
        if (UniqueID_TBL_TalkHistory != 0) {
            // Runs only when a history row was inserted at start.
            insertTBL_TalkHistoryEnd();
        }
    }

    /**
     * Looks up, by reflection on the runtime ConnectivityManager class, the first declared method
     * whose name contains setMobileDataEnabled and invokes it with the flag. When no such method
     * exists it returns without doing anything, and the caught exceptions are only printed.
     */
    public void setMobileDataEnabled( boolean enabled ) {

        ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
        Class<?> cls = null;
        try {
            cls = Class.forName(cm.getClass().getName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        Method method = null;
        try {
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().contains("setMobileDataEnabled")) {
                    method = m;
                    break;
                }
            }
            if (method == null) {
                return;
            }
            method.invoke(cm, enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        }
    }



    /**
     * Reads the display size through the application context; overlayScroll creates a new instance
     * on each move.
     */
    private class DisplaySize {
        /**
         * デバイスのスクリーンサイズを取得する
         *
         * @return [0] 横幅, [1] 高さ
         */
        public int[] getDisplaySize() {
            // Display.getSize reports the usable app area, which can exclude the system bars.
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            int[] displaySize = new int[2];
            Display disp = windowManager.getDefaultDisplay();
            Point p = new Point();
            disp.getSize(p);
            displaySize[0] = p.x;
            displaySize[1] = p.y;
            return displaySize;
        }
    }

    //ボタン表示場所設定
    private int ButtonGravity(){
        // Maps prefDefaultPosition to window gravity: 0 top-left, 1 left and vertically centred, 2
        // bottom-left, 3 top-left for free dragging; any other value keeps top-left.
        int retgravity = Gravity.TOP|Gravity.LEFT;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int prefButtonGravity = sp.getInt("prefDefaultPosition", 0);

        switch(prefButtonGravity) {
            case 0:
                retgravity = Gravity.TOP|Gravity.LEFT;
                break;
            case 1:
                retgravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
                break;
            case 2:
                retgravity = Gravity.LEFT|Gravity.BOTTOM;
                break;
            case 3:
                retgravity = Gravity.TOP|Gravity.LEFT;
                break;
        }
        return retgravity;
    }

    //フォアグラウンド通知
    private void sendNotificationForeground(String text) {
        // フォアグランドを駆動するには、通知が必要。
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity.
        PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        // The channel id must match the channel created further down; creating it there is enough,
        // because startForeground comes after it.
        builder = new NotificationCompat.Builder(getApplicationContext(), "channel-01");
        builder.setContentIntent(pending);
        // API 23 and up use the notification-style small icon; older versions use the app icon.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.longtaklstopernotifi);
        }else{
            builder.setSmallIcon(R.drawable.longtaklstoper);
        }
        builder.setContentTitle("通話時間タイマー");
        builder.setContentText(text);
        builder.setLargeIcon(null);
        builder.setWhen(System.currentTimeMillis());

        Intent intentFin = new Intent(this, ServiceNotificaionGet.class);
        intentFin.putExtra("NotificationCall", true);
        intentFin.putExtra("ActionCode", 0);
        // Each action targets the same service class with a different ActionCode extra. Extras do
        // not make PendingIntents distinct, so the distinct request codes 100 to 400 keep the four
        // from replacing one another.
        PendingIntent pendingFin = PendingIntent.getService(getApplicationContext(),100,intentFin,PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentChgAlert = new Intent(this, ServiceNotificaionGet.class);
        intentChgAlert.putExtra("NotificationCall", true);
        intentChgAlert.putExtra("ActionCode", 1);
        PendingIntent pendingAlert = PendingIntent.getService(getApplicationContext(),200,intentChgAlert,PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intentChgCallFin = new Intent(this, ServiceNotificaionGet.class);
        intentChgCallFin.putExtra("NotificationCall", true);
        intentChgCallFin.putExtra("ActionCode", 2);
        PendingIntent pendingCallFin = PendingIntent.getService(getApplicationContext(),300,intentChgCallFin,PendingIntent.FLAG_UPDATE_CURRENT);
        Intent intrentReset = new Intent(this, ServiceNotificaionGet.class);
        intrentReset.putExtra("NotificationCall", true);
        intrentReset.putExtra("ActionCode", 5);
        PendingIntent pendingReset = PendingIntent.getService(getApplicationContext(),400,intrentReset,PendingIntent.FLAG_UPDATE_CURRENT);
        // Actions appear in the order they are added: reset (code 5), finish (0), alert toggle
        // (1), hang-up toggle (2).
        builder.addAction(0,"リセット",pendingReset);
        builder.addAction(0,"監視終了",pendingFin);
        builder.addAction(0,"通知切替",pendingAlert);
        builder.addAction(0,"終話切替",pendingCallFin);
        // Priority only affects versions before O; from O the channel importance below applies.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String id = "channel-01";
            String name = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Channel with default importance and vibration off, so the notification itself does
            // not vibrate; the timer's own alerts vibrate through Vibrator instead.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableVibration(false);


            mgr.createNotificationChannel(mChannel);
        }
        // Foreground id 9911 is the one the tick on older versions replaces with id 2.
        startForeground(9911, builder.build());
    }


    //通話断処理
    private void pl_callFinish() {
        // Picks the end-call route: when this app is the default dialer on API 23 and up and
        // CallManager.INSTANCE exists, CallManager ends the call; otherwise TelecomManager.endCall
        // is tried.
        Boolean isEndGranted = false;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            TelecomManager telm = (TelecomManager)
                    getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
            if (telm.getDefaultDialerPackage().equals(getApplicationContext().getPackageName())) {
                if(CallManager.INSTANCE != null) {
                    isEndGranted = true;
                }
            }
        }
        if(isEndGranted) {
            // INSTANCE is checked again just before use.
            if(CallManager.INSTANCE != null) {
                CallManager.INSTANCE.cancelCall();
            }
        } else {
            try {
                TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                // Needs the call-control permission; without it SecurityException leads to the
                // fallback below.
                telecomManager.endCall();
            }catch(SecurityException se) {
                System.out.println("error on end call : " + se.getMessage());
                // When hang-up is refused, the user gets a toast, a 1 s / 0.35 s / 1 s vibration,
                // three beeps and an error notification with id 801.
                Toast.makeText(getApplicationContext(), "お使いのスマートフォンでは、メーカーの規定で自動終話機能が抑止されており終話できませんでした。", Toast.LENGTH_LONG).show();
                long pattern[] = { 0, 1000, 350, 1000};
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
                FuncRingtone(3);
                commonOriginalUtili.CommonSendNotificationErrorAutoHungUp(getApplicationContext(),"お使いのスマートフォンでは、メーカーの規定で自動終話機能が抑止されており自動終話できませんでした。",801);
            }catch (Exception e) {
                // Any other failure is only printed.
                System.out.println("error on end call : " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    //終話後かけなおし　
    private void pl_callRetry() {
        // Runs only when prefReDialShow is on and a number is stored. prefFinAction 0 opens the
        // dialer with the number, 1 opens an SMS composer with a preset body, and 2 opens
        // FinActionDialogActivity; any other value does nothing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Boolean prefchecktel = sp.getBoolean("prefReDialShow", false);
        if (prefchecktel) {
            String get_pl_telnumber;
            get_pl_telnumber = sp.getString("prefCallPhoneNumber", "");
            int int_prefFinAction = 0;
            if (get_pl_telnumber.length() > 0) {
                int_prefFinAction = sp.getInt("prefFinAction", 0);
                if (int_prefFinAction == 0) {
                    //phonenumber
                    Uri uri = Uri.parse("tel:" + get_pl_telnumber);
                    // ACTION_DIAL only fills in the number; the user still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (int_prefFinAction == 1) {
                    //sms
                    String get_prfSMSmessage;
                    Uri s_uri = Uri.parse("sms:" + get_pl_telnumber);
                    Intent s_intent = new Intent(Intent.ACTION_SENDTO);
                    s_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    s_intent.setData(s_uri);
                    // The body defaults to a fixed Japanese message when prfSMSMessage is unset.
                    get_prfSMSmessage = sp.getString("prfSMSMessage", "『通話時間タイマー』により自動切断されました。");
                    s_intent.putExtra("sms_body", get_prfSMSmessage);
                    startActivity(s_intent);
                } else if (int_prefFinAction == 2) {
                    //dialog
                    Intent errintent = new Intent(getApplicationContext(), FinActionDialogActivity.class);
                    errintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    errintent.putExtra("CallPhoneNumber",get_pl_telnumber);
                    getApplicationContext().startActivity(errintent);
                }
            }
        }
    }


    /**
     * true shows each control according to its own prefDisp… option, while false sets every
     * control to GONE. The hide button is never touched, so the panel can always be expanded
     * again.
     */
    public void settingButtonVisible(boolean flag) {
        SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // 表示状態を決める
        int visible = Button.VISIBLE;
        if (!flag) {
            visible = Button.GONE;
        }
        // ボタンの表示設定を変更する
        Button btn_fin = (Button) incLayout_button.findViewById(R.id.btnservicefin);
        ToggleButton btn_alert = (ToggleButton) incLayout_button.findViewById(R.id.btnAlert);
        ToggleButton btn_finacall = (ToggleButton) incLayout_button.findViewById(R.id.btnFinCall);
        Button btn_reset = (Button) incLayout_button.findViewById(R.id.btnserviceReset);
        TextView txtserviceCountTime = (TextView) incLayout_button.findViewById(R.id.txtserviceCountTime);
        Button btn_service_setting = (Button) incLayout_button.findViewById(R.id.btnserviceSetting);
        TextView txtserviceCallnumber = (TextView) incLayout_button.findViewById(R.id.txtserviceCallnumber);
        Button btn_hungup = (Button) incLayout_button.findViewById(R.id.btnserviceManualHungUp);
        if(flag) {
            // This is overridden below by prefDispFinAppBtn.
            btn_fin.setVisibility(visible);
            if (sp2.getBoolean("prefDispAlertBtn", true)) {
                btn_alert.setVisibility(Button.VISIBLE);
            } else {
                btn_alert.setVisibility(Button.GONE);
            }
            if (sp2.getBoolean("prefDispHungBtn", false)) {
                btn_finacall.setVisibility(Button.VISIBLE);
            } else {
                btn_finacall.setVisibility(Button.GONE);
            }
            if (sp2.getBoolean("prefDispResetBtn", true)) {
                btn_reset.setVisibility(Button.VISIBLE);
            } else {
                btn_reset.setVisibility(Button.GONE);
            }
            if (sp2.getBoolean("prefDispFinAppBtn", true)) {
                btn_fin.setVisibility(Button.VISIBLE);
            } else {
                btn_fin.setVisibility(Button.GONE);
            }
            if (sp2.getBoolean("prefDispSettingBtn", true)) {
                btn_service_setting.setVisibility(Button.VISIBLE);
            } else {
                btn_service_setting.setVisibility(Button.GONE);
            }
            if(sp2.getBoolean("prefDispManualHungUpBtn",false)){
                btn_hungup.setVisibility(Button.VISIBLE);
            }else{
                btn_hungup.setVisibility(Button.GONE);
            }
            // The timer and number texts follow the flag directly; the number text is shown here
            // even when it was GONE at start with empty text.
            txtserviceCountTime.setVisibility(visible);
            txtserviceCallnumber.setVisibility(visible);
        }else{
            btn_fin.setVisibility(visible);
            btn_alert.setVisibility(visible);
            btn_finacall.setVisibility(visible);
            btn_reset.setVisibility(visible);
            btn_service_setting.setVisibility(visible);
            txtserviceCountTime.setVisibility(visible);
            txtserviceCallnumber.setVisibility(visible);
            btn_hungup.setVisibility(visible);
        }
    }

    //履歴(開始)
    public long insertTBL_TalkHistoryStart(){
        // Inserts the start row and returns its number, read back as MAX(no). It must run after
        // prefStartTimeLong and FamilyCharge are set, which onStartCommand does.
        long retUniqueID_TBL_TalkHistory = 0;
        long EndTime = 0;
        int OverRanTime = 0;
        String FreeNumberFLG = "0";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //データベースの準備
        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
        //データベースをReadOnlyで読み込み
        SQLiteDatabase mdb = mDBHelper.getReadableDatabase();
        // SQLの生成
        String sql = "";
        // EndTime and OverRanTime start at 0 and are filled in by insertTBL_TalkHistoryEnd.
        sql="insert into TBL_TalkHistory(StartTime,EndTime,DialNumber,OverRanTime,SettingHungTime,FreeNumberFLG,";
        sql=sql+"FillerTxt1,FillerTxt2,FillerTxt3,FillerTxt4,FillerTxt5,FillerInt1,FillerInt2,FillerInt3,FillerInt4,FillerInt5) ";
        sql=sql+"values ("+String.valueOf(prefStartTimeLong)+","+EndTime+",?,"+OverRanTime+",";
        if(FamilyCharge){
            // SettingHungTime stores the raw preference, without the minimum of 5 that the tick
            // applies.
            sql=sql+String.valueOf(sp.getInt("prefFinCallSecHungUp",270))+","+FreeNumberFLG+",'','','','','',0,0,0,0,0);";
        }else{
            sql=sql+String.valueOf(sp.getInt("prefFinCallSec1",270))+","+FreeNumberFLG+",'','','','','',0,0,0,0,0);";
        }

        // The dialled number is bound through the ? placeholder; all other values are numbers
        // concatenated into the SQL.
        mdb.execSQL(sql, new Object[]{sp.getString("prefCallPhoneNumber", "")});
        try {
            // MAX(no) gives the newest row; an aggregate yields exactly one row, so the loop reads
            // a single value.
            Cursor cursor = mdb.rawQuery("Select MAX(no) from TBL_TalkHistory",null);
            cursor.moveToFirst();
            for(int i =0;i<cursor.getCount();i++) {
                retUniqueID_TBL_TalkHistory = cursor.getLong(0);
                cursor.moveToNext();
            }
            cursor.close();
        }catch(SQLException ex){
            Log.e("ERROR",ex.toString());
        }
        // Closes the handle taken from the shared helper instance.
        mdb.close();
        return retUniqueID_TBL_TalkHistory;

    }
    //履歴(リセット)
    public void updateTBL_TalkHistoryReset(){
        // Writes prefStartTimeLong into the StartTime of this call's row; any SQL failure is only
        // logged.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        //データベースの準備
        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
        //データベースをReadOnlyで読み込み
        SQLiteDatabase mdb = mDBHelper.getReadableDatabase();
        // SQLの生成
        String sql = "";
        sql="update TBL_TalkHistory set StartTime = "+String.valueOf(prefStartTimeLong)+" ";
        // The row is chosen by the id returned from insertTBL_TalkHistoryStart.
        sql=sql+"where no = "+String.valueOf(UniqueID_TBL_TalkHistory)+";";
        try {
            mdb.execSQL(sql);
        }catch(SQLException ex){
            Log.e("ERROR",ex.toString());
        }
        mdb.close();
    }

    //履歴(終了)
    public void insertTBL_TalkHistoryEnd(){
        // Fills in EndTime, OverRanTime and FreeNumberFLG for this call's row; called from
        // onDestroy.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Date date = new Date();
        long Endtime = date.getTime();
        Date date2 = new Date();
        long diff = date2.getTime() - prefStartTimeLong;
        long OverRanTime = 0;

        if(FamilyCharge){
            // Overrun is elapsed time minus the clamped limit in milliseconds: 300,000 ms with a
            // 270 s limit gives 30,000, while 200,000 ms gives -70,000 (ended early).
            OverRanTime = diff - (((sp.getInt("prefFinCallSecHungUp",270) < 5) ? 5 : sp.getInt("prefFinCallSecHungUp",270)) *1000);
        }else{
            OverRanTime = diff - (((sp.getInt("prefFinCallSec1",270) < 5) ? 5 : sp.getInt("prefFinCallSec1",270)) *1000);
        }

        String FreeNumberFLG = "0";
        // The flag becomes 1 when the number is a free-dial or whitelisted number.
        if (CommonClass.FreeDialCk(getApplicationContext()) || CommonClass.WhiteListCkSQL(getApplicationContext())){
            FreeNumberFLG = "1";
        }

        //データベースの準備
        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
        //データベースをReadOnlyで読み込み
        SQLiteDatabase mdb = mDBHelper.getReadableDatabase();
        // SQLの生成
        String sql = "";
        sql="update TBL_TalkHistory set EndTime = "+Endtime+", ";
        sql=sql+"OverRanTime = "+String.valueOf(OverRanTime)+",";
        sql=sql+"FreeNumberFLG = "+FreeNumberFLG+" ";
        sql=sql+"where no = "+String.valueOf(UniqueID_TBL_TalkHistory)+";";

        // Unlike the reset update, SQL failures here are not caught.
        mdb.execSQL(sql);
        mdb.close();

    }

    //カスタムバイブパターン取得
    private long[] FuncOriginalVibPtn(String Viblebel){
        // Builds a vibration pattern from string preferences suffixed with the level ("1" to "3"):
        // a leading 0 ms delay, then alternating on and off times. With the defaults the pattern
        // is 500 on, 350 off, 500 on, and the trailing zeros add nothing.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String pref_Vib1_miliSec = sp.getString("pref_Vib1_miliSec" + Viblebel, "500");
        String pref_Space1_miliSec = sp.getString("pref_Space1_miliSec" + Viblebel, "350");
        String pref_Vib2_miliSec = sp.getString("pref_Vib2_miliSec" + Viblebel, "500");
        String pref_Space2_miliSec = sp.getString("pref_Space2_miliSec" + Viblebel, "0");
        String pref_Vib3_miliSec = sp.getString("pref_Vib3_miliSec" + Viblebel, "0");
        String pref_Space3_miliSec = sp.getString("pref_Space3_miliSec" + Viblebel, "0");
        String pref_Vib4_miliSec = sp.getString("pref_Vib4_miliSec" + Viblebel, "0");
        String pref_Space4_miliSec = sp.getString("pref_Space4_miliSec" + Viblebel, "0");
        String pref_Vib5_miliSec = sp.getString("pref_Vib5_miliSec" + Viblebel, "0");

        // Each value must parse as a long; an empty or non-numeric string throws
        // NumberFormatException.
        long Vib1_miliSec = Long.parseLong(pref_Vib1_miliSec);
        long Space1_miliSec = Long.parseLong(pref_Space1_miliSec);
        long Vib2_miliSec = Long.parseLong(pref_Vib2_miliSec);
        long Space2_miliSec = Long.parseLong(pref_Space2_miliSec);
        long Vib3_miliSec = Long.parseLong(pref_Vib3_miliSec);
        long Space3_miliSec = Long.parseLong(pref_Space3_miliSec);
        long Vib4_miliSec = Long.parseLong(pref_Vib4_miliSec);
        long Space4_miliSec = Long.parseLong(pref_Space4_miliSec);
        long Vib5_miliSec = Long.parseLong(pref_Vib5_miliSec);

        return new long[] { 0, Vib1_miliSec, Space1_miliSec, Vib2_miliSec, Space2_miliSec, Vib3_miliSec, Space3_miliSec, Vib4_miliSec, Space4_miliSec, Vib5_miliSec};
    }

    //ビープ音再生
    private void FuncRingtone(final int RepCount){
        // Runs off the main thread because it sleeps. Each startTone restarts the tone, and the
        // loop sleeps 500 ms after each one, so RepCount 3 takes about 1.5 s before release.
        new Thread(new Runnable() {
            public void run() {
        // System stream at maximum generator volume.
        ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM,ToneGenerator.MAX_VOLUME);
        for(int i = 1;i <= RepCount;i++) {
            tg.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 2000);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        tg.release();
            }
        }).start();
    }

    /**
     * Sets the default locale when the engine supports it; otherwise it only logs and the engine
     * keeps its current language.
     */
    @Override
    public void onInit(int status) {
        if(status == TextToSpeech.SUCCESS) {
            Locale locale = Locale.getDefault();
            if(tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
                tts.setLanguage(locale);
            }
            else {
                Log.d("", "Error SetLocale");
            }
        }
        else{
            Log.d("", "Error Init");
        }
    }

    /**
     * Empty text is ignored. Current speech is stopped and the queue flushed.
     * pref_TTS_SelectStream 0 uses the engine default, 1 the music stream, and 2 or any other
     * value the voice-call stream (default 2).
     */
    private void speechText(String speechText) {

        if (speechText.length() > 0) {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            // API 21 and up take stream parameters in a Bundle; older versions take a HashMap of
            // strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int text2speechParam = 0;
                Bundle aBundle = new Bundle();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int selectStream = sp.getInt("pref_TTS_SelectStream",2);
                switch (selectStream) {
                    case 0:
                        // nothing parameter
                        break;
                    case 1:
                        aBundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);
                        break;
                    case 2:
                        aBundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_VOICE_CALL);
                        break;
                    default :
                        aBundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_VOICE_CALL);
                        break;
                }
                if (selectStream == 0) {
                    text2speechParam = TextToSpeech.QUEUE_FLUSH;
                    tts.speak(speechText, text2speechParam, null, null);
                }else {
                    text2speechParam = TextToSpeech.QUEUE_FLUSH;
                    tts.speak(speechText, text2speechParam, aBundle,null);
                }

            } else {
                int text2speechParam = 0;
                HashMap<String ,String> seHms = new HashMap<String, String>();
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int selectStream = sp.getInt("pref_TTS_SelectStream",2);
                switch (selectStream) {
                    case 0:
                        break;
                    case 1:
                        seHms.put(TextToSpeech.Engine.KEY_PARAM_STREAM,String.valueOf(AudioManager.STREAM_MUSIC));
                        break;
                    case 2:
                        seHms.put(TextToSpeech.Engine.KEY_PARAM_STREAM,String.valueOf(AudioManager.STREAM_VOICE_CALL));
                        break;
                    default :
                        seHms.put(TextToSpeech.Engine.KEY_PARAM_STREAM,String.valueOf(AudioManager.STREAM_VOICE_CALL));
                        break;
                }
                if (selectStream == 0) {
                    text2speechParam = TextToSpeech.QUEUE_FLUSH;
                    tts.speak(speechText,text2speechParam,null);
                }else {
                    text2speechParam = TextToSpeech.QUEUE_FLUSH;
                    tts.speak(speechText, text2speechParam, seHms);
                }


            }
        }
    }

    /**
     * Builds the phrase to speak. Japanese labels are used only when the default locale equals
     * ja_JP; the %2d padding supplies the spacing, so 4 min 5 s gives " 4minute 5second". Zero
     * parts are dropped, so 4:00 gives " 4minute" and 0:00 speaks nothing.
     */
    private  void speechTextWrapper(long min,long sec) {
        String timeStr = "";
        String minstr = "";
        String secstr = "";
        if (min >= 1) {
            Locale locale = Locale.getDefault();
            if(Locale.JAPAN.equals(locale) == true){
                minstr = String.format("%1$2d",min) + "分";
            }else{
                minstr = String.format("%1$2d",min) + "minute";
            }
        }
        if (sec >= 1){
            Locale locale = Locale.getDefault();
            if(Locale.JAPAN.equals(locale) == true) {
                secstr = String.format("%1$2d", sec) + "秒";
            }else{
                secstr = String.format("%1$2d", sec) + "second";
            }
        }
        if(minstr.length() >=1 || secstr.length() >=1){
            speechText(minstr + secstr);
        }

    }

    //オーバーレイのドラッグ
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Mirrors the inline drag listener: ACTION_DOWN stores the same grip offset as
        // setTouchDistance, and ACTION_MOVE drags resultOverlay.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float touchX = motionEvent.getRawX() - displaySize[0] / 2;
            float touchY = motionEvent.getRawY() - displaySize[1] / 2;
            touchDistance[0] = touchX - paramsbutton.x;
            touchDistance[1] = touchY - paramsbutton.y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            overlayScroll(windowManager, paramsbutton, motionEvent, resultOverlay, touchDistance);
        }
        return true;
    }

    /**
     * Offset of the finger from the panel, both in screen-centre coordinates; the half-screen term
     * cancels in overlayScroll, so only the finger's movement changes x and y.
     */
    private void setTouchDistance(MotionEvent motionEvent) {
        // タッチした座標 - 画面の半分の座標 - 増えた表示座標分の距離（ドラッグ時のオブジェクト座標から画面の座標）
        float touchDistanceX = motionEvent.getRawX() - displaySize[0] / 2 - paramsbutton.x;
        // Integer halving of the height, then subtraction of the current y offset.
        float touchDistanceY = motionEvent.getRawY() - displaySize[1] / 2 - paramsbutton.y;

        touchDistance[0] = touchDistanceX;
        touchDistance[1] = touchDistanceY;
    }

    //オーバーレイ座標
    private void saveCoordinate(List<Integer> coordinate) {
        // apply writes asynchronously, so the position is saved without blocking the touch
        // handling.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String str = gson.toJson(coordinate);
        sp.edit().putString(PREF_KEY, str).apply();
    }

    /**
     * Moves the panel so the grip offset stays constant: new x = raw X - width/2 - distance[0],
     * and the same for y. It returns early when the view or the offset array is null.
     */
    public void overlayScroll(WindowManager windowManager, WindowManager.LayoutParams layoutParams, MotionEvent motionEvent, View overLay, float[] distance) {
        if (overLay == null) return;
        if (distance == null) return;
        // The display size is read afresh on each move, so after a rotation the same half-screen
        // value is used on both sides of the subtraction only if the screen does not turn
        // mid-drag.
        DisplaySize displaySize = new DisplaySize();
        float X = motionEvent.getRawX() - displaySize.getDisplaySize()[0] / 2;
        float Y = motionEvent.getRawY() - displaySize.getDisplaySize()[1] / 2;
        layoutParams.x =  (int) (X - distance[0]);
        layoutParams.y =  (int) (Y - distance[1]);
        windowManager.updateViewLayout(overLay, layoutParams);
    }

    /**
     * Returns the saved [x, y]; falls back to [0, 0] when nothing was saved.
     */
    private int[] readCoordinate() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String initReadString = gson.toJson(DEFAULT_COORDINATE);
        String coordinate = sp.getString(PREF_KEY, initReadString);
        return gson.fromJson(coordinate, int[].class);
    }
    //ボタンデザイン関数
    private void ButtondesignSet(Button objcttl,int designNo){
        // Styles a panel button from the prfDesign…_N keys, where N is the design slot. Text falls
        // back to the slot's label, background index 0 selects the transparent drawable, text
        // colour index 0 to 8 defaults to white, and font index 0 to 10 defaults to normal.
        Button tempbtn = objcttl;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String prfDesignUserText = "prfDesignUserText_"+ String.valueOf(designNo);
        String prfDesignBackGroundBtn = "prfDesignBackGroundBtn_"+ String.valueOf(designNo);
        String prfDesignFontColorBtn = "prfDesignFontColorBtn_"+ String.valueOf(designNo);
        String prfDesignFontStyle = "prfDesignFontStyleBtn_"+ String.valueOf(designNo);
        String defaultText = "";

        switch(designNo){
            case 0:
                defaultText = res.getString(R.string.fragment1_DesignFinAppBtnLabel); //設定されていなければ、元ボタンの文字
                break;
            case 1:
                defaultText = res.getString(R.string.fragment1_DesignAlertAppBtnLabel);
                break;
            case 2:
                defaultText = res.getString(R.string.fragment1_DesignHungupAppBtnLabel);
                break;
            case 3:
                defaultText = res.getString(R.string.fragment1_DesignResetAppBtnLabel);
                break;
            case 4:
                defaultText = res.getString(R.string.fragment1_DesignSettingAppBtnLabel);
                break;
            case 5:
                // Set as plain text, so the three characters &lt appear as written.
                defaultText = "&lt";
                break;
            default:
                defaultText = res.getString(R.string.fragment1_DesignFinAppBtnLabel); //設定されていなければ、元ボタンの文字
                break;
        }

        String retText = sp.getString(prfDesignUserText,defaultText);
        tempbtn.setText(retText);

        //背景 0 透明　背景カスタム 1 4角
        int prfDesignBackGroundBtnInt = sp.getInt(prfDesignBackGroundBtn,1);
        if(prfDesignBackGroundBtnInt == 0){
            tempbtn.setBackgroundResource(R.drawable.button_corners_alpha);
        }else{
            tempbtn.setBackgroundResource(R.drawable.button_corners);
        }

        int backgroundcolorid = 0;
        int prfDesignFontColorBtnInt = sp.getInt(prfDesignFontColorBtn,8);
        switch(prfDesignFontColorBtnInt) {
            case 0:
                backgroundcolorid = Color.BLACK;
                break;
            case 1:
                backgroundcolorid = Color.RED;
                break;
            case 2:
                backgroundcolorid = Color.MAGENTA;
                break;
            case 3:
                backgroundcolorid = Color.YELLOW;
                break;
            case 4:
                backgroundcolorid = Color.GREEN;
                break;
            case 5:
                backgroundcolorid = Color.BLUE;
                break;
            case 6:
                backgroundcolorid = Color.CYAN;
                break;
            case 7:
                backgroundcolorid = Color.GRAY;
                break;
            case 8:
                backgroundcolorid = Color.WHITE;
                break;
        }
        if(backgroundcolorid != 0) {
            // Rebuilding from red, green and blue makes the colour fully opaque; Color.BLACK is
            // non-zero as an int, so index 0 still applies, while indexes outside 0 to 8 leave the
            // colour unchanged.
            tempbtn.setTextColor(Color.rgb(Color.red(backgroundcolorid), Color.green(backgroundcolorid), Color.blue(backgroundcolorid)));
        }

        int prfDesignFontStyleBtnInt = sp.getInt(prfDesignFontStyle,0);
            switch(prfDesignFontStyleBtnInt) {
            case 0:
                tempbtn.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                tempbtn.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                break;
            case 2:
                tempbtn.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                break;
            case 3:
                tempbtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                break;
            case 4:
                tempbtn.setTypeface(Typeface.SANS_SERIF);
                break;
            case 5:
                tempbtn.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
                break;
            case 6:
                tempbtn.setTypeface(Typeface.SERIF);
                break;
            case 7:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.BOLD);
                break;
            case 8:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.ITALIC);
                break;
            case 9:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                break;
            case 10:
                tempbtn.setTypeface(Typeface.MONOSPACE);
                break;
        }
    }

    //ボタンデザイン関数(ToggleButton)
    private void ToggleButtondesignSet(ToggleButton objcttl,int designNo){
        // ToggleButton variant of ButtondesignSet: the same text goes to both the on and off
        // labels, so the label does not change with the checked state, and the toggle drawables
        // are used.
        ToggleButton tempbtn = objcttl;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String prfDesignUserText = "prfDesignUserText_"+ String.valueOf(designNo);
        String prfDesignBackGroundBtn = "prfDesignBackGroundBtn_"+ String.valueOf(designNo);
        String prfDesignFontColorBtn = "prfDesignFontColorBtn_"+ String.valueOf(designNo);
        String prfDesignFontStyle = "prfDesignFontStyleBtn_"+ String.valueOf(designNo);
        String defaultText = "";

        switch(designNo){
            case 0:
                defaultText = res.getString(R.string.fragment1_DesignFinAppBtnLabel); //設定されていなければ、元ボタンの文字
                break;
            case 1:
                defaultText = res.getString(R.string.fragment1_DesignAlertAppBtnLabel);
                break;
            case 2:
                defaultText = res.getString(R.string.fragment1_DesignHungupAppBtnLabel);
                break;
            case 3:
                defaultText = res.getString(R.string.fragment1_DesignResetAppBtnLabel);
                break;
            case 4:
                defaultText = res.getString(R.string.fragment1_DesignSettingAppBtnLabel);
                break;
            case 5:
                defaultText = "&lt";
                break;
            default:
                defaultText = res.getString(R.string.fragment1_DesignFinAppBtnLabel); //設定されていなければ、元ボタンの文字
                break;
        }

        String retText = sp.getString(prfDesignUserText,defaultText);

        tempbtn.setTextOff(retText);
        tempbtn.setTextOn(retText);

        //背景 0 透明　背景カスタム 1 4角
        int prfDesignBackGroundBtnInt = sp.getInt(prfDesignBackGroundBtn,1);
        if(prfDesignBackGroundBtnInt == 0){
            tempbtn.setBackgroundResource(R.drawable.button_corners_toggle_alpha);
        }else{
            tempbtn.setBackgroundResource(R.drawable.button_corners_toggle);
        }

        int backgroundcolorid = 0;
        String backgroundColorhex = null;
        int prfDesignFontColorBtnInt = sp.getInt(prfDesignFontColorBtn,8);
        switch(prfDesignFontColorBtnInt) {
            case 0:
                backgroundcolorid = Color.BLACK;
                backgroundColorhex = "#000000";
                break;
            case 1:
                backgroundcolorid = Color.RED;
                backgroundColorhex = "#ff0000";
                break;
            case 2:
                backgroundcolorid = Color.MAGENTA;
                backgroundColorhex = "#ffc0cb";
                break;
            case 3:
                backgroundcolorid = Color.YELLOW;
                backgroundColorhex = "#ffff00";
                break;
            case 4:
                backgroundcolorid = Color.GREEN;
                backgroundColorhex = "#006400";
                break;
            case 5:
                backgroundcolorid = Color.BLUE;
                backgroundColorhex = "#00008b";
                break;
            case 6:
                backgroundcolorid = Color.CYAN;
                backgroundColorhex = "#00ffff";
                break;
            case 7:
                backgroundcolorid = Color.GRAY;
                backgroundColorhex = "#808080";
                break;
            case 8:
                backgroundcolorid = Color.WHITE;
                backgroundColorhex = "#ffffff";
                break;
        }
        if(backgroundcolorid != 0) {
            // The colour applied comes from the hex string, so for indexes 2, 4 and 5 it differs
            // from the Color constant that only gates this call.
            tempbtn.setTextColor(Color.parseColor(backgroundColorhex));
        }

        int prfDesignFontStyleBtnInt = sp.getInt(prfDesignFontStyle,0);
        switch(prfDesignFontStyleBtnInt) {
            case 0:
                tempbtn.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                tempbtn.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                break;
            case 2:
                tempbtn.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                break;
            case 3:
                tempbtn.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                break;
            case 4:
                tempbtn.setTypeface(Typeface.SANS_SERIF);
                break;
            case 5:
                tempbtn.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
                break;
            case 6:
                tempbtn.setTypeface(Typeface.SERIF);
                break;
            case 7:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.BOLD);
                break;
            case 8:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.ITALIC);
                break;
            case 9:
                tempbtn.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                break;
            case 10:
                tempbtn.setTypeface(Typeface.MONOSPACE);
                break;
        }
    }
    //文字デザイン(textView用)
    private void TimerTextsignSet(TextView obj,int signNo){
        // Styles the timer text from slot signNo. Text colour defaults to index 0 (black), and the
        // shadow defaults to index 8 (white) with radius 2 and offset 2,2. The font key shares the
        // prfDesignFontStyleBtn_ prefix with the buttons.
        TextView tempTxt = obj;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String prfDesignFontColor = "prfDesignFontColor_"+ String.valueOf(signNo);
        String prfDesignFontColorShadow = "prfDesignFontColorShadow_"+ String.valueOf(signNo);
        String prfDesignFontStyle = "prfDesignFontStyleBtn_"+ String.valueOf(signNo);

        //文字色
        int backgroundcolorid = 0;
        String backgroundColorhex = null;
        int prfDesignFontColorInt = sp.getInt(prfDesignFontColor,0);
        switch(prfDesignFontColorInt) {
            case 0:
                backgroundcolorid = Color.BLACK;
                backgroundColorhex = "#000000";
                break;
            case 1:
                backgroundcolorid = Color.RED;
                backgroundColorhex = "#ff0000";
                break;
            case 2:
                backgroundcolorid = Color.MAGENTA;
                backgroundColorhex = "#ffc0cb";
                break;
            case 3:
                backgroundcolorid = Color.YELLOW;
                backgroundColorhex = "#ffff00";
                break;
            case 4:
                backgroundcolorid = Color.GREEN;
                backgroundColorhex = "#006400";
                break;
            case 5:
                backgroundcolorid = Color.BLUE;
                backgroundColorhex = "#00008b";
                break;
            case 6:
                backgroundcolorid = Color.CYAN;
                backgroundColorhex = "#00ffff";
                break;
            case 7:
                backgroundcolorid = Color.GRAY;
                backgroundColorhex = "#808080";
                break;
            case 8:
                backgroundcolorid = Color.WHITE;
                backgroundColorhex = "#ffffff";
                break;
        }
        if(backgroundcolorid != 0) {
            tempTxt.setTextColor(Color.parseColor(backgroundColorhex));
        }

        //shadow
        backgroundcolorid = 0;
        backgroundColorhex = null;
        int prfDesignFontColorShadowInt = sp.getInt(prfDesignFontColorShadow,8);
        switch(prfDesignFontColorShadowInt) {
            case 0:
                backgroundcolorid = Color.BLACK;
                backgroundColorhex = "#000000";
                break;
            case 1:
                backgroundcolorid = Color.RED;
                backgroundColorhex = "#ff0000";
                break;
            case 2:
                backgroundcolorid = Color.MAGENTA;
                backgroundColorhex = "#ffc0cb";
                break;
            case 3:
                backgroundcolorid = Color.YELLOW;
                backgroundColorhex = "#ffff00";
                break;
            case 4:
                backgroundcolorid = Color.GREEN;
                backgroundColorhex = "#006400";
                break;
            case 5:
                backgroundcolorid = Color.BLUE;
                backgroundColorhex = "#00008b";
                break;
            case 6:
                backgroundcolorid = Color.CYAN;
                backgroundColorhex = "#00ffff";
                break;
            case 7:
                backgroundcolorid = Color.GRAY;
                backgroundColorhex = "#808080";
                break;
            case 8:
                backgroundcolorid = Color.WHITE;
                backgroundColorhex = "#ffffff";
                break;
        }
        if(backgroundcolorid != 0) {
            // Without a matching shadow index no shadow layer is set, and any existing shadow
            // stays.
            tempTxt.setShadowLayer(2,2,2,Color.parseColor(backgroundColorhex));
        }

        int prfDesignFontStyleBtnInt = sp.getInt(prfDesignFontStyle,0);
        switch(prfDesignFontStyleBtnInt) {
            case 0:
                tempTxt.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                tempTxt.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                break;
            case 2:
                tempTxt.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                break;
            case 3:
                tempTxt.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
                break;
            case 4:
                tempTxt.setTypeface(Typeface.SANS_SERIF);
                break;
            case 5:
                tempTxt.setTypeface(Typeface.SANS_SERIF,Typeface.BOLD);
                break;
            case 6:
                tempTxt.setTypeface(Typeface.SERIF);
                break;
            case 7:
                tempTxt.setTypeface(Typeface.SERIF,Typeface.BOLD);
                break;
            case 8:
                tempTxt.setTypeface(Typeface.SERIF,Typeface.ITALIC);
                break;
            case 9:
                tempTxt.setTypeface(Typeface.SERIF,Typeface.BOLD_ITALIC);
                break;
            case 10:
                tempTxt.setTypeface(Typeface.MONOSPACE);
                break;
        }

    }
}
