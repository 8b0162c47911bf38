/*
 * Drives the call-screen design editor through Robolectric, with shared preferences as the only
 * state that passes between the editor, the preview and the call screen. Edits made in the
 * editor's dialogs are written to tmp_ keys. The preview activity started from the editor renders
 * those working values, and confirm copies them into the live keys that CallActivity reads. Cancel
 * leaves the live keys as they were, reopening the editor reseeds the working copy from the live
 * keys, and Default only reaches the live keys once it is confirmed.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The design editor of the app's own call screen: tmp_ working copies, preview, confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class DialerDesignJobTest {

    /**
     * The assertions read the editor's keys straight from this store right after each click.
     */
    private final SharedPreferences prefs = TestSupport.prefs();

    private static OriginalDialerSettingActivity openEditor() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their click listeners are set.
        return Robolectric.buildActivity(OriginalDialerSettingActivity.class).setup().get();
    }

    /** Opens the dialog of a button, types into its edit box and presses OK or Cancel. */
    private static void edit(Activity screen, int buttonId, String value, int whichButton) {
        screen.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Colour dialogs hold an edit box tagged "colorpicker_edit" somewhere in their tree. Other
        // dialogs, such as the font-size one, use the EditText as the dialog's whole custom view,
        // which is what the fallback below reads.
        EditText box = dialog.getWindow().getDecorView().findViewWithTag("colorpicker_edit");
        if (box == null) {
            box = (EditText) shadowOf(dialog).getView();
        } else {
            // Idling the looper lets layout run, so the height check shows the box is actually
            // laid out and visible, not just present.
            ShadowLooper.idleMainLooper();
            assertTrue("the #AARRGGBB box is shown", box.getHeight() > 0);
        }
        box.setText(value);
        // whichButton is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. The idle afterwards runs
        // any work the button's listener posted before the caller asserts.
        dialog.getButton(whichButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static int backgroundColour(Activity a) {
        // Casts the background to ColorDrawable, so the test fails with a ClassCastException if
        // the screen draws its background any other way.
        return ((ColorDrawable) a.findViewById(R.id.imageBackground).getBackground()).getColor();
    }

    private static float keyTextSize(Activity a) {
        // getTextSize is in pixels, so callers convert the expected sp value before comparing.
        return ((TextView) a.findViewById(R.id.buttonPad1)).getTextSize();
    }

    @Test
    public void pickedColourIsPreviewedThenConfirmedIntoTheCallScreen() {
        OriginalDialerSettingActivity screen = openEditor();
        edit(screen, R.id.btnOriginalDialBackGroundColor, "#80123456", AlertDialog.BUTTON_POSITIVE);
        edit(screen, R.id.btnOriginalDialDialKeyFontSize, "40", AlertDialog.BUTTON_POSITIVE);
        // OK in the dialog writes only the tmp_ working key; the live key stays unset until
        // confirm.
        assertEquals("#80123456", prefs.getString("tmp_prfBackGroundColor", null));
        assertNull(prefs.getString("prfBackGroundColor", null));

        screen.findViewById(R.id.btn_OriginalDialPreviewButton).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CallActivityPreview preview = Robolectric.buildActivity(CallActivityPreview.class, intent).setup().get();
        // With the xhdpi qualifier the density is 2, so at the default font scale 40 sp becomes 40
        // × 2 = 80 px.
        float sp40 = 40 * preview.getResources().getDisplayMetrics().scaledDensity;
        // "#80123456" parsed as ARGB keeps its 0x80 alpha, so the preview must not drop
        // transparency.
        assertEquals(0x80123456, backgroundColour(preview));
        assertEquals(sp40, keyTextSize(preview), 0.01f);

        // Confirm finishes the editor and copies the working values to the live keys. A freshly
        // built CallActivity then shows the same colour and size as the preview.
        screen.findViewById(R.id.btn_OriginalDialConfirmButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("#80123456", prefs.getString("prfBackGroundColor", null));
        CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertEquals(0x80123456, backgroundColour(call));
        assertEquals(sp40, keyTextSize(call), 0.01f);
    }

    @Test
    public void cancelKeepsTheOldDesignAndDefaultRestoresTheDefaults() {
        // Seeding the live keys before opening makes the editor load them into its tmp_ copies.
        prefs.edit().putString("prfBackGroundColor", "#FF112233").putInt("prfOriginalDialDialKeyFontSize", 40).commit();
        OriginalDialerSettingActivity screen = openEditor();
        edit(screen, R.id.btnOriginalDialBackGroundColor, "#FF445566", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("#FF112233", prefs.getString("tmp_prfBackGroundColor", null));
        // This time OK changes the working copy to #FF445566, but the screen's Cancel button below
        // finishes without copying it, so the live value stays #FF112233.
        edit(screen, R.id.btnOriginalDialBackGroundColor, "#FF445566", AlertDialog.BUTTON_POSITIVE);
        screen.findViewById(R.id.btn_OriginalDialCancelButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("#FF112233", prefs.getString("prfBackGroundColor", null));

        screen = openEditor();
        // Reopening reseeds tmp_ from the live key and discards the cancelled #FF445566.
        assertEquals("#FF112233", prefs.getString("tmp_prfBackGroundColor", null));
        screen.findViewById(R.id.btn_OriginalDialDefaultButton).performClick();
        // Default alters only the working copies; the live key is unchanged until confirm.
        assertEquals("#FF112233", prefs.getString("prfBackGroundColor", null));
        screen.findViewById(R.id.btn_OriginalDialConfirmButton).performClick();
        assertEquals(Constants.defaultValues.BackGroundColor, prefs.getString("prfBackGroundColor", null));
        assertEquals(Constants.defaultValues.KeyDialKeyFontSize, prefs.getInt("prfOriginalDialDialKeyFontSize", 0));
    }
}
