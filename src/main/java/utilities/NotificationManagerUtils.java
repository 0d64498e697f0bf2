/*
 * Posts notifications for pushed notices. setNotification reads a title and description from a
 * JSON payload and shows them as a big-text notification. Tapping it hands the whole payload to
 * NoticeActivity as a string extra. displayNotification shows plain content with the default sound
 * and relaunches the app's launch activity. Both reuse one fixed id, so each new notification from
 * this class replaces the previous one.
 */
package utilities;

import activities.NoticeActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.bdradar.rashifolpratidin.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationManagerUtils {
    /**
     * Differs from the id in the notification package's class of the same name, so both kinds of
     * notification can be on screen together.
     */
    public static final int mNotificationId = 3123222;

    public static void setNotification(Context context, JSONObject jsonObject) {
        // build the pending intent that go off when notification is click
        String title = "",desc="";
        // If a key is missing, the strings keep whatever was read before the failure. For example,
        // a payload with a title but no desc shows that title with an empty body, and the tap hint
        // isn't appended.
        try {
            title = jsonObject.getString(Constants.TITLE_KEYWORD);
            desc = jsonObject.getString(Constants.DESC_KEYWORD);
            desc = desc  +"\nTap to check";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent resultIntent = new Intent(context, NoticeActivity.class);
        // The full payload travels as a string under the data key so NoticeActivity can rebuild
        // it. With request code 0 and FLAG_UPDATE_CURRENT, a newer notice overwrites this extra in
        // the existing pending intent.
        resultIntent.putExtra(Constants.DATA_KEYWORD,jsonObject.toString());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.info_32)
                .setTicker(title)
                .setContentTitle(title).setPriority(Notification.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                .setColor(Color.MAGENTA).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.info_48))
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId, mBuilder.build());
    }

    public void displayNotification(Context context, String title, String content,
                                    String sticker) {

        // build the pending intent that go off when notification is click

        String packageName = context.getPackageName();
        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // A tap clears any existing task of the app and starts its launch activity in a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setSmallIcon(R.drawable.info_32).setTicker(content)
                .setAutoCancel(true).setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setPriority(Notification.PRIORITY_MAX).setContentText(content).setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(soundUri);
        Notification cur_notification = builder.build();
        NotificationManager notificationM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationM.notify(mNotificationId, cur_notification);
    }

}
