/*
 * Tests outgoing-call confirmation under Robolectric. Settings are either clicked on the fragment3
 * page or written straight into the default shared preferences. Together they decide whether a
 * NEW_OUTGOING_CALL ordered broadcast ends with null result data, which holds the call and starts
 * SendNumberConfirmDialog, or keeps the dialled number. The dial helper reads the final result
 * data, so the tests read a null return as a held call. Dialog tests check the wording, number,
 * contact name, prefix buttons and button colours the dialog shows, and that Send places an
 * ACTION_CALL which the receiver then lets through.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Outgoing-call confirmation: fragment3's settings, the interception in CallReceiveSample, the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SendConfirmTest {
    /**
     * The Robolectric application is both the broadcast sender and the shadow whose started
     * activities and services the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. Clearing the database singleton keeps whitelist rows inserted by one
     * test out of another test's dial results, and FakeContacts provides the contact that the name
     * lookups expect.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        FakeContacts.install();
    }

    /** NEW_OUTGOING_CALL as the system sends it: ordered, result data = the number; returns the final data. */
    private String dial(String number) {
        // The sentinel stays only if the final receiver never runs, so an undelivered broadcast
        // can't be mistaken for a held call, which returns null.
        final String[] result = {"not delivered"};
        Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // The broadcast starts with RESULT_OK and the number as result data. The app's receivers
        // may replace that data before the final receiver reads it.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                // The final receiver runs after all other receivers, so this captures whatever
                // they left, either the number or null.
                result[0] = getResultData();
            }
        }, null, Activity.RESULT_OK, number, null);
        // The ordered broadcast is only delivered once the main looper runs; without idling, the
        // helper would return the sentinel.
        ShadowLooper.idleMainLooper();
        return result[0];
    }

    private FragmentActivity page3() {
        // commitNow attaches fragment3 at once, so its views can be found and clicked in the same
        // test step. Those clicks write the settings that dial later reads.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new fragment3()).commitNow();
        return host;
    }

    private SendNumberConfirmDialog confirm(String number) {
        // Opens the dialog directly with the outCallNumber extra, bypassing the broadcast, for
        // tests that only check what the dialog shows or does.
        Intent intent = new Intent(app, SendNumberConfirmDialog.class).putExtra("outCallNumber", number);
        return Robolectric.buildActivity(SendNumberConfirmDialog.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int colour(View button) {
        // Reads the solid colour of the background's current state. This throws ClassCastException
        // if that drawable is not a GradientDrawable.
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void heldCallOpensDialogAndItsSendPlacesAWatchedCall() {
        FragmentActivity page = page3();
        // The header click must expand the inner settings before the checkbox and the wording
        // editor inside it are reached.
        page.findViewById(R.id.TextSendCallBootSetting).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.TextAfter_SendBootSettingInner).getVisibility());
        page.findViewById(R.id.checkBoxSendCallCheck).performClick();
        page.findViewById(R.id.TextSendCallMenuSendBasicTitle).performClick();
        page.findViewById(R.id.Fragment1_button_SendDialogMessageEdit).performClick();
        // The wording editor is an AlertDialog whose custom view is the EditText. Its positive
        // button saves the text that the confirmation dialog later displays.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(edit).getView()).setText("本当にかけますか？");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Null result data means the call was held, and the next started activity must be the
        // confirmation dialog, launched with the intercepted number.
        assertNull(dial("0312345678"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SendNumberConfirmDialog.class.getName(), shown.getComponent().getClassName());
        SendNumberConfirmDialog dialog = Robolectric.buildActivity(SendNumberConfirmDialog.class, shown).setup().get();
        assertEquals("本当にかけますか？", text(dialog, R.id.txtSendNumberConfirmDispWording));
        assertEquals("0312345678", text(dialog, R.id.txtDispSendNumberConfirmPhonenumber));
        // 0312345678 is not among the fake contacts, so the not-registered message is expected
        // instead of a name.
        assertEquals("電話帳に登録されていない宛先です。", text(dialog, R.id.txtDisplaySendName));

        // CALL_PHONE is granted only now, just before Send, because the ACTION_CALL intent needs
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.SendNumberConfirmdialog_Send_button).performClick();
        Intent call = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0312345678", call.getDataString());

        // The placed call comes back through the same broadcast. This time it passes unchanged, no
        // second dialog starts, and SimpleService is started. prefBootUserAgree reads false even
        // with a default of true, so it must be stored as false.
        assertEquals("0312345678", dial(call.getData().getSchemeSpecificPart()));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(SimpleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertFalse(TestSupport.prefs().getBoolean("prefBootUserAgree", true));
    }

    @Test
    public void cancelPlacesNoCall() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        SendNumberConfirmDialog dialog = confirm("09011112222");
        // 09011112222 is the fake contact's number, so its name is shown, followed by a newline.
        assertEquals("山田花子\n", text(dialog, R.id.txtDisplaySendName));
        // Cancel must finish the dialog without starting an ACTION_CALL, even though CALL_PHONE is
        // already granted.
        dialog.findViewById(R.id.SendNumberConfirm_Cansel_button).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void emergencyNumberIsNeverHeld() {
        // Only the master switch is set, written directly into preferences.
        TestSupport.prefs().edit().putBoolean("prefSendCallCheck", true).commit();
        // With checking on, 110 still passes with its number intact and no dialog opens.
        assertEquals("110", dial("110"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachListModeHoldsTheNumbersItsRuleNames() {
        FragmentActivity page = page3();
        page.findViewById(R.id.checkBoxSendCallCheck).performClick();
        page.findViewById(R.id.checkBoxSendCallFreeList).performClick();
        longtalk_common common = new longtalk_common();
        // The last argument selects the list. This row goes into list "1"; the 03 row goes into
        // list "3", the send-dialog list.
        common.insertTBL_WhiteList("0120", "フリーダイヤル", app, "1");
        common.insertTBL_WhiteList("03", "東京", app, "3");
        RadioGroup mode = page.findViewById(R.id.RadioGRPDispSendCallBootMode);

        // In default-ON mode the 03 number is held, while the 0120 number passes because it starts
        // with the list-"1" entry and the free-dial option is checked.
        mode.check(R.id.SendCallBootModeDefaultON);
        assertNull(dial("0312345678"));
        assertEquals("0120444444", dial("0120444444"));

        // In both remaining modes the 03 number, which is on list "3", is held, and the 090
        // number, on no list, passes. So these modes hold only listed numbers.
        for (int id : new int[]{R.id.SendCallBootModeDefaultOriginallistOn, R.id.SendCallBootModeDefaultOFF}) {
            mode.check(id);
            assertNull(dial("0312345678"));
            assertEquals("0901234567", dial("0901234567"));
        }
        // With the last mode still selected, the whitelist button is expected to open the editor
        // for pattern "3".
        page.findViewById(R.id.Fragment1_button_SendCallWhiteList).performClick();
        assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("ActionPattern"));
    }

    @Test
    public void connectedHeadsetSkipsTheCheckOnlyWithTheBluetoothOption() {
        // A connected headset alone does not skip the check. The second edit keeps
        // prefSendCallCheck true from the first commit and adds only the Bluetooth option.
        TestSupport.prefs().edit().putBoolean("prefSendCallCheck", true).putBoolean("isBluetoothConnected", true).commit();
        assertNull(dial("0312345678"));
        TestSupport.prefs().edit().putBoolean("prefSendCallBlueToothCk", true).putBoolean("isBluetoothConnected", true).commit();
        assertEquals("0312345678", dial("0312345678"));
    }

    @Test
    public void prefixIsAddedAutomaticallyAndByTheButtons() {
        // With auto-set on, the stored prefix is prepended to the shown number: "184" +
        // "0312345678" gives "1840312345678". Del removes it and Add puts it back.
        TestSupport.prefs().edit().putString("prfPrefixNumber", "184").putBoolean("prefPrefixAutoSet", true).commit();
        SendNumberConfirmDialog dialog = confirm("0312345678");
        assertEquals("1840312345678", text(dialog, R.id.txtDispSendNumberConfirmPhonenumber));
        dialog.findViewById(R.id.SendNumberConfirmdialog_prefixDel).performClick();
        assertEquals("0312345678", text(dialog, R.id.txtDispSendNumberConfirmPhonenumber));
        dialog.findViewById(R.id.SendNumberConfirmdialog_prefixAdd).performClick();
        assertEquals("1840312345678", text(dialog, R.id.txtDispSendNumberConfirmPhonenumber));
    }

    @Test
    public void contactLookupStripsTheStoredPrefixAsLiteralText() {
        // The stored prefix starts with "+". Stripping it from "+8109011112222" must treat it as
        // plain text, leaving 09011112222, which matches the fake contact.
        TestSupport.prefs().edit().putString("prfPrefixNumber", "+81").commit();
        assertEquals("山田花子", new CommonOriginalUtili().CommonGetNameFromContentsProvider(app, "+8109011112222")[0]);
    }

    @Test
    public void colourChosenInEachColourDialogIsTheColourOfTheDialogButtons() {
        // Each colour activity stores its clicked choice. Comparing against the clicked swatches'
        // own backgrounds avoids hard-coding any colour value.
        Activity send = Robolectric.buildActivity(SendsilagBtnColorDialogActivity.class).setup().get();
        View blue = send.findViewById(R.id.btn_senddialg_btncolor_blue);
        blue.performClick();
        Activity cancel = Robolectric.buildActivity(SendsilagBtnCanselColorDialogActivity.class).setup().get();
        View brown = cancel.findViewById(R.id.btn_senddialg_btncolor_brown);
        brown.performClick();

        SendNumberConfirmDialog dialog = confirm("0312345678");
        assertEquals(colour(blue), colour(dialog.findViewById(R.id.SendNumberConfirmdialog_Send_button)));
        assertEquals(colour(brown), colour(dialog.findViewById(R.id.SendNumberConfirm_Cansel_button)));
    }
}
