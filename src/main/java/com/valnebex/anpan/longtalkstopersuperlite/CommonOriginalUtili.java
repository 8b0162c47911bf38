/*
 * Holds shared helpers for the call screens: posting and cancelling the app's call notifications,
 * looking up a caller's name and photo in the contacts, formatting elapsed call time, building
 * pressed and unpressed button backgrounds from stored preferences, mapping setting strings or
 * indexes to typefaces and scale types, and loading bitmaps from content URIs. The only state is
 * the builder field, which every notification method replaces with a fresh builder before use, so
 * calls don't carry settings over to each other. The button builders read keys from the default
 * SharedPreferences and fall back to Constants.defaultValues when a key is absent.
 */
package com.valnebex.anpan.longtalkstopersuperlite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import androidx.core.app.NotificationCompat;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.valnebex.anpan.longtalkstopersuperlite.incall.CallActivity;
import com.valnebex.anpan.longtalkstopersuperlite.incall.CallService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/*共通Util処理クラス        */
/* This is a utilities class which is used for several common purposes. */
public class CommonOriginalUtili {


    /*発信型・着信型の通知メッセージ表示        */
    /* Displays notification message for the outgoing/incoming calls.  */
    private NotificationCompat.Builder builder;


    /*通知メッセージ表示        */
    /*   Display notification message.   */
    public void CommonSendNotification(Context context, String text, Integer notifyID) {

        // Posts the in-call notification: tapping the body opens CallActivity, and its single
        // action starts ServiceNotificaionGet with ActionCode 901.
        Intent intent = new Intent(context, CallActivity.class);


        // Request code 0 with no flags returns an existing matching PendingIntent unchanged if one
        // is already registered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Replaces the shared builder, so nothing set by an earlier notification method carries
        // over.
        builder = new NotificationCompat.Builder(context, "channel-01");

        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.callingnotification);
        } else {
            builder.setSmallIcon(R.drawable.callingnotification);
        }

        builder.setContentTitle(text);
        builder.setLargeIcon(null);
        builder.setWhen(System.currentTimeMillis());

        Intent answerIntent = new Intent(context, ServiceNotificaionGet.class);
        answerIntent.putExtra("NotificationCall", true);
        answerIntent.putExtra("ActionCode", 901);
        // Request code 500 and FLAG_UPDATE_CURRENT make repeated calls reuse one PendingIntent
        // while refreshing its extras.
        PendingIntent pIntent = PendingIntent.getService(context, 500, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setColor(Color.rgb(255, 153, 0));
        builder.addAction(0, "通話終了", pIntent);


        // ステータスバーには表示されず通知一覧には表示されるように
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        // The service name constant is inherited from Context, so reading it through MainActivity
        // gives the same value as Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(MainActivity.NOTIFICATION_SERVICE);

        // Android Oreo以上配慮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // CannelIDを指定し、指定したChannelIDのChannel設定をする。
            NotificationChannel channel = new
                    NotificationChannel("channel-01", "Channel Name",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            // The channel id "channel-01" is shared with the other two methods that build through
            // the builder field, so they all post into one channel.
            notificationManager.createNotificationChannel(channel);
        }

        // 通知を実際に表示 Android Oreo以上配慮
        builder.setPriority(Integer.MIN_VALUE);
        // The later setPriority call above has already replaced the PRIORITY_MIN value, so the
        // built notification carries Integer.MIN_VALUE.
        Notification notification = builder.build();
        // Plain assignment replaces every flag that build() set rather than adding to them,
        // leaving only FLAG_NO_CLEAR so the entry survives a clear-all.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // Posting again with the same notifyID replaces the existing notification instead of
        // adding a second one.
        notificationManager.notify(notifyID, notification);
    }


    /**
     * Posts an expandable notice about automatic hang-up: the collapsed view shows a fixed title,
     * and the expanded view shows the caller's text under its own heading.
     */
    public void CommonSendNotificationErrorAutoHungUp(Context context, String text, Integer notifyID) {

        Intent intent = new Intent(context, MainActivity.class);


        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder = new NotificationCompat.Builder(context, "channel-01");

        builder.setContentIntent(pendingIntent);

        // BigTextStyle lets long text expand in the shade instead of being cut to one line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("自動終話について");
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.callingnotification);
        } else {
            builder.setSmallIcon(R.drawable.callingnotification);
        }

        builder.setContentTitle("自動終話について重要なお知らせ");
        builder.setLargeIcon(null);
        builder.setWhen(System.currentTimeMillis());


        Intent answerIntent = new Intent(context, ServiceNotificaionGet.class);
        answerIntent.putExtra("NotificationCall", true);
        answerIntent.putExtra("ActionCode", 801);
        // Request code 801 keeps this action apart from the in-call notification's
        // request-code-500 "通話終了" action.
        PendingIntent pIntent = PendingIntent.getService(context, 801, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setColor(Color.rgb(255, 153, 0));
        builder.addAction(0, "標準の電話アプリに設定", pIntent);


        // ステータスバーには表示されず通知一覧には表示されるように
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(MainActivity.NOTIFICATION_SERVICE);

        // Android Oreo以上配慮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // CannelIDを指定し、指定したChannelIDのChannel設定をする。
            NotificationChannel channel = new
                    NotificationChannel("channel-01", "Channel Name",
                    NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }


        //タップして通知削除。
        builder.setAutoCancel(true);

        // 通知を実際に表示 Android Oreo以上配慮
        builder.setPriority(Integer.MIN_VALUE);
        Notification notification = builder.build();
        // Assignment leaves FLAG_AUTO_CANCEL as the only flag, so a tap on the notice removes it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notifyID, notification);
    }


    /*通知メッセージ削除*/
    /*View notification deleted          */
    public void CommonCanselNotification(Context context, Integer notifyID) {

        // Removes whatever is posted under notifyID; the notification from CommonSendNotification2
        // always uses 203, so that is the id that clears it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyID);

    }


    /*電話帳から表示名・写真URIを得る       */
    /*  Gets display name / photo URI from address book. */
    public String[] CommonGetNameFromContentsProvider(Context context, String strFindAddress) {
        // Looks up a caller and returns a two-element array: element 0 holds the display name and
        // element 1 holds the photo URI string, each "" when nothing is found.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        String strPrefix = prf.getString("prfPrefixNumber", "");
        String[] flst2;
        boolean blnPrefixNumberSearchOff = prf.getBoolean("prefPrefixContactSearch", true);

        //番号プレフィックスを削除する機能が有効の場合
        //If the function of deleting the number prefix is enabled
        if (!"".equals(strPrefix)) {
            if (blnPrefixNumberSearchOff == true) {
                // Strips the stored prefix once, only at the start. For example, with prefix
                // "184", "18409012345678" becomes "09012345678". Pattern.quote makes characters
                // such as "+" match literally.
                strFindAddress = strFindAddress.replaceFirst("^" + Pattern.quote(strPrefix), "");
            }
        }
        // The query below strips hyphens from the stored numbers before comparing, so
        // "090-1234-5678" in the contacts matches a search for "09012345678".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, android.R.layout.simple_list_item_1);

        //Gets the contacts whose number (without hyphens) matches.
        Cursor c = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                " replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ",'-','') = ?",
                new String[]{String.valueOf(strFindAddress)}, null);


        // Starts both elements as "", so an empty cursor returns {"", ""}.
        flst2 = new String[]{"", ""};
        Uri uri = null;
        // 1行ごとのデータを読み出し
        if (c.moveToFirst()) {
            boolean found = false;
            do {
                // The name is appended rather than assigned, but the loop ends at the first row
                // with a non-empty name, so earlier rows can only have added empty names.
                flst2[0] = flst2[0] + c.getString(
                        c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                adapter.add(flst2[0]);
                // A row without a photo keeps any URI taken from an earlier row.
                if (c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)) != null) {
                    uri = Uri.parse(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)));
                    flst2[1] = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                }

                if (found == false) {
                    if (uri != null) {
                        found = true;
                    }
                }
                // 表示名が取れたら終了、空なら次の行へ
                if (c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).equals("")) {
                } else {
                    // Stops at the first row with a non-empty display name; rows after it are
                    // never read.
                    break;
                }
            } while (c.moveToNext());
        }
        // The cursor is closed before returning, because both values have already been copied into
        // the array.
        c.close();

        return flst2;

    }

    /*経過時間を出す(通常型)
    Display time 12:34
    */

    public String CommonTimeInterVal_format(Context context, Long lngStartTime) {
        String strTimeFormat;

        if (lngStartTime != null) {
            if (lngStartTime > 0) {

                // Formats the time since lngStartTime as minutes and seconds. For example, 754,000
                // ms gives 12 minutes and 754 % 60 = 34 seconds, so "12:34".
                long mmSeconds = new Date().getTime() - lngStartTime;

                long seconds = TimeUnit.SECONDS.convert(mmSeconds, TimeUnit.MILLISECONDS) % 60;

                // Minutes are not wrapped into hours, so 3,725,000 ms becomes "62:05"; %1$02d pads
                // single digits with a zero.
                strTimeFormat = String.valueOf(String.format("%1$02d", TimeUnit.MINUTES.convert(mmSeconds, TimeUnit.MILLISECONDS))
                        + ":" + String.format("%1$02d", seconds));


            } else {
                // A start time of zero or below means no call has started, so "00:00" is returned.
                strTimeFormat = "00:00";
            }

        } else {
            strTimeFormat = "00:00";
        }
        return strTimeFormat;
    }


    /*経過時間を出す(Longで出す)
     Display time 1234
     */
    public Long CommonTimeInterVal_Long(Context context, Long lngStartTime) {
        Long lngTimeLog ;
        if (lngStartTime != null) {
            if (lngStartTime > 0) {
                // Returns the raw elapsed milliseconds, or 0 for a null or non-positive start
                // time.
                long mmSeconds = new Date().getTime() - lngStartTime;
                lngTimeLog = mmSeconds;

            } else {
                lngTimeLog = 0l;
            }

        } else {
            lngTimeLog = 0l;
        }
        return lngTimeLog;
    }


    //テンキーの追加
    //dial ten-key
    public StateListDrawable makeOriginalShapeTenKey(Context context, Boolean blnPreview) {
        int[] colors;
        GradientDrawable drawable;
        int[] colorsOff;
        GradientDrawable drawableOff;
        String strTmp;

        // Builds the dial-key background: one gradient for the pressed state and one for the
        // normal state, both with the same stored border and corner radius.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);

        strTmp = "";

        if (blnPreview == true) {
            // In preview mode every key gets the "tmp_" prefix, for example
            // "tmp_prfOriginalDialDialKeyButtonFrameSize", so settings still being edited can be
            // shown without changing the saved ones.
            strTmp = "tmp_";
        }


        // Color.parseColor throws IllegalArgumentException for a stored string it can't parse;
        // with BOTTOM_TOP the first color is drawn at the bottom edge.
        colors = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonBottomPushColor", Constants.defaultValues.KeyButtonBottomPushColor)),
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonUpeerPuchColor", Constants.defaultValues.KeyButtonUpeerPuchColor))
        };
        drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);

        // Stroke width and corner radius are taken in pixels.
        drawable.setStroke(prf.getInt(strTmp + "prfOriginalDialDialKeyButtonFrameSize", Constants.defaultValues.KeyButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonFrameCornerColor", Constants.defaultValues.KeyButtonFrameCornerColor)));
        drawable.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialDialKeyButtonFrameCornerRadius", Constants.defaultValues.KeyButtonFrameCornerRadius));

        colorsOff = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonBottomColor", Constants.defaultValues.KeyButtonBottomColor))
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonUpeerColor", Constants.defaultValues.KeyButtonUpeerColor))
        };
        drawableOff = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsOff);
        drawableOff.setStroke(prf.getInt(strTmp + "prfOriginalDialDialKeyButtonFrameSize", Constants.defaultValues.KeyButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialDialKeyButtonFrameCornerColor", Constants.defaultValues.KeyButtonFrameCornerColor)));
        drawableOff.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialDialKeyButtonFrameCornerRadius", Constants.defaultValues.KeyButtonFrameCornerRadius));

        StateListDrawable drw = new StateListDrawable();

        int[] state_on = {android.R.attr.state_pressed};
        int[] state_off = {-android.R.attr.state_pressed};

        // StateListDrawable uses the first state that matches, so the pressed entry goes before
        // the not-pressed one; the negative attribute makes state_off match only when the view is
        // not pressed.
        drw.addState(state_on, drawable);
        drw.addState(state_off, drawableOff);

        return drw;
    }


    //切断ボタンの追加
    //Disconnect button
    public StateListDrawable makeOriginalShapeHungbutton(Context context, Boolean blnPreview) {

        int[] colors;
        GradientDrawable drawable;
        int[] colorsOff;
        GradientDrawable drawableOff;
        // Same construction as the dial key, using the hang-up button's preference keys and
        // defaults.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        String strTmp = "";

        if (blnPreview == true) {
            strTmp = "tmp_";
        }

        colors = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonBottomPushColor", Constants.defaultValues.KeyHungUpButtonBottomPushColor))
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonUpeerPuchColor", Constants.defaultValues.KeyHungUpButtonUpeerPushColor))
        };
        drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);

        drawable.setStroke(prf.getInt(strTmp + "prfOriginalDialHungUpKeyButtonFrameSize", Constants.defaultValues.KeyHungUpButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonFrameCornerColor", Constants.defaultValues.KeyHungUpButtonFrameCornerColor)));
        drawable.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialHungUpKeyButtonFrameCornerRadius", Constants.defaultValues.KeyHungUpButtonFrameCornerRadiuds));

        colorsOff = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonBottomColor", Constants.defaultValues.KeyHungUpButtonBottomColor))
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonUpeerColor", Constants.defaultValues.KeyHungUpButtonUpeerColor))
        };
        drawableOff = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsOff);
        drawableOff.setStroke(prf.getInt(strTmp + "prfOriginalDialHungUpKeyButtonFrameSize", Constants.defaultValues.KeyHungUpButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialHungUpKeyButtonFrameCornerColor", Constants.defaultValues.KeyHungUpButtonFrameCornerColor)));
        drawableOff.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialHungUpKeyButtonFrameCornerRadius", Constants.defaultValues.KeyHungUpButtonFrameCornerRadiuds));

        StateListDrawable drw = new StateListDrawable();
        int[] state_on = {android.R.attr.state_pressed};
        int[] state_off = {-android.R.attr.state_pressed};
        drw.addState(state_on, drawable);
        drw.addState(state_off, drawableOff);

        return drw;
    }


    //応答ボタンの追加
    //Answer button
    public StateListDrawable makeOriginalShapeAnswerbutton(Context context, Boolean blnPreview) {
        int[] colors;
        GradientDrawable drawable;
        int[] colorsOff;
        GradientDrawable drawableOff;
        // Same construction again, using the answer button's keys and defaults.
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
        String strTmp = "";

        if (blnPreview == true) {
            strTmp = "tmp_";
        }

        colors = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonBottomPushColor", Constants.defaultValues.KeyAnserButtonBottomPushColor))
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonUpeerPuchColor", Constants.defaultValues.KeyAnserButtonUpeerPushColor))
        };
        drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        drawable.setStroke(prf.getInt(strTmp + "prfOriginalDialAnserKeyButtonFrameSize", Constants.defaultValues.KeyAnserButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonFrameCornerColor", Constants.defaultValues.KeyAnserButtonFrameCornerColor)));
        drawable.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialAnserKeyButtonFrameCornerRadius", Constants.defaultValues.KeyAnserButtonFrameCornerRadiuds));

        colorsOff = new int[]{
                Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonBottomColor", Constants.defaultValues.KeyAnserButtonBottomColor))
                ,Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonUpeerColor", Constants.defaultValues.KeyAnserButtonUpeerColor))
        };
        drawableOff = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsOff);
        drawableOff.setStroke(prf.getInt(strTmp + "prfOriginalDialAnserKeyButtonFrameSize", Constants.defaultValues.KeyAnserButtonFrameSize)
                , Color.parseColor(prf.getString(strTmp + "prfOriginalDialAnserKeyButtonFrameCornerColor", Constants.defaultValues.KeyAnserButtonFrameCornerColor)));
        drawableOff.setCornerRadius(prf.getInt(strTmp + "prfOriginalDialAnserKeyButtonFrameCornerRadius", Constants.defaultValues.KeyAnserButtonFrameCornerRadiuds));

        StateListDrawable drw = new StateListDrawable();
        int[] state_on = {android.R.attr.state_pressed};
        int[] state_off = {-android.R.attr.state_pressed};
        drw.addState(state_on, drawable);
        drw.addState(state_off, drawableOff);

        return drw;
    }


    /**
     * Maps a stored family name to a Typeface; any unknown name gives Typeface.DEFAULT, and a null
     * string throws NullPointerException.
     */
    public Typeface makeTypeFase1(String strType) {
        Typeface type = Typeface.DEFAULT;
        if (strType.equals("DEFAULT")) {
            type = Typeface.DEFAULT;
        } else if (strType.equals("DEFAULT_BOLD")) {
            type = Typeface.DEFAULT_BOLD;
        } else if (strType.equals("SANS_SERIF")) {
            type = Typeface.SANS_SERIF;
        } else if (strType.equals("SERIF")) {
            type = Typeface.SERIF;
        } else if (strType.equals("MONOSPACE")) {
            type = Typeface.MONOSPACE;
        }
        return type;
    }


    /**
     * Maps a stored style name to a Typeface style constant; unknown names give 0, which equals
     * Typeface.NORMAL.
     */
    public int makeTypeFase2(String strType) {
        int type = 0;

        if (strType.equals("NORMAL")) {
            type = Typeface.NORMAL;
        } else if (strType.equals("BOLD")) {
            type = Typeface.BOLD;
        } else if (strType.equals("ITALIC")) {
            type = Typeface.ITALIC;
        } else if (strType.equals("BOLD_ITALIC")) {
            type = Typeface.BOLD_ITALIC;
        }
        return type;
    }

    /**
     * Turns a stored index from 0 to 6 into a scale type; any other value falls back to CENTER.
     * For example, the default BackGroundScaleType of 1 gives CENTER_CROP.
     */
    public ImageView.ScaleType mappingScaleType(int ScaleList) {
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        switch (ScaleList) {
            case 0:
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case 1:
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case 2:
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 3:
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case 4:
                scaleType = ImageView.ScaleType.FIT_END;
                break;
            case 5:
                scaleType = ImageView.ScaleType.FIT_START;
                break;
            case 6:
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            default:
                scaleType = ImageView.ScaleType.CENTER;
                break;
        }
        return scaleType;
    }


    public Bitmap commonGetBitmapFromUri(Context context, Uri uri) throws IOException {
        Bitmap image = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The first pass only reads the image size, because inJustDecodeBounds returns no
            // pixels.
            InputStream is = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(is, null, options);
            is.close();

            is = resolver.openInputStream(uri);
            // Halves the image only when both sides exceed 2048. For example, 4000x3000 is decoded
            // at 2000x1500, but 4000x1500 is decoded at full size.
            if (options.outWidth > 2048 && options.outHeight > 2048) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = 2; // half-size
                image = BitmapFactory.decodeStream(is, null, options2);
            } else {
                image = BitmapFactory.decodeStream(is, null, null);
            }
            // The stream is reopened above because the bounds pass has already consumed the first
            // one.
            is.close();
        } catch (Exception e) {

        }

        // Any exception while opening or decoding is caught, so the caller gets null instead of an
        // exception.
        return image;
    }


    public void CommonIncomingNotification(Context context, String text, Integer notifyID) {

        // Below Android 8.0 this method posts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent answerwithcallscreenIntent = new Intent(context, CallService.class);
            answerwithcallscreenIntent.setAction("com.valnebex.anpan.longtalkstoper.answer");
            // The action starts CallService with the answer action string.
            PendingIntent pIntent = PendingIntent.getService(context, 0, answerwithcallscreenIntent, 0);
            Notification.Action callAction = new Notification.Action.Builder(null, "通知", pIntent).build();
            NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent2 = new Intent(context, CallActivity.class);
            // Request code 0 matches the CallActivity PendingIntent used by the other methods.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
            String NOTIFICATION_CHANNEL_ID = "channel-10";

            // Uses its own high-importance channel "channel-10", kept apart from the
            // low-importance "channel-01".
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    "Incoming", NotificationManager.IMPORTANCE_HIGH);
            // The user-visible description of the channel.
            String description = "Incoming";

            // Configure the channel's initial settings.
            channel.setDescription(description);
            channel.enableLights(true);
            channel.enableVibration(true);
            // A null sound keeps the channel silent while lights and vibration stay on.
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Submit the notification channel object to the notification manager.
            notificationManager1.createNotificationChannel(channel);
            // Both the tap and the full-screen intent open CallActivity; setUsesChronometer shows
            // a timer counting from the setWhen time.
            Notification notification = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.callingnotification)
                    .setContentTitle(text)
                    .setWhen(System.currentTimeMillis())
                    .setColor(Color.BLUE)
                    .setUsesChronometer(true)
                    .setFullScreenIntent(pendingIntent, true)
                    .addAction(callAction)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .build();
            // Posts under the caller's notifyID; a later call with the same id replaces it.
            notificationManager1.notify(notifyID, notification);


        }


    }


    /*通知メッセージ表示        */
    /*   Display notification message.   */
    public void CommonSendNotification2(Context context, String text, Integer notifyID) {

        // Posts the in-call notification at high priority with a full-screen intent; its end-call
        // action goes to CallService rather than ServiceNotificaionGet.
        Intent intent = new Intent(context, CallActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);


        builder = new NotificationCompat.Builder(context, "channel-01");

        builder.setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setSmallIcon(R.drawable.callingnotification);
        } else {
            builder.setSmallIcon(R.drawable.callingnotification);
        }

        builder.setContentTitle(text);
        builder.setLargeIcon(null);
        builder.setWhen(System.currentTimeMillis());

        Intent answerIntent = new Intent(context, CallService.class);
        answerIntent.setAction("com.valnebex.anpan.longtalkstoper.answer");
        answerIntent.putExtra("NotificationCall", true);
        answerIntent.putExtra("ActionCode", 901);
        // Shares request code 500 with CommonSendNotification, but the two PendingIntents stay
        // separate because their intents target different components.
        PendingIntent pIntent = PendingIntent.getService(context, 500, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setColor(Color.rgb(255, 153, 0));
        builder.addAction(0, "通話終了", pIntent);


        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // The full-screen intent opens the same CallActivity as a tap on the body.
        builder.setFullScreenIntent(PendingIntent.getActivity(context, 0, intent, 0), true)
                .setOngoing(true).build();


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(MainActivity.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registers "channel-01" at IMPORTANCE_HIGH, while the other two methods register the
            // same id at IMPORTANCE_LOW.
            NotificationChannel channel = new
                    NotificationChannel("channel-01", "Channel Name2",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }

        // 通知を実際に表示 Android Oreo以上配慮
        builder.setPriority(Integer.MIN_VALUE);
        Notification notification2 = builder.build();
        // The assignment replaces every flag build() set, including the ongoing flag, with
        // FLAG_NO_CLEAR alone.
        notification2.flags = Notification.FLAG_NO_CLEAR;
        // Always posts under id 203, whatever notifyID is passed.
        notificationManager.notify(203, notification2);

    }

    /*  先頭の+81を削除して0に直す        */
    /* Delete the +81 at the beginning and change it to 0  */
    public String DeleteJapaneseCode81(String strPhoneNumber)
    {

        // Turns a number with a leading "+81" into domestic form. For example, "+819012345678"
        // becomes "09012345678".
        String strPrefix = "+81";
        if(strPhoneNumber !=null){
        // Strings shorter than three characters can't hold the prefix and are returned unchanged;
        // this check also keeps substring from throwing.
        if(strPhoneNumber.length()<3){}
        else if(strPhoneNumber.substring(0,3).equals(strPrefix)){
            // Only the first occurrence is replaced, and the check above ensures it is the leading
            // one.
            strPhoneNumber = strPhoneNumber.replaceFirst("\\+81", "0");
        }}else{
            // A null number becomes "", so callers always get a non-null string.
            strPhoneNumber = "";
        }

        return strPhoneNumber;
    }


}
