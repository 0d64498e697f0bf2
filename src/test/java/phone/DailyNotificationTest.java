/*
 * Drives the daily-alarm path through Phone. The alarm is fired with the sample server running and
 * with an unreachable port. Boot is tested under made-up time zones chosen so that the local clock
 * reads a given time of day.
 */
package phone;

import static org.junit.Assert.*;
import static phone.Phone.*;

import activities.LoadingActivity;

import android.app.AlarmManager;
import android.app.Notification;

import com.bdradar.rashifolpratidin.R;
import com.sun.net.httpserver.HttpServer;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The daily 9:00 notification and the alarm that a reboot sets again. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    @Test
    public void alarmPostsTodaysReadingAndItsTapOpensTheApp() throws Exception {
        HttpServer server = serve();
        try {
            Notification posted = fireDailyAlarm();
            assertEquals(app().getString(R.string.ajker_rashifol), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // fireDailyAlarm starts from freshRun, so this text comes from the sample server's
            // reply and not from an earlier test's load.
            assertEquals("Wednesday: a good day to begin.", text(posted));
            assertEquals(LoadingActivity.class.getName(), tap(posted).getComponent().getClassName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void alarmSaysTapToCheckWhenTheServerIsDown() throws Exception {
        serverDown();
        // Nothing listens on the proxy port, so the load fails and the notification carries only
        // the fixed prompt.
        assertEquals("Tap to check", text(fireDailyAlarm()));
    }

    @Test
    public void bootSetsTheAlarmForTheNextNineOClockRepeatingDaily() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // At 8:30 the next nine o'clock is 30 minutes ahead. At 10:30 it has passed, so the
            // alarm falls tomorrow, 22 h 30 min ahead.
            assertBootAlarm(8 * 60 + 30, 30);
            assertBootAlarm(10 * 60 + 30, 22 * 60 + 30);
        } finally {
            // The default time zone is JVM-wide and is restored so that later tests see the real
            // one.
            TimeZone.setDefault(saved);
        }
    }

    /** At the local time localMinute (of the day), boot sets an alarm minutesAhead later, repeating daily. */
    private static void assertBootAlarm(int localMinute, int minutesAhead) {
        long now = System.currentTimeMillis();
        // Local minute minus the current UTC minute, wrapped into [-720, 720). For example, UTC
        // 23:00 (1380) and a local 8:30 (510) give (-870 + 1440 + 720) % 1440 - 720 = 570, that is
        // +9:30.
        long offset = ((localMinute - now / 60000 % 1440) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone((int) offset * 60000, "test"));
        ScheduledAlarm alarm = boot();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // A one-minute tolerance absorbs the seconds of now and the time the broadcast takes.
        assertEquals(minutesAhead, (alarm.getTriggerAtMs() - now) / 60000.0, 1.0);
    }
}
