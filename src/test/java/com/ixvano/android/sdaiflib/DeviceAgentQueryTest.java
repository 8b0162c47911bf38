/*
 * Tests the companion-device agent's query classes, GetActivities and GetDeviceInformation,
 * against a fake provider registered under the agent's authority in Robolectric. The provider puts
 * each cursor it returns into the static cursors list, so a test can check afterwards that every
 * query closed its cursor. setUp clears that list and registers the provider again before each
 * test. The tests cover a day with a row and a day without one, copying the activity file from a
 * stream, and the error answers when no Context is given.
 */
package com.ixvano.android.sdaiflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The companion-device agent's queries: activities of a day and the device list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAgentQueryTest {

    /**
     * Static so the provider instance that Robolectric creates and the test methods share one
     * list. setUp empties it.
     */
    static final List<MatrixCursor> cursors = new ArrayList<>();

    /** The agent's provider: one activity row for a known day, one device row. */
    public static class Agent extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c;
            // A path starting with /devices gets the device table. Any other path gets the
            // activity table, which has a row only when the path ends in the value
            // Utils.getTimeLong gives for the one known day.
            if (uri.getPath().startsWith("/devices")) {
                c = new MatrixCursor(new String[]{"name", "device_id", "device_uid", "bd_address",
                        "state", "capability", "ex_sensor_type", "illumination", "vibration", "duration"});
                // One device row, with null in four of its ten columns.
                c.addRow(new Object[]{"watch", 1, 2, null, 0, 0, 0, null, null, null});
            } else {
                c = new MatrixCursor(new String[]{"count", "content_uri"});
                if (uri.getPath().endsWith("/" + Utils.getTimeLong("2026/12/01 00:00"))) {
                    // The count of 3 and the content URI that the file-copy test later opens.
                    c.addRow(new Object[]{3, "content://agent.data/1"});
                }
            }
            // Recorded before it is returned, so even a cursor the caller never reads is counted.
            cursors.add(c);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        cursors.clear();
        // Registers Agent under the authority that the query classes resolve.
        Robolectric.setupContentProvider(Agent.class, "com.ixvano.android.smartdeviceagent");
    }

    @Test
    public void queriesCloseTheirCursorsWhetherARowIsFoundOrNot() {
        GetActivities activities = new GetActivities(context);
        activities.setKey(1);
        assertEquals(ErrorCode.RESULT_OK, activities.getData("2026/12/01 00:00"));
        assertEquals(3, activities.getCount());
        // The other day's query finds an empty cursor and answers REUSLT_CONTENT_OTHER_ERROR
        // rather than RESULT_OK.
        assertEquals(ErrorCode.REUSLT_CONTENT_OTHER_ERROR, activities.getData("2026/12/02 00:00"));
        assertEquals(1, new GetDeviceInformation(context).getInformation().size());
        // Three queries in total, two for activities and one for devices, gave exactly three
        // cursors, and the loop checks each one is closed.
        assertEquals(3, cursors.size());
        for (MatrixCursor c : cursors) {
            assertTrue(c.isClosed());
        }
    }

    @Test
    public void activityFileIsCopiedWholeFromAStreamThatReportsNothingAvailable() throws Exception {
        GetActivities activities = new GetActivities(context);
        activities.setKey(1);
        // getData has to run first so that activities holds the content URI from the row.
        activities.getData("2026/12/01 00:00");
        byte[] data = "steps,1200\nsteps,800\n".getBytes("UTF-8");
        // Like a pipe: the bytes come, but available() says 0 before each read.
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse("content://agent.data/1"),
                new ByteArrayInputStream(data) {
                    @Override
                    public synchronized int available() {
                        // Since available() always answers 0, the copy must read until end of
                        // stream; a copy sized by available() would write an empty file.
                        return 0;
                    }
                });
        File dir = context.getCacheDir();
        // The answer is the absolute path of the file written into dir under the given name.
        String path = activities.getInformation(dir.getPath(), "day.csv");
        assertEquals(new File(dir, "day.csv").getAbsolutePath(), path);
        assertEquals(new String(data, "UTF-8"), new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    @Test
    public void withoutAContextTheQueriesAnswerAnErrorInsteadOfCrashing() {
        // The constructor without arguments leaves no Context. Each query then answers
        // RESULT_CONTEXT_NG, a null path or an empty list.
        GetActivities activities = new GetActivities();
        activities.setKey(1);
        assertEquals(ErrorCode.RESULT_CONTEXT_NG, activities.getData("2026/12/01 00:00"));
        assertNull(activities.getInformation(context.getCacheDir().getPath(), "day.csv"));
        assertEquals(0, new GetDeviceInformation().getInformation().size());
    }
}
