/*
 * Shows the call history as a horizontal bar chart with one bar per history row or one bar per
 * dialled number. onCreate sets the layout and then calls createHorizontalBarChart. That method
 * styles the chart and reads the nowDisplayhistory preference. Mode 1 plots each call's length in
 * seconds, oldest call first, and mode 2 plots call counts per number, fewest first. In both modes
 * the configured prefix is stripped from each number, the result is formatted by
 * getFormattedPhoneNumber for the axis label, and labels and bars go into one BarData.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GraphActivity extends Activity
{
	private PieChart mPieChart;
	/**
	 * Bound to R.id.chart1 at the start of createHorizontalBarChart; every styling and data call
	 * below depends on that lookup.
	 */
	protected HorizontalBarChart mChart;

	/**
	 * Taken from DatabaseHelper.getInstance before each query rather than held from onCreate.
	 */
	private DatabaseHelper mDBHelper;

	/** Called when the activity is first created. */
	 @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// コンテンツ ビューの指定
		setContentView(R.layout.activity_graph_setting);

		SharedPreferences sp = 
			  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

	    // Must run after setContentView, because findViewById in createHorizontalBarChart needs
	    // the inflated layout.
	    createHorizontalBarChart();//時間・回数グラフ
	}
    
    /**
     * Parses the number with JP as the default region and returns its national format. If
     * NumberParseException is thrown, the raw input is returned unchanged, so every row still gets
     * a label.
     */
    private String getFormattedPhoneNumber(String phoneNumber) {
    	    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    	    String formattedPhoneNumber = null;
    	    try {
    	        PhoneNumber number = phoneUtil.parse(phoneNumber, "JP");
    	        formattedPhoneNumber = phoneUtil.format(number, PhoneNumberFormat.NATIONAL);
    	    } catch (NumberParseException e) {
    	        Log.e("app tag", "電話番号をフォーマットできませんでした", e);
    	        formattedPhoneNumber = phoneNumber;
    	    }
    	    return formattedPhoneNumber;
    	}    
	
	private void createHorizontalBarChart() {
		// dataSets ends with at most one BarDataSet; xVals and entries grow together, so label i
		// pairs with bar index i.
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		SharedPreferences sp = 
			  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
		mChart = (HorizontalBarChart) findViewById(R.id.chart1);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        mChart.animateY(1500,Easing.EasingOption.EaseInBack);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);

        YAxis yl = mChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);

		// Mode 1 is also what a missing preference gives, so the duration view is the default.
		if (sp.getInt("nowDisplayhistory",1) == 1) {
			//時間で表示
			String description = "秒";
	        mChart.setDescription(description);
	        
	        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			
			//SQL文字列作成
			longtalk_common common = new longtalk_common();
			// The clause from makeHistrySqlWhere is joined directly before "order by", so it must
			// end in whitespace. Rows are capped at prefHistoryRecortNumber (default 1000), and
			// ascending StartTime puts the oldest call at index 0.
			String sql = "Select no,StartTime,DialNumber,OverRanTime,FreeNumberFLG,EndTime from TBL_TalkHistory " + common.makeHistrySqlWhere(getApplicationContext()) + "order by StartTime ASC limit " + String.valueOf(sp.getInt("prefHistoryRecortNumber",1000));

			try{
				//SQL実行
				SQLiteCursor mCursor = (SQLiteCursor)db.rawQuery(sql,null);
				mCursor.moveToFirst();
				
					for(int i=0; i<mCursor.getCount();i++){
							//基準時間
							SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							Long reftime = mCursor.getLong(1);
							
							//発着信時間
							long callspan = 0;
							// Column 5 is EndTime; a value of 0 or less leaves callspan at 0,
							// giving a zero-length bar.
							if (mCursor.getLong(5) <= 0){
								//終了時間＝0の場合、対象外
							}else{
								// Milliseconds between end and start. For example, 95,400 ms
								// becomes 95 after the integer division below, so the bar shows 95
								// seconds.
								callspan = mCursor.getLong(5) - mCursor.getLong(1);
							}	
							
							String genhanNumber = mCursor.getString(2);
							// An empty prfPrefixNumber leaves the number as is. Otherwise a
							// leading match is removed, e.g. prefix 184 turns 1840312345678 into
							// 0312345678; the prefix is placed into a regular expression.
							if(sp.getString("prfPrefixNumber", "").equals("")) {
							}else{
								genhanNumber = genhanNumber.replaceAll("^" + sp.getString("prfPrefixNumber", ""), "");				
							}

							xVals.add(getFormattedPhoneNumber(genhanNumber));
							entries.add(new BarEntry((long) Math.floor(callspan/1000), i));
							mCursor.moveToNext();
						}
						
						// With zero rows nothing is added to dataSets and the chart is disabled,
						// but BarData is still built below from the empty lists.
						if (mCursor.getCount() >= 1) {
							BarDataSet set2 = new BarDataSet(entries, "秒");
					        set2.setColors(ColorTemplate.VORDIPLOM_COLORS);
					        dataSets.add(set2);
						}else {
							mChart.setEnabled(false);
						}
						mCursor.close();

				} catch(SQLException e){
					Log.e("ERROR", e.toString());
				}
			
		}
		else if (sp.getInt("nowDisplayhistory",1) == 2) {
			//回数で表示
			String description = "回数";
	        mChart.setDescription(description);
	        
	        mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
			SQLiteDatabase db = mDBHelper.getReadableDatabase();
			
			//SQL文字列作成
			longtalk_common common = new longtalk_common();
			// Counts rows per DialNumber under the same filter, fewest calls first, with no row
			// limit; column 1 holds the count.
			String sql = "Select DialNumber,count(*) as callcnt from TBL_TalkHistory " + common.makeHistrySqlWhere(getApplicationContext()) + "Group by DialNumber ORDER BY callcnt ASC";
			try{
				//SQL実行
				SQLiteCursor mCursor = (SQLiteCursor)db.rawQuery(sql,null);
				mCursor.moveToFirst();
					for(int i=0; i<mCursor.getCount();i++){
						Map<String, Object> list = new HashMap<String, Object>();
					
						String genhanNumber = mCursor.getString(0);
						if(sp.getString("prfPrefixNumber", "").equals("")) {
						}else{
							genhanNumber = genhanNumber.replaceAll("^" + sp.getString("prfPrefixNumber", ""), "");				
						}
						xVals.add(getFormattedPhoneNumber(genhanNumber));
						// The count is the bar value, so three calls from one number give a bar of
						// 3 at index i.
						entries.add(new BarEntry(mCursor.getLong(1), i));

						mCursor.moveToNext();
					}	
					
					if (mCursor.getCount() >= 1) {
						BarDataSet set2 = new BarDataSet(entries, "回数");
				        set2.setColors(ColorTemplate.VORDIPLOM_COLORS);
				        dataSets.add(set2);
					}else {
						mChart.setEnabled(false);
					}
				mCursor.close();
				
			} catch(SQLException e){
				Log.e("ERROR", e.toString());
			
			}			
		}
		// Reached in every case. With a nowDisplayhistory value other than 1 or 2, or when the
		// query throws before the set is added, dataSets is empty and the chart gets no bars.
		BarData data = new BarData(xVals, dataSets);
        mChart.setData(data);

        // Forces a redraw so the new data and the configured animation appear.
        mChart.invalidate();
	}
		
}
