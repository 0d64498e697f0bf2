/*
 * Schedules a daily wake-up broadcast at a chosen hour and, when it fires, loads data and posts a
 * notification. setAlarm and cancelAlarm build matching PendingIntents (same component, request
 * code 0), so a cancel reaches the alarm that was set; resetAlarm runs them in that order.
 * onReceive stores the context and a PendingResult, then starts LoadDataFromServer, and the
 * loader's callback uses both to post the notification and end the broadcast.
 */
package dailyalarm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bdradar.rashifolpratidin.R;

import entities.RashiDetails;

import java.util.Calendar;
import java.util.List;

import notification.NotificationManagerUtils;

import utilities.ILoadData;
import utilities.LoadDataFromServer;
import utilities.Logger;

public class AlarmReceiver extends BroadcastReceiver implements ILoadData{
    private Logger mLogger = new Logger(this);
    public static final String ONE_TIME = "onetime";
    private Context context;
    // Keeps the broadcast alive until the load's callback has posted the notification.
    private PendingResult pendingResult;
    @SuppressLint("Wakelock")
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context = context;
        pendingResult = goAsync();
        LoadDataFromServer loadData = new LoadDataFromServer(this,false,context);
        loadData.getRashifolInfo();
    }

    public void setAlarm(Context context, int hour) {
        Calendar firingCal = Calendar.getInstance();
        Calendar currentCal = Calendar.getInstance();
        // Fire at the start of the given hour
        firingCal.set(Calendar.HOUR_OF_DAY, hour);
        firingCal.set(Calendar.MINUTE, 0);
        firingCal.set(Calendar.SECOND, 0);

        // If the hour has already passed today, the alarm moves to tomorrow: with hour 8 at 10:30,
        // 08:00 today is earlier, so the first firing is 08:00 the next day.
        if(firingCal.compareTo(currentCal) < 0)
        {
            firingCal.add(Calendar.DATE, 1);
        }
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent and refreshes its extras
        // instead of creating a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi); // repeat once a day
    }

    public void resetAlarm(Context context,int hour) {
        cancelAlarm(context);
        setAlarm(context, hour);
    }

    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Both the PendingIntent itself and the alarm holding it are cancelled.
        pi.cancel();
        am.cancel(pi);
    }

    @Override
    public void onSuccessFulLoadingData(boolean isSuccess, List<RashiDetails> dailyDetailsSrc1, List<RashiDetails> dailyDetailssrc2, List<RashiDetails> weeklyDetails) {
        // Either branch posts a notification with the same title; only the text differs, and on
        // success it is the loaded static aedine value.
        if (isSuccess){
            NotificationManagerUtils.setNotification(context, context.getString(R.string.ajker_rashifol), LoadDataFromServer.aedine );
        }
        else {
            NotificationManagerUtils.setNotification(context, context.getString(R.string.ajker_rashifol), "Tap to check" );
        }
        pendingResult.finish();
    }
}
