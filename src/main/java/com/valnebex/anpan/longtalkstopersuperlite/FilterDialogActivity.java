/*
 * Edits the call-history filter settings kept in the default SharedPreferences. onCreate fills the
 * phone number, from/to date fields and free-dial checkbox from stored values, then wires buttons
 * that clear or pick each date, turn the filter off, apply it, or cancel. Dates are stored as
 * epoch milliseconds under "prefilter_date_fromlong" and "prefilter_date_tolong", where 0 means no
 * bound, and are shown as yyyy/MM/dd text. The set button turns that text back into milliseconds
 * at the start of the from day and the last second of the to day. The release and set buttons
 * finish with RESULT_OK; cancel finishes with RESULT_CANCELED and writes nothing.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterDialogActivity extends Activity{
	private AlertDialog m_dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 前画面から呼び出し用オプション取得---------------------------
		Intent intent = getIntent();
		String CallPhoneNumber = intent.getStringExtra("CallPhoneNumber");
		// ---------------------------------------------------------------
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_filter);
		
		// 保存値読み込み---------------------------------------------------------
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// 電話番号
		EditText editText1 = (EditText)this.findViewById(R.id.filter_phonenumber);
		editText1.setText(sp.getString("prefilter_phonenumber", ""));
		// 発信日（開始）
		EditText editText2 = (EditText)this.findViewById(R.id.filter_date_from);
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd");
		// A stored 0 is the "no bound" marker, so the field is left empty rather than showing the
		// epoch date.
		if (sp.getLong("prefilter_date_fromlong", 0)!=0) {
			// DateFormat.format(Object) accepts the long boxed as a Number and treats it as
			// milliseconds, formatted in the device's default time zone.
			editText2.setText(sdfFrom.format(sp.getLong("prefilter_date_fromlong", 0)));
		} else {
			editText2.setText("");
		}
		// 発信日（終了）
		EditText editText3 = (EditText)this.findViewById(R.id.filter_date_to);
		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy/MM/dd");
		if (sp.getLong("prefilter_date_tolong", 0)!=0) {
			editText3.setText(sdfTo.format(sp.getLong("prefilter_date_tolong", 0)));
		} else {
			editText3.setText("");
		}
		// フリーダイヤル
		CheckBox checkBox1 = (CheckBox)this.findViewById(R.id.checkBox_Fragment2_Filter_FreeDial);
		// With no saved value the checkbox starts checked.
		checkBox1.setChecked(sp.getBoolean("prefilter_FreeDial", true));
		
		// 日付消去
		Button btn20=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_date_from_erase);
		// Clearing the text is enough, because the set button stores an empty field as 0, which
		// removes the lower bound.
		btn20.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	EditText editText4 = (EditText)findViewById(R.id.filter_date_from);
            	editText4.setText("");
            }
        });

		// 日付設定
		Button btn14=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_date_from);
		btn14.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            	// The picker starts from the saved lower bound, not from the field's current text,
            	// so a date chosen but not yet applied is not its starting point; with nothing
            	// saved it opens on today.
            	long filterlimitlong = sp.getLong("prefilter_date_fromlong", 0);

            	Calendar calendar = Calendar.getInstance();
            	if (filterlimitlong != 0) {
            		//日付を設定
            		Date limitDate=new Date(filterlimitlong);
            		calendar.setTime(limitDate);
            	}
            	int year = calendar.get(Calendar.YEAR);
            	// Calendar.MONTH is zero-based (January is 0), which is the form DatePickerDialog
            	// takes, so no adjustment is needed here.
            	int month = calendar.get(Calendar.MONTH);
            	int day = calendar.get(Calendar.DAY_OF_MONTH);
            	DatePickerDialog datePickerDialog = new DatePickerDialog(FilterDialogActivity.this  ,
     	          new DatePickerDialog.OnDateSetListener() {
     	            /** 日付が選択されたときに呼び出されます。*/
     	            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth){
     	            	EditText editText5 = (EditText)findViewById(R.id.filter_date_from);
     	            	// monthOfYear is zero-based, so 1 is added before formatting; monthOfYear
     	            	// 2 and dayOfMonth 5 become "03" and "05", matching the yyyy/MM/dd pattern
     	            	// the set button parses.
     	            	editText5.setText(String.format("%1$02d", year)   +"/"+
     	            					 String.format("%1$02d", monthOfYear + 1) +"/"+
     	            					 String.format("%1$02d", dayOfMonth));
     	            }
     	          },year, month, day);
     	        datePickerDialog.show();
            }
        });

		// 日付消去
		Button btn21=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_date_to_erase);
		// Same as the from-date clear: an empty field is saved as 0, which means no upper bound.
		btn21.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	EditText editText6 = (EditText)findViewById(R.id.filter_date_to);
            	editText6.setText("");
            }
        });

		// 日付設定
		Button btn15=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_date_to);
		btn15.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            	// Works like the from-date picker but starts from the saved upper bound.
            	long filterlimitlong = sp.getLong("prefilter_date_tolong", 0);

            	Calendar calendar = Calendar.getInstance();
            	if (filterlimitlong != 0) {
            		//日付を設定
            		Date limitDate=new Date(filterlimitlong);
            		calendar.setTime(limitDate);
            	}
            	int year = calendar.get(Calendar.YEAR);
            	int month = calendar.get(Calendar.MONTH);
            	int day = calendar.get(Calendar.DAY_OF_MONTH);
            	DatePickerDialog datePickerDialog = new DatePickerDialog(FilterDialogActivity.this  ,
     	          new DatePickerDialog.OnDateSetListener() {
     	            /** 日付が選択されたときに呼び出されます。*/
     	            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth){
     	            	EditText editText7 = (EditText)findViewById(R.id.filter_date_to);
     	            	editText7.setText(String.format("%1$02d", year)   +"/"+
     	            					  String.format("%1$02d", monthOfYear + 1) +"/"+
     	            					  String.format("%1$02d", dayOfMonth));
     	            }
     	          },year, month, day);
     	        datePickerDialog.show();
            }
        });
		// 解除ボタン
		Button btnFilterRelease=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_Release_button);
		btnFilterRelease.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
    			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	    	
    		    Editor editor = sp.edit();
    		    // Only the on/off flag is cleared; the saved number, dates and checkbox stay, so
    		    // reopening the dialog shows them and the set button can turn them back on.
    		    editor.putBoolean("prefilter_StatusFLG", false);
    		    editor.commit();
    			Intent intent = new Intent();
    			intent.putExtra("retCode", "0");
    		    FilterDialogActivity.this.setResult(Activity.RESULT_OK);
    		    FilterDialogActivity.this.finish();
            }
        });
		// 設定ボタン
		Button btnFilterSet=(Button)findViewById(R.id.Fragment2_btn_hisotry_Filter_set_button);
		btnFilterSet.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
    			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    		    Editor editor = sp.edit();
    		    // Applying turns the filter on and overwrites every filter key from the current
    		    // widgets, all written by the single commit below.
    		    editor.putBoolean("prefilter_StatusFLG", true);
    		    editor.putString("prefilter_phonenumber", ((EditText)findViewById(R.id.filter_phonenumber)).getText().toString());
    	    	// 発信日（開始）
    			EditText editText8 = (EditText)findViewById(R.id.filter_date_from);
    	    	// An empty field is stored as 0, the same "no bound" value the loader checks for.
    	    	if(editText8.getText().toString().equals("")){
    	    		editor.putLong("prefilter_date_fromlong", 0);
    	    	} else {
    	    		// Appending midnight makes the lower bound the first second of that day in the
    	    		// device's time zone. Text that does not match the pattern throws
    	    		// ParseException and is stored as 0, removing the bound rather than rejecting
    	    		// the input.
    	    		String strDateFrom = editText8.getText().toString() + " 00:00:00";
    	    		// SimpleDateFormat is lenient by default, so out-of-range parts such as month
    	    		// 13 roll over into the next year instead of failing.
    	    		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	    		try {
    	    			Date sdDateFrom = sdfFrom.parse(strDateFrom);
    	    			editor.putLong("prefilter_date_fromlong", sdDateFrom.getTime());
    	    	    } catch (ParseException e) {
    	    	    	editor.putLong("prefilter_date_fromlong", 0);
    	    	    }
    	    	}
    	    	// 発信日（終了）
    			EditText editText9 = (EditText)findViewById(R.id.filter_date_to);
    	    	if(editText9.getText().toString().equals("")){
    	    		editor.putLong("prefilter_date_tolong", 0);
    	    	} else {
    	    		// Appending 23:59:59 keeps the whole end day inside the range; the same day in
    	    		// both fields yields a range covering just that day, to the second.
    	    		String strDateTo = editText9.getText().toString() + " 23:59:59";
    	    		SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    	    		try {
    	    			Date sdDateTo = sdfTo.parse(strDateTo);
    	    			editor.putLong("prefilter_date_tolong", sdDateTo.getTime());
    	    	    } catch (ParseException e) {
    	    	    	editor.putLong("prefilter_date_tolong", 0);
    	    	    }
    	    	}
    		    // ------------------------------------------------------------------------------
    			// フリーダイヤル
    		    CheckBox checkBox15 = (CheckBox)findViewById(R.id.checkBox_Fragment2_Filter_FreeDial);
    		    editor.putBoolean("prefilter_FreeDial", checkBox15.isChecked());
    			// commit writes every key in one batch synchronously, before the activity
    			// finishes.
    			editor.commit();
    			Intent intent = new Intent();
    			intent.putExtra("retCode", "1");
    		    FilterDialogActivity.this.setResult(Activity.RESULT_OK);
    		    FilterDialogActivity.this.finish();
            }
        });
		// ダイアログキャンセルボタン
		Button btnCansel=(Button)findViewById(R.id.filter_close_button);
        btnCansel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	
                Intent intent = new Intent();
                intent.putExtra("retCode", "0");
    		    // Cancel leaves the preferences untouched, so the previously applied filter stays
    		    // as it was.
    		    FilterDialogActivity.this.setResult(Activity.RESULT_CANCELED, intent);
    		    FilterDialogActivity.this.finish();
            }
        }); 


	}
}
