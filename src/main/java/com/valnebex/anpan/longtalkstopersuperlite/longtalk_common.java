/*
 * Shared call helpers. They check the current number against three whitelist tables by prefix,
 * insert, update and delete rows in those tables, recognise free-dial and emergency numbers, build
 * a history filter clause from preferences, and read a bundled carrier asset. Every number check
 * reads the number from the prefCallPhoneNumber preference instead of a parameter, so it must be
 * stored before these methods run. In the write methods a type string picks the table: "1" for
 * TBL_Whitelist, "2" for TBL_FamilyChargeWhitelist, and any other value for
 * TBL_SendDialogWhitelist.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class longtalk_common extends Activity {

    /**
     * Reassigned by each database method to the helper for the given context; no method relies on
     * an earlier value.
     */
    private DatabaseHelper mDBHelper;

    /**
     * True when the stored number starts with any non-blank PhoneNumber in TBL_Whitelist, e.g.
     * stored 09012345678 matches entry 090. Blank entries are skipped, an empty stored number
     * never matches, and an SQLException is logged and yields false.
     */
    public Boolean WhiteListCkSQL(Context context) {
        SQLiteCursor cursor ;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        Boolean Ret = false;
        int i;

        String DialNumber = sp.getString("prefCallPhoneNumber", "");//着発信番号を格納;

        // DB情報を読み込む
        mDBHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        try {
            cursor = (SQLiteCursor) db.rawQuery(
                    "Select PhoneNumber from TBL_Whitelist", null);


            // On an empty result getCount is 0, so the loop body never runs and false is returned.
            cursor.moveToFirst();

            for (i = 0; i < cursor.getCount(); i++) {
                // Entries are trimmed before the comparison but the stored number is not, so a
                // number with leading spaces matches no entry.
                String PhoneNumber = cursor.getString(0).trim();

                if (PhoneNumber.equals("") || (DialNumber.length() < 1)) {
                    //処理なし
                } else if (DialNumber.startsWith(PhoneNumber) == true) {//前方一致したら終了
                    Ret = true;
                    // The break leaves the loop early, but the close after the loop still runs.
                    break;
                }
                cursor.moveToNext();

            }
            cursor.close();

        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
        }
        return Ret; //関数の最後
    }    //ここまで

    /**
     * Same prefix match against TBL_FamilyChargeWhitelist, but only when
     * prefFamilyChargeListNonAlert is true. Otherwise it returns false without opening the
     * database.
     */
    public Boolean WhiteListCkSQLCharge(Context context) {
        SQLiteCursor cursor = null;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        Boolean Ret = false;
        int i;
        String DialNumber;//着発信番号を格納

        if(sp.getBoolean("prefFamilyChargeListNonAlert", false) == true) {


            DialNumber = sp.getString("prefCallPhoneNumber", "");//着発信番号を格納;

            // DB情報を読み込む
            mDBHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = mDBHelper.getReadableDatabase();

            try {
                cursor = (SQLiteCursor) db.rawQuery(
                        "Select PhoneNumber from TBL_FamilyChargeWhitelist", null);


                cursor.moveToFirst();

                for (i = 0; i < cursor.getCount(); i++) {
                    String PhoneNumber = cursor.getString(0).trim();

                    if (PhoneNumber.equals("") || (DialNumber.length() < 1)) {
                        //処理なし
                    } else if (DialNumber.startsWith(PhoneNumber) == true) {//前方一致したら終了
                        Ret = true;
                        break;
                    }
                    cursor.moveToNext();

                }
                cursor.close();

            } catch (SQLException e) {
                Log.e("ERROR", e.toString());
            }
        }
        return Ret; //関数の最後
    }    //ここまで

    /**
     * Same prefix match as WhiteListCkSQL, against TBL_SendDialogWhitelist and with no preference
     * gate.
     */
    public Boolean WhiteListCkSQLSendDialog(Context context) {
        SQLiteCursor cursor ;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

       Boolean Ret = false;
        int i;
        String DialNumber;//着発信番号を格納

        DialNumber = sp.getString("prefCallPhoneNumber", "");//着発信番号を格納;

        // DB情報を読み込む
        mDBHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        try {
            cursor = (SQLiteCursor) db.rawQuery(
                    "Select PhoneNumber from TBL_SendDialogWhitelist", null);


            cursor.moveToFirst();

            for (i = 0; i < cursor.getCount(); i++) {
                String PhoneNumber = cursor.getString(0).trim();

                if (PhoneNumber.equals("") || (DialNumber.length() < 1)) {
                    //処理なし
                } else if (DialNumber.startsWith(PhoneNumber) == true) {//前方一致したら終了
                    Ret = true;
                    break;
                }
                cursor.moveToNext();

            }
            cursor.close();

        } catch (SQLException e) {
            Log.e("ERROR", e.toString());
        }
        return Ret; //関数の最後
    }    //ここまで

    //フリーダイヤル判定
    public Boolean FreeDialCk(Context context) {

        Boolean Ret = false;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        String DialNumber = sp.getString("prefCallPhoneNumber", "");//着発信番号を格納;

        // The length test comes first so substring(0,4) cannot throw on a short number; e.g. 012
        // returns false and 0120123456 returns true.
        if((DialNumber.length() >= 4) && (DialNumber.length() != 0)&& (DialNumber.substring(0,4).equals("0120") == true || DialNumber.substring(0,4).equals("0800") == true )) {
            Ret = true;
        }
        return Ret;
    }//ここまで

    //緊急ダイヤル判定
    public Boolean EmagencyDialCk(Context context) {

        Boolean Ret = false;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        String DialNumber = sp.getString("prefCallPhoneNumber", "");//着発信番号を格納;

        // Only exact matches count, so 1100 or a number with 110 as a prefix returns false.
        if(DialNumber.equals("110") || DialNumber.equals("118") || DialNumber.equals("119")) {
            Ret = true;
        }
        return Ret;
    }//ここまで

    //Whitelist追加
    public void insertTBL_WhiteList(String DialNumber,String DisplayText ,Context context,String InsertType) {

        mDBHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        // Milliseconds since the epoch go into UpdateDate. The five text and five integer filler
        // columns are written as empty strings and zeros.
        Long UpdateDate = new Date().getTime();

        if(InsertType.equals("1")){//通常リスト追加
            // Number, display text and date are bound to the three placeholders in that order, so
            // their values are never spliced into the SQL text.
            db.execSQL("" +
                    "insert into TBL_Whitelist " +
                    "(PhoneNumber,DisplayText,UpdateDate," +
                    "FillerTxt1,FillerTxt2,FillerTxt3,FillerTxt4,FillerTxt5," +
                    "FillerInt1,FillerInt2,FillerInt3,FillerInt4,FillerInt5) " +
                    "values" +
                    " (?,?,?,'','','','','',0,0,0,0,0)" +
                    ";", new Object[]{DialNumber, DisplayText, UpdateDate});

        }else if(InsertType.equals("2")){//FC追加
            db.execSQL("" +
                    "insert into TBL_FamilyChargeWhitelist " +
                    "(PhoneNumber,DisplayText,UpdateDate," +
                    "FillerTxt1,FillerTxt2,FillerTxt3,FillerTxt4,FillerTxt5," +
                    "FillerInt1,FillerInt2,FillerInt3,FillerInt4,FillerInt5) " +
                    "values" +
                    " (?,?,?,'','','','','',0,0,0,0,0)" +
                    ";", new Object[]{DialNumber, DisplayText, UpdateDate});
        } else {//SDリスト追加
            db.execSQL("" +
                    "insert into TBL_SendDialogWhitelist " +
                    "(PhoneNumber,DisplayText,UpdateDate," +
                    "FillerTxt1,FillerTxt2,FillerTxt3,FillerTxt4,FillerTxt5," +
                    "FillerInt1,FillerInt2,FillerInt3,FillerInt4,FillerInt5) " +
                    "values" +
                    " (?,?,?,'','','','','',0,0,0,0,0)" +
                    ";", new Object[]{DialNumber, DisplayText, UpdateDate});
        }
    }//ここまで

    //Whitelist変更
    public void updateTBL_WhiteList(String DialNumber,String DisplayText,String UpdateKey,Context context,String UpdateType) {

        mDBHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        Long UpdateDate = new Date().getTime();

        if(UpdateType.equals("1")){//通常リスト更新
            // Only PhoneNumber and DisplayText are set. The row is found where its no column
            // equals UpdateKey, and a key that matches no row changes nothing and raises no error.
            db.execSQL("" +
                    "update TBL_Whitelist set " +
                    "PhoneNumber = ?, " +
                    "DisplayText = ? " +
                    "where no = ?;", new Object[]{DialNumber, DisplayText, UpdateKey});
        }else if(UpdateType.equals("2")){//FC更新
            db.execSQL("" +
                    "update TBL_FamilyChargeWhitelist set " +
                    "PhoneNumber = ?, " +
                    "DisplayText = ? " +
                    "where no = ?;", new Object[]{DialNumber, DisplayText, UpdateKey});
        }else{//SD更新
            db.execSQL("" +
                    "update TBL_SendDialogWhitelist set " +
                    "PhoneNumber = ?, " +
                    "DisplayText = ? " +
                    "where no = ?;", new Object[]{DialNumber, DisplayText, UpdateKey});
        }
    }//ここまで


    //Whitelist削除
    public void deleteTBL_WhiteList(String UpdateKey,Context context,String DeleteCategory) {

        mDBHelper = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        Long UpdateDate = new Date().getTime();

        if(DeleteCategory.equals("1")){//通常リスト削除
            // A key that matches no row deletes nothing and raises no error.
            db.execSQL("" +
                    "delete from TBL_Whitelist " +
                    "where no = ?;", new Object[]{UpdateKey});
        }else if(DeleteCategory.equals("2")) {//FC削除
            db.execSQL("" +
                    "delete from TBL_FamilyChargeWhitelist " +
                    "where no = ?;", new Object[]{UpdateKey});
        }else {//SD削除
            db.execSQL("" +
                    "delete from TBL_SendDialogWhitelist " +
                    "where no = ?;", new Object[]{UpdateKey});

        }
    }//ここまで

    //履歴絞り込みSQL
    public String makeHistrySqlWhere(Context context) {

        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        // Stays empty when prefilter_StatusFLG is off, so the method then returns an empty string.
        String SQLWhere = "";

        //絞り込み有りの場合
        if (sp.getBoolean("prefilter_StatusFLG", false) == true) {
            SQLWhere = "where ";

            // no >= 1 is the fixed first condition, so each optional filter below can start with
            // "and" whatever combination is set.
            SQLWhere = SQLWhere + "no >= 1 ";


            if (sp.getString("prefilter_phonenumber", "").equals("") != true) {
                // Single quotes in the filter number are doubled, SQL's escape for a quote inside
                // a literal, and DialNumber must match exactly. E.g. only 0312 set gives "where no
                // >= 1 and DialNumber = '0312' ".
                SQLWhere = SQLWhere + "and DialNumber = '" + sp.getString("prefilter_phonenumber", "").replace("'", "''") + "' ";
            }

            // A stored 0 means no bound. The values are compared with StartTime as plain numbers,
            // e.g. from 1000 and to 2000 add "StartTime >= 1000" and "StartTime <= 2000".
            if (sp.getLong("prefilter_date_fromlong", 0) != 0) {
                SQLWhere = SQLWhere + "and StartTime >= " + String.valueOf(sp.getLong("prefilter_date_fromlong", 0)) + " ";
            }

            if (sp.getLong("prefilter_date_tolong", 0) != 0) {
                SQLWhere = SQLWhere + "and StartTime <= " + String.valueOf(sp.getLong("prefilter_date_tolong", 0)) + " ";
            }

            // The default true keeps free-dial rows; only an explicit false adds FreeNumberFLG =
            // 0.
            if (sp.getBoolean("prefilter_FreeDial", true) != true) {
                SQLWhere = SQLWhere + "and FreeNumberFLG = 0 ";

            }
        }
        return SQLWhere;
    }

    //キャリア設定を取得する
    public String GetCarrierSetting(Context context) {
        // Reads Carrier.txt in full and returns "SB" if that substring appears anywhere in it,
        // otherwise an empty string. The inner try has no catch, so a missing asset or a read
        // failure reaches the outer catch and also gives an empty string.
        try {
            Boolean SkeepCkFLG = false;

            String str = "";
            AssetManager as = context.getResources().getAssets();
            InputStream is = null;
            BufferedReader br = null;

            try {
                is = as.open("Carrier.txt");

                br = new BufferedReader(new InputStreamReader(is));
                for (; ; ) {
                    String string = br.readLine();

                    if (string == null) {
                        break;
                    }

                    str = str + string + "\n";

                }

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    br.close();
                } catch (Exception e2) {
                    // A return inside the finally handler discards any exception still propagating
                    // from the read.
                    return "";
                }
            }
            //SBのみ返す
            if (str.indexOf("SB") != -1) {
                return "SB";
            }else{
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

        //キャリア設定がSBかどうか
    public Boolean GetCarrierSBSetting(Context context) {
        // GetCarrierSetting returns only "SB" or an empty string, so this is true exactly when
        // Carrier.txt contains SB.
        String tmp = GetCarrierSetting(context);
        if (tmp.indexOf("SB") != -1) {
            return true;
            } else{
            return false;
            }
        }


    /**
     * Same read of Carrier.txt, but it returns the whole content with a newline after each line
     * instead of a single token. Any failure gives an empty string.
     */
    public String GetCarrierSettingAmazon(Context context) {
        try {

            String str = "";
            AssetManager as = context.getResources().getAssets();
            InputStream is = null;
            BufferedReader br = null;

            try {
                is = as.open("Carrier.txt");

                br = new BufferedReader(new InputStreamReader(is));
                for (; ; ) {
                    String string = br.readLine();

                    if (string == null) {
                        break;
                    }

                    str = str + string + "\n";

                }

            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    br.close();
                } catch (Exception e2) {
                    return "";
                }
            }
            // toUpperCase with no argument uses the device's default locale.
            return str.toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

}
