/*
 * Shows the bundled update-history text, appends a comment fetched over the network, and decides
 * whether to show an ad banner. onCreateView inflates the layout into rootView4 before starting
 * the fetch, and the HTTP callbacks later use that same field to find the text view again. Two
 * things decide ad visibility: a saved VIP flag, and the minutes since a time stored under the
 * reword* preference keys. The close button either finishes the hosting activity or ends the whole
 * process, depending on whether CallManager reports a current call.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class fragment4 extends Fragment  {

    private InterstitialAd interstitial;
    /**
     * Kept as a field so the asynchronous callbacks in getHTML_DevComment can reach the inflated
     * view after onCreateView has returned.
     */
    View rootView4;
    /**
     * Static, so each call to onCreateView overwrites one value shared by every instance of this
     * fragment.
     */
    static Resources res;
    private Timer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) 	{
        res = getResources();
        Locale lcl;
        lcl = Locale.getDefault();// 現在のロケール言語情報の取得
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());

        AlphaAnimation fadeout = new AlphaAnimation( 0f, 1.0f );
        fadeout.setDuration( 500L );

        // タブ4の呼び出し ここから
        rootView4 = inflater.inflate(R.layout.fragment4, container, false);

        // 広告を配信するか否かの判定ここから

        Boolean adDispVipUser = sp.getBoolean("adDispVipUser", false);

        PublisherAdView mPublisherAdView;
        mPublisherAdView = (PublisherAdView) rootView4.findViewById(R.id.publisherAdView);
        // A missing flag defaults to false, so a user without the preference counts as non-VIP and
        // gets an ad request.
        if (adDispVipUser == false) {
            mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());

        }

        if (adDispVipUser == true) {
            // VIP users get the whole ad container removed from layout, not just an empty banner.
            RelativeLayout mAdLinerLayout4 = (RelativeLayout) rootView4.findViewById(R.id.adLinerLayoutFragment4);
            mAdLinerLayout4.setVisibility(View.GONE);
        }

        // 記録時刻から30分以内なら広告枠を隠す
        if (getAdintervalMinute() <= 30) {

            // Reached when the stored time is 30 minutes old or less. getAdintervalMinute returns
            // Long.MAX_VALUE for a future stored time, so a time ahead of now never hides the
            // banner here. This check can hide the container even after an ad request was started
            // above.
            RelativeLayout mAdLinerLayout4 = (RelativeLayout) rootView4.findViewById(R.id.adLinerLayoutFragment4);

            mAdLinerLayout4.setVisibility(View.GONE);

        }

        // 広告を配信するか否かの判定ここまで

        TextView PopupWindowTextSave;
        PopupWindowTextSave = (TextView) rootView4.findViewById(R.id.txtViewUpdateHistory);
        // The placeholder is replaced at once by the synchronous asset read on the next line, and
        // again when the HTTP task reports back.
        PopupWindowTextSave.setText("読み込み中...");
        PopupWindowTextSave.setText(GetHistoryTextFile());
        // 開発者コメントを取得して履歴の下に表示
        getHTML_DevComment();

        //閉じるボタン設定
        Button delbutton = (Button) rootView4.findViewById(R.id.Fragment4_button_close);
        delbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // During a call only the activity closes, with no transition animation, and the
                // process stays alive.
                if(CallManager.INSTANCE.retCurrentCall() != null) {//通話中なら画面だけ閉じる
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                } else {//通話中でなければプロセスごと終了

                    // With no current call, the app's whole process is ended at once instead of
                    // just finishing the activity.
                    android.os.Process.killProcess(android.os.Process.myPid());

                }

            }
        });


        return rootView4;
    }


    // assets内の更新履歴ファイルを読み込む
    private String GetHistoryTextFile() {
        // Each line is appended with its own newline, so non-empty output ends in a newline. If a
        // read fails, the text gathered so far is returned; if the asset cannot be opened, the
        // result is an empty string.
        String str = "";
        AssetManager as = this.getResources().getAssets();
        InputStream is = null;
        BufferedReader br = null;

        try {
            is = as.open("UpdateHistory.txt");

            br = new BufferedReader(new InputStreamReader(is));
            for (; ; ) {
                String string = br.readLine();

                if (string == null) {
                    break;
                }

                str = str + string + "\n";

            }

        } catch (Exception e) {
            // 読み込めた所までを返す
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                br.close();
            } catch (Exception e2) {
                // 閉じる際の例外は無視
            }
        }
        return str;
    }

    public void getHTML_DevComment() {
        HttpPostTask task;

        // The address is read from a preference, and the literal default is used only when
        // prefDevCommentUrl is unset.
        final String URL = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("prefDevCommentUrl", "https://devsite.example/devcomment/comment.txt");

        // The callback writes into this fragment's own rootView4.
        task = new HttpPostTask(getActivity(), URL, new HttpPostHandler() {
            @Override
            public void onPostCompleted(String result) {

                TextView PopupWindowTextSave;
                PopupWindowTextSave = (TextView) rootView4.findViewById(R.id.txtViewUpdateHistory);
                // The asset file is read again rather than reusing the text set in onCreateView.
                // Because that text already ends in a newline, the extra newline leaves a blank
                // line before the fetched comment.
                PopupWindowTextSave.setText(GetHistoryTextFile() + "\n" + result);
            }

            @Override
            public void onPostFailed(String result) {

                TextView PopupWindowTextSave;
                PopupWindowTextSave = (TextView) rootView4.findViewById(R.id.txtViewUpdateHistory);
                // On failure the view is reset to the history text alone, with nothing appended.
                PopupWindowTextSave.setText(GetHistoryTextFile());

            }
        });

        // 引数なし
        task.execute();

        // 関数の最後
    }

    // 時間インターバルに基づき広告を配信するか否かの判定 ここから
    private int getAdintervalDay () {

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        // Both calendars keep the current hour but have minutes, seconds and millis zeroed, so the
        // result is whole days from the stored date. Integer division truncates, e.g. a stored
        // date two days back gives 2.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar aCalendar = Calendar.getInstance();
        aCalendar.set(Calendar.YEAR, sp.getInt("rewordYear", 2000));
        aCalendar.set(Calendar.MONTH, sp.getInt("rewordMonth", 0));
        aCalendar.set(Calendar.DATE, sp.getInt("rewordDate", 1));

        aCalendar.set(Calendar.MINUTE, 0);
        aCalendar.set(Calendar.SECOND, 0);
        aCalendar.set(Calendar.MILLISECOND, 0);

        long diff = (cal.getTimeInMillis() - aCalendar
                .getTimeInMillis()) / (1000 * 60 * 60 * 24);

        // A stored date in the future gives a negative difference, which becomes Integer.MAX_VALUE
        // so it reads as a very long interval.
        if (diff < 0) {
            diff = Integer.MAX_VALUE;
        }

        return (int) diff;
    }

    private long getAdintervalMinute() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        // Now is truncated to the minute and compared with the stored year, month, date, hour and
        // minute, where month is the 0-based Calendar value. E.g. stored 10:00 and now 10:25 gives
        // 25, inside the 30-minute window. The defaults point to early 2000, so with nothing
        // stored the result is very large.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Calendar aCalendar = Calendar.getInstance();
        aCalendar.set(Calendar.YEAR, sp.getInt("rewordYear", 2000));
        aCalendar.set(Calendar.MONTH, sp.getInt("rewordMonth", 0));
        aCalendar.set(Calendar.DATE, sp.getInt("rewordDate", 1));
        aCalendar.set(Calendar.HOUR_OF_DAY, sp.getInt("rewordHour", 0));
        aCalendar.set(Calendar.MINUTE, sp.getInt("rewordMinute", 0));
        aCalendar.set(Calendar.SECOND, 0);
        aCalendar.set(Calendar.MILLISECOND, 0);

        Long diff = (cal.getTimeInMillis() - aCalendar
                .getTimeInMillis()) / (1000 * 60);


        // A negative difference means the stored time is ahead of now; it becomes Long.MAX_VALUE
        // so it never counts as recent.
        if (diff < 0) {
            diff = Long.MAX_VALUE;
        }

        return diff;
    }
    // 時間インターバルに基づき広告を配信するか否かの判定 ここまで

}
