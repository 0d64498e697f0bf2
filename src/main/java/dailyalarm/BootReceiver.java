/*
 * On each broadcast it receives, schedules the daily alarm at
 * Constants.NOTIFICATION_TIME_IN_A_DAY.
 */
package dailyalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utilities.Constants;

public class BootReceiver extends BroadcastReceiver {

    AlarmReceiver alarmReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Set the alarm here.
        alarmReceiver = new AlarmReceiver();
        // resetAlarm cancels any matching alarm first, so repeated broadcasts leave one schedule.
        alarmReceiver.resetAlarm(context, Constants.NOTIFICATION_TIME_IN_A_DAY);
    }
}
