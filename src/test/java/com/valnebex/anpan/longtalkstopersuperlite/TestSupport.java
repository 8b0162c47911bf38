package com.valnebex.anpan.longtalkstopersuperlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared set-up for the Robolectric tests. */
final class TestSupport {
    private TestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** The database helper is a process-wide singleton; each test gets a fresh one. */
    static void resetDatabase() throws Exception {
        // Clearing the static field makes the next getInstance build a new helper. Without it, a
        // test sees the previous test's helper and rows.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        // The field is private; the name "instance" must match DatabaseHelper's own.
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
