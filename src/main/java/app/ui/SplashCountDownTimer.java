/*
 * Keeps the splash screen up for three seconds, then starts ads and sends the user to the next
 * screen. The order of checks sets the first-run flow: language choice first, then the
 * introduction, then the main screen if all permissions are granted, otherwise the permission
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.os.CountDownTimer;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.AppIntroductionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.PermissionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SplashActivity;

import utils.AdsUtils;
import app.datepicker.AppInfo;
import app.util.AppUtils;

public final class SplashCountDownTimer extends CountDownTimer {
   public final SplashActivity activity;

   public SplashCountDownTimer(SplashActivity activity) {
      // Counts down 3000 ms and ticks every 1000 ms; only onFinish does any work.
      super(3000, 1000);
      this.activity = activity;
   }

   @Override public void onFinish() {
      SplashActivity act = activity;
      AdsUtils.initAds(act);
      boolean isLanguageSelected = AppUtils.getBooleanPref(act, "isLanguageSelected", false);  // Check if the language is selected

      // Choose the next activity based on conditions
      Intent nextActivityIntent;
      if (!isLanguageSelected) {
         nextActivityIntent = new Intent(act, LanguageActivity.class);
      } else if (AppUtils.getBooleanPref(act, "IS_FIRST_TIME", true)) {             // Check if it's the first time
         nextActivityIntent = new Intent(act, AppIntroductionActivity.class);
      } else if (AppInfo.hasAllPermissions(act)) {                                   // Check if all permissions are granted
         nextActivityIntent = new Intent(act, MainActivity.class);
      } else {
         nextActivityIntent = new Intent(act, PermissionActivity.class);
      }

      // Start the chosen activity
      act.startActivity(nextActivityIntent);

      // Finish the SplashActivity
      act.finish();
   }

   /**
    * Ticks are ignored; the timer is used only for its delay.
    */
   @Override public void onTick(long millisUntilFinished) {}
}
