/*
 * Dispatches one event to the Phone helpers and prints what the simulated phone shows. Screens are
 * printed through Phone.screen, and notifications are printed as their title, their text and the
 * target that tapping them starts. The branches share only the static state of the app and of
 * Robolectric.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;
import static phone.Phone.*;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;

import gcm.GcmMessageHandler;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import utilities.NotificationManagerUtils;

/**
 * Starts the app with Robolectric as the phone and prints what it shows. Not a test: the default
 * test run leaves it out. The event is given with -Devent=open|alarm|boot|push|notice (open when
 * none), push and notice take their JSON with -Dmessage=..., and -Dhttp.proxyHost / -Dhttp.proxyPort
 * point the app at the data server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String event = System.getProperty("event", "open");
        String message = System.getProperty("message", "");
        System.out.println("== " + event);
        if (event.equals("open")) {
            print(launch());
        } else if (event.equals("alarm")) {
            print(fireDailyAlarm());
        } else if (event.equals("boot")) {
            ScheduledAlarm alarm = boot();
            // The interval is printed in whole hours, so a daily repeat of 86,400,000 ms prints as
            // 24. A null result means the boot broadcast set no alarm.
            System.out.println(alarm == null ? "no alarm set"
                    : "alarm at " + new Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() / 3600000 + " hours");
        } else if (event.equals("push")) {
            push(message);
            // The handler posts only after its image fetch ends, off the main thread. This runs
            // main-looper work for up to five seconds before reading the notification.
            idleUntil(() -> notification(GcmMessageHandler.mNotificationId) != null, 5000);
            Notification posted = notification(GcmMessageHandler.mNotificationId);
            if (posted == null) {
                System.out.println("no notification posted");
            } else {
                // A non-null static bitmap on the handler is read as a successful fetch; otherwise
                // the download_2 drawable is named.
                System.out.println("large icon: " + (GcmMessageHandler.bitmap != null ? "the fetched image" : "download_2"));
                print(posted);
            }
        } else if (event.equals("notice")) {
            NotificationManagerUtils.setNotification(app(), new JSONObject(message));
            // The posted notice is printed and tapped. The intent that print returns then names
            // the activity that open builds.
            Activity notice = open(print(notification(NotificationManagerUtils.mNotificationId)));
            print(notice);
            View button = notice.findViewById(com.bdradar.rashifolpratidin.R.id.button);
            // performClick returns true only when a click listener ran, so the target is printed
            // only if the button is both visible and handled.
            if (button.getVisibility() == View.VISIBLE && button.performClick()) {
                System.out.println("the button opens " + shadowOf(app()).getNextStartedActivity().getData());
            }
        } else {
            System.out.println("unknown event: " + event);
        }
    }

    private static void print(Activity activity) {
        for (String line : screen(activity)) {
            System.out.println(line);
        }
    }

    /**
     * Returns the tapped intent so the notice branch can open the screen it starts. The printed
     * target is the component class for an in-app screen and the data URI otherwise, such as a
     * market link.
     */
    private static Intent print(Notification notification) throws Exception {
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        System.out.println(text(notification));
        Intent opened = tap(notification);
        System.out.println("tapping it opens " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getData()));
        return opened;
    }
}
