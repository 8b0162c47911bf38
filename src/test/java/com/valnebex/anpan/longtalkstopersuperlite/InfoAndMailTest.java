/*
 * Exercises the app's network features and dialogs against local servers. An HttpServer on a free
 * loopback port answers the info page's developer-comment request, and a GreenMail SMTP server
 * receives forwarded mail. Each helper that starts a server writes its address into shared
 * preferences, which points the code under test at it; tearDown stops whichever servers a test
 * started. Asynchronous results are awaited with waitFor, which polls while idling the main
 * looper. Other tests click through the contact-add, after-call and review dialogs by reading the
 * intents they start, and check the companion-device library's broadcast and provider query.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Contacts;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixvano.android.sdaiflib.DeviceInfo;
import com.ixvano.android.sdaiflib.GetDeviceInformation;
import com.ixvano.android.sdaiflib.SendNotification;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/** Info page (fragment4), mail forwarding, number lookup, after-call and review dialogs, sdaiflib. */
@RunWith(RobolectricTestRunner.class)
public class InfoAndMailTest {

    /**
     * Set only by serve. It stays null in tests without an HTTP server, which is why tearDown
     * checks it.
     */
    private HttpServer http;
    /**
     * Reassigned by startSmtp, so after a restart tearDown stops only the newest server; the test
     * stops the earlier one itself.
     */
    private GreenMail smtp;

    @After
    public void tearDown() {
        if (http != null) http.stop(0);
        if (smtp != null) smtp.stop();
    }

    // ---- fragment4: asset history, then the developer comment through HttpPostTask

    @Test
    public void infoPageShowsAssetThenServedComment() throws Exception {
        // The server must run and its URL must be stored before the page is created, because the
        // page starts its fetch when it is built.
        serve(200, "開発者より：いつもご利用ありがとうございます。");
        TextView text = showInfoPage();
        // assetText adds a trailing newline when missing, matching what the page shows before the
        // comment arrives.
        String asset = assetText();
        assertTrue(asset.startsWith("【更新履歴】"));
        // Right after creation the view holds only the asset text; the fetched comment is appended
        // later.
        assertEquals(asset, text.getText().toString());
        // The comment follows the asset text after one extra newline.
        String expected = asset + "\n" + "開発者より：いつもご利用ありがとうございます。";
        waitFor(() -> expected.equals(text.getText().toString()));
    }

    @Test
    public void infoPageShowsAssetAloneWhenFetchFails() throws Exception {
        // The 404 body must never appear on the page.
        serve(404, "not found");
        TextView text = showInfoPage();
        // Cleared by hand so the wait below succeeds only if the failure path writes the asset
        // text again, not because it was there from creation.
        text.setText("");
        // onPostFailed puts the asset text back, without the error body
        waitFor(() -> assetText().equals(text.getText().toString()));
    }

    // ---- mail forwarding through a local SMTP server

    @Test
    public void testMailFromSettingDialogReachesSmtpServer() throws Exception {
        startSmtp();
        FowordSettingDialogActivity dialog = Robolectric.buildActivity(FowordSettingDialogActivity.class).setup().get();
        ((EditText) dialog.findViewById(R.id.editFowardFromAddress)).setText("from@localhost");
        ((EditText) dialog.findViewById(R.id.editFowardFromPass)).setText("secret");
        ((EditText) dialog.findViewById(R.id.editFowardToAddress)).setText("to@localhost");
        // The send-test button stores the entered to-address and sends a test mail through the
        // SMTP host and port held in preferences.
        dialog.findViewById(R.id.Foworddialog_sendtest_button).performClick();

        assertEquals("to@localhost", TestSupport.prefs().getString("prmFowardToAddress", ""));
        waitFor(() -> smtp.getReceivedMessages().length == 2); // TO and CC (the sender)
        // The header checks use the first of the two deliveries.
        MimeMessage m = smtp.getReceivedMessages()[0];
        assertEquals("通話時間タイマー:メールテスト", m.getSubject());
        assertEquals("from@localhost", m.getFrom()[0].toString());
        assertEquals("to@localhost", m.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("from@localhost", m.getRecipients(Message.RecipientType.CC)[0].toString());
        assertEquals("送信テストメール", m.getContent().toString().trim());

        // a changed SMTP server and port are used by the next test mail of the same process
        smtp.stop();
        // startSmtp binds a new port and rewrites pre_smtp_port, so this delivery arrives only if
        // the app reads the server settings again on each send.
        startSmtp();
        dialog.findViewById(R.id.Foworddialog_sendtest_button).performClick();
        waitFor(() -> smtp.getReceivedMessages().length == 2);
    }

    @Test
    public void ringingCallIsMailedOnlyWhenToAddressIsSet() throws Exception {
        startSmtp();
        // The sender address and password match the account startSmtp creates, so login succeeds.
        TestSupport.prefs().edit().putString("prmFowardFromAddress", "from@localhost")
                .putString("prmFowardFromPass", "secret").commit();
        Application app = (Application) TestSupport.context();
        // The telephony shadow reports ringing too, so the current call state agrees with the
        // broadcast's extras.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        ring(app, "0311112222"); // no to-address yet: no mail
        TestSupport.prefs().edit().putString("prmFowardToAddress", "to@localhost").commit();
        ring(app, "0312345678");

        // Waits for the first delivery, then requires exactly one: the first ring must not have
        // sent anything.
        waitFor(() -> smtp.getReceivedMessages().length > 0);
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("0312345678から電話がありました。", received[0].getSubject());
        assertEquals("to@localhost", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
        assertTrue(received[0].getContent().toString().contains("0312345678から電話がありました。"));
        // The success toast comes after the send finishes, so it is awaited on its own.
        waitFor(() -> toastIs("メールを送信しました"));

        // a mail the server refuses is told as a failure, not as sent
        TestSupport.prefs().edit().putString("prmFowardFromPass", "wrong").commit();
        // With the wrong password the server refuses the login, so the count must stay at one and
        // the failure toast must appear.
        ring(app, "0312345678");
        waitFor(() -> toastIs("メールの送信に失敗しました。"));
        assertEquals(1, smtp.getReceivedMessages().length);
    }

    /**
     * Checks only the latest toast, so an earlier toast with the same text does not count.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    // ---- number lookup and the dialogs

    @Test
    public void contactAddLooksUpNumberAddsToContactsAndRedials() {
        // The number contains a plus sign and a space. The search URL must carry them
        // percent-encoded as %2B and %20.
        Intent start = new Intent(TestSupport.context(), ContactAddActivity.class)
                .putExtra("NotificationCallNumber", "+81 312345678");
        ContactAddActivity activity = Robolectric.buildActivity(ContactAddActivity.class, start).setup().get();
        WebView web = activity.findViewById(R.id.web_viewPhoneNumSerch);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("q=%2B81%20312345678"));

        ((EditText) activity.findViewById(R.id.Contact_AddFirstName)).setText("山田太郎");
        ((EditText) activity.findViewById(R.id.Contact_AddPhoneticFirstName)).setText("やまだたろう");
        // The add button first asks for confirmation. Only the dialog's positive button leads to
        // the insert intent, and the looper is idled so anything the click posted runs before the
        // intent is read.
        activity.findViewById(R.id.Contact_Add_button_Add).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // The insert intent carries the name, reading and number exactly as entered, including the
        // space in the number.
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, insert.getAction());
        assertEquals("山田太郎", insert.getStringExtra(Contacts.Intents.Insert.NAME));
        assertEquals("やまだたろう", insert.getStringExtra(Contacts.Intents.Insert.PHONETIC_NAME));
        assertEquals("+81 312345678", insert.getStringExtra(Contacts.Intents.Insert.PHONE));

        // Redial builds a tel: URI from the number as given, without encoding.
        activity.findViewById(R.id.Contact_Add_button_Redial).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+81 312345678", dial.getDataString());
    }

    @Test
    public void finActionDialogRedialsSendsSmsAndCloses() {
        // The SMS text is read from prfSMSMessage and is stored before the dialog is built.
        TestSupport.prefs().edit().putString("prfSMSMessage", "折り返します").commit();
        Intent start = new Intent(TestSupport.context(), FinActionDialogActivity.class)
                .putExtra("CallPhoneNumber", "0312345678");
        FinActionDialogActivity dialog = Robolectric.buildActivity(FinActionDialogActivity.class, start).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("0312345678"));

        dialog.findViewById(R.id.ReDial_button).performClick();
        Intent dial = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0312345678", dial.getDataString());

        // SMS is handed off as an ACTION_SENDTO intent with an sms: URI and the stored text in
        // sms_body; the dialog does not send it itself.
        dialog.findViewById(R.id.sendSMS_button).performClick();
        Intent sms = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:0312345678", sms.getDataString());
        assertEquals("折り返します", sms.getStringExtra("sms_body"));

        dialog.findViewById(R.id.close_button).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void reviewRequestOpensOnEleventhStartThenOpensStoreAndStoresNoThanks() {
        // Holds the review intent once seen. The loop requires it to stay null through start 10.
        Intent review = null;
        for (int start = 1; start <= 11; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS); // the interstitial loads, is shown again after 5 s and closed
            // Drains every intent started through the application during this start and keeps only
            // the review dialog's. The other screens MainActivity starts are discarded.
            for (Intent next; (next = shadowOf((Application) TestSupport.context()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(ReviewRequestDialogActivity.class.getName())) review = next;
            }
            // Checks that the dialog appears on the eleventh start and on none of the ten before
            // it.
            assertEquals("start " + start, start == 11, review != null);
        }
        // The dialog is built from the intent MainActivity sent.
        ReviewRequestDialogActivity dialog = Robolectric.buildActivity(ReviewRequestDialogActivity.class, review).setup().get();
        dialog.findViewById(R.id.review_button).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The review button opens the app's store page with ACTION_VIEW, using the package name as
        // the id.
        assertEquals("https://play.google.com/store/apps/details?id=com.valnebex.anpan.longtalkstopersuperlite",
                store.getDataString());

        // formClose stores prefReViewNothanks as true and finishes the dialog.
        dialog.findViewById(R.id.formClose_button).performClick();
        assertTrue(TestSupport.prefs().getBoolean("prefReViewNothanks", false));
        assertTrue(dialog.isFinishing());
        // A fresh dialog from the same intent checks that the plain close button also finishes it.
        dialog = Robolectric.buildActivity(ReviewRequestDialogActivity.class, review).setup().get();
        dialog.findViewById(R.id.close_button).performClick();
        assertTrue(dialog.isFinishing());
    }

    // ---- companion-device library

    @Test
    public void sdaiflibNotifiesAgentByBroadcastAndQueriesItsProvider() {
        Context context = TestSupport.context();
        SendNotification sn = new SendNotification(context);
        sn.setText("通話時間1通知");
        sn.setTitle("通話時間タイマー");
        // send() returns -1 here, and the broadcast below is still recorded.
        assertEquals(-1, sn.send());
        List<Intent> sent = shadowOf((Application) context).getBroadcastIntents();
        // The last recorded broadcast is the one just sent.
        Intent b = sent.get(sent.size() - 1);
        String pkg = context.getPackageName();
        // The action and extra keys are prefixed with this app's package name, while the component
        // targets the agent's receiver in the agent's package.
        assertEquals(pkg + ".sda.action.NOTIFICATION", b.getAction());
        assertEquals("com.ixvano.android.smartdeviceagent.RequestReceiver", b.getComponent().getClassName());
        assertEquals("com.ixvano.android.smartdeviceagent", b.getComponent().getPackageName());
        assertEquals("通話時間1通知", b.getStringExtra(pkg + ".sda.extra.TEXT"));
        assertEquals("通話時間タイマー", b.getStringExtra(pkg + ".sda.extra.TITLE"));

        // Registers AgentProvider under the agent's authority, so the library's query reaches it.
        Robolectric.setupContentProvider(AgentProvider.class, "com.ixvano.android.smartdeviceagent");
        List<DeviceInfo> devices = new GetDeviceInformation(context).getInformation();
        // The library must query the devices path of that authority.
        assertEquals("content://com.ixvano.android.smartdeviceagent/devices", AgentProvider.queried.toString());
        assertEquals(1, devices.size());
        assertEquals("SmartWatch", devices.get(0).getName());
        // The device_id column, 7, comes back as the model id, and bd_address comes back as the
        // Bluetooth address.
        assertEquals(Integer.valueOf(7), devices.get(0).getModelId());
        assertEquals("00:11:22:33:44:55", devices.get(0).getBdaddress());
    }

    /** The agent app's provider, as the host sees it: one connected device. */
    public static class AgentProvider extends ContentProvider {
        /**
         * Written by query so the test can check which URI the library requested. It is static
         * because Robolectric creates the provider instance.
         */
        static Uri queried;

        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            queried = uri;
            // One row is returned: name, device id 7, uid 1, the address, state 1 and capability
            // 3. The sensor and output columns are null.
            MatrixCursor c = new MatrixCursor(new String[] {"name", "device_id", "device_uid", "bd_address",
                    "state", "capability", "ex_sensor_type", "illumination", "vibration", "duration"});
            c.addRow(new Object[] {"SmartWatch", 7, 1, "00:11:22:33:44:55", 1, 3, null, null, null, null});
            return c;
        }

        /**
         * Only query is used. The other operations return null or 0 and store nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // ---- helpers

    private void serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free loopback port. The real port is read back after start
        // to build the URL.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same status and body, so the file name in the stored URL is not
        // checked.
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, because the body uses
            // multi-byte characters.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream completes the response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        // The page reads the URL it requests from prefDevCommentUrl.
        TestSupport.prefs().edit().putString("prefDevCommentUrl",
                "http://127.0.0.1:" + http.getAddress().getPort() + "/comment.txt").commit();
    }

    private static TextView showInfoPage() {
        // A bare FragmentActivity hosts fragment4 directly, so the page is tested without
        // MainActivity and its pager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the view exists when it is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new fragment4()).commitNow();
        return host.findViewById(R.id.txtViewUpdateHistory);
    }

    private static String assetText() {
        // Reads the same asset the page shows. If the asset is missing, the test fails with an
        // AssertionError.
        try (InputStream in = TestSupport.context().getAssets().open("UpdateHistory.txt")) {
            String s = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Adds a newline only when absent: "abc" becomes "abc\n", and "abc\n" stays unchanged.
            return s.endsWith("\n") ? s : s + "\n";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void startSmtp() {
        // dynamicPort lets GreenMail choose the listening port, so each restart can get a new one.
        smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        smtp.start();
        // The login and password match the sender credentials the tests store.
        smtp.setUser("from@localhost", "from@localhost", "secret");
        // The host and the port chosen at start are written where the app reads its SMTP settings.
        // The port is stored as a string.
        TestSupport.prefs().edit().putString("pre_smtp_server", "127.0.0.1")
                .putString("pre_smtp_port", String.valueOf(smtp.getSmtp().getPort())).commit();
    }

    /** A PHONE_STATE broadcast for a ringing call, delivered to IncomingCall as the system would. */
    private static void ring(Application app, String number) {
        // Sent as an ordinary broadcast. Idling the looper afterwards runs the registered
        // receivers.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s in all. Each round idles the main looper so
        // callbacks posted by background work can run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Re-checked after the loop so that a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }
}
