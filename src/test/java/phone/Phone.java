/*
 * Every helper works on Robolectric's application and shadows. The paused main looper is advanced
 * by hand with idle. Started activities are read from the application's shadow queue and then
 * built with Robolectric. Notifications and alarms are read back from the shadowed system
 * services. The server helpers only set JVM proxy properties, so they must run before the app
 * makes its request. freshRun must come before any flow that loads data, because the loaded lists
 * are static and outlive each test in the same JVM.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import activities.LoadingActivity;
import activities.MainActivity;
import activities.NoticeActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bdradar.rashifolpratidin.R;
import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;
import dailyalarm.AlarmReceiver;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import utilities.Constants;
import utilities.LoadDataFromServer;

/**
 * The phone around the app under Robolectric, for the runner and the tests: the launcher, the alarm
 * service, the boot broadcast, the push host and the notification shade. The app reaches the data
 * server through the JVM's proxy settings, so no URL in its code changes.
 */
public class Phone {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in data server on the sample folder and points the app at it. */
    public static HttpServer serve() throws IOException {
        return serve(new File("stubs/data"));
    }

    public static HttpServer serve(File folder) throws IOException {
        // Port 0 lets the system choose a free port, which is then read back and made the proxy
        // port.
        HttpServer server = DataServer.start(folder, 0);
        proxy(server.getAddress().getPort());
        return server;
    }

    /** Points the app at a port where no server listens. */
    public static void serverDown() throws IOException {
        // Binding port 0 and closing at once gives a port that was free a moment ago, so
        // connections to it are refused as long as nothing takes it meanwhile.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        proxy(socket.getLocalPort());
    }

    private static void proxy(int port) {
        // These are JVM-wide system properties, so they stay in force for later tests until the
        // next serve or serverDown call.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A fresh run of the app: nothing is loaded yet. */
    public static void freshRun() {
        // The static results of an earlier load are cleared so that a screen cannot show data this
        // run never fetched.
        LoadDataFromServer.dailySource1Details.clear();
        LoadDataFromServer.dailySource2Details.clear();
        LoadDataFromServer.weeklyDetails.clear();
        LoadDataFromServer.aedine = null;
    }

    /** Runs the main thread's work until done holds or the time is up; tells whether it holds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // idle runs only the tasks already queued on the main looper. Background work that
            // finishes later posts new tasks, hence the loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The condition is tested after each idle and before the deadline check, so a result
            // that lands on the last pass still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause gives background threads time to finish and post to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Activity open(Intent intent) {
        try {
            // The intent must name a component. An implicit intent, such as a market URI, has none
            // to read here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, resume and visible, so the returned activity has its views
            // in place.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the app from its launcher entry, as a launcher does, and returns the screen shown once the load ends. */
    public static Activity launch() {
        freshRun();
        // The launch intent resolves to the activity that the manifest marks as the launcher.
        return loaded(open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())));
    }

    /** Taps the no-network view's refresh control and returns the screen shown once the load ends. */
    public static Activity refresh(Activity loading) {
        loading.findViewById(R.id.imageViewRefresh).performClick();
        return loaded(loading);
    }

    private static Activity loaded(final Activity loading) {
        // The load counts as over once the shimmer text is gone. Whether it ended on the main
        // screen or in the no-network view is told next by whether an activity was started.
        idleUntil(() -> loading.findViewById(R.id.shimmer_tv).getVisibility() == View.GONE, 10000);
        Intent next = shadowOf(app()).getNextStartedActivity();
        // If nothing was started, the load failed, and the loading screen itself is returned.
        return next == null ? loading : open(next);
    }

    /** Shows page i of MainActivity's pager and returns its view. */
    public static View page(Activity main, int i) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(i, false);
        // The looper pass lets the pager attach the fragment for the new page before its view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>, which
        // is how the page's fragment is found.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    /** The lines that a screen shows. */
    public static List<String> screen(final Activity activity) {
        List<String> lines = new ArrayList<String>();
        lines.add(activity.getClass().getSimpleName());
        if (activity instanceof LoadingActivity) {
            boolean noNetwork = activity.findViewById(R.id.noNetworkLinearLayout).getVisibility() == View.VISIBLE;
            lines.add(noNetwork ? "no network [" + activity.findViewById(R.id.imageViewRefresh).getContentDescription() + "]" : "loading");
        } else if (activity instanceof MainActivity) {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            // Each page is made current in turn, so the pager is left on its last page.
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                lines.add("[" + pager.getAdapter().getPageTitle(i) + "]");
                View page = page(activity, i);
                ListView list = (ListView) page.findViewById(R.id.listView1);
                // A page with no list, such as the first, contributes the text of its single
                // textView1.
                if (list == null) {
                    lines.add(text(page));
                }
                for (int row = 0; list != null && row < list.getAdapter().getCount(); row++) {
                    // Grid rows put the name and the message on two lines after a colon. Folding
                    // the break gives one line such as "Mesh: A good day".
                    lines.add(text(list.getAdapter().getView(row, null, list)).replace(":\n", ": "));
                }
            }
        } else if (activity instanceof NoticeActivity) {
            lines.add(((TextView) activity.findViewById(R.id.textView3)).getText().toString());
            lines.add(((TextView) activity.findViewById(R.id.textView4)).getText().toString());
            final ImageView image = (ImageView) activity.findViewById(R.id.imageView);
            // The image loads asynchronously, so this waits up to three seconds. A bitmap is
            // reported by its size, such as "image 64x32" for the sample offer.png.
            idleUntil(() -> image.getDrawable() != null, 3000);
            Drawable drawable = image.getDrawable();
            lines.add(drawable instanceof BitmapDrawable ? "image " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight() : "no image");
            TextView button = (TextView) activity.findViewById(R.id.button);
            lines.add(button.getVisibility() == View.VISIBLE ? "[" + button.getText() + "]" : "no button");
        }
        return lines;
    }

    private static String text(View view) {
        // Pages and grid rows alike keep their text in a view with id textView1.
        return ((TextView) view.findViewById(R.id.textView1)).getText().toString();
    }

    public static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    public static Notification notification(int id) {
        // The shadow returns null when nothing was posted under the id, which the waits here rely
        // on.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A notification's text: its expanded text where it has one. */
    public static String text(Notification notification) {
        CharSequence big = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        // The expanded text is preferred because it holds the whole message, such as "Try it\nTap
        // to check"; EXTRA_TEXT is the fallback.
        return String.valueOf(big != null ? big : notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Taps a notification and returns the activity intent that it starts. */
    public static Intent tap(Notification notification) throws Exception {
        // Sending the content intent records the activity start on the application's shadow. The
        // idle runs anything that the start posted.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * In a fresh run of the app, fires the daily alarm that the app sets, as the alarm service does,
     * and returns the notification that it posts.
     */
    public static Notification fireDailyAlarm() {
        freshRun();
        // The alarm is set here directly instead of by launching, so the notification comes from
        // the receiver alone, with nothing loaded.
        new AlarmReceiver().setAlarm(app(), Constants.NOTIFICATION_TIME_IN_A_DAY);
        ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // fireAlarm delivers the scheduled alarm's pending intent as the alarm service would.
        shadowOf(alarmManager()).fireAlarm(alarm);
        // The daily notification is read under the id of the NotificationManagerUtils in package
        // notification, not the one in utilities.
        idleUntil(() -> notification(notification.NotificationManagerUtils.mNotificationId) != null, 10000);
        return notification(notification.NotificationManagerUtils.mNotificationId);
    }

    /** Delivers BOOT_COMPLETED as the phone does after a reboot and returns the alarm set then. */
    public static ScheduledAlarm boot() {
        // The broadcast reaches only receivers that the manifest registers for BOOT_COMPLETED.
        // With none, the peek returns null.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(alarmManager()).peekNextScheduledAlarm();
    }

    /** Hands a push message to the service that the manifest registers for it, as the push host does. */
    public static void push(String message) throws Exception {
        // The intent carries the GCM receive action, the app's package, the sender id under "from"
        // and the raw text under "message".
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .putExtra("from", Constants.SENDER_ID).putExtra("message", message);
        // The service is resolved through the manifest's intent filter, so the handler class is
        // not named here.
        ResolveInfo service = app().getPackageManager().resolveService(intent, 0);
        Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
    }
}
