/*
 * Exercises fragment2's history page over three calls written through SimpleService's own start
 * and end inserts. It covers the list and per-number count views, the filter screen (run for a
 * result and handed back by hand), the graph screen, CSV sharing through a FileProvider, and both
 * delete-all and selected-row delete. setUp fixes the locale, turns history logging on with a 30 s
 * limit and the prefix "184", records the calls, and only then hosts the page, so the page loads
 * all three rows. Expected texts are derived from the recorded durations and the start time kept
 * in startA.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The history page (fragment2) and its screens on calls recorded by SimpleService. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One day in milliseconds. The first call uses 2 × DAY / 1000 + 5 = 172805 seconds.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The default locale is captured at construction so tearDown can restore it after setUp
     * changes it.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Start time of the 65-second call, used to build the expected date strings in the list and
     * CSV checks.
     */
    private long startA;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        // Pins the default locale that SimpleDateFormat and the page's formatting use.
        Locale.setDefault(Locale.JAPAN);
        // The 30 s limit (prefFinCallSec1) decides the overtime mark: 65 s and 172805 s are over
        // it, 20 s is not.
        TestSupport.prefs().edit().putBoolean("prefEnabldedHistoryLog", true)
                .putInt("prefFinCallSec1", 30).putBoolean("prefHistoryOvertimeShow", true)
                .putString("prfPrefixNumber", "184").putBoolean("firstbootShare", true).commit();
        // Opening the database once through the helper creates it before the service's inserts.
        DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase();
        // Three calls to two numbers, the second dialled with the stored prefix.
        record("09012345678", 2 * DAY / 1000 + 5);
        // 65 seconds shows as 01:05.
        startA = record("09012345678", 65);
        // Dialled with the stored "184" prefix; the page and graph show it as 03-1234-5678 without
        // the prefix.
        record("1840312345678", 20);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added after recording, so its first load already sees all three rows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new fragment2()).commitNow();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** One call as SimpleService records it: the row at the start, its end when monitoring ends. */
    private long record(String number, long seconds) {
        // The service is built but never created; only its insert methods and fields are used.
        SimpleService service = Robolectric.buildService(SimpleService.class).get();
        TestSupport.prefs().edit().putString("prefCallPhoneNumber", number).commit();
        // Backdates the start by the given seconds plus 100 ms, so the measured time is not below
        // the whole-second count when the end is written.
        service.prefStartTimeLong = System.currentTimeMillis() - seconds * 1000 - 100;
        // The end insert relies on this field holding the row id the start insert returned, so it
        // has to be set before insertTBL_TalkHistoryEnd runs.
        service.UniqueID_TBL_TalkHistory = service.insertTBL_TalkHistoryStart();
        service.insertTBL_TalkHistoryEnd();
        return service.prefStartTimeLong;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String row(int position) {
        ListView list = host.findViewById(R.id.listView);
        // A null convertView makes the adapter inflate a fresh row view. The number, start and
        // ran-time texts are joined with "|" for a single comparison.
        View v = list.getAdapter().getView(position, null, list);
        return ((TextView) v.findViewById(R.id.history_dialNumber)).getText() + "|"
                + ((TextView) v.findViewById(R.id.history_StartTime)).getText() + "|"
                + ((TextView) v.findViewById(R.id.history_RanTime)).getText();
    }

    private int rows() {
        return ((ListView) host.findViewById(R.id.listView)).getAdapter().getCount();
    }

    private int tableRows() {
        // Counts rows in the table itself, independently of what the list shows.
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase()
                .rawQuery("select count(*) from TBL_TalkHistory", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private <T extends Activity> T startedFromPage(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails unless the next started intent targets the given class; the activity is then built
        // with that same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsRowsAndCountViewGroupsByNumber() {
        // One row per call in list view.
        assertEquals(3, rows());
        // Newest first.
        String start = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(startA));
        // Newest first, so row 0 is the prefixed 20 s call, shown hyphenated, without the prefix
        // and without the overtime mark.
        assertTrue(row(0), row(0).startsWith("03-1234-5678|") && row(0).endsWith("|00:20"));
        assertEquals("090-1234-5678|" + start + "|【超過】01:05", row(1));
        // 172805 s = 2880 min 5 s; minutes are not carried into hours.
        assertTrue(row(2), row(2).endsWith("|【超過】2880:05"));

        // The change button switches to the count view, with one row per number: 090 has 2 calls
        // and 03 has 1.
        click(host, R.id.Fragment2_btn_hisotry_change);
        assertEquals(2, rows());
        assertTrue(row(0), row(0).startsWith("090-1234-5678|") && row(0).endsWith("|2回"));
        assertTrue(row(1).endsWith("|1回"));
        click(host, R.id.Fragment2_btn_hisotry_change);
        assertEquals(3, rows());
    }

    /** Runs the filter screen the page opens and hands its result back to the page. */
    private void filter(boolean set, String number, String from, String to) {
        click(host, R.id.Fragment2_btn_hisotry_Filter);
        // The page starts the filter screen for a result.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        FilterDialogActivity dialog = Robolectric.buildActivity(FilterDialogActivity.class, request.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.filter_phonenumber)).setText(number);
        ((EditText) dialog.findViewById(R.id.filter_date_from)).setText(from);
        ((EditText) dialog.findViewById(R.id.filter_date_to)).setText(to);
        click(dialog, set ? R.id.Fragment2_btn_hisotry_Filter_set_button : R.id.Fragment2_btn_hisotry_Filter_Release_button);
        // Both the set and the release buttons finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The result is handed back to the host by hand so the page's result handling runs and
        // reloads.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filterByNumberAndByDatesNarrowsListAndTotalReleaseRestores() {
        TextView total = host.findViewById(R.id.txtSumTailTime);
        filter(true, "09012345678", "", "");
        assertEquals(2, rows());
        // Number filter keeps the two 090 calls: 2880:05 + 01:05 = 2881:10.
        assertEquals("計:2881:10", total.getText().toString());

        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        long now = System.currentTimeMillis();
        // Yesterday through today leaves out the call started two days back: 01:05 + 00:20 =
        // 01:25.
        filter(true, "", day.format(new Date(now - DAY)), day.format(new Date(now)));
        assertEquals(2, rows());
        assertEquals("計:01:25", total.getText().toString());

        filter(false, "", "", "");
        assertEquals(3, rows());
        // Releasing the filter restores all three rows and hides the total.
        assertEquals(View.GONE, total.getVisibility());
    }

    @Test
    public void graphHasOneBarPerRowThenPerNumberWithPrefixRemoved() {
        click(host, R.id.Fragment2_btn_hisotry_Graph);
        BarData data = ((HorizontalBarChart) startedFromPage(GraphActivity.class).findViewById(R.id.chart1)).getData();
        // In list mode the chart has one entry per row.
        assertEquals(3, data.getDataSets().get(0).getEntryCount());
        // Labels run in the reverse of the page's order: the newest call, page row 0, is label 2,
        // with the prefix removed.
        assertEquals("03-1234-5678", data.getXVals().get(2));

        click(host, R.id.Fragment2_btn_hisotry_change);
        // Switching to the count view before opening the graph gives one bar per number, with the
        // prefixed number as label 0.
        click(host, R.id.Fragment2_btn_hisotry_Graph);
        data = ((HorizontalBarChart) startedFromPage(GraphActivity.class).findViewById(R.id.chart1)).getData();
        assertEquals(2, data.getDataSets().get(0).getEntryCount());
        assertEquals("03-1234-5678", data.getXVals().get(0));
    }

    @Test
    public void shareSendsCsvThroughFileProviderAndKeepsTheCountView() throws Exception {
        click(host, R.id.Fragment2_btn_hisotry_change);
        // Shared while the count view is active.
        click(host, R.id.Fragment2_btn_hisotry_share);
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri must use this FileProvider authority.
        assertEquals("com.valnebex.anpan.longtalkstoper.fileprovider", uri.getAuthority());
        // The CSV is written under external storage in a folder named after the package.
        File file = new File(Environment.getExternalStorageDirectory(), host.getPackageName() + "/LongTalkStopperHistory.csv");
        String csv = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // The mail body text equals the file's contents.
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), csv);
        // The provider resolves the shared uri to that file.
        Cursor c = host.getContentResolver().query(uri, null, null, null, null);
        assertTrue(c.moveToFirst());
        // The provider reports the file's name and byte size for the uri.
        assertEquals(file.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        c.close();
        String start = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(startA));
        // Header columns are number, start, monitoring time, Over flag and Free.
        assertTrue(csv, csv.startsWith("Phone number,Start date and time,Monitoring time,Over,Free\n"));
        // The 65 s call is over the 30 s limit, so its row carries "Over" and an empty last
        // column.
        assertTrue(csv, csv.contains("\n090-1234-5678," + start + ",01:05,Over,\n"));
        // Header plus three call rows: the CSV lists every call even when shared from the count
        // view.
        assertEquals(4, csv.split("\n").length);

        // Building the CSV leaves the count view's state: the next change goes back to the list.
        assertEquals(2, rows());
        // Note the count is still 2 rows before this click, so the next change goes back to three.
        click(host, R.id.Fragment2_btn_hisotry_change);
        assertEquals(3, rows());
    }

    @Test
    public void deleteAllEmptiesTheTable() {
        click(host, R.id.Fragment2_btn_history_delete);
        // Delete-all takes effect only after its confirmation dialog is accepted.
        positive();
        assertEquals(0, tableRows());
    }

    @Test
    public void selectedRowDeleteRemovesOnlyThoseRows() {
        click(host, R.id.Fragment2_btn_history_SelectDelete);
        HistorySelectionDelete screen = startedFromPage(HistorySelectionDelete.class);
        ListView list = screen.findViewById(R.id.listView_SelectDelete);
        assertEquals(3, list.getCount());
        // Checks the first row. Afterwards two 090 rows remain, so the deleted row was the
        // prefixed call.
        list.setItemChecked(0, true);
        click(screen, R.id.FabSelectItemDelete);
        // The selected rows are removed only after the confirmation dialog is accepted.
        positive();
        assertEquals(2, tableRows());
        Cursor c = DatabaseHelper.getInstance(TestSupport.context()).getReadableDatabase()
                .rawQuery("select count(*) from TBL_TalkHistory where DialNumber = ?", new String[]{"09012345678"});
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
    }
}
