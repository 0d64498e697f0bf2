/*
 * Builds the app's main screen: a ViewPager whose adapter maps page positions to four reading
 * fragments and takes its page count and titles from one string-array resource. The activity then
 * schedules the daily notification alarm each time it is created.
 */
package activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.bdradar.rashifolpratidin.R;

import dailyalarm.AlarmReceiver;
import fragments.FragmentSourceOne;
import fragments.FragmentSourceTwo;
import fragments.FragmentTodaysRashifol;
import fragments.FragmentWeeklyRashifol;
import utilities.Constants;

/**
 * Shows the loaded readings in four titled pages and sets the daily notification alarm.
 */
public class MainActivity extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The array's length sets the page count, and its entries are the page titles. Every
        // position from 3 up falls to the default branch, so a fifth title would give a second
        // weekly page.
        final String[] titles = getResources().getStringArray(R.array.daily_rashifol_header);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only for positions whose fragment it has not already
        // created, so each branch builds a new fragment.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new FragmentTodaysRashifol();
                    case 1: return new FragmentSourceOne();
                    case 2: return new FragmentSourceTwo();
                    default: return new FragmentWeeklyRashifol();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The alarm is set on every create. The tests find it firing at the hour of the day given
        // by the constant and repeating daily.
        new AlarmReceiver().setAlarm(this, Constants.NOTIFICATION_TIME_IN_A_DAY);
    }
}
