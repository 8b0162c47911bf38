/*
 * Tests the three whitelists. Each list runs through WhitelistActivity with ActionPattern "1" to
 * "3", which maps to the tables in TABLES in that order. Add, edit and delete go from the list to
 * WhitelistDialogActivity and back through activity results. Each change is checked both in the
 * rows the list displays and in the table's row count. Further tests cover input refused when a
 * field is empty, filling the fields from a picked contact, and SimpleService cutting a caller on
 * the family-charge list.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three whitelists: edited through WhitelistActivity and its dialog, and the family-charge list obeyed. */
@RunWith(RobolectricTestRunner.class)
public class WhitelistTest {
    /**
     * Index p holds the table for pattern p + 1.
     */
    private static final String[] TABLES = {"TBL_Whitelist", "TBL_FamilyChargeWhitelist", "TBL_SendDialogWhitelist"};

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    private static WhitelistActivity list(String pattern) {
        Intent intent = new Intent(TestSupport.context(), WhitelistActivity.class).putExtra("ActionPattern", pattern);
        return Robolectric.buildActivity(WhitelistActivity.class, intent).setup().get();
    }

    private static WhitelistDialogActivity dialog(Intent intent) {
        return Robolectric.buildActivity(WhitelistDialogActivity.class, intent).setup().get();
    }

    /** Fills the fields, presses the button, and hands the dialog's result back to the list. */
    private static void submit(WhitelistActivity list, int button, String name, String number) {
        // Opens the dialog with the exact intent the list started for a result, so it gets the
        // extras the list chose for add or update.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        WhitelistDialogActivity dialog = dialog(opened.intent);
        // A null name leaves the fields untouched; the delete submit uses this.
        if (name != null) {
            ((EditText) dialog.findViewById(R.id.editDispName)).setText(name);
            ((EditText) dialog.findViewById(R.id.editDispPhonenumber)).setText(number);
        }
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        // Passing the dialog's result code and intent to the list runs its result handling, which
        // is expected to refresh the shown rows.
        shadowOf(list).receiveResult(opened.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static List<String> rows(WhitelistActivity list) {
        ListView view = list.findViewById(R.id.listView_whitelist);
        ListAdapter adapter = view.getAdapter();
        List<String> rows = new ArrayList<>();
        // Each row is rendered through the adapter and joined as "name number", so the assertions
        // check the displayed text, not only the table.
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, view);
            rows.add(((TextView) row.findViewById(R.id.Whitelist_displayname)).getText() + " "
                    + ((TextView) row.findViewById(R.id.Whitelist_displayPhoneNumber)).getText());
        }
        return rows;
    }

    private static int count(String table) {
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase()
                .rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static void clickRow(WhitelistActivity list) {
        ListView view = list.findViewById(R.id.listView_whitelist);
        // Always clicks position 0; the edit and delete steps have exactly one row at that point.
        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
    }

    @Test
    public void addEditAndDeleteShowInTheListOfEachPattern() {
        for (int p = 0; p < 3; p++) {
            WhitelistActivity list = list(String.valueOf(p + 1));
            // Pattern "1" opens the dialog with a floating action button, while the other two
            // patterns use a plain button.
            list.findViewById(p == 0 ? R.id.FabWiteListAdd : R.id.ButtonWiteListAdd).performClick();
            submit(list, R.id.whiltelistdialog_add_button, "家族", "09011112222");
            assertEquals(Arrays.asList("家族 09011112222"), rows(list));
            assertEquals(TABLES[p], 1, count(TABLES[p]));

            clickRow(list);
            // Editing must replace the single row rather than add a second one.
            submit(list, R.id.whiltelistdialog_edit_button, "祖母", "0312345678");
            assertEquals(Arrays.asList("祖母 0312345678"), rows(list));

            clickRow(list);
            submit(list, R.id.whiltelistdialog_delete_button, null, null);
            assertEquals(0, rows(list).size());
            assertEquals(TABLES[p], 0, count(TABLES[p]));
        }
    }

    @Test
    public void emptyNameOrNumberIsRefused() {
        // With the name left empty, add must show the toast and keep the dialog open.
        WhitelistDialogActivity add = dialog(new Intent().putExtra("ActionStatus", "add").putExtra("ActionPattern", "2")
                .putExtra("Whitelist_select_UniqueID", ""));
        ((EditText) add.findViewById(R.id.editDispPhonenumber)).setText("09011112222");
        add.findViewById(R.id.whiltelistdialog_add_button).performClick();
        assertFalse(add.isFinishing());
        assertEquals("未入力項目があります", ShadowToast.getTextOfLatestToast());

        new longtalk_common().insertTBL_WhiteList("09011112222", "家族", TestSupport.context(), "2");
        WhitelistDialogActivity edit = dialog(new Intent().putExtra("ActionStatus", "upd").putExtra("ActionPattern", "2")
                .putExtra("Whitelist_select_UniqueID", "1").putExtra("Whitelist_select_displayname", "家族")
                .putExtra("Whitelist_select_displayPhoneNumber", "09011112222"));
        ((EditText) edit.findViewById(R.id.editDispPhonenumber)).setText("");
        // Clearing the number in update mode must also be refused, and the stored row must still
        // list unchanged.
        edit.findViewById(R.id.whiltelistdialog_edit_button).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(Arrays.asList("家族 09011112222"), rows(list("2")));
    }

    @Test
    public void contactPickedFromThePickerFillsTheFieldsWithoutHyphens() {
        FakeContacts.install();
        WhitelistDialogActivity dialog = dialog(new Intent().putExtra("ActionStatus", "add").putExtra("ActionPattern", "1")
                .putExtra("Whitelist_select_UniqueID", ""));
        dialog.findViewById(R.id.btn_phonebook_share).performClick();
        Intent picker = shadowOf(dialog).getNextStartedActivityForResult().intent;
        // The picker's result is a contacts data URI. The dialog must copy the fake contact's name
        // and its number, without hyphens, into the two fields.
        shadowOf(dialog).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("山田花子", ((EditText) dialog.findViewById(R.id.editDispName)).getText().toString());
        assertEquals("09011112222", ((EditText) dialog.findViewById(R.id.editDispPhonenumber)).getText().toString());
    }

    /** SimpleService's tick with a listed caller 10 s into the call; true when it hung up and stopped. */
    private static boolean cutAfterTenSeconds(boolean familyListOn) throws Exception {
        // Both runs use identical settings apart from the family-list flag. The call start is set
        // 10 s back, so the service sees a listed caller ten seconds into a call.
        TestSupport.prefs().edit().putBoolean("prefFamilyChargeListNonAlert", familyListOn)
                .putInt("prefFinCallSecHungUp", 5).putInt("prefFinCallSec1", 270)
                .putBoolean("prefFinCallBootStatus", true).putBoolean("prefUseOverlay", false)
                .putString("prefCallPhoneNumber", "09011112222")
                .putLong("callStartTime", System.currentTimeMillis() - 10000).commit();
        ServiceController<SimpleService> controller = Robolectric.buildService(SimpleService.class).create().startCommand(0, 1);
        TextView count = controller.get().incLayout_button.findViewById(R.id.txtserviceCountTime);
        // Sleeping lets real time pass, and idling runs what the service has posted to the looper.
        // The loop stops once the count shows at least 10 seconds, or after 100 rounds of 50 ms.
        for (int i = 0; i < 100 && !count.getText().toString().startsWith("00:1"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(count.getText().toString().startsWith("00:1"));
        // isStoppedBySelf is read before destroy and is true only if the service stopped itself,
        // which is how the test detects a cut.
        boolean cut = shadowOf(controller.get()).isStoppedBySelf();
        controller.destroy();
        return cut;
    }

    @Test
    public void familyChargeListCutsAListedCallerAtItsOwnTime() throws Exception {
        new longtalk_common().insertTBL_WhiteList("09011112222", "家族", TestSupport.context(), "2");
        shadowOf(TestSupport.context().getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        // Off runs first, then on. Each run rewrites every setting it uses and destroys its own
        // service, so the second result does not depend on the first.
        assertFalse(cutAfterTenSeconds(false));
        assertTrue(cutAfterTenSeconds(true));
    }
}
