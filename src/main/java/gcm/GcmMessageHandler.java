/*
 * Turns a push message into a store notification in three steps. onMessageReceived parses the
 * message as JSON and, when the package named by link is not installed, starts a LongOperation
 * with the img name. The task downloads that image in the background and reads the text fields
 * from its own JSONObject. Then, on the main thread, it copies them into the static fields, which
 * setNotification reads to build and post the notification under the fixed id mNotificationId.
 */
package gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.romainpiel.shimmer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.Logger;
import utilities.Utilities;

/**
 * Receives GCM messages and, when the advertised app is not installed yet,
 * shows a notification that opens its store page.
 */
public class GcmMessageHandler extends GcmListenerService {

    /**
     * Id used by createNotification; posting again under the same id replaces the earlier
     * notification instead of adding another.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    /**
     * Id used by setNotification for every push, so a new advert replaces the one on screen.
     */
    public static final int mNotificationId = 9;
    /**
     * Filled by LongOperation.onPostExecute and read by setNotification, which takes its text from
     * these fields and not from its jsonObject argument.
     */
    public static String title = "";
    public static String desc = "";
    public static String link = "";
    public static String img = "";

    public static Bitmap bitmap = null;
    Logger mLogger = new Logger(this);

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // The message must be JSON text with link, img, title and desc. Text that is not valid
        // JSON, or that lacks any of them, shows nothing.
        String message = data.getString("message");

        try {
            Log.e("Message from server ", "message from server " + message + " Total message : " + data.toString());
            JSONObject jsonObject = new JSONObject(message);
            if (!Utilities.isPackageInstalled(jsonObject.getString("link"), getApplicationContext())) {
                // Only the img value is passed as the task parameter; the task reads every other
                // field from the JSONObject it was given.
                new LongOperation(jsonObject).execute(jsonObject.getString("img"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }



    /**
     * Posts a plain title and body with ic_launcher from the imported R class, under
     * MESSAGE_NOTIFICATION_ID.
     */
    private void createNotification(String title, String body) {
        Context context = getBaseContext();

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }


    /**
     * Builds the notification through the older Notification constructor and setLatestEventInfo,
     * always under id 0, so each call replaces the previous one from this method.
     */
    void notify(Context ctx, CharSequence title, CharSequence body, CharSequence packageName) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = com.bdradar.rashifolpratidin.R.drawable.download_2;
        int NOTIFY_ID = 0;
        Notification notifi = new Notification(icon, title, System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes it when tapped, and FLAG_NO_CLEAR keeps it through a clear-all.
        notifi.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        PendingIntent pending = PendingIntent.getActivity(ctx, 0,
                goToMarket, 0);

        notifi.setLatestEventInfo(ctx, title, body, pending);
        nm.notify(NOTIFY_ID, notifi);
    }

    private class LongOperation extends AsyncTask<String, Void, String> {
        // This task's own message and what it reads from it, so that a push arriving meanwhile
        // can't replace them.
        private final JSONObject message;
        private Bitmap taskBitmap;
        private String taskTitle, taskDesc, taskLink, taskImg;

        LongOperation(JSONObject message) {
            this.message = message;
        }

        @Override
        protected String doInBackground(String... params) {
            mLogger.error("Downloading notification icon");
            // The URL is the base string resource plus app_images/ plus the img name, so with img
            // set to icon.png it ends in app_images/icon.png. A failed or undecodable download
            // leaves taskBitmap null, and the fallback icon is used.
            taskBitmap = getBitmapFromURL(getString(com.bdradar.rashifolpratidin.R.string.base) + "app_images/" + params[0]);
            try {
                taskTitle = message.getString("title");
                taskDesc = message.getString("desc");
                taskLink = message.getString("link");
                taskImg = message.getString("img");
                // The suffix goes on a new line under the description, so a desc of Hello becomes
                // Hello followed by a line reading Tap to check.
                taskDesc = taskDesc + "\nTap to check";
            } catch (JSONException e1) {
                e1.printStackTrace();
                // An incomplete message posts nothing: onCancelled runs in place of onPostExecute.
                cancel(false);
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            mLogger.error("Set notification");
            // Runs on the main thread after the download; setNotification reads the static fields.
            bitmap = taskBitmap;
            title = taskTitle;
            desc = taskDesc;
            link = taskLink;
            img = taskImg;
            setNotification(getApplicationContext(), message);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Blocking download, so callers run it off the main thread, as doInBackground does. It returns
     * null when the connection or read throws IOException, and also when BitmapFactory cannot
     * decode the bytes.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnecting closes the stream and its socket, after a failed download too.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Reads link, title, desc and bitmap from the static fields, so they must be set before the
     * call, as onPostExecute does.
     */
    public static void setNotification(Context context, JSONObject jsonObject) {
        // Tapping the notification opens the app's store page
        Uri uri = Uri.parse("market://details?id=" + link);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed to start an activity from a non-activity context. NO_HISTORY keeps
        // the store page out of the back stack, and NEW_DOCUMENT opens it as its own recents
        // entry.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // FLAG_UPDATE_CURRENT makes a matching PendingIntent already held by the system take this
        // intent's extras instead of keeping the old ones.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
                goToMarket, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;
        // Both branches differ only in the large icon, which falls back to the download_2 drawable
        // when no image was downloaded. setOngoing(true) stops the user swiping it away, while
        // setAutoCancel(true) dismisses it when tapped.
        if (bitmap != null) {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(com.bdradar.rashifolpratidin.R.drawable.download_2)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setColor(Color.MAGENTA)
                    .setLargeIcon(bitmap)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(true);

        } else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(com.bdradar.rashifolpratidin.R.drawable.download_2)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setColor(Color.MAGENTA)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.bdradar.rashifolpratidin.R.drawable.download_2))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(true);
        }


        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }
}
