/*
 * Starts the app the way a launcher does and reports what the first screen shows. It resolves the
 * launcher activity for the package, builds MainActivity with that launch intent and drains the
 * main looper. It then prints any activity started next and the text of every visible TextView,
 * and draws the decor view into a PNG under target. The NATIVE graphics mode on the class lets
 * that drawing produce real pixels.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): starts the app as its host does, through the launcher
 * intent, prints the texts on the screen and saves target/app-start.png. Not matched by the normal
 * test run; run it with {@code mvn -B -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(TestSupport.context().getPackageName());
        List<ResolveInfo> found = TestSupport.context().getPackageManager().queryIntentActivities(main, 0);
        // An empty result fails with a clear message instead of an index error on found.get(0).
        if (found.isEmpty()) {
            throw new AssertionError("no launcher activity");
        }
        Intent launch = new Intent(main).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("launcher: " + launch.getComponent().flattenToShortString());

        // The launch intent is handed to MainActivity, and setup runs it through create, start and
        // resume.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work posted to the main thread during start-up, so the screen and any follow-up
        // activity start have settled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only a started activity with an explicit component is reported.
        if (next != null && next.getComponent() != null) {
            System.out.println("started next: " + next.getComponent().getShortClassName());
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("---- screen texts ----");
        printTexts(decor);
        System.out.println("----------------------");

        // The bitmap takes the decor view's laid-out size, so it covers the whole window in the
        // configured w400dp-h760dp-xhdpi screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; FileOutputStream throws if
        // that target directory does not exist.
        File png = new File("target", "app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Prints the text of every TextView (buttons and check boxes too) that is visible on the screen. */
    private static void printTexts(View view) {
        // A hidden view, or one with no part on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped, so only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth first in child order, so the texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
