/*
 * Lists recent call-history rows with checkboxes and deletes the ticked ones from TBL_TalkHistory
 * after a confirmation dialog. onCreate clears dataUniqueID and fills both it and the list text
 * through GetHistorylistDataSQL. That method maps each list position to the row's no column. The
 * floating button requires at least one ticked row. The dialog's delete button then walks
 * positions 0 to DisplayItemDataCnt-1 and passes the mapped no of each ticked position to
 * DeleteTBL_TalkHistorySelection. The shown list is not reloaded after deleting.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistorySelectionDelete extends Activity {

	private DatabaseHelper mDBHelper;
	
	/**
	 * Number of rows shown; it bounds the position loop in the delete handler, so it has to match
	 * the adapter's item count.
	 */
	int DisplayItemDataCnt = 0;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyselectiondelete);
		
		  SharedPreferences sp = 
			  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		  
	        TextView textV = (TextView)findViewById(R.id.SelectDeleteTitlemessage);
			textV.setText("削除する履歴を選択してください");
			
	        ListView listView_SelectDelete = (ListView) findViewById(R.id.listView_SelectDelete);
	        // Cleared before loading so positions map only to the rows fetched now.
	        dataUniqueID.clear();   
	        ArrayList<String> valus = GetHistorylistDataSQL();
	        DisplayItemDataCnt = valus.size();
	        // アダプターを生成
	        ArrayAdapter<String> adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_multiple_choice, valus);
	        // アダプターをListViewに設定
	        listView_SelectDelete.setAdapter(adapter);

	        FloatingActionButton btnHistorydeleteHide = (FloatingActionButton)findViewById(R.id.FabSelectItemDelete);
	        btnHistorydeleteHide.setOnClickListener(new View.OnClickListener(){
	        	
				  @Override
					  public void onClick(View v) {
					    	//CheckedItemCount
					    if (((ListView)findViewById(R.id.listView_SelectDelete)).getCheckedItemCount() <= 0) {
					    		Toast.makeText(getApplicationContext(), "対象をチェックしてください", Toast.LENGTH_LONG).show();
					    }else{		    	
					    	AlertDialog.Builder builder = new AlertDialog.Builder(HistorySelectionDelete.this);
					    	builder.setTitle("履歴削除");
					    	builder.setMessage("選択した監視履歴を削除します。\nよろしいですか？");
					    	builder.setPositiveButton("削除", new DialogInterface.OnClickListener(){
					    		@Override
					    		public void onClick(DialogInterface dialog, int which){
					    			//ListViewに表示されているすべてのCheckedを取得
					    	    	SparseBooleanArray checkedRows = ((ListView)findViewById(R.id.listView_SelectDelete)).getCheckedItemPositions();
					    	    	String requestID = "";
					    	    	int i;
					    	    	for (i=0; i < DisplayItemDataCnt; i++) {
					    		    if (checkedRows.get(i)) {
					    		    	// Keys are boxed Integers and values Strings. For example,
					    		    	// position 2 mapped to "57" deletes row no 57.
					    		    	requestID = String.valueOf(dataUniqueID.get(i));
					    		    	DeleteTBL_TalkHistorySelection(requestID);
					    		    }
					    		}
					    	// After the loop i equals DisplayItemDataCnt, so this message appears
					    	// whenever the list had any rows; the list itself is not reloaded.
					    	if (i > 0) {
					    		Toast.makeText(getApplicationContext(), "履歴を削除しました、再起動してください。", Toast.LENGTH_LONG).show();
					    	}
					    	return;
					    	}	    	
					    });
					    // Cancel only dismisses the dialog; nothing is deleted.
					    builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){
					    	@Override
					    	public void onClick(DialogInterface dialog, int which) {
					    		return;
					    	}
					    });
					    builder.show();
					    				    						
					}
				}
				  
	        });
	}
	/**
	 * Maps list position (Integer) to the history row's no (String); it is set up when the
	 * instance is created, so it already exists when onCreate clears it.
	 */
	Map dataUniqueID = new HashMap();
	
	  //GetHistorylistDataSQL///////////////       
    public ArrayList<String> GetHistorylistDataSQL(){
     //リストデータSQL確認    
        ArrayList<String> historyData = new ArrayList<String>();
        // GetHistorylistDataSQL returns one display string per history row and records each row's
        // no in dataUniqueID under the same index.
        SharedPreferences sp = 
	            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        
    	mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
				
		//SQL文字列作成
		longtalk_common obj_c = new longtalk_common();
		// Same columns and filter as the graph's duration query but newest first, capped at
		// prefHistoryRecortNumber (default 1000).
		String sql = "Select no,StartTime,DialNumber,OverRanTime,FreeNumberFLG,EndTime from TBL_TalkHistory " + obj_c.makeHistrySqlWhere(getApplicationContext()) + "order by StartTime desc limit " + String.valueOf(sp.getInt("prefHistoryRecortNumber",1000));
				try{
					//SQL実行
					SQLiteCursor mCursor = (SQLiteCursor)db.rawQuery(sql,null);
					mCursor.moveToFirst();
						for(int i=0; i<mCursor.getCount();i++){
						
						//基準時間
						SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd HH:mm:ss");
							Long reftime = mCursor.getLong(1);
							//リストに格納するための値を用意
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
							
							//発着信時間
							long callspan = 0;
							String spantemp;
							// An EndTime of 0 or less shows NonRecord instead of a duration.
							if (mCursor.getLong(5) <= 0){
								spantemp = "NonRecord";
							}else{
								callspan = mCursor.getLong(5) - mCursor.getLong(1);
								// Turns milliseconds into mm:ss. For example, 125,000 ms gives
								// 125/60 = 2 and 125 % 60 = 5, shown as 02:05. Minutes are not
								// capped, so 3,700 s shows 61:40.
								spantemp = String.format("%1$02d",callspan / 1000/ 60) + ":" + String.format("%1$02d",(callspan/1000) % 60);
							}	
							
							Map<String, Object> list = new HashMap<String, Object>();
		
							//記録
							if (mCursor.getInt(4) == 1) {
								  list.put("historytxtRecortNumber", "【FREE】");
							}else {
							  list.put("historytxtRecortNumber", "");
							}
							String genhanNumber = mCursor.getString(2);
							
							// Text is the formatted number, a newline, the StartTime as MM/dd
							// HH:mm:ss in the device's default time zone, and the duration in
							// brackets.
							historyData.add(getFormattedPhoneNumber(genhanNumber) + "\n" + simpledateformat.format(new java.util.Date(reftime)) + " [" + spantemp + "]");
	
							// Key i equals the position this string takes, because historyData is
							// appended in the same order.
							dataUniqueID.put(i, mCursor.getString(0));
							
							mCursor.moveToNext();
						}
					
					mCursor.close();
				} catch(SQLException e){
					Log.e("ERROR", e.toString());
				}		
						// After an SQLException the rows read before the failure are still
						// returned.
						return historyData;
    }
    
    /**
     * Same JP-region national formatting as in the graph; unparseable input is returned as given.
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
    
    //DeleteTBL_TalkHistory
    private void DeleteTBL_TalkHistorySelection(String uniqueId){
    	 //DB上の履歴記録削除
		mDBHelper = DatabaseHelper.getInstance(getApplicationContext());
		SQLiteDatabase db = mDBHelper.getReadableDatabase();
		
		//SQL文字列作成
		String sql = "";
		sql = sql + "delete from TBL_TalkHistory ";
		// uniqueId is the no value read from the table and is appended unquoted, so exactly that
		// row is matched.
		sql = sql + "where no = " + uniqueId + ";";
		//SQL実行してみる
		try{
		  db.execSQL(sql);
		} catch(SQLException e){
		  Log.e("ERROR", e.toString());
		}
		db.close();
    }
    
}
