/*
 * Covers the main screen starting from a cold launch. Each test clears the database, starts
 * MainActivity through the package's launch intent and idles the main looper so work posted during
 * setup has run. Settings are checked both on screen and in shared preferences, because the
 * controls write preferences and the labels reflect the stored values. The started intents are
 * read from the shadow to follow the first-start route through the carrier and maker screens.
 * Dialogs shown at start are inspected through ShadowDialog, which several tests reset first so
 * the checks cover only what one start showed.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: pager, page 0 and its links to page 1, the basic settings and the first start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
    }

    /** Starts the app through the launcher intent, as the host does. */
    private static MainActivity start() {
        // The launch intent has the launcher action and category, the same intent the home screen
        // uses.
        Intent launch = TestSupport.context().getPackageManager()
                .getLaunchIntentForPackage(TestSupport.context().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs work queued during setup, such as dialogs and follow-up activity starts, so tests
        // see it as soon as start returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen that the last start opened (the permission request has no component). */
    private static String nextScreen(MainActivity a) {
        // Reads only the next intent; any later ones stay queued in the shadow.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsFiveTitledPagesAndPage0Settings() {
        MainActivity a = start();
        ViewPager pager = a.findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        // Tab titles in pager order. The adapter must report exactly this many pages.
        String[] titles = {"基本", "詳細", "履歴", "発信確認", "情報"};
        assertEquals(titles.length, adapter.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], adapter.getPageTitle(i).toString());
        }
        // The default timings are 240 s for vibration and 270 s for hang-up, shown as minutes and
        // seconds.
        assertEquals("振動でお知らせする時間(4分0秒後)", text(a, R.id.txtVibtimeDetail));
        assertEquals("通話を終了する時間(4分30秒後)", text(a, R.id.txtFinteltimeDetail));
        assertTrue(((CheckBox) a.findViewById(R.id.Fragment0_checkUseAlert)).isChecked());
        // The hang-up button starts disabled.
        assertFalse(a.findViewById(R.id.Fragment0_button_Fintel).isEnabled());
        // Pages 1-3 are swiped to; page 4 (info) fetches the developer comment when built.
        int[] controls = {R.id.RadioGRPDefaultCheckAlerm, R.id.Fragment2_button_close, R.id.Fragment3_button_close};
        // controls[i - 1] belongs to page i; for example, page 2 is checked for
        // Fragment2_button_close. Each page's views exist only after the looper idles.
        for (int i = 1; i <= controls.length; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(titles[i], a.findViewById(controls[i - 1]));
        }
        // Page 4 is checked only through the adapter's getItem, not by selecting it in the pager.
        assertTrue(((FragmentPagerAdapter) adapter).getItem(4) instanceof fragment4);
    }

    @Test
    public void alertCheckBoxAndRadiosWriteAndMirrorAlertBootStatus() {
        MainActivity a = start();
        RadioGroup radios = a.findViewById(R.id.RadioGRPDefaultCheckAlerm);
        assertEquals(R.id.RadioAlermDelautOn, radios.getCheckedRadioButtonId());
        // Unchecking the alert box writes false, moves the default radio to off and disables the
        // vibration-time button.
        a.findViewById(R.id.Fragment0_checkUseAlert).performClick();
        assertFalse(TestSupport.prefs().getBoolean("prefAlertBootStatus", true));
        assertEquals(R.id.RadioAlermDelautOff, radios.getCheckedRadioButtonId());
        assertFalse(a.findViewById(R.id.Fragment0_button_vibe).isEnabled());
        // Clicking the radio writes the preference back to true.
        a.findViewById(R.id.RadioAlermDelautOn).performClick();
        assertTrue(TestSupport.prefs().getBoolean("prefAlertBootStatus", false));
    }

    @Test
    public void hangUpStaysOffWithoutRewardAndTurnsOnWithIt() {
        MainActivity a = start();
        CheckBox hangUp = a.findViewById(R.id.Fragment0_checkUseHungUP);
        RadioGroup radios = a.findViewById(R.id.RadioGRPDefaultCheckTalkFin);
        // Without the reward flag, neither the checkbox nor the radio can turn hang-up on. Both
        // return to off, and the preference stays false.
        hangUp.performClick();
        a.findViewById(R.id.RadioTalkFinDelautOn).performClick();
        assertFalse(hangUp.isChecked());
        assertEquals(R.id.RadioTalkFinDelautOff, radios.getCheckedRadioButtonId());
        assertFalse(TestSupport.prefs().getBoolean("prefFinCallBootStatus", false));

        // With prefRewordHumg set, the same checkbox click succeeds. It also moves the radio to on
        // and enables the hang-up button.
        TestSupport.prefs().edit().putBoolean("prefRewordHumg", true).commit();
        hangUp.performClick();
        assertEquals(R.id.RadioTalkFinDelautOn, radios.getCheckedRadioButtonId());
        assertTrue(TestSupport.prefs().getBoolean("prefFinCallBootStatus", false));
        assertTrue(a.findViewById(R.id.Fragment0_button_Fintel).isEnabled());
    }

    @Test
    public void minuteSecondDialogStoresAndShowsAlertSeconds() {
        MainActivity a = start();
        a.findViewById(R.id.Fragment0_button_vibe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker minute = dialog.findViewById(R.id.numPicker_minute);
        NumberPicker second = dialog.findViewById(R.id.numPicker_second);
        // The minute picker opens at 4, from the stored 240 s.
        assertEquals(4, minute.getValue());
        minute.setValue(5);
        second.setValue(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 5 min 30 s is stored as 5 × 60 + 30 = 330 seconds under prefAlertSec1.
        assertEquals(330, TestSupport.prefs().getInt("prefAlertSec1", 0));
        assertEquals("振動でお知らせする時間(5分30秒後)", text(a, R.id.txtVibtimeDetail));
    }

    @Test
    public void basicSettingOkReturnsToPage0WithNewValues() {
        MainActivity a = start();
        a.findViewById(R.id.Fragment0_button_BasicSetting).performClick();
        // The setting screen is opened for a result. The result is delivered by hand with
        // receiveResult, because separately built activities do not pass results to each other.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BasicSettingActivity.class.getName(), request.intent.getComponent().getClassName());

        BasicSettingActivity setting = Robolectric.buildActivity(BasicSettingActivity.class, request.intent).setup().get();
        ((EditText) setting.findViewById(R.id.edttxtBasicAlertMin)).setText("3");
        ((EditText) setting.findViewById(R.id.edttxtBasicAlertSec)).setText("15");
        ((EditText) setting.findViewById(R.id.edttxtBasicHungUpMin)).setText("3");
        ((EditText) setting.findViewById(R.id.edttxtBasicHungUpSec)).setText("45");
        ((CheckBox) setting.findViewById(R.id.checkboxBasicFreeDial)).setChecked(true);
        ((CheckBox) setting.findViewById(R.id.checkboxBasicNotifiUpdating)).setChecked(false);
        setting.findViewById(R.id.buttonBasicUpdate).performClick();
        shadowOf(a).receiveResult(request.intent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        // The new times return as labels: 3 min 15 s and 3 min 45 s. The page 0 checkboxes mirror
        // the two boxes set on the setting screen.
        assertEquals("振動でお知らせする時間(3分15秒後)", text(a, R.id.txtVibtimeDetail));
        assertEquals("通話を終了する時間(3分45秒後)", text(a, R.id.txtFinteltimeDetail));
        assertTrue(((CheckBox) a.findViewById(R.id.checkBoxFreeDial)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.checkBoxNotifiUpdating)).isChecked());
    }

    @Test
    public void cancelledPermissionRequestWarnsAndGoesOnToOverlayCheck() {
        MainActivity a = start();
        // Reset after start, so the dialog list holds only what the callback shows.
        ShadowDialog.reset();
        a.onRequestPermissionsResult(999, new String[0], new int[0]); // the request was interrupted
        // The first dialog shown is the permission warning. The latest is the permission-check
        // dialog that follows it.
        assertEquals("ご注意(権限不足)", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getTitle());
        assertEquals("権限確認", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void grantedPermissionsStillLeadToOverlayAndBatteryChecks() {
        // All four permissions are granted before start, so no request is made.
        shadowOf((Application) TestSupport.context()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        MainActivity a = start();
        assertNull(shadowOf(a).getLastRequestedPermission());
        // A start with every permission granted still stores prefDozemodeHiarring and shows the
        // permission-check dialog.
        assertTrue(TestSupport.prefs().getBoolean("prefDozemodeHiarring", false));
        assertEquals("権限確認", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void subscriberScreenKeepsHangUpOffWhenFirstBootProbeFoundItBlocked() {
        // what SBFirstBootActivity stores when its endCall probe throws a SecurityException
        TestSupport.prefs().edit().putBoolean("prefDispHungBtn", false).putBoolean("prefFinCallBootStatus", false).commit();
        // Only building the screen, without any click, writes its defaults.
        Robolectric.buildActivity(SBFirstBootSubscriberActivity.class).setup();
        // The hang-up time is still set to 270 s, while the stored false boot status is kept.
        assertEquals(270, TestSupport.prefs().getInt("prefFinCallSec1", 0));
        assertFalse(TestSupport.prefs().getBoolean("prefFinCallBootStatus", true));
    }

    @Test
    public void firstStartRoutesThroughCarrierAndMakerScreensOnce() {
        // The first start opens the carrier screen.
        assertEquals(SBFirstBootActivity.class.getName(), nextScreen(start()));
        SBFirstBootActivity sb = Robolectric.buildActivity(SBFirstBootActivity.class).setup().get();
        // The enable button leads to the subscriber screen.
        sb.findViewById(R.id.buttonSmaLiteEnable).performClick();
        Intent next = shadowOf(sb).getNextStartedActivity();
        assertEquals(SBFirstBootSubscriberActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SBFirstBootSubscriberActivity.class, next).setup();
        // The subscriber screen stores 240 s and 270 s, turns hang-up on and does not write the
        // reward flag.
        assertEquals(240, TestSupport.prefs().getInt("prefAlertSec1", 0));
        assertEquals(270, TestSupport.prefs().getInt("prefFinCallSec1", 0));
        assertTrue(TestSupport.prefs().getBoolean("prefFinCallBootStatus", false));
        assertFalse(TestSupport.prefs().contains("prefRewordHumg"));

        // The manufacturer value decides which maker screen a start opens. Confirming each one
        // lets the next start move on.
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(HuaweiFirstBootActivity.class.getName(), nextScreen(start()));
        Robolectric.buildActivity(HuaweiFirstBootActivity.class).setup().get()
                .findViewById(R.id.txt_BootConditions_SettingsHWConfirmEnable).performClick();
        ShadowBuild.setManufacturer("asus");
        assertEquals(AsusFirstBootActivity.class.getName(), nextScreen(start()));
        Robolectric.buildActivity(AsusFirstBootActivity.class).setup().get()
                .findViewById(R.id.txt_BootConditions_SettingsASConfirmEnable).performClick();

        ShadowDialog.reset();
        // With the carrier and maker screens done, a start opens no screen but shows two dialogs.
        // Accepting the latest stores firstbootWan.
        assertNull(nextScreen(start()));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.prefs().getBoolean("firstbootWan", false));
        ShadowDialog.reset();
        // A further start shows no dialogs, so the first-start prompts appear only once.
        assertNull(nextScreen(start()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
