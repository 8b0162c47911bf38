package com.ixvano.android.sdaiflib;

import android.content.Intent;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <b>［概要］</b><br>
 * ユーティリティ機能を集めたクラスです。<br>
 * <br>
 */
public class Utils {

	//フォーマット定義（デフォルト）
	/** デフォルトフォーマットではyyyy/MM/dd HH:mm :秒以下はカット */
	public static final String DEFAULT_TIME_FORMAT = "yyyy/MM/dd HH:mm";
	/** デフォルトフォーマットでミリ秒まで表示： yyyy/MM/dd HH:mm:ss.SSS */
	public static final String DEFAULT_TIME_FORMAT_EX = "yyyy/MM/dd HH:mm:ss.SSS";

	/**
	 * 日付文字列からCalendarへの変換メソッドです。<br>
	 * 不明な文字が含まれている場合やフォーマットが不適切な場合はlong値“-1”が戻ります。<br>
	 * 
	 * @param string 変換対象文字列（例＞”2011/02/10 10:43:00”)
	 * @param format 文字列のフォーマット指定（例＞”yyyy/MM/dd HH:mm:ss”)
	 * @return 変換された結果のlong値
	 */
	public static long getTimeLong(String string, String format){
		Date date = null;
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe; it
		// uses the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		try {
			// parse reads only a leading match, so trailing text after a valid date is ignored
			// rather than giving -1.
			date = dateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
			// -1 is also a real instant, 1 ms before the epoch, so callers cannot tell it apart
			// from a parse failure.
			return -1;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getTimeInMillis();
	}

	/**
	 * 日付文字列からCalendarへの変換メソッドです。<br>
	 * フォーマットはDEFAULT_TIME_FORMATを適用し“yyyy/MM/dd HH:mm”で固定です。<br>
	 * 不明な文字が含まれている場合やフォーマットが不適切な場合はlong値“-1”が戻ります。<br>
	 * 
	 * @param string 変換対象文字列（例＞”2011/02/10 10:43”)
	 * @return 変換された結果のlong値
	 */
	public static long getTimeLong(String string){
		return getTimeLong(string, DEFAULT_TIME_FORMAT);
	}
	
	/**
	 * 現時刻を取得するメソッドです。<br>
	 * 
	 * @return 現時刻を表すlong値
	 */
	public static long getCurrentTimeLong(){
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();
	}

	/**
	 * 現時刻をString形式で取得するメソッドです。<br>
	 * 形式はデフォルトを適用します。<br>
	 * 
	 * @return 現時刻を表すString値
	 */
	public static String getCurrentTimeString(){
		return getCurrentTimeString(DEFAULT_TIME_FORMAT);
	}
	
	/**
	 * 現時刻をString形式で取得するメソッドです。<br>
	 * 
	 * @param format 表現形式（DEFAULT_TIME_FORMATもしくはDEFAULT_TIME_FORMAT_EX)
	 * 
	 * @return 現時刻を表すString値
	 */
	public static String getCurrentTimeString(String format){
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * 与えられたlong値をString形式の日付表現形式に変換するメソッドです。<br>
	 * デフォルトは“yyyy/MM/dd HH:mm”で秒以下をカットします。<br>
	 * 
	 * @param time long値の時刻表現
	 * @return String形式の時刻表現
	 */
	public static String getTimeString(long time){
		return getTimeString(time, DEFAULT_TIME_FORMAT);
	}

	/**
	 * 与えられたlong値をString形式の日付表現形式に変換するメソッドです。<br>
	 * フォーマットは拡張フォーマットを適用した”yyyy/MM/dd HH:mm:ss.SSS”を適用します。<br>
	 * 
	 * @param time  long値の時刻表現
	 * @return String形式の時刻表現
	 */
	public static String getTimeStringEx(long time){
		return getTimeString(time, DEFAULT_TIME_FORMAT_EX);
	}

	/**
	 * 与えられたlong値をString形式の日付表現形式に変換するメソッドです。<br>
	 * 
	 * @param time long値の時刻表現
	 * @param format StringのFromat形式（DEFAULT_TIME_FORMAT,DEFAULT_TIME_FORMAT_EXを推奨）
	 * @return String形式の時刻表現
	 */
	public static String getTimeString(long time, String format){
		// setTime takes milliseconds since the epoch; the output depends on the default time zone.
		Date date = new Date();
		date.setTime(time);
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Intentの既定名称に対応するint値を変換して取得するメソッドです。<br>
	 * （Mapからの値取得で利用されることを想定）<br>
	 * pos_X,pos_YなどGPSのような巨大な値を取得する場合、getDoubleExtraToStringを利用してください。<br>
	 * 
	 * @param intent 受信したIntent
	 * @param name intentでパラメータとして利用された既定名称
	 * @return Map呼び出し結果に対応するString値。値がない場合は””
	 */
	public static String getIntExtraToString(Intent intent, String name){
		Bundle map = intent.getExtras();
		if(map==null){
			// An intent with no extras gives "" rather than "0", so a missing value differs from a
			// stored zero.
			return "";
		}
		if(! map.containsKey(name)){
			return "";
		}
		// Bundle.getInt returns 0 when the stored value is not an int, so a long stored under this
		// key gives "0".
		return String.valueOf(map.getInt(name));
	}

	/**
	 * Intentの既定名称に対応するlong値を変換して取得するメソッドです。<br>
	 * （Mapからの値取得で利用されることを想定）<br>
	 * 
	 * @param intent 受信したIntent
	 * @param name intentでパラメータとして利用された既定名称
	 * @return Map呼び出し結果に対応するString値。値がない場合は””
	 */
	public static String getLongExtraToString(Intent intent, String name){
		Bundle map = intent.getExtras();
		if(map==null){
			return "";
		}
		if(! map.containsKey(name)){
			return "";
		}
		// A value stored as int is not widened, and getLong returns 0 for a mismatched type.
		return String.valueOf(map.getLong(name));
	}

	/**
	 * Intentの既定名称に対応するdouble値を変換して取得するメソッドです。<br>
	 * （Mapからの値取得で利用されることを想定）<br>
	 * pos_X,pos_YなどGPS座標など巨大な値を取得する場合に利用してください。<br>
	 * 
	 * @param intent 受信したIntent
	 * @param name intentでパラメータとして利用された既定名称
	 * @return Map呼び出し結果に対応するString値。値がない場合は””
	 */
	public static String getDoubleExtraToString(Intent intent, String name){
		Bundle map = intent.getExtras();
		if(map==null){
			return "";
		}
		if(! map.containsKey(name)){
			return "";
		}
		return String.valueOf(map.getDouble(name));
	}
}
