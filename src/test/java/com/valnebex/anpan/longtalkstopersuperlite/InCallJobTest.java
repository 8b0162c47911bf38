/*
 * Drives the app's call handling the way the Telecom framework would. Each test builds a Call
 * whose adapter is a recording proxy, hands it to CallService through onCallAdded, and checks the
 * CallActivity screen that the service starts. A state change is simulated by storing new details
 * and state on the call's shadow and then firing the state-changed callback, so the screen reacts
 * as it would to a real transition. Every adapter method the code invokes is logged by name into
 * the shared told list, in order, so a test can assert the exact sequence of answer, tone, hold
 * and disconnect requests. The remaining tests cover the lock-screen popup, the overlay dialer
 * service and the status mapping done by toGsmCall.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.valnebex.anpan.longtalkstopersuperlite.incall.CallActivity;
import com.valnebex.anpan.longtalkstopersuperlite.incall.CallExtensionsKt;
import com.valnebex.anpan.longtalkstopersuperlite.incall.CallService;
import com.valnebex.anpan.longtalkstopersuperlite.incall.GsmCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The app's own in-call screen, driven through CallService as Telecom drives it. */
@RunWith(RobolectricTestRunner.class)
public class InCallJobTest {

    /**
     * Used as the tel: handle of every test call. The fake contacts map it to a display name, and
     * toGsmCall is expected to report it as the display name.
     */
    private static final String NUMBER = "09011112222";

    /** What the calls were told to do (the Telecom adapter's methods). */
    private final List<String> told = new ArrayList<>();
    /**
     * Created fresh by each setUp and never bound, so calls reach it only through the direct
     * onCallAdded calls in the tests.
     */
    private CallService service;

    /**
     * The default dialer package and the fake contacts are set before the service is created, so
     * both are in place before any call is added.
     */
    @Before
    public void setUp() {
        Context context = TestSupport.context();
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE))
                .setDefaultDialerPackage(context.getPackageName());
        // The phone book knows NUMBER as 山田花子.
        FakeContacts.install();
        // create() runs only onCreate; the service is not started or bound here.
        service = Robolectric.buildService(CallService.class).create().get();
    }

    /**
     * Builds a call that already carries details for the given state. connectTime is a wall-clock
     * time in milliseconds that the screen's duration is measured from; tests pass 0 where it is
     * not used.
     */
    private Call newCall(int state, long connectTime) {
        Call call = bareCall();
        setState(call, state, connectTime);
        return call;
    }

    /** A call as Telecom creates it, before its details arrive. */
    private Call bareCall() {
        // The proxy answers every IInCallAdapter method by appending the method name to told and
        // returning null, so requests such as answerCall or disconnectCall are only recorded.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return null;
                });
        // The Call constructor is hidden, so it is called reflectively with no Phone, the fixed id
        // "TC@1", the recording adapter wrapped in InCallAdapter, this package's name and the int
        // argument 28.
        return ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "TC@1"),
                ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(String.class, TestSupport.context().getPackageName()),
                ClassParameter.from(int.class, 28));
    }

    private static void setState(Call call, int state, long connectTime) {
        // Both the details (state, tel: handle and connect time) and the call's own state are set,
        // so code that reads either one sees the same state.
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setState(state)
                .setHandle(Uri.parse("tel:" + NUMBER)).setConnectTimeMillis(connectTime).build());
        shadowOf(call).setState(state);
    }

    /** Telecom moves the call to a new state. */
    private static void changeState(Call call, int state, long connectTime) {
        setState(call, state, connectTime);
        // The callback fires only after the new details are stored, so anything it triggers reads
        // the updated state and connect time.
        shadowOf(call).triggerStateChanged(state);
    }

    /** Telecom adds a ringing call; CallService opens CallActivity. */
    private CallActivity ring(Call call) {
        // Registered with the shadow first so the service's call list contains it, then passed to
        // onCallAdded as Telecom would.
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
        // The service starts the screen from a non-activity context, which is why
        // FLAG_ACTIVITY_NEW_TASK must be set. The activity is then built from that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(CallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ringingCallIsAnsweredTimedHeldAndHungUp() throws Exception {
        Call call = newCall(Call.STATE_RINGING, 0);
        CallActivity activity = ring(call);
        // The name comes from the fake contacts and the number line from the call's handle.
        assertEquals("山田花子", text(activity, R.id.textCallViewDisplayName));
        assertEquals(NUMBER, text(activity, R.id.textCallViewNumber));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonAnswerOriginalDial).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.framelayout_dtmf).getVisibility());

        // The tap must produce only answerCall. The buttons do not change until Telecom reports
        // the call active below.
        activity.findViewById(R.id.buttonAnswerOriginalDial).performClick();
        assertEquals("[answerCall]", told.toString());
        // The connect time is 65 000 ms in the past, so the duration should read about 01:05.
        changeState(call, Call.STATE_ACTIVE, System.currentTimeMillis() - 65_000);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAnswerOriginalDial).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.framelayout_dtmf).getVisibility());
        // The duration is drawn from the Timer's ticks.
        for (int i = 0; i < 40 && text(activity, R.id.textDuration).equals("00:00"); i++) {
            // Each of up to 40 rounds waits 50 ms, about 2 s in all, because the timer ticks on
            // another thread. Idling the main looper each round lets the posted text updates run.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The range 01:05 to 01:09 allows for the seconds spent polling: 65 s elapsed plus up to
        // about 2 s of waiting and setup. The message argument shows the actual text on failure.
        assertTrue(text(activity, R.id.textDuration), text(activity, R.id.textDuration).matches("01:0[5-9]"));

        // Together with the redial button, this pad tap accounts for playDtmfTone,
        // postDialContinue and stopDtmfTone in the final list.
        activity.findViewById(R.id.buttonPad5).performClick();
        activity.findViewById(R.id.DialerRedial).performClick();
        // The redial button stores this flag. It is cleared again at the end of the test.
        assertTrue(TestSupport.prefs().getBoolean("prefReDialOriginalDialer", false));
        // Hold is requested first, recorded as holdCall, and then Telecom's move to HOLDING is
        // simulated. A held call must leave the screen open.
        activity.findViewById(R.id.toggleHold).performClick();
        changeState(call, Call.STATE_HOLDING, 0);
        assertFalse(activity.isFinishing());
        assertEquals("通話中", text(activity, R.id.textCallViewState));

        // Hang-up sends disconnectCall and finishes the screen at once, before Telecom reports
        // DISCONNECTED.
        activity.findViewById(R.id.buttonhungupOriginalDial).performClick();
        assertEquals("[answerCall, playDtmfTone, postDialContinue, stopDtmfTone, holdCall, disconnectCall]",
                told.toString());
        assertTrue(activity.isFinishing());
        TestSupport.prefs().edit().putBoolean("prefReDialOriginalDialer", false).commit();
        // The closing transition lets the service see the call end after the screen has already
        // finished.
        changeState(call, Call.STATE_DISCONNECTED, 0);
    }

    @Test
    public void flickAnswerUsesTheSliderWhichAnswersAndRejects() {
        // Committed before ring so the activity reads it during setup. It replaces the answer
        // button with the slider.
        TestSupport.prefs().edit().putBoolean("prefcheckBoxFlickAnswer", true).commit();
        Call call = newCall(Call.STATE_RINGING, 0);
        CallActivity activity = ring(call);
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAnswerOriginalDial).getVisibility());
        SeekBar slider = activity.findViewById(R.id.seekber_disconectAnswer);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A tap does not answer a ringing call while flick answer is on.
        activity.findViewById(R.id.buttonAnswerOriginalDial).performClick();
        assertEquals("[]", told.toString());

        // Progress 100 is the answer end of the slider. setProgress fires only onProgressChanged,
        // so the release is delivered by calling onStopTrackingTouch directly.
        slider.setProgress(100);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals("[answerCall]", told.toString());
        // Released at progress 0, the slider rejects the call and finishes the screen, even though
        // answerCall was already sent.
        slider.setProgress(0);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals("[answerCall, rejectCall]", told.toString());
        assertTrue(activity.isFinishing());
        changeState(call, Call.STATE_DISCONNECTED, 0);
    }

    @Test
    public void lockScreenPopupAndScreenCloseWhenTheCallEnds() {
        Context context = TestSupport.context();
        // With the keyguard locked, the activity also opens the lock-screen popup.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        Call call = newCall(Call.STATE_RINGING, 0);
        CallActivity activity = ring(call);
        // The popup is started by the activity, not the service, and gets the number under the
        // extra key "getPhonenumber".
        Intent popupIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockDisplayDialPopup.class.getName(), popupIntent.getComponent().getClassName());
        assertEquals(NUMBER, popupIntent.getStringExtra("getPhonenumber"));
        LockDisplayDialPopup popup = Robolectric.buildActivity(LockDisplayDialPopup.class, popupIntent).setup().get();

        // One DISCONNECTED transition must finish both the call screen and the popup.
        changeState(call, Call.STATE_DISCONNECTED, 0);
        assertTrue(activity.isFinishing());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void callAddedAlreadyActiveIsTheOneDisconnected() {
        Call ringing = newCall(Call.STATE_RINGING, 0);
        shadowOf(service).addCall(ringing);
        service.onCallAdded(ringing);
        // The second call arrives already ACTIVE while the first still rings. Both calls log into
        // the same told list, and only the ringing call was registered with the shadow.
        service.onCallAdded(newCall(Call.STATE_ACTIVE, System.currentTimeMillis()));
        // The ringing call is left ringing.
        assertEquals("[disconnectCall]", told.toString());
    }

    @Test
    public void popUpDialerStartedTwiceKeepsOneOverlayAndWakeLock() {
        // Overlay permission is granted before the service starts, because the test expects the
        // overlay view to be created.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<SimplePopUpDialerService> controller =
                Robolectric.buildService(SimplePopUpDialerService.class).create().startCommand(0, 1);
        View overlay = controller.get().incLayout_button;
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The checks below use the view and lock captured after the first start. They pass only if
        // closing and destroying after this second start release those same objects.
        controller.startCommand(0, 2);
        controller.get().incLayout_button.findViewById(R.id.popup_dialog_close_button).performClick();
        controller.destroy();
        assertFalse(wakeLock.isHeld());
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void toGsmCallMapsEachTelecomState() {
        // Telecom states in order. The array below gives, index by index, the status each one must
        // map to.
        int[] states = {Call.STATE_NEW, Call.STATE_CONNECTING, Call.STATE_DIALING, Call.STATE_RINGING,
                Call.STATE_ACTIVE, Call.STATE_HOLDING, Call.STATE_DISCONNECTING, Call.STATE_DISCONNECTED,
                Call.STATE_SELECT_PHONE_ACCOUNT, Call.STATE_PULLING_CALL, Call.STATE_AUDIO_PROCESSING,
                Call.STATE_SIMULATED_RINGING};
        // Only five of the twelve states get their own status: CONNECTING, DIALING, RINGING,
        // ACTIVE and DISCONNECTED. The rest, including HOLDING and DISCONNECTING, map to UNKNOWN.
        GsmCall.Status[] expected = {GsmCall.Status.UNKNOWN, GsmCall.Status.CONNECTING, GsmCall.Status.DIALING,
                GsmCall.Status.RINGING, GsmCall.Status.ACTIVE, GsmCall.Status.UNKNOWN, GsmCall.Status.UNKNOWN,
                GsmCall.Status.DISCONNECTED, GsmCall.Status.UNKNOWN, GsmCall.Status.UNKNOWN,
                GsmCall.Status.UNKNOWN, GsmCall.Status.UNKNOWN};
        for (int i = 0; i < states.length; i++) {
            // Every call from newCall has the same handle, so the display name is the number every
            // time.
            GsmCall gsmCall = CallExtensionsKt.toGsmCall(newCall(states[i], 0));
            assertEquals("state " + states[i], expected[i], gsmCall.getStatus());
            assertEquals(NUMBER, gsmCall.getDisplayName());
        }
        // A call whose details were never set must give a null display name without throwing.
        assertNull(CallExtensionsKt.toGsmCall(bareCall()).getDisplayName());
    }
}
