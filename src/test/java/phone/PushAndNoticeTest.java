/*
 * Each test runs against the sample server, which serveData starts and stopServer stops. Offers go
 * through Phone.push and are read back under the id that GcmMessageHandler posts to. Notices are
 * posted directly with NotificationManagerUtils.setNotification and then tapped into
 * NoticeActivity.
 */
package phone;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static phone.Phone.*;

import activities.LoadingActivity;
import activities.NoticeActivity;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bdradar.rashifolpratidin.R;
import com.sun.net.httpserver.HttpServer;

import gcm.GcmMessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utilities.NotificationManagerUtils;

/** Push offers, the notice screen and the plain notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushAndNoticeTest {
    /**
     * Offer template: the image name in img is filled in per test, and link is the package that
     * the notification opens in the store.
     */
    private static final String OFFER = "{\"title\":\"New app\",\"desc\":\"Try it\",\"link\":\"com.example.offer\",\"img\":\"%s\"}";
    /**
     * Notice template: val is filled in per test and decides whether the notice screen shows its
     * button.
     */
    private static final String NOTICE = "{\"title\":\"Notice\",\"desc\":\"Read this\",\"img\":\"offer.png\",\"val\":%d,\"link\":\"com.example.app\"}";
    private HttpServer server;

    @Before
    public void serveData() throws Exception {
        server = serve();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static Notification offer(String img) throws Exception {
        push(String.format(OFFER, img));
        // Waits up to ten seconds, because the offer is posted only after its image fetch ends.
        idleUntil(() -> notification(GcmMessageHandler.mNotificationId) != null, 10000);
        return notification(GcmMessageHandler.mNotificationId);
    }

    /** The large icon's width over its height: 2 for the served offer.png, 1 for download_2. */
    private static double aspect(Notification posted) {
        Bitmap icon = posted.getLargeIcon().getBitmap();
        // The ratio does not depend on scaling: the 64x32 sample gives 2.0 and the square
        // download_2 gives 1.0.
        return icon.getWidth() / (double) icon.getHeight();
    }

    @Test
    public void pushOfferShowsTheFetchedImageAndOpensTheStorePage() throws Exception {
        Notification posted = offer("offer.png");
        assertEquals("New app", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The message's desc comes first, followed by a fixed "Tap to check" line.
        assertEquals("Try it\nTap to check", text(posted));
        assertEquals(2.0, aspect(posted), 0.01);
        // The link is treated as a package name and opened as a market details URI, the same form
        // that Utilities.rateUs builds.
        assertEquals(Uri.parse("market://details?id=com.example.offer"), tap(posted).getData());
    }

    @Test
    public void twoPushesCloseTogetherEachPostTheirOwnOffer() throws Exception {
        List<Runnable> downloads = new ArrayList<Runnable>();
        // With the AsyncTask executor replaced by a list, both image downloads wait to be run by
        // hand, so both pushes are handled before either download finishes.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        push(String.format(OFFER, "offer.png"));
        push(String.format(OFFER, "offer.png").replace("New app", "Other app"));
        for (String title : new String[] {"New app", "Other app"}) {
            // Downloads run in arrival order, each followed by an idle. Both offers share one
            // notification id, so the title seen must belong to the push whose download just ran.
            downloads.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(title, notification(GcmMessageHandler.mNotificationId).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
    }

    @Test
    public void pushOfferFallsBackToTheDownloadIconWhenTheImageCannotBeFetched() throws Exception {
        // missing.png is not in the sample folder, so the fetch fails and the square download icon
        // is used.
        assertEquals(1.0, aspect(offer("missing.png")), 0.01);
    }

    @Test
    public void pushPostsNothingForAnInstalledPackageOrABrokenMessage() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.offer";
        // Robolectric's package manager now reports com.example.offer as installed, so the offer
        // for it must be skipped. "not json" cannot be parsed at all.
        shadowOf(app().getPackageManager()).installPackage(installed);
        push(String.format(OFFER, "offer.png"));
        push("not json");
        // Two seconds with no post under the handler's id shows that both pushes were dropped.
        assertFalse(idleUntil(() -> notification(GcmMessageHandler.mNotificationId) != null, 2000));
    }

    @Test
    public void noticeOpensItsScreenWhoseButtonOpensTheLink() throws Exception {
        NotificationManagerUtils.setNotification(app(), new JSONObject(String.format(NOTICE, 1)));
        Notification posted = notification(NotificationManagerUtils.mNotificationId);
        assertEquals("Notice", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read this\nTap to check", text(posted));
        Activity notice = open(tap(posted));
        // The 64x32 image comes from the served offer.png, and val 1 makes the Download button
        // visible.
        assertEquals(asList("NoticeActivity", "Notice", "Read this", "image 64x32", "[Download]"), screen(notice));
        notice.findViewById(R.id.button).performClick();
        // The button opens the notice's link as a market details URI.
        assertEquals(Uri.parse("market://details?id=com.example.app"), shadowOf(app()).getNextStartedActivity().getData());
    }

    @Test
    public void noticeHidesItsButtonUnlessValIsOne() {
        // The notice JSON is handed to the activity under the "data" extra, with val 2.
        Intent intent = new Intent(app(), NoticeActivity.class).putExtra("data", String.format(NOTICE, 2));
        assertEquals(View.GONE, open(intent).findViewById(R.id.button).getVisibility());
    }

    @Test
    public void plainNotificationsRingAndOpenTheLaunchEntry() throws Exception {
        // The two NotificationManagerUtils classes are each checked for the same plain
        // notification: default notification sound and a tap that opens LoadingActivity, each
        // under its own id.
        new notification.NotificationManagerUtils().displayNotification(app(), "Title", "Content", null);
        new NotificationManagerUtils().displayNotification(app(), "Title", "Content", null);
        for (int id : new int[] {notification.NotificationManagerUtils.mNotificationId, NotificationManagerUtils.mNotificationId}) {
            Notification posted = notification(id);
            assertEquals("Content", text(posted));
            assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), posted.sound);
            assertEquals(LoadingActivity.class.getName(), tap(posted).getComponent().getClassName());
        }
    }
}
