/*
 * Creates and migrates the app's SQLite database through a single shared SQLiteOpenHelper. Callers
 * get the one instance through getInstance, and the framework calls onCreate on a fresh install or
 * onUpgrade when the stored version is older than DB_VERSION. The call history table and three
 * whitelist tables with the same layout are defined here, and each table's DDL is written out
 * again in every place that creates it. Upgrading from version 1 also copies up to ten whitelist
 * numbers from the default SharedPreferences into TBL_Whitelist, using the context kept from the
 * first getInstance call.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.Date;

class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "longtalkstoper.db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored and new versions; any
     * new table has to be added both in onCreate and in a matching onUpgrade branch.
     */
    private static final int DB_VERSION = 4;
    /**
     * Shared by every caller. The first context passed to getInstance is kept for the life of the
     * process.
     */
    private static DatabaseHelper instance = null;
    /**
     * Used only in onUpgrade to open the default SharedPreferences for the version-1 migration.
     */
    private Context prm_context;
    /**
     * Private so that every use goes through getInstance and all of them share one helper for the
     * same database file.
     */
    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        prm_context = context;
    }
    /**
     * Synchronized so two threads calling it at the same time cannot each create a helper; later
     * calls ignore their context argument.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }
    /**
     * Runs only when no database file exists yet, so a fresh install gets all four tables at
     * version 4 directly and onUpgrade is not called.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
 		// ---------------------------------------
 		// 通話記録   
 		// ---------------------------------------
     	String prm_Sql = "";
 		// SQL is built by concatenation, so each fragment must keep its trailing comma and the
 		// last column must have none before the closing parenthesis.
 		prm_Sql = prm_Sql + "CREATE TABLE [TBL_TalkHistory] (" ;
 		// AUTOINCREMENT keeps SQLite from reusing the number of a deleted row, so each new row
 		// gets a higher number than any used before.
 		prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
 		// StartTime is the only NOT NULL column, so any insert into this table must supply it.
 		prm_Sql = prm_Sql + "[StartTime] INTEGER NOT NULL," ;		// 通話開始時刻
 		prm_Sql = prm_Sql + "[EndTime] INTEGER," ;				// 通話終了時刻
 		prm_Sql = prm_Sql + "[DialNumber] TEXT," ;			// 電話番号
 		prm_Sql = prm_Sql + "[OverRanTime] INTEGER," ;			// 通話時刻を超えた時間
 		prm_Sql = prm_Sql + "[SettingHungTime] INTEGER," ;		// 保留時設定時間
 		prm_Sql = prm_Sql + "[FreeNumberFLG] INTEGER," ;		// 自由な番号か否か
 		prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
 		prm_Sql = prm_Sql + " );" ;
 		db.execSQL(prm_Sql);
 		
 		// ---------------------------------------
 		// ホワイトリスト      
 		// ---------------------------------------
     	prm_Sql = "";
 		// The same column list appears in the version-1 upgrade branch, so a change here must be
 		// copied there as well.
 		prm_Sql = prm_Sql + "CREATE TABLE [TBL_Whitelist] (" ;
 		prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
 		prm_Sql = prm_Sql + "[PhoneNumber] TEXT," ;			// 電話番号
 		prm_Sql = prm_Sql + "[DisplayText] TEXT," ;			// 表示文字列（任意）
 		prm_Sql = prm_Sql + "[UpdateDate] INTEGER," ;				// 最終更新日時
 		prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
 		prm_Sql = prm_Sql + " );" ;
 		db.execSQL(prm_Sql);

 		
 		// ----------------------------------------------
 		// ファミリーチャージホワイトリスト      
 		// ----------------------------------------------
     	prm_Sql = "";
 		// Repeated in both the version-1 and version-2 upgrade branches; all three copies must
 		// stay identical.
 		prm_Sql = prm_Sql + "CREATE TABLE [TBL_FamilyChargeWhitelist] (" ;
 		prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
 		prm_Sql = prm_Sql + "[PhoneNumber] TEXT," ;			// 電話番号
 		prm_Sql = prm_Sql + "[DisplayText] TEXT," ;			// 表示文字列（任意）
 		prm_Sql = prm_Sql + "[UpdateDate] INTEGER," ;				// 最終更新日時
 		prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
 		prm_Sql = prm_Sql + " );" ;
 		db.execSQL(prm_Sql);
 		
 		
 		// ----------------------------------------------
 		// 発信画面の下部コンボボックス用ホワイトリスト＆システム登録番号      
 		// ----------------------------------------------
     	prm_Sql = "";
 		// This is the same layout again. onUpgrade adds this table only in its version-4 branch.
 		prm_Sql = prm_Sql + "CREATE TABLE [TBL_SendDialogWhitelist] (" ;
 		prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
 		prm_Sql = prm_Sql + "[PhoneNumber] TEXT," ;			// 電話番号
 		prm_Sql = prm_Sql + "[DisplayText] TEXT," ;			// 表示文字列（任意）
 		prm_Sql = prm_Sql + "[UpdateDate] INTEGER," ;				// 最終更新日時
 		prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
 		prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
 		prm_Sql = prm_Sql + " );" ;
 		db.execSQL(prm_Sql);
 		
 		
    }
    /**
     * The first two branches bring version 1 or 2 up to the version-3 tables. The last one runs
     * after either and adds TBL_SendDialogWhitelist to any version before 4, so 1 to 4 runs two.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// A version-1 database lacks both whitelist tables, so this branch creates them; on a
    	// 1-to-4 upgrade the version-4 branch below runs afterwards as well.
    	if ((oldVersion == 1) && (newVersion >= 3)){
    		
     		// ---------------------------------------
     		// ホワイトリスト      
     		// ---------------------------------------
         	String prm_Sql_Whitelist = "";
         	// The table must exist before the loop below inserts the migrated numbers into it.
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "CREATE TABLE [TBL_Whitelist] (" ;
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[PhoneNumber] TEXT," ;			// 電話番号
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[DisplayText] TEXT," ;			// 表示文字列（任意）
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[UpdateDate] INTEGER," ;				// 最終更新日時
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerTxt1] TEXT," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerTxt2] TEXT," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerTxt3] TEXT," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerTxt4] TEXT," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerTxt5] TEXT," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerInt1] INTEGER," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerInt2] INTEGER," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerInt3] INTEGER," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerInt4] INTEGER," ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + "[FillerInt5] INTEGER" ;				// 予備項目
         	prm_Sql_Whitelist = prm_Sql_Whitelist + " );" ;
         	db.execSQL(prm_Sql_Whitelist);
         
         	
            //---------------------------------
         	// テーブル作成後に、現ホワイトリストから
         	// TBL_Whitelistへ移し替えを行う
            //---------------------------------
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prm_context);
         	new longtalk_common();
         	// Walks the fixed preference keys 1 to 10; absent or blank keys are skipped, so the
         	// table can get anywhere from 0 to 10 rows.
         	for (int j =1;j<=10;j++)
         	{
				// For j = 3 this gives the key "WhiteDialNo_3".
				String prm_key = "WhiteDialNo_" + String.valueOf(j);

				String prm_PhoneNumber = prefs.getString(prm_key, "");
				// Trimming first means a value made only of spaces counts as empty and is not
				// copied.
				prm_PhoneNumber = prm_PhoneNumber.trim();
				if (prm_PhoneNumber.equals("") == false)
				{
					String prm_Sql_WhitelistInsert = "";
					// Taken once per row, so the UpdateDate values of migrated rows can differ by
					// a few milliseconds.
					Long prm_lTime =  new Date().getTime();
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "insert into TBL_Whitelist ";
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "(PhoneNumber,DisplayText,UpdateDate," ;
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "FillerTxt1,FillerTxt2,FillerTxt3,FillerTxt4,FillerTxt5," ;
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "FillerInt1,FillerInt2,FillerInt3,FillerInt4,FillerInt5) " ;
					// 電話番号はバインド引数で渡す
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "values (?," ;
					// The display text records the slot the number came from, for example '連絡先3'
					// for j = 3; j is an int, so embedding it as a literal cannot break the
					// quoting.
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "'連絡先"+ String.valueOf(j)+"',";
					// Epoch milliseconds are written straight into the SQL as a number literal.
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + String.valueOf(prm_lTime)+ ",";
					// Filler text columns get empty strings and filler integers get 0 rather than
					// NULL, which matches rows created later by other code only if that code does
					// the same.
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "'','','','','',";
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + "0,0,0,0,0" ;
					prm_Sql_WhitelistInsert = prm_Sql_WhitelistInsert + ");";
							
					// The single bind argument fills the one "?" placeholder, which is the
					// PhoneNumber value.
					db.execSQL(prm_Sql_WhitelistInsert, new Object[] { prm_PhoneNumber });
				}
			}
         	
         	
    		// ---------------------------------------
     		// ファミリーチャージホワイトリスト      
     		// ---------------------------------------
         	String prm_Sql_FamilyCharge = "";
         	// Created in the version-1 branch too, because this branch and the version-2 one are
         	// exclusive through the else-if.
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "CREATE TABLE [TBL_FamilyChargeWhitelist] (" ;
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[PhoneNumber] TEXT," ;			// 電話番号
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[DisplayText] TEXT," ;			// 表示文字列（任意）
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[UpdateDate] INTEGER," ;				// 最終更新日時
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerTxt1] TEXT," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerTxt2] TEXT," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerTxt3] TEXT," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerTxt4] TEXT," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerTxt5] TEXT," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerInt1] INTEGER," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerInt2] INTEGER," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerInt3] INTEGER," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerInt4] INTEGER," ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + "[FillerInt5] INTEGER" ;				// 予備項目
         	prm_Sql_FamilyCharge = prm_Sql_FamilyCharge + " );" ;
         	db.execSQL(prm_Sql_FamilyCharge);
         	
    	} else if ((oldVersion == 2) && (newVersion >= 3)){
    		// ----------------------------------------------
     		// ファミリーチャージホワイトリスト      
     		// ----------------------------------------------
         	String prm_Sql = "";
         	// A version-2 database already has TBL_Whitelist, so only the family-charge table is
         	// added here.
         	prm_Sql = prm_Sql + "CREATE TABLE [TBL_FamilyChargeWhitelist] (" ;
         	prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
         	prm_Sql = prm_Sql + "[PhoneNumber] TEXT," ;			// 電話番号
         	prm_Sql = prm_Sql + "[DisplayText] TEXT," ;			// 表示文字列（任意）
         	prm_Sql = prm_Sql + "[UpdateDate] INTEGER," ;				// 最終更新日時
         	prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
         	prm_Sql = prm_Sql + " );" ;
         	db.execSQL(prm_Sql);
         	
    	}
    	// An independent if, not an else-if, so it also runs after either branch above; with
    	// oldVersion 3 only this branch runs.
    	if ((oldVersion <= 3) && (newVersion >= 4)){
    		
    		// ----------------------------------------------
     		// 発信画面の下部コンボボックス用ホワイトリスト＆システム登録番号      
     		// ----------------------------------------------
         	String prm_Sql = "";
         	// Same column layout as onCreate's TBL_SendDialogWhitelist; both copies must change
         	// together.
         	prm_Sql = prm_Sql + "CREATE TABLE [TBL_SendDialogWhitelist] (" ;
         	prm_Sql = prm_Sql + "[no] INTEGER PRIMARY KEY AUTOINCREMENT," ;				// No
         	prm_Sql = prm_Sql + "[PhoneNumber] TEXT," ;			// 電話番号
         	prm_Sql = prm_Sql + "[DisplayText] TEXT," ;			// 表示文字列（任意）
         	prm_Sql = prm_Sql + "[UpdateDate] INTEGER," ;				// 最終更新日時
         	prm_Sql = prm_Sql + "[FillerTxt1] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt2] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt3] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt4] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerTxt5] TEXT," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt1] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt2] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt3] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt4] INTEGER," ;				// 予備項目
         	prm_Sql = prm_Sql + "[FillerInt5] INTEGER" ;				// 予備項目
         	prm_Sql = prm_Sql + " );" ;
         	db.execSQL(prm_Sql);
         	
    	}

    }
}
