/*
 * Checks the app end to end against the sample reply file that Phone.serve hands out. The expected
 * screen is built from that same JSON, so the test follows the data rather than fixed strings. It
 * also covers the no-network path and refresh, a grid row's spans, PreferenceManager, and the
 * interstitial call when no ad has loaded.
 */
package phone;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static phone.Phone.*;

import activities.MainActivity;

import adapter.RashiAdapterSourceGride;

import android.app.Activity;
import android.app.AlarmManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bdradar.rashifolpratidin.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import entities.RashiDetails;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import utilities.AdmobAd;
import utilities.Constants;
import utilities.LoadDataFromServer;
import utilities.PreferenceManager;

/** Opening the app, its four pages, the grid rows and the small public calls. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static JSONObject sampleReply() throws Exception {
        // The same file that the server serves is read directly so the expected rows match it
        // exactly.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/get_rasifal")), "UTF-8"));
    }

    @Test
    public void openingTheAppShowsTheServersReadingsOnFourPagesAndSetsTheAlarm() throws Exception {
        HttpServer server = serve();
        try {
            Activity main = launch();
            JSONObject data = sampleReply().getJSONObject("data");
            String[] titles = app().getResources().getStringArray(R.array.daily_rashifol_header);
            // The first page has no list and shows only the aedine text.
            List<String> expected = new ArrayList<String>(asList("MainActivity", "[" + titles[0] + "]", data.getString("aedine")));
            JSONObject daily = data.getJSONObject("daily");
            JSONArray[] lists = {daily.getJSONArray("src1"), daily.getJSONArray("src2"), data.getJSONArray("weekly")};
            for (int page = 0; page < lists.length; page++) {
                expected.add("[" + titles[page + 1] + "]");
                // Only the first 12 entries of each list are expected, one row each, in server
                // order.
                for (int row = 0; row < 12; row++) {
                    JSONObject rashi = lists[page].getJSONObject(row);
                    expected.add(rashi.getString("rasi_name") + ": " + rashi.getString("msg_body"));
                }
            }
            assertEquals(expected, screen(main));
            for (int page = 0; page < 4; page++) {
                ViewGroup banner = (ViewGroup) page(main, page).findViewById(R.id.linearLayoutAdView2);
                // Each page's banner container must hold an AdView as its first child.
                assertTrue(banner.getChildAt(0) instanceof AdView);
            }
            ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
            Calendar firing = Calendar.getInstance();
            firing.setTimeInMillis(alarm.getTriggerAtMs());
            // The alarm must fire at the hour of the day given by the constant, in the default
            // time zone, and repeat daily.
            assertEquals(Constants.NOTIFICATION_TIME_IN_A_DAY, firing.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noNetworkViewShowsWhenTheServerIsDownOrItsReplyBrokenAndRefreshLoadsAgain() throws Exception {
        serverDown();
        Activity loading = launch();
        assertEquals(asList("LoadingActivity", "no network [Refresh]"), screen(loading));
        JSONObject reply = sampleReply();
        // Removing one field from the last weekly entry makes the reply incomplete. The app must
        // treat that as a failed load and keep the no-network view.
        reply.getJSONObject("data").getJSONArray("weekly").getJSONObject(11).remove("msg_body");
        File broken = Files.createTempDirectory("broken").toFile();
        Files.write(new File(broken, "get_rasifal").toPath(), reply.toString().getBytes("UTF-8"));
        HttpServer server = serve(broken);
        try {
            assertEquals(asList("LoadingActivity", "no network [Refresh]"), screen(refresh(loading)));
        } finally {
            server.stop(0);
        }
        // A good reply then reaches MainActivity from the same loading screen, and all 12 weekly
        // entries are loaded.
        server = serve();
        try {
            assertTrue(refresh(loading) instanceof MainActivity);
            assertEquals(12, LoadDataFromServer.weeklyDetails.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gridRowShowsTheNameInRedOverTheMessage() {
        // A started MainActivity supplies the context that the adapter inflates its row with.
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        RashiDetails rashi = new RashiDetails();
        rashi.rashiName = "Mesh";
        rashi.message = "A good day";
        // A one-row list built from hand-set fields, so the row's text does not depend on the
        // server.
        View row = new RashiAdapterSourceGride(activity, R.layout.list_row_item_grid, asList(rashi))
                .getView(0, null, new ListView(activity));
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.textView1)).getText();
        assertEquals("Mesh:\nA good day", text.toString());
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xffcc0029, red.getForegroundColor());
        // The first colour span is red and ends within "Mesh:\n" (6 characters), so the message
        // itself keeps the default colour.
        assertTrue(text.getSpanEnd(red) <= "Mesh:\n".length());
    }

    @Test
    public void preferenceManagerKeepsStringValues() {
        // getInstance with a context must run before getSingletonInstance. Values are strings, and
        // a key that was never set gives null.
        PreferenceManager.getInstance(app()).setValue(Constants.CLICK_COUNTER, "2");
        assertEquals("2", PreferenceManager.getSingletonInstance().getValue(Constants.CLICK_COUNTER));
        assertNull(PreferenceManager.getSingletonInstance().getValue("never set"));
    }

    @Test
    public void interstitialIsNotShownWhileNoAdHasLoaded() {
        AdmobAd.showInterstitialApp(app(), Constants.INTERSTITIAL_ID);
        AdmobAd.showInterstitial();
        // With no ad loaded, showing the interstitial only logs this message under the tag adView,
        // which ShadowLog captures.
        assertEquals("Interstitial ad was not ready to be shown.", ShadowLog.getLogsForTag("adView").get(0).msg);
    }
}
