/*
 * Builds a settings screen that turns a call-length alert and an automatic hang-up on or off,
 * stores each choice in the default SharedPreferences, and shows or hides ads. onCreateView reads
 * the stored flags and second counts to fill in the checkboxes, buttons and detail texts. It then
 * attaches listeners that write back to the same preference keys. The nested MainFragmentDialog
 * edits one duration and rewrites the matching detail text through the static rootView and res, so
 * onCreateView must have run first. Automatic hang-up stays locked until a rewarded video finishes
 * and checkAutoHungUpStatus probes TelecomManager.endCall, while ad visibility and the
 * interstitial depend on the minutes since a stored reward time.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.telecom.TelecomManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Calendar;
import java.util.Locale;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdRewardItem;
import net.nend.android.NendAdRewardedListener;
import net.nend.android.NendAdRewardedVideo;
import net.nend.android.NendAdVideo;

/**
 * The onCreateView listeners and the helpers below read and write the same preference keys. The
 * static res and rootView let the nested dialog reach this fragment's resources and views without
 * holding a reference to it.
 */
public class fragment0 extends Fragment {

	//BasicSettingActibity
	private static final int BasicSettingActibityNum = 2;
	/**
	 * Assigned in each onCreateView. MainFragmentDialog reads its button labels and texts through
	 * it, so it is null until a fragment0 view has been created.
	 */
	static Resources res;
	/**
	 * Static and assigned in onCreateView. The dialog, onActivityResult and checkAutoHungUpStatus
	 * all look up views through it, so it always points at the most recently created fragment0
	 * view.
	 */
	static View rootView;
	private InterstitialAd interstitial;

	/**
	 * Creates the rewarded video object and starts loading it here, so it has time to become ready
	 * before the ad-removal dialog's positive button checks isLoaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//設定取得
		SharedPreferences   sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

		mNendAdRewardedVideo = new NendAdRewardedVideo(getActivity(),0,"YOUR_NEND_REWARDED_API_KEY");
		mNendAdRewardedVideo.loadAd();

	}

	/**
	 * Reads preferences to set ad visibility, checkbox states, button enablement and both duration
	 * texts, then attaches every click listener before returning the inflated view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached in the static field for MainFragmentDialog, which has no reference to this
		// instance.
		res = getResources();
		Locale loc =Locale.getDefault();
		final SharedPreferences   sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

		//ログ機能はデフォルトでオフとして、インストール後初めて起動した時にオンにする
		if(sp.getBoolean("oldPrefLoghistory",false)==false){
			// Runs only on the first launch after install: oldPrefLoghistory is set true here, so
			// later launches skip this block and keep whatever history-log choice was saved since.
			SharedPreferences.Editor sped = sp.edit();
			sped.putBoolean("oldPrefLoghistory",true);
			sped.putBoolean("prefEnabldedHistoryLog",true);
			sped.commit();
		}
        
		// The local variable shadows the static field, and the next statement copies it there.
		final View rootView = inflater.inflate(R.layout.fragment0, container, false);
		//静的クラスにして、他でも使用できるように
		this.rootView = rootView;
		// Used only to reach rootView1, where the checkbox listeners below keep the radio groups
		// in step with these checkboxes.
		final fragment1 fragment1CommonClass = new fragment1();
		//目的別コンテンツを表示
		if(sp.getBoolean("adDispVipUser", false)==false){
			// The interstitial is preloaded only for non-VIP users. The showAd call near the end
			// of this method depends on the elapsed-time test alone.
			NendAdInterstitial.loadAd(getActivity(),"YOUR_NEND_INTERSTITIAL_API_KEY",0);
		}
		//目的別コンテンツを表示
		if(sp.getBoolean("adDispVipUser", false)==true){
			((RelativeLayout) rootView.findViewById(R.id.adLinerLayout)).setVisibility(View.GONE);
			((LinearLayout) rootView.findViewById(R.id.adLinerNendrectangle)).setVisibility(View.GONE);

		}else{
			//常時発動
			PublisherAdView publisherAdView = (PublisherAdView)rootView.findViewById(R.id.publisherAdView);
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			// Banner request with default targeting, sent only when adDispVipUser is false.
			publisherAdView.loadAd(adRequest);
		}
		// Ads are hidden when the last stored reward time is 30 minutes ago or less. The
		// interstitial near the end uses the same 30-minute threshold, so it only shows when these
		// views stay visible.
		if(getAdintervalMinute()<=30){
			//目的別コンテンツを表示
			((RelativeLayout) rootView.findViewById(R.id.adLinerLayout)).setVisibility(View.GONE);
			((LinearLayout) rootView.findViewById(R.id.adLinerNendrectangle)).setVisibility(View.GONE);

		}


		final TextView txtVibtimeDetail = (TextView)rootView.findViewById(R.id.txtVibtimeDetail);
		// Defaults to 240 seconds when nothing is stored. The minutes and seconds are not
		// zero-padded, so 240 shows 4 and 0, and 245 shows 4 and 5.
		int prefAlertSec = sp.getInt("prefAlertSec1", 240);
		String redMinutetext = String.valueOf(prefAlertSec / 60);
		String redSecondtext = String.valueOf(prefAlertSec % 60);
		txtVibtimeDetail.setText(Html.fromHtml(res.getString(R.string.fragment0_VibrationTimeDtl) + "<font color='black'>(" + redMinutetext + res.getString(R.string.fragment0_Min) + redSecondtext + res.getString(R.string.fragment0_AfterSec) +")</font>"));


		final CheckBox Fragment0_checkUseAlert = (CheckBox)rootView.findViewById(R.id.Fragment0_checkUseAlert);
		final CheckBox Fragment0_checkUseHungUP = (CheckBox)rootView.findViewById(R.id.Fragment0_checkUseHungUP);

		//バイブ通知ボタン処理
		Fragment0_checkUseAlert.setChecked(sp.getBoolean("prefAlertBootStatus",true));
		final Button Fragment0_button_vibe = (Button) rootView.findViewById(R.id.Fragment0_button_vibe);
		// The duration button is enabled only while the stored switch is on, so a time can't be
		// edited for a feature that is off. The hang-up button below follows the same rule.
		if(sp.getBoolean("prefAlertBootStatus",true)==true){
			setDesignButtonEnabled(Fragment0_button_vibe,true);
		}else{
			setDesignButtonEnabled(Fragment0_button_vibe,false);
		}


		//自動端末終話ボタン処理
		Fragment0_checkUseHungUP.setChecked(sp.getBoolean("prefFinCallBootStatus",false));

		final Button Fragment0_button_Fintel = (Button) rootView.findViewById(R.id.Fragment0_button_Fintel);
		if(sp.getBoolean("prefFinCallBootStatus",false)==true){
			setDesignButtonEnabled(Fragment0_button_Fintel,true);
		}else{
			setDesignButtonEnabled(Fragment0_button_Fintel,false);
		}



		// The new state is committed before it is read back to choose the radio button. commit
		// writes synchronously, so that read already sees the new value.
		Fragment0_checkUseAlert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor sped = sp.edit();
				CheckBox cb = (CheckBox) v;  //引数 v からCheckBoxを取得
				Boolean booStatus = cb.isChecked();
				if(booStatus==true){
					setDesignButtonEnabled(Fragment0_button_vibe,true);
				}else{
					setDesignButtonEnabled(Fragment0_button_vibe,false);
				}
				sped.putBoolean("prefAlertBootStatus", booStatus);
				sped.commit();
				//メイン画面を書き換えれるように
				final RadioGroup RadioGRPDefaultCheckAlerm = (RadioGroup) fragment1CommonClass.rootView1.findViewById(R.id.RadioGRPDefaultCheckAlerm);
				if(sp.getBoolean("prefAlertBootStatus",true)==true) {

					RadioGRPDefaultCheckAlerm.check(R.id.RadioAlermDelautOn);
				}else{
					RadioGRPDefaultCheckAlerm.check(R.id.RadioAlermDelautOff);
				}
			}
		});
		//自動端末終話チェックボックス押したときの処理
		final TextView txtFinteltimeDetail = (TextView)rootView.findViewById(R.id.txtFinteltimeDetail);
		// Changes are refused unless prefRewordHumg is true. Only the rewarded-video flow below
		// sets it, after the hang-up probe succeeds and the user agrees.
		Fragment0_checkUseHungUP.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor sped = sp.edit();
				CheckBox cb = (CheckBox) v;  //引数 v からCheckBoxを取得
				Boolean booStatus = cb.isChecked();
				//広告見ないと動作しないように
				if(sp.getBoolean("prefRewordHumg",false)==true){
					//メイン画面を書き換えれるように
					final RadioGroup RadioGRPDefaultCheckTalkFin = (RadioGroup) fragment1CommonClass.rootView1.findViewById(R.id.RadioGRPDefaultCheckTalkFin);
					if(booStatus==true){
						RadioGRPDefaultCheckTalkFin.check(R.id.RadioTalkFinDelautOn);
						setDesignButtonEnabled(Fragment0_button_Fintel,true);

					}else{
						RadioGRPDefaultCheckTalkFin.check(R.id.RadioTalkFinDelautOff);
						setDesignButtonEnabled(Fragment0_button_Fintel,false);

					}
					// Saved only in the unlocked branch, so prefFinCallBootStatus never becomes
					// true from this listener while the feature is locked.
					sped.putBoolean("prefFinCallBootStatus",booStatus);
					sped.commit();

				}else {

					// Unchecking is needed because the click has already toggled the box before
					// this listener runs.
					Toast.makeText(getActivity(), "自動終話機能の解放チェックを行ってください", Toast.LENGTH_LONG).show();
					//元に戻す
					Fragment0_checkUseHungUP.setChecked(false);

				}
			}
		});

		//VibeTime画面遷移時の処理
		Fragment0_button_vibe.setOnClickListener(new View.OnClickListener() {
				@Override
			public void onClick(View v) {
				Button b = (Button) v;
					// ptnFlg 0 makes the dialog edit prefAlertSec1. The TextView's id is passed so
					// the dialog can rewrite it on OK.
					show_minute_second_Dialog(0,res.getString(R.string.fragment0_VibrationDialogTitle),txtVibtimeDetail);

				}
			});

		//HungTime設定画面遷移時の処理
		int prefFinCallSec1 = sp.getInt("prefFinCallSec1", 270);
		// The default of 270 seconds shows as 4 and 30.
		String redFinMinutetext = String.valueOf(prefFinCallSec1 / 60);
		String redFinSecondtext = String.valueOf(prefFinCallSec1 % 60);

		String sp2text=res.getString(R.string.fragment0_HangTimeDtl) + "<font color='black'>(" + redFinMinutetext + res.getString(R.string.fragment0_Min) + redFinSecondtext + res.getString(R.string.fragment0_AfterSec) +")</font>";
		Spanned sp2 = null;
		// Spanned のバージョン対応(API 24未満) Html.fromHtml(String, int) は API 24以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sp2 = Html.fromHtml(sp2text, Html.FROM_HTML_MODE_LEGACY);
		} else {
			sp2 = Html.fromHtml(sp2text);
		}

		txtFinteltimeDetail.setText(sp2);
		// ptnFlg 1 makes the dialog edit prefFinCallSec1 instead.
		Fragment0_button_Fintel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button b = (Button) v;
				//前半部署は共通なので統合
				show_minute_second_Dialog(1,res.getString(R.string.fragment0_HangUpDialogTitle),txtFinteltimeDetail);

			}
		});

		//閉じるボタン
		Button Fragment0_button_close = (Button) rootView.findViewById(R.id.Fragment0_button_close);
		Fragment0_button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If CallManager reports a current call, only this activity finishes, and
				// overridePendingTransition(0,0) suppresses the animation. With no call, the whole
				// process is killed at once.
				if(CallManager.INSTANCE.retCurrentCall()!=null){
					getActivity().finish();
					getActivity().overridePendingTransition(0,0);
				}else{
				  //コールがないときにアプリを終了
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}

			}
		});

		//基本設定ボタン（結果はonActivityResultで反映）
		Button Fragment0_button_BasicSetting = (Button) rootView.findViewById(R.id.Fragment0_button_BasicSetting);
		Fragment0_button_BasicSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BasicSettingActivity.class);
				// Request code 2 lets onActivityResult tell this result apart from others.
				startActivityForResult(intent, BasicSettingActibityNum);
			}
		});

		//広告削除ボタン
		Button Fragment0_btn_end = (Button) rootView.findViewById(R.id.Fragment0_btn_Ad_remove);
		Fragment0_btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Unlock flow: the user watches a rewarded video, onRewarded probes endCall, and
				// only a successful probe followed by the user's consent sets prefRewordHumg.
				new AlertDialog.Builder(getActivity())
						.setTitle("機能解放チェック")
						.setMessage("30秒の動画を最後までご覧になると、\n自動終話可否のチェックを行います。\n\n※チェックの結果で自動終話が出来ない可能性もございます。")
						.setPositiveButton("動画を見る", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// If no video is loaded yet, the else branch reports it and starts
								// a new load, so a later tap can succeed.
								if(mNendAdRewardedVideo.isLoaded()){
									// The listener is attached right after showAd, and its
									// onRewarded callback decides the unlock.
									mNendAdRewardedVideo.showAd(getActivity());

									//広告再生後
									mNendAdRewardedVideo.setAdListener(new NendAdRewardedListener() {
										@Override
										public void onAdClicked(NendAdVideo nendAdVideo) {
											//広告クリック
										}

										@Override
										public void onStarted(NendAdVideo nendAdVideo) {
											//広告再生開始
										}

										@Override
										public void onRewarded(NendAdVideo nendAdVideo, NendAdRewardItem item) {

											// This actually calls endCall. On failure,
											// checkAutoHungUpStatus has already cleared the
											// hang-up checkbox.
											if(checkAutoHungUpStatus()){
												new AlertDialog.Builder(getActivity())
														.setTitle("終話機能利用可能")
														.setMessage("自動終話機能が利用できます。\n\n自動終話機能は無料通話を保証するものではありません。\n\nまた、Androidの更新等で突然使用できなくなる可能性が非常に高い機能です。\n\n※お問い合わせ頂いても対応出来兼ねますのでご理解の上利用ください")
														.setPositiveButton("同意して利用", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {

																// Three flags go true together (the unlock, the
																// hang-up button display flag and the feature's on
																// state), and then the checkbox and button are
																// synced to match.
																SharedPreferences.Editor sped = sp.edit();
																sped.putBoolean("prefRewordHumg", true);
																sped.putBoolean("prefDispHungBtn", true);
																sped.putBoolean("prefFinCallBootStatus", true);
																sped.commit();

																Fragment0_checkUseHungUP.setChecked(true);
																setDesignButtonEnabled(Fragment0_button_Fintel, true);

																Toast.makeText(getActivity(), "自動終話機能を解放しました", Toast.LENGTH_LONG).show();

															}
														})
														.setNegativeButton("利用しない", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {

																// Declining sets the same three flags to false, so
																// the feature stays locked and the checkbox listener
																// keeps refusing changes.
																SharedPreferences.Editor sped = sp.edit();
																sped.putBoolean("prefRewordHumg", false);
																sped.putBoolean("prefDispHungBtn", false);
																sped.putBoolean("prefFinCallBootStatus", false);
																sped.commit();
																Fragment0_checkUseHungUP.setChecked(false);
																setDesignButtonEnabled(Fragment0_button_Fintel, false);

															}
														})

														.show();
											}else{

												// prefRewordHumg is left unchanged here; only the
												// display flag and the on state are cleared.
												SharedPreferences.Editor sped = sp.edit();
												sped.putBoolean("prefDispHungBtn", false);
												sped.putBoolean("prefFinCallBootStatus", false);
												sped.commit();
												Fragment0_checkUseHungUP.setChecked(false);
												setDesignButtonEnabled(Fragment0_button_Fintel, false);

												new AlertDialog.Builder(getActivity())
														.setTitle("自動終話利用不可")
														.setMessage("申し訳ありません。お使いの機種は自動終話に対応しておりません。\n\n通知のみのご利用となります。")
														.setPositiveButton("OK", null)
														.show();
											}
										}

										@Override
										public void onCompleted(NendAdVideo nendAdVideo) {
											//広告再生完了
										}

										@Override
										public void onStopped(NendAdVideo nendAdVideo) {
											//広告停止
										}

										@Override
										public void onClosed(NendAdVideo nendAdVideo) {
											//広告を閉じた時の処理
										}

										@Override
										public void onFailedToPlay(NendAdVideo nendAdVideo) {
											// The same message is used for a play failure, a load
											// failure and a video that has not loaded yet.
											Toast.makeText(getActivity(), "再生できませんでした、アプリを終了し電波の良いところで再度お試しください。", Toast.LENGTH_LONG).show();
										}

										@Override
										public void onInformationClicked(NendAdVideo nendAdVideo) {
											//infoボタンをタップした時の処理
										}

										@Override
										public void onShown(NendAdVideo nendAdVideo) {
											//広告表示時
										}

										@Override
										public void onLoaded(NendAdVideo nendAdVideo) {
											//広告読み込み完了
										}

										@Override
										public void onFailedToLoad(NendAdVideo nendAdVideo, int errorCode) {
											Toast.makeText(getActivity(), "再生できませんでした、アプリを終了し電波の良いところで再度お試しください。", Toast.LENGTH_LONG).show();
										}
									});
								}else{
									Toast.makeText(getActivity(), "再生できませんでした、アプリを終了し電波の良いところで再度お試しください。", Toast.LENGTH_LONG).show();
									mNendAdRewardedVideo.loadAd();
								}

							}
						})
						.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();

			}
		});

			// Shows the interstitial only when more than 30 minutes have passed since the stored
			// reward time. With nothing stored, the default reward time of 2000 gives a large
			// positive value, so it shows.
			if(getAdintervalMinute()>30) {
				//NendAdInterstitialご表示
				 NendAdInterstitial.NendAdInterstitialShowResult result = NendAdInterstitial.showAd(getActivity(), new NendAdInterstitial.OnClickListener() {
						public void onClick(NendAdInterstitial.NendAdInterstitialClickType clickType) {
							SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

							 switch (clickType) {
								 case CLOSE: // 閉じるボタンがクリックされました
									 SharedPreferences.Editor sped = sp.edit();
									 // Records that the close button was used; other click types
									 // change nothing.
									 sped.putBoolean("nendClose", true);
									 sped.commit();
									 break;
								 default:
									 break;
							 }


						}

					});
					//表示ログ

					switch (result) {
						// Most results are only logged; AD_LOAD_INCOMPLETE alone schedules another
						// attempt.
						case AD_SHOW_SUCCESS: // 広告の表示処理が実行されました
							// ログ出力
							Log.v("message1", "AD_SHOW_SUCCESS");
							break;

						case AD_SHOW_ALREADY: // 広告を表示中です
							// ログ出力
							Log.v("message1", "AD_SHOW_ALREADY");
							break;

						case AD_FREQUENCY_NOT_RECHABLE: // 広告表示間隔が満たされていません
							// ログ出力
							Log.v("message1", "AD_FREQUENCY_NOT_RECHABLE");
							break;

						case AD_REQUEST_INCOMPLETE: // 広告の取得が完了していません
							// ログ出力
							Log.v("message1", "AD_REQUEST_INCOMPLETE");

							break;

						// Retries showAd once after 5000 ms through a Handler on the thread that
						// runs onCreateView. The retry's own result is not checked, so there is no
						// further attempt.
						case AD_LOAD_INCOMPLETE: // 広告の読み込みが完了していません
							// 5秒後に再表示
							new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											// Any exception is swallowed, including one from
											// getActivity() returning null if the fragment was
											// detached during the wait.
											try {
												NendAdInterstitial.showAd(getActivity(), new NendAdInterstitial.OnClickListener() {
													public void onClick(NendAdInterstitial.NendAdInterstitialClickType clickType) {
														try {

															SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

															switch (clickType) {
																// Review counter: each close while the count is
																// below 10 adds one, so after ten closes the count
																// stays at 10 and every later close launches the
																// review request instead, unless prefReViewNothanks
																// is true. Example: a count of 9 becomes 10, and the
																// next close opens the activity.
																case CLOSE: // 閉じるボタンがクリックされました
																	//更新表示用noneDispカウント
																	int cntDisp = sp.getInt("prefDisplayCount", 0);
																	//レビュー依頼非表示設定していなかったら
																	if (sp.getBoolean("prefReViewNothanks", false) == false) {
																		//10回以上のケースではダイアログ表示
																		if (cntDisp >= 10) {
																			//レビュー依頼dialog表示
																			Intent intent = new Intent(getActivity().getApplicationContext(), ReviewRequestDialogActivity.class);
																			//Activityの生成
																			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
																					Intent.FLAG_ACTIVITY_NEW_TASK);
																			// FLAG_ACTIVITY_NEW_TASK is required when an
																			// activity is started from an application Context
																			// rather than an Activity.
																			getActivity().getApplicationContext().startActivity(intent);
																		} else {
																			//広告表示カウントを増加で保存
																			SharedPreferences.Editor sped = sp.edit();
																			sped.putInt("prefDisplayCount", cntDisp + 1);
																			sped.commit();
																		}
																	}

																	SharedPreferences.Editor sped = sp.edit();
																	sped.putBoolean("nendClose", true);
																	sped.commit();
																	break;
																default:
																	break;
															}
														}catch (Exception e) {

														}
													}


												});
											}catch (Exception e) {

											}
										}
									}
									, 5000);

							Log.v("message1", "AD_LOAD_INCOMPLETE");
							break;

						case AD_DOWNLOAD_INCOMPLETE: // 広告のダウンロードが完了していません
							// ログ出力
							Log.v("message1", "AD_DOWNLOAD_INCOMPLETE");
							break;

					}
			}

		return rootView;
	}

	/**************************************************************************
	 *時間入力Dialogを開く
	 **************************************************************************/
	private void show_minute_second_Dialog(int ptnFlg,String prmdispTitle,TextView dispOBJ){


		// Arguments go through setArguments so the system can restore them when the dialog
		// fragment is recreated. Only the view id is passed, and the dialog finds the TextView
		// itself through the static rootView.
		MainFragmentDialog dialog = new MainFragmentDialog();
		// 引数をセットする場合は、コンストラクタではなくsetArgument()で行う。
		Bundle bundle = new Bundle();
		bundle.putInt("ptnFlg", ptnFlg);
		bundle.putString("prmdispTitle", prmdispTitle);
		bundle.putInt("ptnFlg", ptnFlg);
		bundle.putInt("objectID", dispOBJ.getId());

		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), "span_setting_dialog");
	}

	/**
	 * After the basic settings screen returns RESULT_OK with extras, refreshes both detail texts
	 * and three checkboxes from preferences. With null extras, it only logs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		// startActivityForResultの requestCodeで識別
		switch(requestCode) {
			case BasicSettingActibityNum:
				switch(resultCode) {

					case Activity.RESULT_OK:
						Bundle extras = data.getExtras();
						if (extras != null) {
							// 渡ってきたBundleから任意の型で取り出す
							String inputString = extras.getString("SUB_INPUT_STRING");
							Log.v("message", "SubActivityで入力した値:" + inputString);

							// This is the static rootView, because no local view exists in this
							// method.
							TextView txtVibtimeDetail = (TextView) rootView.findViewById(R.id.txtVibtimeDetail);
							int prefAlertSec = sp.getInt("prefAlertSec1", 240);
							String redMinutetext = String.valueOf(prefAlertSec / 60);
							String redSecondtext = String.valueOf(prefAlertSec % 60);
							txtVibtimeDetail.setText(Html.fromHtml(res.getString(R.string.fragment0_VibrationTimeDtl) + "<font color='black'>(" + redMinutetext + res.getString(R.string.fragment0_Min) + redSecondtext + res.getString(R.string.fragment0_AfterSec) + ")</font>"));


							TextView txtFinteltimeDetail = (TextView)rootView.findViewById(R.id.txtFinteltimeDetail);
							int prefFinCallSec = sp.getInt("prefFinCallSec1", 270);
							String redFinMinutetext = String.valueOf(prefFinCallSec / 60);
							String redFinSecondtext = String.valueOf(prefFinCallSec % 60);
							String sp2text=res.getString(R.string.fragment0_HangTimeDtl) + "<font color='black'>(" + redFinMinutetext + res.getString(R.string.fragment0_Min) + redFinSecondtext + res.getString(R.string.fragment0_AfterSec) +")</font>";
							// Rebuilt from the stored seconds the same way as in onCreateView, so
							// values saved on the settings screen appear here.
							txtFinteltimeDetail.setText(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N?Html.fromHtml(sp2text,Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(sp2text));


							//メイン画面設定チェック変更
							final CheckBox checkBoxFreeDial = (CheckBox) getActivity().findViewById(R.id.checkBoxFreeDial);
							//フリーダイヤルを除外するか
							checkBoxFreeDial.setChecked(sp.getBoolean("prefFreeDialNonAlert", false));

							// These checkboxes are looked up through the activity's whole window,
							// not through this fragment's rootView.
							final CheckBox checkBoxWhiteDial = (CheckBox) getActivity().findViewById(R.id.checkBoxWhiteDial);
							checkBoxWhiteDial.setChecked(sp.getBoolean("prefWhiteDialNonAlert", false));

							final CheckBox checkBoxNotifiUpdating = (CheckBox) getActivity().findViewById(R.id.checkBoxNotifiUpdating);
							checkBoxNotifiUpdating.setChecked(sp.getBoolean("prefNotifiUpdating", true));

						} else {
							Log.v("message", "SubActivityで入力した値:" + "extra is null");
						}
						break;
				}
			default:
				break;
		}
	}


	/**************************************************************************
	 *時間入力Dialog
	 **************************************************************************/
	public static class MainFragmentDialog extends DialogFragment{



		/**
		 * Builds a minutes-and-seconds picker for the duration that ptnFlg selects, preset from
		 * the stored seconds. OK writes minutes*60+seconds back and rewrites the TextView whose id
		 * came in the arguments.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			LayoutInflater inflater = getActivity().getLayoutInflater();

			View view = inflater.inflate(R.layout.minute_second_dialog, null, false);

			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
			int ptnFlg = getArguments().getInt("ptnFlg");
			String prmdispTitle = getArguments().getString("prmdispTitle");
			final int objectID = getArguments().getInt("objectID");

			// Placeholders only; both branches below overwrite them.
			int redMinute = 240;
			int redSecond = 240;
			// ptnFlg 0 selects the alert time, and any other value selects the hang-up time.
			// Example: a stored 270 presets 4 minutes and 30 seconds.
			if(ptnFlg== 0){
				redMinute = sp.getInt("prefAlertSec1", 240) / 60;
				redSecond = sp.getInt("prefAlertSec1", 240) % 60;
			}else {
				redMinute = sp.getInt("prefFinCallSec1", 270) / 60;
				redSecond = sp.getInt("prefFinCallSec1", 270) % 60;
			}
			//TextViewを取得
			final TextView dispOBJ = (TextView)fragment0.rootView.findViewById(objectID);
			NumberPicker numPicker1 = (NumberPicker) view.findViewById(R.id.numPicker_minute);
			numPicker1.setMinValue(0);
			// Minutes run from 0 to 99 and seconds from 0 to 59, so the longest time that can be
			// saved is 99*60+59 = 5999 seconds.
			numPicker1.setMaxValue(99);

			NumberPicker numPicker2 = (NumberPicker) view.findViewById(R.id.numPicker_second);
			numPicker2.setMinValue(0);
			numPicker2.setMaxValue(59);
			builder.setTitle(prmdispTitle);
			// Final copies so the anonymous OK listener can capture them.
			final NumberPicker finalNumPicker1 = numPicker1;
			final NumberPicker finalNumPicker2 = numPicker2;
			final int finalPtnFlg = ptnFlg;
			builder.setPositiveButton(fragment0.res.getString(R.string.fragment0_DialogPositiveButton), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// Example: picking 3 and 15 stores 195 seconds.
					int prefVibSec = finalNumPicker1.getValue()*60 + finalNumPicker2.getValue();
					SharedPreferences.Editor sped = sp.edit();
					if(finalPtnFlg== 0) {

						sped.putInt("prefAlertSec1", prefVibSec);
						sped.commit();

						// Read back after the synchronous commit, so the text shows exactly what
						// was saved.
						String redMinute = String.valueOf(sp.getInt("prefAlertSec1", 240) / 60);
						String redSecond = String.valueOf(sp.getInt("prefAlertSec1", 240) % 60);
						String sptext=res.getString(R.string.fragment0_VibrationTimeDtl) + "<font color='black'>(" + redMinute + res.getString(R.string.fragment0_Min) + redSecond + res.getString(R.string.fragment0_AfterSec) +")</font>";
						Spanned sp1 = Html.fromHtml(sptext);
						dispOBJ.setText(sp1);
					}else{
						sped.putInt("prefFinCallSec1", prefVibSec);
						sped.commit();

						String redFinMinutetext = String.valueOf(sp.getInt("prefFinCallSec1", 270) / 60);
						String redFinSecondtext = String.valueOf(sp.getInt("prefFinCallSec1", 270) % 60);
						String sp2text=res.getString(R.string.fragment0_HangTimeDtl) + "<font color='black'>(" + redFinMinutetext + res.getString(R.string.fragment0_Min) + redFinSecondtext + res.getString(R.string.fragment0_AfterSec) +")</font>";
						Spanned sp2 = null;
						// Spanned のバージョン対応(API 24未満) Html.fromHtml(String, int) は API 24以上
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							sp2 = Html.fromHtml(sp2text, Html.FROM_HTML_MODE_LEGACY);
						} else {
							sp2 = Html.fromHtml(sp2text);
						}
						dispOBJ.setText(sp2);
					}


				}
			});
			builder.setNegativeButton(fragment0.res.getString(R.string.fragment0_DialogsetNegativeButton), null);
			builder.setView(view);





			// Set after the ranges, because a NumberPicker only holds values between its minimum
			// and maximum.
			numPicker1.setValue(redMinute);
			numPicker2.setValue(redSecond);
			return builder.create();
		}

	}

	/**************************************************************************
	 *Interstitial広告表示
	 **************************************************************************/
	public void displayInterstitial() {
		// Shows the interstitial only if it reports as loaded; otherwise nothing happens.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}


	/************************************************************
	 // 報酬取得日からの経過日数
	 ************************************************************/
	private int getAdintervalDay() {
		// Whole days since the stored reward date. Both calendars start from the current time, so
		// they share the current hour, and minutes, seconds and milliseconds are zeroed. Example:
		// a stored date three days back gives 3 × 86,400,000 ms, which returns 3.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

		//宣言
		Calendar now = Calendar.getInstance(); //今の比較"いつ"
		//分秒を切り捨て
		now.set(Calendar.MINUTE,0);
		now.set(Calendar.SECOND,0);
		now.set(Calendar.MILLISECOND,0);
		//終了日の宣言
		Calendar shininngedate = Calendar.getInstance();
		shininngedate.set(shininngedate.YEAR,sp.getInt("rewordYear",2000));
		shininngedate.set(shininngedate.MONTH,sp.getInt("rewordMonth",0));
		shininngedate.set(shininngedate.DATE,sp.getInt("rewordDate",1));
		shininngedate.set(Calendar.MINUTE,0);
		shininngedate.set(Calendar.SECOND,0);
		shininngedate.set(Calendar.MILLISECOND,0);


		//比較して、条件を入れる（前後）
		long diff = now.getTimeInMillis() - shininngedate.getTimeInMillis();
		int diffDay = (int)(diff / (1000 * 60 * 60 * 24));

		// A stored date in the future gives a negative difference, which becomes Integer.MAX_VALUE
		// so it counts as long ago.
		if(diffDay<0) {
			diffDay = Integer.MAX_VALUE;
		}

		return diffDay;
	}
	/**
	 * Stores today's year, month (0-based, as Calendar uses) and day. setAdintervalMinute writes
	 * the same date keys.
	 */
	private void setAdintervalDay() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor sped = sp.edit();


		Calendar now = Calendar.getInstance(); //今の比較"いつ"
		sped.putInt("rewordYear",now.get(now.YEAR));
		sped.putInt("rewordMonth",now.get(now.MONTH));
		sped.putInt("rewordDate",now.get(now.DATE));
		sped.commit();
}

	/************************************************************
	// 報酬取得時刻からの経過分数
	************************************************************/
	private long getAdintervalMinute() {
		// Minutes since the stored reward time. Seconds and milliseconds are zeroed on both sides,
		// then the difference is divided by 60,000. Example: a reward at 10:05 and a current time
		// of 10:40:37 give 35, so ads show. With no stored keys, the reward time is 1 January
		// 2000, 00:00.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

		//宣言
		Calendar now = Calendar.getInstance(); //今の比較"いつ"
		//秒を切り捨て
		now.set(Calendar.SECOND,0);
		now.set(Calendar.MILLISECOND,0);
		//終了日の宣言
		Calendar shininngedate = Calendar.getInstance();
		shininngedate.set(shininngedate.YEAR,sp.getInt("rewordYear",2000));
		shininngedate.set(shininngedate.MONTH,sp.getInt("rewordMonth",0));
		shininngedate.set(shininngedate.DATE,sp.getInt("rewordDate",1));
		shininngedate.set(shininngedate.HOUR_OF_DAY,sp.getInt("rewordHour",0));
		shininngedate.set(shininngedate.MINUTE,sp.getInt("rewordMinute",0));
		shininngedate.set(Calendar.SECOND,0);
		shininngedate.set(Calendar.MILLISECOND,0);


		//比較して、条件を入れる（前後）
		Long diffTime = now.getTimeInMillis() - shininngedate.getTimeInMillis();
		Long diffMinute = diffTime / Long.valueOf(1000 * 60);

		// A negative value, for example after the device clock moves back, becomes Long.MAX_VALUE,
		// which the callers treat as more than 30 minutes.
		if(diffMinute<0) {
			diffMinute = Long.MAX_VALUE;
		}

		return diffMinute;
	}
	/**
	 * Writes the year, month, day, hour and minute that getAdintervalMinute reads, overwriting the
	 * date keys that getAdintervalDay reads as well.
	 */
	private void setAdintervalMinute() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor sped = sp.edit();


		Calendar now = Calendar.getInstance(); //今の比較"いつ"
		sped.putInt("rewordYear",now.get(now.YEAR));
		sped.putInt("rewordMonth",now.get(now.MONTH));
		sped.putInt("rewordDate",now.get(now.DATE));
		sped.putInt("rewordHour",now.get(now.HOUR_OF_DAY));
		sped.putInt("rewordMinute",now.get(now.MINUTE));
		sped.commit();
	}

	//nend参照用
	NendAdRewardedVideo mNendAdRewardedVideo;

	/************************************************************
	// ボタンデザインの変更用
	 ************************************************************/
	private  void setDesignButtonEnabled(Button button, Boolean submit) {

		// The background and the enabled state always change together, so a button never looks
		// disabled while it is still clickable.
		if (submit) {
			button.setBackgroundResource(R.drawable.color_stateful);

			button.setEnabled(true);
		} else {
			button.setBackgroundResource(R.drawable.color_stateful_disabled);
			button.setEnabled(false);
		}
	}

	/************************************************************
	 // 自動終話機能対応
	 ************************************************************/
	private  Boolean checkAutoHungUpStatus() {
		// Probes automatic hang-up by actually calling TelecomManager.endCall. The status becomes
		// true as soon as that call returns without throwing; endCall's own boolean result is not
		// consulted.
		SharedPreferences   sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		SharedPreferences.Editor sped = sp.edit();

		Boolean autoHungUpStatus = false;

		try {

			final TelecomManager telecomManager = (TelecomManager) getActivity().getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
			telecomManager.endCall();
			autoHungUpStatus = true;
		} catch (SecurityException e) {
			fragment0 fragmentHungUpConstractor = new fragment0();
			//確認+自動的にステイタスを初期化し状態変化を防ぐ
			((CheckBox)rootView.findViewById(R.id.Fragment0_checkUseHungUP)).setChecked(false);
			// On a SecurityException, the hang-up checkbox is cleared and its time button
			// disabled. Any other exception only clears the checkbox.
			Button Fragment0_button_Fintel = (Button)  rootView.findViewById(R.id.Fragment0_button_Fintel);
			Fragment0_button_Fintel.setBackgroundResource(R.drawable.color_stateful_disabled);
			Fragment0_button_Fintel.setEnabled(false);

		} catch (Exception ee) {

			fragment0 fragmentHungUpConstractor = new fragment0();
			//確認+自動的にステイタスを初期化し状態変化を防ぐ
			((CheckBox)rootView.findViewById(R.id.Fragment0_checkUseHungUP)).setChecked(false);
			System.out.println("error on end call : " + ee.getMessage());
			ee.printStackTrace();
		}

		// False on both exception paths, which leads onRewarded to show the not-supported dialog
		// and clear the flags.
		return autoHungUpStatus;
	}
}
