/*
 * Checks that the "More" settings page built by fragment1 stores each control's choice in shared
 * preferences and shows it again when the page is rebuilt. The controls covered are a checkbox, a
 * minute/second picker dialog, list dialogs, a text dialog and a seek bar. It also checks that a
 * button design picked in the page's dialogs is what SimpleService applies to its overlay. Finally
 * it checks that each hub button starts its screen with the extra that screen reads. Each test
 * builds the page in a plain FragmentActivity, just as the pager would, after resetting state
 * through TestSupport.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FragmentMoreTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state TestSupport.resetDatabase()
        // leaves.
        TestSupport.resetDatabase();
    }

    /** Builds the "More" page afresh, as the pager does. */
    private static View page() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment1 page = new fragment1();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    private static AlertDialog open(View page, int buttonId) {
        page.findViewById(buttonId).performClick();
        // The cast assumes the clicked button shows an AlertDialog, and it takes whichever dialog
        // was shown most recently.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive handler posted, so the stored value and button label
        // are up to date before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindOfControlWritesWhatItsReaderReadsAndShowsItAgain() {
        View page = page();
        assertTrue(((CheckBox) page.findViewById(R.id.checkBoxEmagencyDial)).isChecked());
        // The alert-time label before any edit reads 4 min 0 s, which matches the 240 s fallback
        // used when it is read back below.
        assertEquals("4分0秒", text(page, R.id.buttonAlertSec2));
        assertEquals("通話の音量", text(page, R.id.buttonTtsStream));

        // A single click turns vib2 on; later the key reads true and the rebuilt checkbox is
        // checked.
        page.findViewById(R.id.checkBoxVib2Enabled).performClick();
        AlertDialog time = open(page, R.id.buttonAlertSec2);
        ((NumberPicker) time.findViewById(R.id.numPicker_minute)).setValue(0);
        ((NumberPicker) time.findViewById(R.id.numPicker_second)).setValue(5);
        // A picker at 0 min 5 s is stored as total seconds, 0 × 60 + 5 = 5.
        ok(time);
        // List item 2 is stored as 2000 ms and labelled "2秒". The index is mapped to a millisecond
        // value rather than stored as is.
        shadowOf(open(page, R.id.buttonCheckBetween)).clickOnItem(2);
        // Position item 3 is stored as the index itself, 3, and shown as the free-drag label.
        shadowOf(open(page, R.id.buttonDefaultPosition)).clickOnItem(3);
        // The port dialog's custom view is the EditText itself, and the value is stored as the
        // string "465".
        AlertDialog port = open(page, R.id.buttonSmtpPort);
        ((EditText) shadowOf(port).getView()).setText("465");
        ok(port);
        ((SeekBar) page.findViewById(R.id.seekBarButtonAlpha)).setProgress(128);

        SharedPreferences sp = TestSupport.prefs();
        assertTrue(sp.getBoolean("prefVib2Enabled", false));
        assertEquals(5, sp.getInt("prefAlertSec2", 240));
        // Each getInt/getString fallback differs from the expected value, so a missing key fails
        // the check instead of passing by default.
        assertEquals(2000, sp.getInt("prfCheckBetween", 1000));
        assertEquals(3, sp.getInt("prefDefaultPosition", 0));
        assertEquals("465", sp.getString("pre_smtp_port", "587"));
        // The seek bar's progress is stored as a string, "128", not an int.
        assertEquals("128", sp.getString("buttonAlpha_key", "220"));

        // Rebuilding the page makes it read every key again, which proves each value makes the
        // round trip.
        page = page();
        assertTrue(((CheckBox) page.findViewById(R.id.checkBoxVib2Enabled)).isChecked());
        assertEquals("0分5秒", text(page, R.id.buttonAlertSec2));
        assertEquals("2秒", text(page, R.id.buttonCheckBetween));
        assertEquals("自由（ドラッグで移動）", text(page, R.id.buttonDefaultPosition));
        assertEquals("465", text(page, R.id.buttonSmtpPort));
        assertEquals(128, ((SeekBar) page.findViewById(R.id.seekBarButtonAlpha)).getProgress());
    }

    @Test
    public void designChosenOnThePageIsWhatSimpleServiceAppliesToThatButton() {
        View page = page();
        // The design checkbox has to be on for the design-1 dialog's choices to matter.
        page.findViewById(R.id.checkBoxDesignBtns).performClick();
        AlertDialog design = open(page, R.id.buttonDesign1);
        ((EditText) design.findViewById(R.id.editDesignText)).setText("通知");
        ((Spinner) design.findViewById(R.id.spinnerDesignFontColor)).setSelection(1);
        ((Spinner) design.findViewById(R.id.spinnerDesignFontStyle)).setSelection(1);
        // Spinner index 1 for font colour and font style gives red and bold, as both the summary
        // label and the overlay show below.
        ok(design);
        page.findViewById(R.id.checkBoxDesignTimerText).performClick();
        design = open(page, R.id.buttonDesign6);
        ((Spinner) design.findViewById(R.id.spinnerDesignFontColor)).setSelection(5);
        ok(design);
        // The summary is read from a freshly built page, so it comes from the stored keys and not
        // from the dialog just closed.
        assertEquals("アラートボタン：「通知」 背景 四角・文字 赤・太字", text(page(), R.id.buttonDesign1));

        // Grants overlay permission so the service builds and shows its overlay layout.
        ShadowSettings.setCanDrawOverlays(true);
        // create() then startCommand(flags 0, startId 1) runs the same start path a real start
        // would.
        ServiceController<SimpleService> controller = Robolectric.buildService(SimpleService.class).create().startCommand(0, 1);
        try {
            // incLayout_button is the service's overlay view whose buttons are checked.
            View overlay = controller.get().incLayout_button;
            ToggleButton alert = (ToggleButton) overlay.findViewById(R.id.btnAlert);
            assertEquals("通知", alert.getText().toString());
            assertEquals(Color.RED, alert.getCurrentTextColor());
            assertEquals(Typeface.BOLD, alert.getTypeface().getStyle());
            // The finish button got no design here, and it keeps the label asserted.
            assertEquals("終了", ((Button) overlay.findViewById(R.id.btnservicefin)).getText().toString());
            assertEquals(Color.parseColor("#00008b"), ((TextView) overlay.findViewById(R.id.txtserviceCountTime)).getCurrentTextColor());
        } finally {
            // destroy runs in finally, so the service is torn down even when an assertion fails.
            controller.destroy();
        }
    }

    @Test
    public void hubButtonsOpenTheirScreensWithTheExtraTheyRead() {
        // The stored call number is what ContactAddActivity should receive as its
        // NotificationCallNumber extra.
        TestSupport.prefs().edit().putString("prefCallPhoneNumber", "0312345678").commit();
        View page = page();
        // Each row holds the button id, the expected activity class, the extra key and the
        // expected extra value; a null key skips the extra check.
        Object[][] hubs = {
                {R.id.buttonVibPtn1, vibOriginalSettingActivity.class, "vibPtn", "1"},
                {R.id.buttonVibPtn2, vibOriginalSettingActivity.class, "vibPtn", "2"},
                {R.id.buttonVibPtn3, vibOriginalSettingActivity.class, "vibPtn", "3"},
                {R.id.buttonVibPtn4, vibOriginalSettingActivity.class, "vibPtn", "4"},
                {R.id.buttonFamilyChargeList, WhitelistActivity.class, "ActionPattern", "2"},
                {R.id.buttonContactAdd, ContactAddActivity.class, "NotificationCallNumber", "0312345678"},
                {R.id.buttonOriginalDialerSetting, OriginalDialerSettingActivity.class, null, null},
                {R.id.buttonFowordSetting, FowordSettingDialogActivity.class, null, null},
        };
        for (Object[] hub : hubs) {
            page.findViewById((Integer) hub[0]).performClick();
            // Started intents are taken in click order from the application's shadow, so each
            // click consumes exactly one.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) hub[1]).getName(), started.getComponent().getClassName());
            if (hub[2] != null) {
                assertEquals(hub[3], started.getStringExtra((String) hub[2]));
            }
        }
        page.findViewById(R.id.buttonVibPtn2).performClick();
        // A second launch actually builds the vibration editor with the started intent, proving
        // the "2" extra reaches its title.
        vibOriginalSettingActivity editor = Robolectric.buildActivity(vibOriginalSettingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(text(editor.getWindow().getDecorView(), R.id.txtViewVibsetting).endsWith("(通知2)"));
    }
}
