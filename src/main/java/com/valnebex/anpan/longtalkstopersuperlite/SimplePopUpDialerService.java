/*
 * Runs as a foreground service that shows a pop-up panel over other apps during a call, together
 * with a notification whose actions send codes to ServiceNotificaionGet. The first start command
 * builds the overlay, takes a partial wake lock unless "prefLowEnergie" is set, and attaches the
 * panel if the overlay permission allows it. If the permission is missing, it opens the permission
 * settings and stops. The hang-up and close buttons release the lock and stop the service;
 * onDestroy then removes the panel. Later start commands only repost the notification, because an
 * existing panel blocks the rebuild.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class SimplePopUpDialerService extends Service implements View.OnTouchListener,TextToSpeech.OnInitListener {
	public SimplePopUpDialerService() {
		touchedTime = 0;
	}
	private WindowManager.LayoutParams paramsbutton;
	private View resultOverlay;

	private int[] displaySize;
	private WindowManager windowManager;


	private long touchedTime;
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
	private Resources res;


	/**
	 * A non-null value marks the overlay as built for this service instance. onStartCommand relies
	 * on it to avoid adding a second panel.
	 */
	RelativeLayout incLayout_button = null;


	Handler mHandler = new Handler();

	private TextToSpeech tts;
	long prefStartTimeLong = 0;


	// ログ出力用のタグ
	private final String TAG = "SimpleService";
	private NotificationCompat.Builder builder;
	SharedPreferences sharedPref;
	WindowManager wm;


	private Boolean blFirstAlerm = false;
	private Boolean blFirstAlerm2 = false;
	private Boolean blFirstAlerm3 = false;


	private DatabaseHelper mDBHelper;
	long UniqueID_TBL_TalkHistory = 0;

	longtalk_common CommonClass = new longtalk_common();


	boolean FamilyCharge = false;

	/**
	 * Key under which saveCoordinate stores a JSON list of coordinates in the default preferences.
	 */
	private static final String PREF_KEY = "Coordinate";
	private static final int[] DEFAULT_COORDINATE = {0,0};

	private float[] touchDistance = new float[2];
	private boolean longTap = false;



	@Override
	public void onCreate() {
		super.onCreate();


		Log.i(TAG, "onCreate");

	}




	@Override
	public int onStartCommand(Intent i, int flags, int startId) {

		sharedPref  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The notification is posted on every start command, including repeated ones, before the
		// early return below.
		sendNotificationForeground("");
		// A start while the overlay is already built keeps that overlay and its wake lock.
		if (incLayout_button != null) {
			return START_STICKY;
		}


		res = getResources();

		CommonOriginalUtili commonOriginalUtili = new CommonOriginalUtili();

		PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// The wake lock is created on the first start command only, together with the overlay
		// whose buttons release it.
		final PowerManager.WakeLock wakeLock =powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TagToDistinguish");

		// With low-energy mode on, no lock is taken. The buttons check the same preference and
		// also isHeld before releasing, because releasing an unheld wake lock throws.
		if(sharedPref.getBoolean("prefLowEnergie",false) == false){

			wakeLock.acquire();

		}


		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// 画面の大きさを取得
		displaySize = new DisplaySize().getDisplaySize();


		// wm is the manager used to add and later remove the panel.
		wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);


		// API 26 and above only accept TYPE_APPLICATION_OVERLAY for app overlays; older releases
		// use TYPE_SYSTEM_ERROR. NOT_FOCUSABLE together with NOT_TOUCH_MODAL lets touches outside
		// the panel reach the apps underneath.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			paramsbutton = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
					PixelFormat.TRANSLUCENT);
		} else {
			paramsbutton = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
							WindowManager.LayoutParams.FLAG_FULLSCREEN |
							WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
							WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
					PixelFormat.TRANSLUCENT);
		}


		LayoutInflater inflater;

		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// レイアウトを関連づけ
		incLayout_button = (RelativeLayout) inflater.inflate(R.layout.dialog_custom_popup_dialer,null);

		// サービスを起動している時に、この画面をタップしたときはイベントを消費する。
		incLayout_button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});


		ImageView imgViewHungbutton = (ImageView)incLayout_button.findViewById(R.id.popup_dialog_Hangup_button);


		// setBackground exists from API 16; older releases use setBackgroundDrawable with the same
		// drawable.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){
			imgViewHungbutton.setBackground(commonOriginalUtili.makeOriginalShapeHungbutton(getApplicationContext(), false));
		} else {
			imgViewHungbutton.setBackgroundDrawable(commonOriginalUtili.makeOriginalShapeHungbutton(getApplicationContext(), false));
		}


		imgViewHungbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Ends the call first, then releases the lock. stopSelf leads to onDestroy, which
				// removes the panel.
				CallManager.INSTANCE.cancelCall();


				if(sharedPref.getBoolean("prefLowEnergie",false) == false){

					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
				}


				stopSelf();
			}
		});

		Button imgViewClosebutton = (Button)incLayout_button.findViewById(R.id.popup_dialog_close_button);
		imgViewClosebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(sharedPref.getBoolean("prefLowEnergie",false) == false){

					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
				}
				stopSelf();


			}
		});


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// アンドロイドバージョンがマシュマロ以上の対応

			// 端末がAndroid6.0以上の場合
			if (!Settings.canDrawOverlays(getApplicationContext())) {

				Toast.makeText(getApplicationContext(), "描画を許可してください。", Toast.LENGTH_LONG).show();

				// SYSTEM_ALERT_WINDOWパーミッション未許可の場合、設定画面を開く
				Intent settingIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
				settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);

				getApplicationContext().startActivity(settingIntent);

				// The lock is released here, not left for a button, because the panel is never
				// shown and its buttons cannot be pressed.
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}

				stopSelf();

			} else {
				wm.addView(incLayout_button,paramsbutton);
				incLayout_button.bringToFront();
			}



		} else {

			// マシュマロ未満の場合

			wm.addView(incLayout_button,paramsbutton);
			incLayout_button.bringToFront();
		}


		return START_STICKY;
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.i(TAG, "onDestroy");
		if (null != tts) {
			tts.shutdown(); // リソースを解放する
		}

		// removeView throws if the panel was never attached, for example after the permission path
		// stopped the service. Any such exception is ignored so destruction completes.
		try {
			wm.removeView(incLayout_button);
		} catch (Exception e) {
		}

	}


	/**
	 * Builds the ongoing notification and promotes the service to the foreground with it. The
	 * message becomes the content text.
	 */
	private void sendNotificationForeground(String message) {
		Intent intent = new Intent(this, MainActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, intent, 0);

		// "channel-01" must match the channel created below. On API 26 and above, a notification
		// on a missing channel is not shown.
		builder = new NotificationCompat.Builder(
				getApplicationContext(), "channel-01");

		builder.setContentIntent(contentIntent);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API Level 23
			builder.setSmallIcon(R.drawable.longtaklstopernotifi);
		} else {
			builder.setSmallIcon(R.drawable.longtaklstoper);
		}


		builder.setContentTitle("通話時間タイマー");
		builder.setContentText(message);
		builder.setLargeIcon(null);

		builder.setWhen(System.currentTimeMillis());

		// 注意ポイント　FLAG_UPDATE_CURRENT を使うことで、インテントの情報が変更できる
		Intent nIntentFinCall = new Intent(this, ServiceNotificaionGet.class);
		nIntentFinCall.putExtra("NotificationCall",true);
		nIntentFinCall.putExtra("ActionCode",0);

		// Each action gets its own request code (100, 200, 300, 400). Pending intents are matched
		// on component and request code but not on extras, so with a shared code the four actions
		// would collapse into one. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
		PendingIntent pendinfIntent = PendingIntent.getService(getApplicationContext(), 100, nIntentFinCall, PendingIntent.FLAG_UPDATE_CURRENT );


		Intent nIntentAlert = new Intent(this, ServiceNotificaionGet.class);
		nIntentAlert.putExtra("NotificationCall",true);
		nIntentAlert.putExtra("ActionCode",1);

		PendingIntent pendinfIntentAlert = PendingIntent.getService(getApplicationContext(), 200, nIntentAlert, PendingIntent.FLAG_UPDATE_CURRENT );

		Intent nIntentFin = new Intent(this, ServiceNotificaionGet.class);
		nIntentFin.putExtra("NotificationCall",true);
		nIntentFin.putExtra("ActionCode",2);

		PendingIntent pendinfIntentFin = PendingIntent.getService(getApplicationContext(), 300, nIntentFin, PendingIntent.FLAG_UPDATE_CURRENT );



		Intent nIntentReset = new Intent(this, ServiceNotificaionGet.class);
		nIntentReset.putExtra("NotificationCall",true);
		nIntentReset.putExtra("ActionCode",5);

		PendingIntent pendinfIntentReset = PendingIntent.getService(getApplicationContext(), 400, nIntentReset, PendingIntent.FLAG_UPDATE_CURRENT );


		// Actions appear in the order they are added: reset (code 5), stop monitoring (0), alert
		// toggle (1), end-call toggle (2).
		builder.addAction( 0, "リセット", pendinfIntentReset );

		builder.addAction( 0, "監視終了", pendinfIntent );


		builder.addAction(0,  "通知切替", pendinfIntentAlert );
		builder.addAction(0,  "終話切替", pendinfIntentFin );


		// Priority applies before API 26. From API 26 the channel's default importance decides how
		// the notification is shown.
		builder.setPriority(Notification.PRIORITY_MIN);
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(
					"channel-01",
					"Channel Name",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationChannel.enableVibration(false);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		// Reusing id 2 on every call replaces the same notification instead of stacking new ones.
		startForeground(2, builder.build());
	}



	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// 音声再生する前に言語をセットする。
			Locale locale = Locale.getDefault();

			// サポートされてなかった場合のためにリターンを見る
			int result = tts.isLanguageAvailable(locale);
			// Availability results are 0 or higher for a usable language (language, country, or
			// variant match) and negative when it is missing or unsupported, so only usable
			// locales are set.
			if (result >= TextToSpeech.LANG_AVAILABLE) {
				// サポートされている場合のみセットする。
				tts.setLanguage(locale);
			} else {
				Log.d("", "Error SetLocale");
			}
		} else {
			Log.d("", "Error Init");
		}
	}



	@Override
	public boolean onTouch(View view, MotionEvent motion) {
		if (motion.getAction() == MotionEvent.ACTION_DOWN) {

		}

		// Returning true consumes every event passed to this listener.
		return true;
	}


	/**
	 * 画面サイズ（Ｘ、Ｙ）を取得する
	 */
	private class DisplaySize {
		/**
		 * For example, a 1080×1920 portrait screen gives {1080, 1920}. The values follow the
		 * current orientation.
		 */
		public int[] getDisplaySize() {
			// WindowManager インスタンス取得
			WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			int[] sizeList = new int[2];

			// Display クラスのインスタンス取得
			Display disp = wm.getDefaultDisplay();

			// Point クラスのインスタンス取得
			Point point = new Point();
			// Point クラスにディスプレイサイズをセット
			disp.getSize(point);

			// ０：Ｘサイズ、１：Ｙサイズ
			sizeList[0] = point.x;
			sizeList[1] = point.y;
			return sizeList;
		}

	}


	/**
	 * Serialises the list with Gson, for example [120, 340] becomes "[120,340]". apply writes it
	 * in the background without blocking the caller.
	 */
	private void saveCoordinate(List<Integer> coordinate) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		Gson gson = new Gson();
		String json = gson.toJson(coordinate);
		preference.edit().putString(PREF_KEY, json).apply();
	}

	private void setTouchDistance(MotionEvent event){
	}

}
