/*
 * Checks that an entry saved through WhitelistDialogActivity is found by WhiteListCkSQL as a
 * number prefix. It also checks that DatabaseHelper brings older database files up to the current
 * set of whitelist tables. The upgrade tests write a bare SQLite file with an old user_version
 * first, then open it through DatabaseHelper.getInstance so the helper's upgrade runs against it.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WhitelistJobTest {

    /**
     * Clearing the singleton matters most for the upgrade tests. The helper must open the file
     * they have just written, not a database left over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    @Test
    public void entryAddedThroughDialogIsFoundByPrefix() {
        Intent intent = new Intent(TestSupport.context(), WhitelistDialogActivity.class)
                .putExtra("Whitelist_select_UniqueID", "")
                .putExtra("ActionStatus", "add")
                .putExtra("ActionPattern", "1");
        // Add mode with an empty unique ID and pattern "1". The dialog finishing afterwards shows
        // that the entry was accepted.
        WhitelistDialogActivity dialog = Robolectric.buildActivity(WhitelistDialogActivity.class, intent).setup().get();
        ((EditText) dialog.findViewById(R.id.editDispName)).setText("フリーダイヤル");
        ((EditText) dialog.findViewById(R.id.editDispPhonenumber)).setText("0120");
        ((Button) dialog.findViewById(R.id.whiltelistdialog_add_button)).performClick();
        assertTrue(dialog.isFinishing());

        longtalk_common common = new longtalk_common();
        // WhiteListCkSQL takes the number from prefCallPhoneNumber, not from an argument.
        // 0120123456 starts with the saved 0120 and matches; 0312345678 does not.
        TestSupport.prefs().edit().putString("prefCallPhoneNumber", "0120123456").commit();
        assertTrue(common.WhiteListCkSQL(TestSupport.context()));
        TestSupport.prefs().edit().putString("prefCallPhoneNumber", "0312345678").commit();
        assertFalse(common.WhiteListCkSQL(TestSupport.context()));
    }

    @Test
    public void upgradeFromVersionOneCreatesWhitelistTables() {
        // The version-1 file has no whitelist table and keeps a number in the WhiteDialNo_1
        // preference. After the upgrade all three tables must exist and TBL_Whitelist must hold
        // "0570".
        oldDatabase(1, "CREATE TABLE [TBL_TalkHistory] ([no] INTEGER PRIMARY KEY AUTOINCREMENT, [StartTime] INTEGER NOT NULL)");
        TestSupport.prefs().edit().putString("WhiteDialNo_1", "0570").commit();

        SQLiteDatabase db = DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase();
        for (String table : new String[]{"TBL_Whitelist", "TBL_FamilyChargeWhitelist", "TBL_SendDialogWhitelist"}) {
            // The count in sqlite_master is 1 exactly when a table with that name exists.
            Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[]{table});
            c.moveToFirst();
            assertEquals(table, 1, c.getInt(0));
            c.close();
        }
        Cursor c = db.rawQuery("select PhoneNumber from TBL_Whitelist", null);
        assertTrue(c.moveToFirst());
        assertEquals("0570", c.getString(0));
        c.close();
    }

    @Test
    public void upgradeFromVersionTwoAddsTheFamilyAndSendDialogLists() {
        // A version-2 file already has TBL_Whitelist. The upgrade must add the other two tables,
        // and they must be empty.
        oldDatabase(2, "CREATE TABLE [TBL_Whitelist] ([no] INTEGER PRIMARY KEY AUTOINCREMENT, [PhoneNumber] TEXT)");
        SQLiteDatabase db = DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase();
        for (String table : new String[]{"TBL_FamilyChargeWhitelist", "TBL_SendDialogWhitelist"}) {
            Cursor c = db.rawQuery("select count(*) from " + table, null);
            c.moveToFirst();
            assertEquals(table, 0, c.getInt(0));
            c.close();
        }
    }

    /** A database file left by an older version of the app, holding one table. */
    private static void oldDatabase(int version, String createTable) {
        // The file name has to match the helper's database name so that getInstance opens this
        // file. setVersion stores the user_version that decides which upgrade steps run.
        File file = TestSupport.context().getDatabasePath("longtalkstoper.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(createTable);
        old.setVersion(version);
        old.close();
    }
}
