/*
 * Walks the first-start path one screen at a time: the splash screen's offline dialog, the
 * language list, the introduction pager and the permission request. The tests set or read the same
 * SharedPreferences keys that the app uses to decide which screen to show, so each test starts at
 * the screen it needs and then checks both the stored flags and the activity that follows. The
 * language test changes static date formats that other tests also use, so it restores English
 * before it ends.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.AppIntroductionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.PermissionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SplashActivity;

import app.datepicker.DateFormats;
import app.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The first start: splash, language, introduction, permissions. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPrefs", 0);
    }

    @Test
    public void splashWithoutNetworkShowsRetryAndCloseDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.install(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline to the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        splash.retryButton.performClick();      // still offline: the dialog comes back
        idle();
        assertTrue(splash.networkDialog.isShowing());

        splash.closeButton.performClick();
        idle();
        assertFalse(splash.networkDialog.isShowing());
        assertTrue(splash.isFinishing());
        controller.destroy();
        // After close and destroy, advancing the clock five seconds must start nothing, so no
        // delayed move to the next screen is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void languageChoiceIsSavedPreselectedAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity language = (LanguageActivity) TestHost.launch(app);
        // Done stays disabled until a language is chosen.
        assertFalse(language.doneButton.isEnabled());
        RecyclerView list = language.languageList;
        assertEquals(8, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.itemBg).performClick(); // French
        idle();
        assertTrue(language.doneButton.isEnabled());
        language.doneButton.performClick();
        Activity next = TestHost.follow(language);
        // The stored value is the list position, so French is saved as 6.
        assertEquals(6, prefs(app).getInt("SelectedLanguage", -1));
        assertTrue(prefs(app).getBoolean("isLanguageSelected", false));
        assertEquals(AppIntroductionActivity.class, next.getClass());

        // applied: the next screen runs in French, dates follow
        assertEquals("fr", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.FRENCH).format(new Date(0)),
                DateFormats.dayFormat.format(new Date(0)));

        // preselected when opened again
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        idle();
        RadioButton radio = again.languageList.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rbLanguage);
        assertTrue(radio.isChecked());
        assertTrue(again.doneButton.isEnabled());
        // DateFormats.dayFormat is static and outlives this test; setting the language back to 0
        // and applying it puts the shared formats back in English.
        prefs(app).edit().putInt("SelectedLanguage", 0).commit();
        BaseActivity.applyLanguage(app); // the shared date formats back in English for the next tests
    }

    @Test
    public void introPagesThroughAndIsMarkedSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        // Setting the first-time flag after TestHost.onboarded makes the launch stop at the
        // introduction instead of the main screen.
        prefs(app).edit().putBoolean("IS_FIRST_TIME", true).commit();
        AppIntroductionActivity intro = (AppIntroductionActivity) TestHost.launch(app);
        ViewPager2 pager = intro.introViewPager;
        int pages = pager.getAdapter().getItemCount();
        assertTrue(pages >= 3);
        // Each tap of next moves one page, so after the loop the pager is on the last page, index
        // pages minus 1.
        for (int i = 1; i < pages; i++) {
            intro.nextButton.performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
        }
        // Next on the last page clears IS_FIRST_TIME and opens the main screen.
        intro.nextButton.performClick();
        assertFalse(prefs(app).getBoolean("IS_FIRST_TIME", true));
        assertEquals(MainActivity.class, TestHost.follow(intro).getClass());
    }

    @Test
    public void permissionsDeniedShowSettingsLinkThenGrantedOpenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The language is set and the introduction marked seen, so the launch stops at the
        // permission screen.
        prefs(app).edit().putBoolean("isLanguageSelected", true).putInt("SelectedLanguage", 0)
                .putBoolean("IS_FIRST_TIME", false).commit();
        PermissionActivity permission = (PermissionActivity) TestHost.launch(app);

        permission.allowButton.performClick();
        shadowOf(app).clearNextStartedActivities(); // the system's permission dialog
        String[] asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.READ_CALENDAR));
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.POST_NOTIFICATIONS));

        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The denial is fed straight into the callback with the same request code the activity
        // uses, instead of waiting for a system answer.
        permission.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, asked, denied);
        assertEquals(View.VISIBLE, permission.settingsText.getVisibility());
        permission.settingsText.performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is a package URI, whose scheme-specific part is the package
        // name alone.
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());

        shadowOf(app).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted.
        int[] granted = new int[asked.length];
        permission.onRequestPermissionsResult(PermissionActivity.PERMISSION_REQUEST_CODE, asked, granted);
        assertEquals(MainActivity.class, TestHost.follow(permission).getClass());
    }
}
