/*
 * Checks where a launcher start lands: on the language screen for a fresh app, and on the main
 * screen with the calendar tab once TestHost has marked the app onboarded. The onboarded test then
 * taps each bottom-bar tab and reads which fragment the layoutParent container holds.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.calendar.CalendarFragment;
import app.calendar.MemoFragment;
import app.calendar.StatsFragment;
import app.calendar.TaskFragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher, as a first start and once onboarding is done, and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartReachesTheLanguageScreen() throws Exception {
        // Without the onboarded call, the launch must end on the language screen.
        Activity top = TestHost.launch(RuntimeEnvironment.getApplication());
        assertEquals(LanguageActivity.class, top.getClass());
    }

    @Test
    public void onboardedStartShowsTheCalendarTabAndEachTabOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        Activity top = TestHost.launch(app);
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(shown(top) instanceof CalendarFragment);
        // At least one report must have reached TestHost.installServer by the end of the launch.
        assertTrue(TestHost.installServer.getReports().size() >= 1);

        // tabs[i] must show fragments[i]. The order ends on the calendar tab, so returning to the
        // first tab is checked too.
        int[] tabs = {R.id.ll_Task, R.id.ll_Memo, R.id.ll_Mine, R.id.ll_Calender};
        Class<?>[] fragments = {TaskFragment.class, MemoFragment.class, StatsFragment.class, CalendarFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            top.findViewById(tabs[i]).performClick();
            TestHost.follow(top);
            assertEquals(fragments[i], shown(top).getClass());
        }
    }

    /**
     * Reads the fragment currently in the layoutParent container, which holds each tab's content.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.layoutParent);
    }
}
