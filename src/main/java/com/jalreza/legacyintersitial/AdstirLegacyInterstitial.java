/*
 * Fetches interstitial settings for a media/spot pair over HTTP and decides whether and how to
 * launch AdstirLegacyInterstitialActivity. load resets all settings and requests them on a
 * background thread. It parses the JSON sections full, webview, icon and show into fields, then
 * posts onReceiveSetting or onFailedToReceiveSetting through a Handler created on the calling
 * thread. The show methods read those fields and first draw against the display limit and rate.
 * showTypeC tries the sorted mediation adapters one by one before falling back to the full-screen
 * activity. A static slot lets only one instance launch the activity until getStaticInterstitial
 * releases it.
 */
package com.jalreza.legacyintersitial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;

import com.jalreza.common.Http;
import com.jalreza.common.IteratorUtil;
import com.jalreza.common.LocationParcelable;
import com.jalreza.common.Log;
import com.jalreza.common.Network;
import com.jalreza.legacyintersitial.mediationadapter.AdapterBase;
import com.jalreza.legacyintersitial.mediationadapter.AdapterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdstirLegacyInterstitial {

	/**
	 * Timeout passed to every Http call in this class.
	 */
	private static final int TIMEOUT = 10;

	private final String media;
	private final int spot;

	private String fullMedia = null;
	private int fullSpot = 0;
	/**
	 * Full-screen mediation candidates, already ordered by Mediation.sort. This is null when the
	 * settings had no mediation array.
	 */
	private List<Mediation> fullMediation = null;

	private String wvMedia = null;
	private int wvSpot = 0;
	private int wvWidth = 0;
	private int wvHeight = 0;

	private String iconMedia = null;
	private int iconSpot = 0;

	/**
	 * showCount counts successful draws since the last load, and a showLimit of 0 means no limit.
	 * showRate is the percent chance of showing; its default of 100 means a missing show section
	 * always passes.
	 */
	private int showCount = 0;
	private int showLimit = 0;
	private int showRate = 100;

	private int animation = android.R.anim.fade_in;

	private String dialogText = null;
	private int dialogTextColor = Color.WHITE;
	private Drawable dialogBackground = null;
	private String negativeButtonText = null;
	private int negativeButtonTextColor = Color.WHITE;
	private Drawable negativeButtonBackground = null;
	private String positiveButtonText = "Close";
	private int positiveButtonTextColor = Color.WHITE;
	private Drawable positiveButtonBackground = null;

	private Location location;

	private enum Type {
		FULLSCREEN, PLUSICON
	}

	private AdstirLegacyInterstitialListener listener = null;
	private AdstirLegacyInterstitialDialogListener dialoglistener = null;

	/**
	 * Shared by all instances: true while some instance holds the launch slot taken in
	 * showActivity.
	 */
	private static boolean show = false;
	private static AdstirLegacyInterstitial staticInterstitial = null;

	public AdstirLegacyInterstitial(String media, int spot) {
		this.media = media;
		this.spot = spot;
	}

	/**
	 * 設定情報の取得を行います。
	 * 正常にロードした場合は onReceiveSetting()が呼び出されます。
	 */
	public void load() {
		// Every setting is reset before the request, so a failed load leaves nothing from the
		// previous load, and the show counter restarts.
		fullMedia = null;
		fullSpot = 0;
		fullMediation = null;

		wvMedia = null;
		wvSpot = 0;
		wvWidth = 0;
		wvHeight = 0;

		iconMedia = null;
		iconSpot = 0;

		showCount = 0;
		showLimit = 0;
		showRate = 100;

		// The Handler binds to the calling thread's Looper, so load must be called on a thread
		// that has one, and listener callbacks run on that thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = Http.ADSTIR_INTER() + "?app_id=" + media + "&ad_spot_no=" + spot
							+ "&ver=21104";
					// A null response takes the failure branch. A JSON error in any present
					// section also ends in onFailedToReceiveSetting, even when earlier sections
					// were already stored.
					String http = Http.getHttp(url, TIMEOUT, null);
					if (http != null) {
						JSONObject obj = new JSONObject(http);
						if (obj.has("full")) {
							// Inside each section the keys are required, because getString and
							// getInt throw for a missing key.
							obj = obj.getJSONObject("full");
							fullMedia = obj.getString("media");
							fullSpot = obj.getInt("spot");
							if (obj.has("mediation")) {
								JSONArray array = obj.optJSONArray("mediation");
								if (array != null) {
									List<Mediation> list = new ArrayList<Mediation>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject item = array.optJSONObject(i);
										Mediation mediation = Mediation.build(item);
										if (mediation != null) {
											list.add(mediation);
										}
									}
									// sort reorders the list in place: weighted entries in random
									// weighted order first, then the rest by priority.
									Mediation.sort(list);
									fullMediation = list;
								}
							}
						}
						// The response is parsed afresh for each section because obj now points at
						// the previous section's object.
						obj = new JSONObject(http);
						if (obj.has("webview")) {
							obj = obj.getJSONObject("webview");
							wvMedia = obj.getString("media");
							wvSpot = obj.getInt("spot");
							wvWidth = obj.getInt("width");
							wvHeight = obj.getInt("height");
						}
						obj = new JSONObject(http);
						if (obj.has("icon")) {
							obj = obj.getJSONObject("icon");
							iconMedia = obj.getString("media");
							iconSpot = obj.getInt("spot");
						}
						obj = new JSONObject(http);
						if (obj.has("show")) {
							obj = obj.getJSONObject("show");
							// With limit 3 and rate 50, at most three draws succeed per load, and
							// each has a 50% chance.
							showLimit = obj.getInt("limit");
							showRate = obj.getInt("rate");
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (getListener() != null) {
									getListener().onReceiveSetting();
								}
							}
						});
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (getListener() != null) {
									getListener().onFailedToReceiveSetting();
								}
							}
						});
					}
				} catch (Exception e) {
					Log.e(e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (getListener() != null) {
								getListener().onFailedToReceiveSetting();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * プラスアイコン型の広告の表示を行います。
	 * @param activity 広告を表示するActivity
	 * @return 広告が表示された場合はtrue。抽選やネットワークなどの外部要因で表示されない場合はfalse。
	 */
	public boolean showTypeA(Activity activity) {
		// execRandom has already incremented showCount when it returns true.
		boolean result = execRandom(activity);
		if (result && !showActivity(activity, true, Type.PLUSICON)) {
			// Another instance holds the slot: nothing was shown, so the draw is not counted.
			showCount--;
			result = false;
		}
		return result;
	}

	@Deprecated
	public boolean showInterstitial(Activity activity) {
		return showTypeA(activity);
	}

	/**
	 * プラスアイコン型の広告の表示を行います。
	 * @param activity 広告を表示するActivity
	 */
	public void showTypeB(Activity activity) {
		boolean result = execRandom(activity);
		// Unlike showTypeA, this launches the activity even when the draw fails; with show false,
		// no ad extras are added.
		showActivity(activity, result, Type.PLUSICON);
	}

	@Deprecated
	public void showDialog(Activity activity) {
		showTypeB(activity);
	}

	/**
	 * フルスクリーン型のメディエーション広告の表示を行います。
	 * @param activity 広告を表示するActivity
	 * @return 広告が表示された場合はtrue。抽選やネットワークなどの外部要因で表示されない場合はfalse。
	 */
	public boolean showTypeC(Activity activity) {
		// Returns the draw result, not whether an ad appeared; the mediation attempts happen later
		// on the UI thread.
		boolean result = execRandom(activity);
		if (result) {
			// A copy is passed because showTypeMediation removes entries as it tries them, which
			// leaves fullMediation intact for the next call.
			List<Mediation> un = new ArrayList<Mediation>();
			if (fullMediation != null) {
				un.addAll(fullMediation);
			}
			showTypeMediation(un, activity);
		}
		return result;
	}

	/**
	 * メディエーションリストの先頭から順に広告の取得を試みます。<br>
	 * 試したメディエーションはリストから取り除かれ、リストが空になった場合はフルスクリーン型の広告を表示します。
	 */
	public void showTypeMediation(final List<Mediation> un, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() { // UIスレッド
				try {
					final List<Mediation> list = un;
					Mediation m = null;
					if (list != null && list.size() > 0) {
						// Takes the head and removes it, so each recursive call moves to the next
						// entry. An empty or null list ends in the full-screen activity.
						m = list.get(0);
						list.remove(0);
						final Mediation finalMediation = m;
						final AdapterBase adapter = AdapterFactory.getAdapter(m.className, m.map);
						if (adapter != null) {
							adapter.fetch(activity, new AdapterBase.AdapterListener() {
								@Override
								public void onReceived() {
									// インプレッションレポートの送信
									long date = new Date().getTime() / 1000 / 60 / 60 / 24;
									// The line above truncates to whole days since the epoch, and
									// multiplying back gives the seconds at that day's UTC
									// midnight. For example, 1,000,000,000 ms gives 11 days and
									// then 950,400 s.
									date *= 60 * 60 * 24;
									final String data = "{\"data\":[{\"impression\":1,\"sdk_id\":"
											+ finalMediation.nid + "}]}";
									String param = "date=" + date;
									param += "&ver=21104";
									param += "&ua=Android_app_NATIVE";
									param += "&data=" + Http.encodeURIComponent(data);
									// Form parameters carry a URL-encoded JSON body naming this
									// candidate's nid; fullMedia and fullSpot come from the last
									// load.
									param = "Content-Type=application%2Fjson&app_id=" + fullMedia
											+ "&ad_spot_no=" + fullSpot + "&" + param;
									final String finalParam = param;
									try {
										// The POST runs on a new thread to keep the network call
										// off the UI thread, and its result is ignored.
										new Thread(new Runnable() {
											@Override
											public void run() {
												Http.getHttpPost(Http.ADSTIR_REPORT(), TIMEOUT,
														Http.getUA(activity), finalParam);
											}
										}).start();
									} catch (Exception e) {
										Log.e(e);
									}
								}

								@Override
								public void onFailed() {
									// 次のメディエーションを試す
									showTypeMediation(un, activity);
								}

								@Override
								public void onClosed() {
									if (dialoglistener != null) {
										dialoglistener.onCancel();
									}
								}
							});
						} else {
							// An adapter that the factory cannot provide is skipped the same way
							// as a failed fetch.
							showTypeMediation(un, activity);
						}
					} else { // メディエーションが残っていない場合
						// Full-screen fallback once every mediation entry has been tried, or when
						// there were none.
						showActivity(activity, true, Type.FULLSCREEN);
					}
				} catch (Exception e) {
					Log.e(e);
				}
			}
		});
	}

	/**
	 * 表示回数上限、表示確率、ネットワーク接続から広告の表示可否を判定して返します
	 * @param activity 広告を表示するActivity
	 * @return 広告が表示可能な場合はtrue。表示不可能な場合はfalse
	 */
	private boolean execRandom(Activity activity) {
		// nextInt(100) yields 0 to 99, so a showRate of 100 always passes, 0 never does, and 30
		// passes for 30 of the 100 values.
		int per = new Random().nextInt(100);
		// With showLimit 2, the third call fails because showCount has reached 2; a showLimit of 0
		// skips this test.
		if ((showCount >= showLimit && showLimit != 0) || per >= showRate
				|| !Network.isConnected(activity)) {
			return false;
		} else {
			showCount++;
			return true;
		}
	}

	private boolean showActivity(Activity activity, boolean show, Type type) {
		// If another instance already holds the slot, nothing is launched and false is returned.
		// The slot is released only by getStaticInterstitial.
		if (!setStaticInterstitial(this)) {
			return false;
		}
		// Extras depend on the type: FULLSCREEN carries the full-screen ids, and PLUSICON carries
		// the webview size and ids plus the icon ids. Location is added only when show is true.
		Intent intent = new Intent();
		intent.setClass(activity, AdstirLegacyInterstitialActivity.class);
		if (show) {
			if (type == Type.FULLSCREEN) {
				intent.putExtra("fullMedia", fullMedia);
				intent.putExtra("fullSpot", fullSpot);
			}
			if (type == Type.PLUSICON) {
				intent.putExtra("wvHeight", wvHeight);
				intent.putExtra("wvWidth", wvWidth);
				intent.putExtra("wvMedia", wvMedia);
				intent.putExtra("wvSpot", wvSpot);
				intent.putExtra("iconMedia", iconMedia);
				intent.putExtra("iconSpot", iconSpot);
			}
			if (location != null) {
				intent.putExtra("location", new LocationParcelable(location));
			}
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(animation, 0);
		return true;
	}

	/**
	 * インスタンスの登録を行います。
	 * @param interstitial 呼び出し元のインスタンス
	 * @return 登録成功時はtrue、既に登録済みの場合はfalse
	 */
	private synchronized static boolean setStaticInterstitial(AdstirLegacyInterstitial interstitial) {
		// Being synchronized and static makes the check and the claim of the slot one atomic step
		// across threads and instances.
		if (!show) {
			show = true;
			staticInterstitial = interstitial;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 登録済みのインスタンスを取得し、新たにインスタンスを登録可能にします。
	 * @return 登録済みのインスタンス、未登録時はnull
	 */
	synchronized static AdstirLegacyInterstitial getStaticInterstitial() {
		// Read and release happen in one step, so the holder is returned once and later calls
		// return null until another instance claims the slot.
		if (show) {
			AdstirLegacyInterstitial result = staticInterstitial;
			show = false;
			staticInterstitial = null;
			return result;
		}
		return null;
	}

	public AdstirLegacyInterstitialListener getListener() {
		return listener;
	}

	public void setListener(AdstirLegacyInterstitialListener listener) {
		this.listener = listener;
	}

	public AdstirLegacyInterstitialDialogListener getDialoglistener() {
		return dialoglistener;
	}

	public void setDialoglistener(AdstirLegacyInterstitialDialogListener dialoglistener) {
		this.dialoglistener = dialoglistener;
	}

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}

	public String getDialogText() {
		return dialogText;
	}

	public void setDialogText(String dialogText) {
		this.dialogText = dialogText;
	}

	public int getDialogTextColor() {
		return dialogTextColor;
	}

	public void setDialogTextColor(int dialogTextColor) {
		this.dialogTextColor = dialogTextColor;
	}

	public Drawable getDialogBackground() {
		return dialogBackground;
	}

	public void setDialogBackground(Drawable dialogBackground) {
		this.dialogBackground = dialogBackground;
	}

	public String getNegativeButtonText() {
		return negativeButtonText;
	}

	public void setNegativeButtonText(String negativeButtonText) {
		this.negativeButtonText = negativeButtonText;
	}

	public int getNegativeButtonTextColor() {
		return negativeButtonTextColor;
	}

	public void setNegativeButtonTextColor(int negativeButtonTextColor) {
		this.negativeButtonTextColor = negativeButtonTextColor;
	}

	public Drawable getNegativeButtonBackground() {
		return negativeButtonBackground;
	}

	public void setNegativeButtonBackground(Drawable negativeButtonBackground) {
		this.negativeButtonBackground = negativeButtonBackground;
	}

	public String getPositiveButtonText() {
		return positiveButtonText;
	}

	public void setPositiveButtonText(String positiveButtonText) {
		this.positiveButtonText = positiveButtonText;
	}

	public int getPositiveButtonTextColor() {
		return positiveButtonTextColor;
	}

	public void setPositiveButtonTextColor(int positiveButtonTextColor) {
		this.positiveButtonTextColor = positiveButtonTextColor;
	}

	public Drawable getPositiveButtonBackground() {
		return positiveButtonBackground;
	}

	public void setPositiveButtonBackground(Drawable positiveButtonBackground) {
		this.positiveButtonBackground = positiveButtonBackground;
	}

	/**
	 * 広告表示時に渡す位置情報を設定します
	 * @param l 位置情報
	 */
	public void setLocation(Location l) {
		location = l;
	}

	public interface AdstirLegacyInterstitialListener {
		public void onReceiveSetting();

		public void onFailedToReceiveSetting();
	}

	public interface AdstirLegacyInterstitialDialogListener {
		public void onPositiveButtonClick();

		public void onNegativeButtonClick();

		public void onCancel();
	}

	/**
	 * One mediation candidate parsed from the settings JSON. weight and priority decide its order,
	 * nid identifies it in impression reports, and className and map configure its adapter.
	 */
	public static class Mediation {
		public int weight = 0;
		public int priority = 0;
		public int nid = 0;
		public String className = null;
		public HashMap<String, String> map = null;

		public static Mediation build(JSONObject obj) {
			// Returns null, dropping the entry, when class or nid is missing, when both weight and
			// priority are missing, or on any JSON type error.
			if (obj == null) {
				return null;
			}
			try {
				if (!obj.has("class")) {
					return null;
				}
				if (!obj.has("nid")) {
					return null;
				}
				if (!obj.has("weight") && !obj.has("priority")) {
					return null;
				}
				Mediation result = new Mediation();
				result.className = "com.jalreza.interstitial.mediationadapter."
						+ obj.getString("class");
				result.nid = obj.getInt("nid");
				if (obj.has("weight")) {
					result.weight = obj.getInt("weight");
				}
				if (obj.has("priority")) {
					result.priority = obj.getInt("priority");
				}
				result.map = new HashMap<String, String>();
				// map holds every key of the entry as a string, including class, nid, weight and
				// priority themselves.
				for (String key : new IteratorUtil<String>(obj.keys())) {
					String value = obj.optString(key);
					if (value != null) {
						result.map.put(key, value);
					}
				}
				return result;
			} catch (JSONException e) {
				return null;
			}
		}

		public static void sort(List<Mediation> output) {
			if (output != null) {
				// The list is copied and then cleared, so the new order is appended back into the
				// caller's own list.
				List<Mediation> input = new ArrayList<Mediation>();
				input.addAll(output);
				output.clear();
				int total = 0;
				for (Mediation m : input) {
					if (m.weight > 0) {
						total += m.weight;
					}
				}
				Random r = new Random();
				// This is a weighted draw without replacement. With weights A=3 and B=1, total is
				// 4, so an index of 0 to 2 selects A and 3 selects B. A therefore comes first with
				// chance 3/4, and each pick subtracts its weight until total reaches 0.
				while (total > 0) {
					int index = r.nextInt(total);
					Mediation selected = null;
					for (Mediation m : input) {
						if (m.weight <= 0) {
							continue;
						}
						index -= m.weight;
						if (index < 0) {
							selected = m;
							break;
						}
					}
					if (selected == null) {
						throw new RuntimeException();
					}
					total -= selected.weight;
					input.remove(selected);
					output.add(selected);
				}
				// Entries with a weight of 0 or less remain here and follow the weighted ones in
				// ascending priority. Collections.sort is stable, so ties keep their order.
				Collections.sort(input, new Comparator<Mediation>() {
					@Override
					public int compare(Mediation lhs, Mediation rhs) {
						int l = lhs.priority;
						int r = rhs.priority;
						// Priorities outside 1 to 100, including the default 0, count as 1000 and
						// sort last.
						if (l <= 0 || 100 < l) {
							l = 1000;
						}
						if (r <= 0 || 100 < r) {
							r = 1000;
						}
						if (l > r) {
							return 1;
						}
						if (l == r) {
							return 0;
						}
						return -1;
					}
				});
				output.addAll(input);
			}
		}
	}
}
