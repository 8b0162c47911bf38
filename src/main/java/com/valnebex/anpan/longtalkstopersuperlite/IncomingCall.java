/*
 * Receives phone broadcasts, keeps the caller number from the incoming-number extra, and registers
 * a call-state listener through TelephonyManager. From then on, that listener's callbacks do all
 * the work. On ringing, it sets flags in the default SharedPreferences and, if a forward-to
 * address is configured, emails the caller's number over SMTP on a background thread. On off-hook,
 * it starts the call-time watcher service, at most once every 3 seconds and optionally not for
 * answered incoming calls. On idle, it stops SimpleService, may play a one-shot vibration built
 * from preferences, and unregisters itself. The ctx and OutGoingNumber fields set in onReceive are
 * read by every later step, so onReceive has to run first.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class IncomingCall extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();
    SharedPreferences sharedPref;
    ArrayAdapter<String> mAdapter = null;
    ContentResolver mCResolver = null;
    private Context ctx;
    /**
     * Stays "" until a broadcast carries the incoming-number extra; sendmail treats "" as a
     * withheld caller and writes a message without a search link.
     */
    private String OutGoingNumber = "";
    /**
     * The same listener object is passed both when registering and when unregistering with
     * LISTEN_NONE, so the idle branch removes exactly this registration.
     */
    MyPhoneStateListener PhoneListener = new MyPhoneStateListener();
    TelephonyManager tm = null;

    /**
     * Set true on RINGING and cleared on OFFHOOK and IDLE, so at OFFHOOK it tells whether this
     * listener saw a ring first (an answered incoming call) or not.
     */
    private Boolean RindingFLG = false ;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only overwrites when the extra is present, so a broadcast without it keeps the number
        // already stored.
        if(intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)!=null){
            OutGoingNumber=intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }
        // Kept for the listener callbacks and the mail thread, which run after onReceive has
        // returned.
        ctx = context;
        try {
            tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(PhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // If getting the service or registering fails, the error is only logged and no
            // call-state callbacks follow.
            Log.e(TAG, ":" + e);
        }
    }





    /**
     * Runs on a new thread because Android forbids network access on the main thread. SMTP server,
     * port (default 587) and sender credentials are re-read from preferences on each call. The
     * body starts with the current time, then either a withheld-caller sentence for "" or the
     * number plus a web-search link for it.
     */
    private void sendmail(final String prmcallNumber) {

        new Thread(new Runnable() {
            public void run() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
            String prmport = prefs.getString("pre_smtp_port", "587");
            String prmServer = prefs.getString("pre_smtp_server","smtp.gmail.com");
            String prmFrom = prefs.getString("prmFowardFromAddress", "");
            String prmFrompass= prefs.getString("prmFowardFromPass", "");

            //SMTP認証に必要なプロパティを指定します。
            final Properties props = new Properties();
            props.put("mail.smtp.host", prmServer);
            props.put("mail.host", prmServer);
            props.put("mail.smtp.port", prmport);
            props.put("mail.smtp.auth", "true");
            // Auth and STARTTLS are enabled here, but the credentials are handed to connect below
            // rather than to an Authenticator on the session.
            props.put("mail.smtp.starttls.enable", "true");

            // セッションを開始します。
            final Session session = Session.getInstance(props);
            session.setDebug(false);

            // メールを作成します。
            MimeMessage message = new MimeMessage(session);
            try {
            // ----------------------------------------------------------
            Log.v("message","送信前1");

            // 件名
            message.setSubject(prmcallNumber + "から電話がありました。", "utf-8");
            // From
            message.setFrom(new InternetAddress(prefs.getString("prmFowardFromAddress", "")));
            // Sender
            message.setSender(new InternetAddress(prefs.getString("prmFowardFromAddress", "")));
            // TO
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(prefs.getString("prmFowardToAddress", "")));
            // 本文
            java.util.Date D = new java.util.Date();
            // The "kk" pattern is hour-of-day 1–24, so a call just after midnight prints 24, not
            // 00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy'年'MM'月'dd'日'　kk'時'mm'分'ss'秒'");
            String strDate = sdf.format(D);
            if(prmcallNumber.equals("")){
                message.setText(strDate +"頃、非通知発信から電話がありました。\n", "utf-8");
            }else {
                String prmUrlmessage = "http://www.google.co.jp/search?hl=ja&source=hp&q=電話番号+" + prmcallNumber;
                message.setText(strDate +"頃、" + prmcallNumber + "から電話がありました。\n" + "番号検索:" +prmUrlmessage, "utf-8");
            }
            javax.mail.Transport t = session.getTransport("smtp");
            t.connect(prmFrom, prmFrompass);
            // The finally block closes the transport even when sending throws; the exception still
            // reaches the catch blocks below, which show the same failure toast.
            try {
                t.sendMessage(message, message.getAllRecipients());
            } finally {
                t.close();
            }

            // The toast is posted to the main thread because this code runs on the mail worker
            // thread.
            displayToastThroughHandler("メールを送信しました",ctx.getApplicationContext());

            Log.v("message","送信後1");
            }catch(MessagingException ex){
            Log.v("message","エラー1");
            displayToastThroughHandler("メールの送信に失敗しました。",ctx.getApplicationContext());

                Log.v("message", String.valueOf(ex.getMessage()));
            }
            catch(Exception ex2){
                displayToastThroughHandler("メールの送信に失敗しました。",ctx.getApplicationContext());

                Log.v("message","エラー2");
                Log.v("message",String.valueOf(ex2.getMessage()));
            }
            }
        }).start();
    }


    /**
     * Toast needs a thread with a Looper, and the mail thread has none, so the toast is posted
     * onto the main thread's looper.
     */
    private void displayToastThroughHandler(final String getMessage,final Context prmContext) {
        // A Handler bound to the main looper runs the posted Runnable on the UI thread, whichever
        // thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(prmContext.getApplicationContext(), getMessage, Toast.LENGTH_LONG).show();
            }
        });


    }

    //入力された電話番号から連絡先の存在判定を行う
    public boolean getExistFromContentsProvider(String inputPhoneNumber) {
        // Looks up phone rows whose stored number, with hyphens removed, equals the input; for
        // example, a stored "090-1234-5678" matches input "09012345678", but hyphens in the input
        // are not stripped. Every matching row's display name is appended to textData, so any
        // match makes the result true. Needs ctx, so onReceive must have run.
        String textData = "";

        mAdapter = new ArrayAdapter<String>(ctx.getApplicationContext(),
                android.R.layout.simple_list_item_1);

        mCResolver = ctx.getContentResolver();
        Cursor c = mCResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                "replace(data1,'-','') = ?",
                new String[] { String.valueOf(inputPhoneNumber) },
                null
        );

        Log.v("CONTACT",Arrays.toString(c.getColumnNames()));
        Log.v("CONTACT","Num = " + c.getCount());

        if(c.moveToFirst()) {
            do {
                String contentsName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                textData +=  contentsName + "\n";
                mAdapter.add(textData);

            } while(c.moveToNext());

        }
        c.close();
        // Even a null display name adds the text "null", so this is false only when the cursor had
        // no rows.
        if(textData.equals("")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Builds a vibration waveform from preference strings whose keys end in postfixString. The
     * leading 0 is the start delay, then on and off durations in milliseconds alternate: five
     * vibrations with four gaps between them. With the defaults, it vibrates 500 ms, pauses 350
     * ms, vibrates 500 ms, and the remaining segments are zero-length. A stored value that is not
     * a number makes parseLong throw NumberFormatException.
     */
    private long[] FuncOriginalVibPtn(String postfixString) {





        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());

        //アプリの挙動
        Long prfVib1_miliSec = Long.parseLong(prefs.getString("pref_Vib1_miliSec" + postfixString, "500"));
        Long prfSpace1_miliSec = Long.parseLong(prefs.getString("pref_Space1_miliSec" + postfixString, "350"));
        Long prfVib2_miliSec = Long.parseLong(prefs.getString("pref_Vib2_miliSec" + postfixString, "500"));
        Long prfSpace2_miliSec = Long.parseLong(prefs.getString("pref_Space2_miliSec" + postfixString, "0"));
        Long prfVib3_miliSec = Long.parseLong(prefs.getString("pref_Vib3_miliSec" + postfixString, "0"));
        Long prfSpace3_miliSec = Long.parseLong(prefs.getString("pref_Space3_miliSec" + postfixString, "0"));
        Long prfVib4_miliSec = Long.parseLong(prefs.getString("pref_Vib4_miliSec" + postfixString, "0"));
        Long prfSpace4_miliSec = Long.parseLong(prefs.getString("pref_Space4_miliSec" + postfixString, "0"));
        Long prfVib5_miliSec = Long.parseLong(prefs.getString("pref_Vib5_miliSec" + postfixString, "0"));

        long[] StrPtn = {
                0,
                prfVib1_miliSec,
                prfSpace1_miliSec,
                prfVib2_miliSec,
                prfSpace2_miliSec,
                prfVib3_miliSec,
                prfSpace3_miliSec,
                prfVib4_miliSec,
                prfSpace4_miliSec,
                prfVib5_miliSec,
        };
        //改変オリジナルパターン
        return StrPtn;

    }


    //通話終了検知用のリスナー
    private class MyPhoneStateListener extends PhoneStateListener {
        private final String TAG = getClass().getSimpleName();
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Default preferences are re-read on every callback, and one editor is shared by
            // whichever branch runs; each branch commits its own writes.
            String stateString = "N/A";
            sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
            //オレオオプション
            SharedPreferences.Editor editor = sharedPref.edit();

            Log.v("messageAnpan", ":"+state+"-OutGoingNumber:"+OutGoingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    stateString = "CALL_STATE_OFFHOOK";
                    Log.v("messageAnpan", stateString );
                    Log.v("messageAnpan", String.valueOf(RindingFLG));

                    //通話中
                    //通話開始したら非通知コールも有効にするため

                    //ひとまず3秒間以内の連続起動を拒否するのみ
                    if( (System.currentTimeMillis() - sharedPref.getLong("prfBefSeviceBootDateTime",0)) >=3000 ){
                        //プリファレンスから受信ありの場合には監視サービスの起動可否を決める
                        if(!sharedPref.getBoolean("prefIncomingDisable",false)){
                            //起動
                            Log.v("messageAnpan","監視サービス起動着信時含む");
                            CallReceiveServiceBootLite prmCallReceiveService = new CallReceiveServiceBootLite();
                            prmCallReceiveService.StartCallTimeWathcerService(ctx.getApplicationContext(),OutGoingNumber);
                        }else{
                            //プリファレンスから受信なしの場合には監視サービスの起動可否を決める
                            //RingingFLG off(着信中ではない時
                            if(!RindingFLG){
                                Log.v("messageAnpan","監視サービス起動着信時は起動しない");
                                CallReceiveServiceBootLite prmCallReceiveService = new CallReceiveServiceBootLite();
                                prmCallReceiveService.StartCallTimeWathcerService(ctx.getApplicationContext(),OutGoingNumber);
                            }
                            //起動しない
                        }
                    }
                    //初期化
                    RindingFLG =false ;
                    //監視サービス起動時刻を記録
                    editor.putLong("prfBefSeviceBootDateTime",System.currentTimeMillis());
                    //コミット
                    editor.commit();



                    break;

                case TelephonyManager.CALL_STATE_RINGING: {
                    stateString = "CALL_STATE_RINGING";
                    Log.v("messageAnpan", stateString );
                    RindingFLG =true ;
                    Log.v("messageAnpan", String.valueOf(RindingFLG));
                    //着信中自体に開始フラグ（通話完了真偽が得られないので入れる


                    //着信中フラグを立てる（通常種別で必要
                    editor.putBoolean("prfBefRingingFlg",true);
                    // Arms the one-shot end-of-call vibration; the idle branch checks this flag
                    // and clears it after vibrating.
                    editor.putBoolean("prfFintimeBootOKFlg",true);
                    editor.commit();
                    // 転送先が設定されていれば着信をメールで知らせる
                    if (!sharedPref.getString("prmFowardToAddress", "").equals("")) {
                        sendmail(OutGoingNumber);
                    }

                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    {
                        //通話終了（通話時間監視サービス停止
                        stateString = "CALL_STATE_IDLE";
                        Log.v("messageAnpan", stateString );
                        RindingFLG =false ;
                        Log.v("messageAnpan", String.valueOf(RindingFLG));
                        //オレオオプション
                        //着信中フラグを落とす(通常終了種別で必要
                        editor.putBoolean("prfBefRingingFlg", false);
                        editor.commit();
                        //オレオ完了時間アラート機能のサービス停止(遅延が発生し、完了しない場合の分岐
                        if ((System.currentTimeMillis() - sharedPref.getLong("prfOnhooktime", 0)) >= sharedPref.getInt("prfFinDelayTime", 1000)) {
                            Intent smapleIntent = new Intent(ctx, SimpleService.class);

                            ctx.stopService(smapleIntent);
                            //実際のアラートの発動
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                            //オレオオプションアラート機能が有効である
                            if(prefs.getBoolean("prefProgramEnabled", true)) {
                                if(prefs.getBoolean("prefFinTimeViblation", false)) {
                                    //オレオオプション完了時間バイブが有効場合
                                    if (prefs.getBoolean("prfFintimeBootOKFlg", false)) {
                                        Vibrator vibe = (Vibrator) ctx.getSystemService(ctx.VIBRATOR_SERVICE);

                                        //↓デバイス振動用

                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            vibe.vibrate(VibrationEffect.createWaveform(FuncOriginalVibPtn("4"), -1));
                                        } else {
                                            vibe.vibrate(FuncOriginalVibPtn("4"), -1);
                                        }
                                        editor.putBoolean("prfFintimeBootOKFlg", false);
                                        //コミット
                                        editor.commit();
                                    }

                                }

                            }


                        }
                    }
                    //着信中時間監視停止
                    tm.listen(PhoneListener, PhoneStateListener.LISTEN_NONE);
                    break;
                }
            }

        }
    }

}
