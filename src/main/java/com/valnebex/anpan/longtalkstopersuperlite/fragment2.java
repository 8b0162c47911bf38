/*
 * Shows the call history stored in the TBL_TalkHistory table as a list and offers buttons to
 * filter it, switch to per-number call counts, graph it, change the row limit, delete rows and
 * share the history as a CSV file. Every view of the data fills the one shared history_list, which
 * the SimpleAdapter is bound to, and then asks the ListView to redraw. createDataSQL(1) builds the
 * detailed rows and createDataSQL(2) builds the CSV text in OutPutHistryCSV. The
 * "nowDisplayhistory" preference records which view is on screen so the toggle button knows which
 * one to switch to. The ad banner is shown only when neither the VIP flag nor a recent reward time
 * hides it.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class fragment2 extends Fragment {

    private DatabaseHelper mDBHelper;
    private Resources resFragment2;
    private TextView txtFilterComment;
    private TextView txtSumTailTime;

    /**
     * Backing list of the adapter. Every refresh clears and refills this same object rather than
     * assigning a new list, because the SimpleAdapter keeps a reference to it and would otherwise
     * keep showing the old rows.
     */
    ArrayList<Map<String, Object>> history_list = new ArrayList<Map<String, Object>>();

    /**
     * Maps the map keys onto the row views of R.layout.item in pairs, so the first four keys fill
     * the four listed TextViews.
     */
    SimpleAdapter adapter;
    private ListView listView;
    /**
     * Request code passed with the filter screen so onActivityResult can tell its result apart
     * from the graph screen's result.
     */
    private static final int REQUEST_CODE_Filter = 1;
    private static final int REQUEST_CODE_Graph = 2;

    /**
     * CSV text filled by createDataSQL(2) and then both written to the share file and sent as the
     * message body.
     */
    private String OutPutHistryCSV = "";
    /**
     * Total talk time in milliseconds over the rows of the last query. Each call adds only whole
     * seconds, so the shown mm:ss total equals the sum of the per-row mm:ss values.
     */
    private Long SumTailTime = 0L;
    private String private_fileName = "LongTalkStopperHistory.csv";
    /**
     * Must equal the authority of a FileProvider declared for the app, otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException when sharing on Android N and
     * later.
     */
    private static final String CONTENT_PROVIDER_AUTHORITY =
            "com.valnebex.anpan.longtalkstoper.fileprovider";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    {
        View view = inflater.inflate( R.layout.fragment2, container, false );

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        resFragment2 = getResources();
        Locale loc = Locale.getDefault();

        // Non-VIP users get an ad request. The checks below can still hide the container, so an ad
        // may be loaded and then hidden during a reward window.
        if (pref.getBoolean("adDispVipUser", false) != true) {
            PublisherAdView adView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        if (pref.getBoolean("adDispVipUser", false)) {
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adLinerLayoutFragment2);
            layout.setVisibility(RelativeLayout.GONE);
        }

        // Within 30 minutes of the stored reward time the ad area is hidden. For a reward at 10:00
        // and a current time of 10:20 the interval is 20, so the banner is gone. A reward time in
        // the future returns Long.MAX_VALUE and keeps the banner.
        if (getAdintervalMinute() <= 30L) {
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adLinerLayoutFragment2);
            layout.setVisibility(RelativeLayout.GONE);
        }


        listView = (ListView) view.findViewById(R.id.listView);
        // The list must be filled before the adapter is built and before the count label reads
        // history_list.size(). With logging off, a single notice row is shown and SumTailTime
        // stays at 0.
        if (pref.getBoolean("prefEnabldedHistoryLog", false) == true) {
            createDataSQL(1);
        } else {
            NonUseHistroyLog();
        }

        adapter = new SimpleAdapter(
                getActivity().getApplicationContext(),
                history_list,
                R.layout.item,
                new String[] { "historytxtRecortNumber",  "history_dialNumber", "history_StartTime","history_RanTime", "UniqueID" },
                new int[] { R.id.history_txtFreeNumber, R.id.history_dialNumber, R.id.history_StartTime, R.id.history_RanTime}
        );


        txtFilterComment = (TextView) view.findViewById(R.id.txtFilterComment);
        // The count is the number of rows in the list, so it is capped by the
        // "prefHistoryRecortNumber" limit of the query.
        String strFilterComment = "件数:" + String.valueOf(history_list.size()) + "\n";

        txtSumTailTime = (TextView) view.findViewById(R.id.txtSumTailTime);

        // The total time is shown only while a filter is active; without one, the label is hidden.
        if (pref.getBoolean("prefilter_StatusFLG", false)) {
            strFilterComment = strFilterComment + resFragment2.getString(R.string.fragment2_str_FilterEnabled);

            //経過時間データを取得 S
            Long modMin = (SumTailTime / 1000) / 60;
            Long modSec = (SumTailTime / 1000) % 60;
            // Example: a total of 3,725,000 ms gives 62 minutes and 5 seconds, shown as "62:05".
            // Minutes are not wrapped into hours, so they can run past 59.
            txtSumTailTime.setText(resFragment2.getString(R.string.fragment2_str_Total) +  String.format("%1$02d", modMin) + ":" + String.format("%1$02d", modSec));
            txtSumTailTime.setVisibility(View.VISIBLE);


        }  else {
            strFilterComment = strFilterComment +  resFragment2.getString(R.string.fragment2_str_FilterDisabled);
            txtSumTailTime.setVisibility(View.GONE);
        }


        txtFilterComment.setText(strFilterComment);



        listView.setAdapter(adapter);


        Button button = (Button) view.findViewById(R.id.Fragment2_btn_hisotry_Filter);
        // Opens the filter screen for a result. onActivityResult rebuilds the list only when that
        // screen returns RESULT_OK.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), FilterDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //フレーム戻す
                intent.putExtra("prmPhonenum", "prefCallPhoneNumberTest String");
                startActivityForResult(intent, REQUEST_CODE_Filter);
            }
        });

        button = (Button) view.findViewById(R.id.Fragment2_btn_hisotry_change);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                // Toggles views. From the detailed list (1, also the default when the key is
                // unset) it switches to per-number call counts; from the count view (2) it
                // rebuilds the detailed list together with its labels.
                if (pref.getInt("nowDisplayhistory", 1) == 1) {
                    history_list.clear();
                    createDataSQLSum();
                    // The labels are not updated on this path, so the count and total text still
                    // describe the detailed list.
                    listView.invalidateViews();
                    return;

                }

                UpdateHistryListView();


            }
        });



        button = (Button) view.findViewById(R.id.Fragment2_btn_hisotry_Graph);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // An empty list shows a "no data" toast instead of opening the graph. The list may
                // be in either view at this point.
                if (history_list.size()  < 1) {
                    Toast.makeText(getActivity().getApplicationContext(), resFragment2.getString(R.string.fragment2_str_Nodate) , Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity().getApplicationContext(), GraphActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //フレーム戻す
                    intent.putExtra("prmPhonenum", "prefCallPhoneNumberTest String");
                    startActivityForResult(intent, REQUEST_CODE_Graph);

                }



            }
        });


        button = (Button) view.findViewById(R.id.Fragment2_btn_hisotry_count);
        // Asks for the maximum number of history rows that createDataSQL fetches, prefilled with
        // the stored value, which defaults to 1000.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Button button = (Button) v;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);  //縦方向に表示するように指定
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);	//中央方向に表示
                linearLayout.setPadding(100,0,100,0); //Padding


                final EditText dialogEditText = new EditText(getActivity());
                dialogEditText.setInputType(InputType.TYPE_CLASS_NUMBER);	//数値のみの制限
                InputFilter[] inputFilter = new InputFilter[1];
                // Number-only input of at most 5 characters, so the value is 0 to 99999 and
                // Integer.parseInt below cannot overflow.
                inputFilter[0] = new InputFilter.LengthFilter(5);	//長さ制限
                dialogEditText.setFilters(inputFilter);						//長さを適用
                dialogEditText.setGravity(Gravity.RIGHT);				//右寄せ


                int inumberofhistory = pref.getInt("prefHistoryRecortNumber",1000);

                linearLayout.addView(dialogEditText);

                dialogEditText.setText( String.valueOf(inumberofhistory));
                dialogEditText.setSelection(dialogEditText.getText().length());

                builder.setTitle(resFragment2.getString(R.string.fragment2_str_Numberofhistory));
                builder.setMessage(resFragment2.getString(R.string.fragment2_str_please99999));

                builder.setView(linearLayout);


                builder.setPositiveButton(resFragment2.getString(R.string.fragment2_str_Setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field leaves the stored limit unchanged. Otherwise the new
                        // limit takes effect at the next createDataSQL query, and the list on
                        // screen is not reloaded here.
                        if (dialogEditText.getText().toString().length() != 0){
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("prefHistoryRecortNumber",Integer.parseInt(dialogEditText.getText().toString()));
                            editor.commit();
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    resFragment2.getString(R.string.fragment2_str_PleaseRestert)
                                    ,
                                    Toast.LENGTH_LONG).show();


                        }

                        }
                });
                builder.setNegativeButton(resFragment2.getString(R.string.fragment2_str_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });


        button = (Button) view.findViewById(R.id.Fragment2_btn_history_delete);
        // A confirmation dialog whose positive button deletes all history rows. The list on screen
        // is not rebuilt after the delete.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Button button = (Button) v;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(resFragment2.getString(R.string.fragment2_str_HistoryDalete));
                builder.setMessage(resFragment2.getString(R.string.fragment2_str_HistoryDaleteMessage));
                builder.setPositiveButton(resFragment2.getString(R.string.fragment2_str_HistoryDaleteAll), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteTBL_TalkHistoryFragment2(true);
                    }
                });
                builder.setNegativeButton(resFragment2.getString(R.string.fragment2_str_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });


        button = (Button) view.findViewById(R.id.Fragment2_btn_history_SelectDelete);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Started without a request code, so returning from the selection-delete screen
                // does not trigger onActivityResult or a list rebuild.
                Intent intent = new Intent(getActivity().getApplicationContext(), HistorySelectionDelete.class);
                startActivity(intent);

            }
        });


        button = (Button) view.findViewById(R.id.Fragment2_btn_hisotry_share);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The first time only, shows a notice and records "firstbootShare" when the user
                // taps OK. show() does not wait, so the CSV is built and the share intent starts
                // while the notice is still open.
                if (pref.getBoolean("firstbootShare", false) == false){
                    Resources r = getResources();
                    TextView textView = new TextView(getActivity());
                    textView.setText(resFragment2.getString(R.string.Fragment2_firstBoot_WanShare_Message));
                    textView.setPadding(20,10,20,10);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(resFragment2.getString(R.string.Fragment2_firstBoot_WanShare_Title));
                    builder.setView(textView);
                    builder.setIcon(android.R.drawable.stat_sys_warning);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("firstbootShare", true);
                            editor.commit();

                        }
                    });
                    builder.create();
                    builder.show();

                }




                // Writes the CSV file and fills OutPutHistryCSV. Both branches below need this
                // step first, since they attach that file and send that text.
                Hisotry_shareMakeCSV();

                if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){

                    String strPath = Environment.getExternalStorageDirectory().getPath();
                    strPath = strPath + "/" + getActivity().getApplicationContext().getPackageName();

                    String filename = strPath + "/" + private_fileName;
                    File file = new File(filename);


                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(Intent.EXTRA_SUBJECT,  resFragment2.getString(R.string.fragment2_str_EXTRA_SUBJECT));
                    intent.putExtra(Intent.EXTRA_TEXT, OutPutHistryCSV);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                    startActivity(intent);
                }

                if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String strPath = Environment.getExternalStorageDirectory().getPath();
                    strPath = strPath + "/" + getActivity().getApplicationContext().getPackageName();

                    File targetFile = new File(strPath,private_fileName);
                    Log.v("message", "target file: " + targetFile.getAbsolutePath());
                    Intent intent = new Intent();


                    intent.setAction(android.content.Intent.ACTION_SEND);

                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    intent.putExtra(Intent.EXTRA_SUBJECT, resFragment2.getString(R.string.fragment2_str_EXTRA_SUBJECT));
                    intent.putExtra(Intent.EXTRA_TEXT, OutPutHistryCSV);
                    intent.setType("text/plain");

                    // The target file's folder must be covered by the provider's path
                    // configuration, or getUriForFile throws.
                    Uri contentUri = FileProvider.getUriForFile(fragment2.this.getActivity(), CONTENT_PROVIDER_AUTHORITY, targetFile);

                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    startActivity(intent);
                }



            }
        });


        button = (Button) view.findViewById(R.id.Fragment2_button_close);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // While a call is held by CallManager, only the activity is finished, with no
                // transition animation. Otherwise the whole process is killed.
                if (CallManager.INSTANCE.retCurrentCall() != null) {
                    getActivity().finish(); //メインアクティビの終了
                    getActivity().overridePendingTransition(0, 0);
                } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

        return view;
    }


    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        if(requestCode == REQUEST_CODE_Filter && resultCode == Activity.RESULT_OK){
            UpdateHistryListView();
        }
    }


    /**
     * Runs the history query and, depending on intSDDat, fills history_list (1) or OutPutHistryCSV
     * (2). Any other value fills neither but still recomputes SumTailTime. The WHERE part comes
     * from longtalk_common.makeHistrySqlWhere, and rows are sorted newest first and capped at the
     * "prefHistoryRecortNumber" limit.
     */
    public void createDataSQL(int intSDDat) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        // Records that the detailed list is on screen; the "change" button reads this key to
        // decide which view to switch to. Only the list build (1) does: the CSV build leaves it.
        if (intSDDat == 1) editor.putInt("nowDisplayhistory",1);
        editor.commit();

        mDBHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        String ssql = "";

        // The column indexes used below follow this order: 0 no, 1 StartTime, 2 DialNumber, 3
        // OverRanTime, 4 FreeNumberFLG, 5 EndTime.
        ssql = ssql + "Select no,StartTime,DialNumber,OverRanTime,FreeNumberFLG,EndTime from TBL_TalkHistory ";

        longtalk_common lc = new longtalk_common();
        ssql = ssql +  lc.makeHistrySqlWhere(getActivity().getApplicationContext());

        //最終固定
        ssql = ssql +  "order by StartTime desc limit ";

        //historyリストの表示件数
        ssql = ssql + String.valueOf(pref.getInt("prefHistoryRecortNumber", 1000));

        // Mode 1 empties the list and mode 2 restarts the CSV with its header row, so repeated
        // calls do not append to earlier results.
        if (intSDDat == 1 ) {
            history_list.clear();
        } else {
            if (intSDDat == 2) {
                OutPutHistryCSV = "Phone number,Start date and time,Monitoring time,Over,Free"+"\n" ;
            }
        }

        try {
            SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(ssql, null);
            cursor.moveToFirst();

            // Reset before the loop so the total covers only this query's rows.
            SumTailTime = 0L;


            for (int i = 0; i < cursor.getCount(); i++)  {

                SimpleDateFormat date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Long dblHistry_StartDate = cursor.getLong(1);


                //経過時間データを取得 S

                String strRanTimeSec = "";
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());


                // An EndTime of zero or less means the call has no end record. Such a row shows
                // "NonRecord" and adds nothing to SumTailTime.
                if (cursor.getLong(5) <= 0) {
                    strRanTimeSec = "NonRecord";
                } else {
                    long EndTime = cursor.getLong(5);
                    long StartTeime = cursor.getLong(1);
                    long RanTime = EndTime - StartTeime;


                    strRanTimeSec =  resFragment2.getString(R.string.fragment2_str_milisec) + String.valueOf(RanTime);
                    Log.v("message", strRanTimeSec);
                    // RanTime / 1000 is already integer division, so, for example, 61,500 ms adds
                    // 61,000 ms. The row is then shown as 01:01.
                    SumTailTime = SumTailTime + (long)  Math.floor(RanTime / 1000) * 1000;
                    Long modMin = (RanTime / 1000) / 60;
                    Long modSec = (RanTime / 1000) % 60;
                    strRanTimeSec = String.format("%1$02d", modMin) + ":" + String.format("%1$02d", modSec);

                }

                // With overtime display on, rows whose OverRanTime value is above 1000 get a
                // marker. The Japanese marker is used only when the default locale equals
                // Locale.JAPAN.
                if (prefs.getBoolean("prefHistoryOvertimeShow", false) && cursor.getLong(3) > 1000)
                {
                    Locale loc = Locale.getDefault();
                    if (Locale.JAPAN.equals(loc)) {
                        strRanTimeSec = "【超過】" + strRanTimeSec;
                    } else {
                        strRanTimeSec = "【Over】" + strRanTimeSec;
                    }
                }


                if (intSDDat == 1 ) {
                    Map<String, Object> item = new HashMap<String, Object>();

                    String FreeNumberFlg = "";
                    // A FreeNumberFLG of 1 puts the FREE tag in the first column of the row.
                    if (cursor.getInt(4) == 1) {
                        FreeNumberFlg = "【FREE】";
                        item.put("historytxtRecortNumber", FreeNumberFlg);
                    } else {
                        item.put("historytxtRecortNumber", "");
                    }

                    String strHistryTellNumber = cursor.getString(2);
                    // Removes a configured prefix from the start of the number before formatting.
                    // The prefix goes into a regular expression, so it is matched as a pattern and
                    // not as literal text.
                    if (prefs.getString("prfPrefixNumber", "").equals("") == false) {
                        strHistryTellNumber = strHistryTellNumber.replaceAll("^" + prefs.getString("prfPrefixNumber", ""), "");
                    }

                    item.put("history_dialNumber", getFormattedPhoneNumber(strHistryTellNumber));
                    item.put("history_StartTime", date.format(new Date(dblHistry_StartDate)));
                    item.put("history_RanTime", strRanTimeSec);
                    // The row's "no" value is kept in the map under UniqueID, which the adapter
                    // does not bind to any view.
                    item.put("UniqueID", cursor.getString(0));
                    history_list.add(item);
                } else {
                    if (intSDDat == 2 ) {
                        // One CSV line per row with the columns number, start time, monitoring
                        // time, Over and Free. The number is formatted but, unlike the list, keeps
                        // any configured prefix.
                        OutPutHistryCSV = OutPutHistryCSV + getFormattedPhoneNumber(cursor.getString(2)) + ",";
                        OutPutHistryCSV = OutPutHistryCSV + date.format(new Date(dblHistry_StartDate)) + ",";
                        // A row carrying the Japanese overtime marker has the marker stripped from
                        // the time and "Over" written in its own column.
                        if ((strRanTimeSec.indexOf("超過")) >= 0) {
                            strRanTimeSec = strRanTimeSec.replaceAll("【超過】","");
                            OutPutHistryCSV = OutPutHistryCSV + strRanTimeSec + ",Over,";
                        } else {
                            OutPutHistryCSV = OutPutHistryCSV + strRanTimeSec + ",,";
                        }
                        // Rows without the free flag leave the last column empty.
                        if (cursor.getInt(4) == 1) {
                            OutPutHistryCSV = OutPutHistryCSV + "FREE";
                        } else {
                            OutPutHistryCSV = "" + OutPutHistryCSV;
                        }
                        OutPutHistryCSV = OutPutHistryCSV + "\n";
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();

        } catch (android.database.SQLException e) {
            // A query error is only logged. The list or CSV keeps whatever was added before the
            // failure.
            Log.e("ERROR", e.toString());
        }

    }

    /**
     * Switches the list to one row per dialed number with its call count, busiest number first,
     * using the same WHERE part as the detailed view and no row limit. It records view 2 so the
     * toggle button switches back next time.
     */
    public void createDataSQLSum() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("nowDisplayhistory",2);
        editor.commit();

        mDBHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        String ssql = "";

        ssql = ssql + "Select DialNumber,count(*) as callcnt from TBL_TalkHistory ";

        longtalk_common lc = new longtalk_common();
        ssql = ssql +  lc.makeHistrySqlWhere(getActivity().getApplicationContext());

        //最終固定
        ssql = ssql + "Group by DialNumber ORDER BY callcnt DESC";

        history_list.clear();

        try {
            SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(ssql, null);
            cursor.moveToFirst();

            // Zeroed because this view has no durations, so a total shown later starts from 0
            // unless the detailed list is rebuilt.
            SumTailTime = 0L;

            for (int i = 0; i < cursor.getCount(); i++)  {

                Map<String, Object> item = new HashMap<String, Object>();
                item.put("historytxtRecortNumber", "");
                item.put("history_dialNumber", getFormattedPhoneNumber(cursor.getString(0)));
                item.put("history_StartTime", "");
                // The count goes into the time column, followed by a localized suffix. Start time,
                // tag and UniqueID stay empty.
                item.put("history_RanTime", String.valueOf(cursor.getLong(1)) +  resFragment2.getString(R.string.fragment2_str_Countkaisu));
                item.put("UniqueID",   "");
                history_list.add(item);


                cursor.moveToNext();
            }
            cursor.close();

        } catch (android.database.SQLException e) {
            Log.e("ERROR", e.toString());
        }

    }




    /**
     * Replaces the list with a single row that carries the "logging disabled" message in the
     * number column. The count label therefore reads 1 in this state.
     */
    public void NonUseHistroyLog() {

        history_list.clear();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("historytxtRecortNumber", "");
        item.put("history_dialNumber", resFragment2.getString(R.string.fragment2_str_WardingDisabled));
        item.put("history_StartTime",  "");
        item.put("history_RanTime", "");
        item.put("UniqueID",   "");
        history_list.add(item);

}


    /**
     * Formats a number in national style, parsing it with JP as the default region. When parsing
     * fails, the input string is returned unchanged.
     */
    private String getFormattedPhoneNumber(String phone) {

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        String formattedPhone = phone;

        try {
            PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, "JP");
            formattedPhone = phoneNumberUtil.format(phoneNumber,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        } catch (NumberParseException e) {
            Log.e("app tag", "電話番号をフォーマットできませんでした", e);
        }

        return formattedPhone;
    }



    /**
     * Deletes every row of TBL_TalkHistory, since no WHERE clause is used, and then shows a toast
     * when isMessage is true. An SQL error is only logged, and the database is closed in either
     * case.
     */
    private void DeleteTBL_TalkHistoryFragment2(boolean isMessage) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        mDBHelper = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        String ssql = "";
        ssql = ssql +  "";
        ssql = ssql + "delete from TBL_TalkHistory ";

        try {
            db.execSQL(ssql);
            if (isMessage == true) {
                Toast.makeText(getActivity().getApplicationContext(), resFragment2.getString(R.string.fragment2_str_DaleteComplate), Toast.LENGTH_LONG).show();
            }
        } catch (android.database.SQLException e) {
            Log.e("ERROR", e.toString());
        }
        db.close();

    }

    /**
     * Rebuilds OutPutHistryCSV through createDataSQL(2) and writes it to <external
     * storage>/<package name>/LongTalkStopperHistory.csv, creating the folder if needed. Each run
     * overwrites the file, which is written with the platform default charset. I/O errors are
     * printed and then ignored, so the share still goes ahead.
     */
    private void Hisotry_shareMakeCSV() {
        try {
            createDataSQL(2);

            String strPath = Environment.getExternalStorageDirectory().getPath();
            strPath = strPath + "/" + getActivity().getApplicationContext().getPackageName();


            // The folder must exist before FileOutputStream can create the file inside it. mkdir
            // creates only this last level of the path.
            File file = new File(Environment.getExternalStorageDirectory() ,getActivity().getApplicationContext().getPackageName());
            if (file.exists() == false) {
                file.mkdir();
            }


            String filename = strPath + "/" + private_fileName;

            File file2=new File(filename);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                fileOutputStream.write(OutPutHistryCSV.getBytes());
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    /**
     * Reloads the detailed list and refreshes the count and total labels, the same way
     * onCreateView first sets them.
     */
    private void UpdateHistryListView() {

        history_list.clear();
        createDataSQL(1);
        listView.invalidateViews();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // With a filter active, the total line is rebuilt from the SumTailTime value that
        // createDataSQL(1) has just computed.
        String strFilterComment = resFragment2.getString(R.string.fragment2_str_Count) + String.valueOf(history_list.size()) + "\n";
        if (pref.getBoolean("prefilter_StatusFLG", false)) {
            strFilterComment = strFilterComment + resFragment2.getString(R.string.fragment2_str_FilterEnabled);

            //経過時間データを取得 S
            Long modMin = (SumTailTime / 1000) / 60;
            Long modSec = (SumTailTime / 1000) % 60;
            txtSumTailTime.setText("計:" + String.format("%1$02d", modMin) + ":" + String.format("%1$02d", modSec));
            txtSumTailTime.setVisibility(View.VISIBLE);


        }  else {
            strFilterComment = strFilterComment +  resFragment2.getString(R.string.fragment2_str_FilterDisabled);
            txtSumTailTime.setVisibility(View.GONE);
        }

        txtFilterComment.setText(strFilterComment);

    }

    /**
     * Returns the number of whole days since the stored reward date, or Integer.MAX_VALUE when
     * that date is in the future. Both calendars keep the current hour and only zero the minutes
     * and smaller fields, so the difference is a whole number of days apart from daylight-saving
     * shifts.
     */
    private int getAdintervalDay() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Calendar toDay = Calendar.getInstance();
        toDay.set(Calendar.MINUTE, 0);
        toDay.set(Calendar.SECOND, 0);
        toDay.set(Calendar.MILLISECOND, 0);

        Calendar rewordDay = Calendar.getInstance();
        rewordDay.set(Calendar.YEAR, pref.getInt("rewordYear", 2000));
        rewordDay.set(Calendar.MONTH, pref.getInt("rewordMonth", 0));
        rewordDay.set(Calendar.DAY_OF_MONTH, pref.getInt("rewordDate", 1));
        rewordDay.set(Calendar.MINUTE, 0);
        rewordDay.set(Calendar.SECOND, 0);
        rewordDay.set(Calendar.MILLISECOND, 0);


        // Example: a reward on the 1st and a current date of the 4th give 3 × 86,400,000 ms, which
        // divides to 3.
        int daysBetween = (int)((toDay.getTimeInMillis() - rewordDay.getTimeInMillis()) / (1000*60*60*24));

        if (daysBetween < 0) {
            return Integer.MAX_VALUE;
        }

        return daysBetween;
    }

    /**
     * Returns the minutes from the stored reward date and time to now, with both times cut to the
     * whole minute. Stored fields that are missing fall back to midnight on January 1st of 2000,
     * which gives a large value that keeps the banner visible.
     */
    private long getAdintervalMinute() {


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Calendar toDay = Calendar.getInstance();

        toDay.set(Calendar.SECOND, 0);
        toDay.set(Calendar.MILLISECOND, 0);




        Calendar rewordDay = Calendar.getInstance();
        rewordDay.set(Calendar.YEAR, pref.getInt("rewordYear", 2000));
        rewordDay.set(Calendar.MONTH, pref.getInt("rewordMonth", 0));
        rewordDay.set(Calendar.DAY_OF_MONTH, pref.getInt("rewordDate", 1));

        rewordDay.set(Calendar.HOUR_OF_DAY, pref.getInt("rewordHour", 0));
        rewordDay.set(Calendar.MINUTE, pref.getInt("rewordMinute", 0));

        rewordDay.set(Calendar.SECOND, 0);
        rewordDay.set(Calendar.MILLISECOND, 0);

        // Integer division truncates toward zero. For example, 90 seconds gives 1 minute.
        Long daysBetween = (toDay.getTimeInMillis() - rewordDay.getTimeInMillis()) / (1000*60);

        // A reward time in the future gives a negative difference. Returning Long.MAX_VALUE makes
        // the caller's "30 minutes or less" check fail, so the ad is not hidden.
        if (daysBetween < 0) {
            return Long.MAX_VALUE;
        }

        return daysBetween;
    }




}
