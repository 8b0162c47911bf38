/*
 * Drives the call-watch service SimpleService from end to end under Robolectric. A test hands a
 * phone-state or outgoing-call broadcast to the app's receivers, takes the service start they
 * asked for and runs it with a chosen call start time. It then lets time pass with real sleeps and
 * main-looper idling, and checks the overlay, vibration patterns, hang-ups, notifications and the
 * talk-history row. EndCallShadow and DisconnectShadow count the two hang-up paths. setUp resets
 * their counters, the database and key preferences, and tearDown destroys the running service and
 * clears CallManager's call so nothing carries into the next test.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Vibrator;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;

/** The call watch: PHONE_STATE / NEW_OUTGOING_CALL -> SimpleService -> warning, hang-up, record. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CallWatchTest.EndCallShadow.class, CallWatchTest.DisconnectShadow.class})
public class CallWatchTest {

    /** The host's endCall records nothing; this one counts, or refuses as some makers do. */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        /**
         * Static, because Robolectric creates the shadow instance itself and the tests can only
         * reach it through the class. Reset in setUp.
         */
        static int ended;
        static boolean refuse;

        @Implementation
        @Override
        public boolean endCall() {
            // When refuse is set, endCall throws SecurityException; the 801 notice test uses this.
            if (refuse) throw new SecurityException("refused");
            ended++;
            return true;
        }
    }

    @Implements(Call.class)
    public static class DisconnectShadow extends ShadowCall {
        /**
         * Counts the in-call hang-up path, which the default-dialer test expects instead of
         * endCall.
         */
        static int disconnects;

        @Implementation
        protected void disconnect() {
            disconnects++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = TestSupport.prefs();
    private ServiceController<SimpleService> watch;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        EndCallShadow.ended = 0;
        EndCallShadow.refuse = false;
        DisconnectShadow.disconnects = 0;
        // Overlay permission is granted so that the service can attach its counting view.
        ShadowSettings.setCanDrawOverlays(true);
        // Another package is the default dialer, so the app is not. The default-dialer test
        // switches this to the app's own package.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        // prfCheckBetween is 300 for every test; the refused-hang-up test raises it to 60000.
        prefs.edit().putInt("prfCheckBetween", 300).commit();
    }

    @After
    public void tearDown() {
        if (watch != null) watch.destroy();
        // Clears the Call that the default-dialer test stored, since CallManager is a singleton
        // shared by all tests.
        CallManager.INSTANCE.updateCall(null);
    }

    /** The call goes off-hook: IncomingCall's listener sees it, as the PHONE_STATE broadcast registers it. */
    private void offHook(String number) {
        // The telephony state is set first so the listener that onReceive registers reads OFFHOOK
        // with this number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, number);
        new IncomingCall().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    private void dial(String number) {
        new CallReceiveSample().onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    /** Runs the service that the receiver started, for a call begun at callStart. */
    private SimpleService startWatch(long callStart) {
        // The receiver must have asked to start SimpleService; this intent is then used to build
        // the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SimpleService.class.getName(), started.getComponent().getClassName());
        while (shadowOf(app).getNextStoppedService() != null) ; // the receiver first stops any earlier watch
        // Written before create, so the service counts from the chosen start. For example,
        // ago(241) makes the call 241 seconds old.
        prefs.edit().putLong("callStartTime", callStart).commit();
        // startId 1 is the first start of this service.
        watch = Robolectric.buildService(SimpleService.class, started).create().startCommand(0, 1);
        return watch.get();
    }

    private static long ago(long seconds) {
        return System.currentTimeMillis() - seconds * 1000;
    }

    private static void tick(long ms) throws InterruptedException {
        // The sleep moves real time, which ago and callStartTime are measured in; idleMainLooper
        // then runs the main-thread tasks that are due.
        Thread.sleep(ms);
        ShadowLooper.idleMainLooper();
    }

    private long[] lastVibration() {
        // The shadow keeps the last pattern passed to vibrate.
        return shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getPattern();
    }

    private Cursor history() {
        // Exactly one history row must exist. The cursor is left on that row, and the caller
        // closes it.
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("select StartTime, EndTime, OverRanTime, DialNumber from TBL_TalkHistory", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        return c;
    }

    @Test
    public void offHookCallShowsCountingOverlayAndAlertsOnceAtItsTime() throws Exception {
        prefs.edit().putBoolean("prefLinkingEnabled", true).commit();
        offHook("09012345678");
        // A call 241 seconds old. After the ticks the overlay shows 04:01 to 04:03, vibrates once
        // with {0, 500, 350, 500}, sends one companion broadcast and hangs nothing up.
        SimpleService service = startWatch(ago(241));
        tick(100);
        tick(400);

        assertTrue(service.incLayout_button.isAttachedToWindow());
        String shown = ((TextView) service.incLayout_button.findViewById(R.id.txtserviceCountTime)).getText().toString();
        assertTrue(shown, shown.matches("04:0[1-3]"));
        assertArrayEquals(new long[]{0, 500, 350, 500}, lastVibration());
        int companion = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".sda.action.NOTIFICATION").equals(sent.getAction())) companion++;
        }
        assertEquals(1, companion);
        assertEquals(0, EndCallShadow.ended);
    }

    @Test
    public void secondAlertVibratesWithPatternEditedInVibrationEditor() throws Exception {
        // Opens the vibration editor for pattern "2" and types 9000, a non-numeric pause and 700.
        vibOriginalSettingActivity editor = Robolectric.buildActivity(vibOriginalSettingActivity.class,
                new Intent(app, vibOriginalSettingActivity.class).putExtra("vibPtn", "2")).setup().get();
        ((android.widget.EditText) editor.findViewById(R.id.vibSetting_Vib1_miliSec)).setText("9000");
        ((android.widget.EditText) editor.findViewById(R.id.vibSetting_Space1_miliSec)).setText("x");
        ((android.widget.EditText) editor.findViewById(R.id.vibSetting_Vib2_miliSec)).setText("700");
        editor.findViewById(R.id.vibSetting_button_ok).performClick();
        assertTrue(editor.isFinishing());
        // Second alert after 5 seconds, first alert at 600. With the call 6 seconds old, only the
        // second alert is due.
        prefs.edit().putBoolean("prefVib2Enabled", true).putInt("prefAlertSec2", 5)
                .putBoolean("prefVib2Pattern", false).putInt("prefAlertSec1", 600).commit();

        offHook("09012345678");
        startWatch(ago(6));
        tick(100);

        // Ten entries. The typed 9000 is expected back as 5000 and the non-numeric pause as 0.
        assertArrayEquals(new long[]{0, 5000, 0, 700, 0, 0, 0, 0, 0, 0}, lastVibration());
    }

    @Test
    public void autoHangUpAtLimitEndsCallWritesHistoryAndRunsAfterCallAction() throws Exception {
        prefs.edit().putBoolean("prefRewordHumg", true).putBoolean("prefFinCallBootStatus", true)
                .putBoolean("prefReDialShow", true).putInt("prefFinAction", 0).commit();
        // An outgoing broadcast and then off-hook for the same number; the assertNull below
        // requires the two together to start only one watch.
        dial("0312345678");
        offHook("0312345678");
        // A call 275 seconds old. The history row's OverRanTime is expected to be at least 5000
        // and below 15000 milliseconds.
        long start = ago(275);
        SimpleService service = startWatch(start);
        assertNull("one outgoing call, one watch", shadowOf(app).getNextStartedService());
        tick(100);

        assertTrue(EndCallShadow.ended > 0);
        Intent after = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, after.getAction());
        // The after-call action opens the dialer with the ended number as a tel: URI.
        assertEquals("tel:0312345678", after.getDataString());
        assertTrue(shadowOf(service).isStoppedBySelf());
        watch.destroy();
        // Cleared after destroy so that tearDown does not destroy the service a second time.
        watch = null;

        Cursor row = history();
        assertEquals(start, row.getLong(0));
        assertTrue(row.getLong(1) >= start + 275000);
        assertTrue(row.getLong(2) >= 5000 && row.getLong(2) < 15000);
        assertEquals("0312345678", row.getString(3));
        row.close();
    }

    @Test
    public void defaultDialerEndsTheInCallCallAtTheFamilyListLimit() throws Exception {
        // With the app as default dialer, the hang-up is expected through Call.disconnect on
        // CallManager's Call, and endCall stays untouched.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        Call call = Shadow.newInstanceOf(Call.class);
        shadowOf(call).setState(Call.STATE_ACTIVE);
        CallManager.INSTANCE.updateCall(call);
        prefs.edit().putBoolean("prefFinCallBootStatus", true).putBoolean("prefFamilyChargeListNonAlert", true)
                .putInt("prefFinCallSecHungUp", 100).commit();
        // The number 08011112222 starts with the whitelisted prefix 0801111 of type "2". The call
        // is 120 seconds old against a hang-up setting of 100.
        new longtalk_common().insertTBL_WhiteList("0801111", "家族", app, "2");
        offHook("08011112222");
        startWatch(ago(120));
        tick(100);

        assertTrue(DisconnectShadow.disconnects > 0);
        assertEquals(0, EndCallShadow.ended);
    }

    @Test
    public void freeDialEmergencyAndWhitelistedNumbersAreNotHungUp() throws Exception {
        prefs.edit().putBoolean("prefFinCallBootStatus", true).putBoolean("prefFreeDialNonAlert", true)
                .putBoolean("prefWhiteDialNonAlert", true).commit();
        new longtalk_common().insertTBL_WhiteList("0570", "ナビダイヤル", app, "1");
        // A free-dial number, an emergency number and one with the whitelisted 0570 prefix. None
        // of them may start the watch.
        for (String exempt : new String[]{"0120123456", "110", "0570123456"}) {
            dial(exempt);
            assertNull(exempt, shadowOf(app).getNextStartedService());
        }

        // With the boot conditions ignored the watch runs, but SimpleService itself turns both off.
        prefs.edit().putBoolean("prefBootConditions", true).commit();
        dial("0120123456");
        SimpleService service = startWatch(ago(300));
        tick(100);
        assertEquals(0, EndCallShadow.ended);
        // The hang-up toggle on the overlay stays unchecked for the exempt number.
        assertFalse(((ToggleButton) service.incLayout_button.findViewById(R.id.btnFinCall)).isChecked());
    }

    @Test
    public void notificationResetRestartsTheCountAndTheRecordedStart() throws Exception {
        offHook("0312345678");
        SimpleService service = startWatch(ago(200));
        tick(100);
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // The first action of the ongoing notice carries the reset; its saved intent is run
        // through ServiceNotificaionGet.
        Intent reset = shadowOf(ongoing.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(ServiceNotificaionGet.class, reset).create().startCommand(0, 1);
        tick(400);

        String shown = ((TextView) service.incLayout_button.findViewById(R.id.txtserviceCountTime)).getText().toString();
        assertTrue(shown, shown.matches("00:0[3-5]"));
        Cursor row = history();
        // The history start must equal the newly stored callStartTime and lie within the last 10
        // seconds, not at the start 200 seconds ago.
        assertEquals(prefs.getLong("callStartTime", 0), row.getLong(0));
        assertTrue(row.getLong(0) > ago(10));
        row.close();
    }

    @Test
    public void idleStopsTheWatchWithTheEndOfCallVibration() throws Exception {
        prefs.edit().putBoolean("prefFinTimeViblation", true).commit();
        offHook("0312345678");
        startWatch(ago(30));
        // On-hook time is set before IDLE, so the listener sees a finished 30-second call when the
        // state changes.
        prefs.edit().putLong("prfOnhooktime", ago(30)).commit();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(SimpleService.class.getName(), stopped.getComponent().getClassName());
        // The end-of-call pattern: the alert pattern padded with zeros to ten entries.
        assertArrayEquals(new long[]{0, 500, 350, 500, 0, 0, 0, 0, 0, 0}, lastVibration());
    }

    @Test
    public void refusedHangUpGivesItsOwnNotice801AndTheInCallNoticeKeeps901() throws Exception {
        EndCallShadow.refuse = true;
        prefs.edit().putBoolean("prefFinCallBootStatus", true).putInt("prfCheckBetween", 60000).commit();
        // Posts the in-call notice 901 first, so the test can show that the warning 801 does not
        // replace it.
        new CommonOriginalUtili().CommonSendNotification(app, "ACTIVE", 901);
        offHook("0312345678");
        startWatch(ago(275));
        tick(100);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification warning = shadowOf(nm).getNotification(801);
        assertNotNull(warning);
        Intent action = shadowOf(warning.actions[0].actionIntent).getSavedIntent();
        // Each notice carries its own id as ActionCode, so the handler can tell the two apart.
        assertEquals(801, action.getIntExtra("ActionCode", 0));
        Notification inCall = shadowOf(nm).getNotification(901);
        assertEquals(901, shadowOf(inCall.actions[0].actionIntent).getSavedIntent().getIntExtra("ActionCode", 0));

        Robolectric.buildService(ServiceNotificaionGet.class, action).create().startCommand(0, 1);
        Intent change = shadowOf(app).getNextStartedActivity();
        assertEquals("android.telecom.action.CHANGE_DEFAULT_DIALER", change.getAction());
        // An activity started from a service context needs NEW_TASK.
        assertTrue((change.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Running the 801 action also removes that notice.
        assertNull(shadowOf(nm).getNotification(801));
    }

    @Test
    public void finishFromTheNoticeStopsTheWatchAndReleasesItsWakeLock() throws Exception {
        offHook("0312345678");
        SimpleService service = startWatch(ago(30));
        tick(100);
        // The watch holds a wake lock while it runs. Finishing must release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The second action of the ongoing notice carries the finish.
        Intent finish = shadowOf(shadowOf(service).getLastForegroundNotification().actions[1].actionIntent).getSavedIntent();
        Robolectric.buildService(ServiceNotificaionGet.class, finish).create().startCommand(0, 1);
        tick(400);

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void noticeHandlerRestartedWithoutIntentStopsItself() {
        ServiceNotificaionGet handler = Robolectric.setupService(ServiceNotificaionGet.class);
        // A null intent, as the system passes on a sticky restart. The handler must stop itself
        // rather than stay running.
        handler.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(handler).isStoppedBySelf());
    }

    @Test
    public void incomingCallNoticeIsPostedOnTheChannelItCreates() {
        new CommonOriginalUtili().CommonIncomingNotification(app, "着信 0312345678", 10);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The channel id on notice 10 must name a channel that exists.
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getNotification(10).getChannelId()));
    }
}
