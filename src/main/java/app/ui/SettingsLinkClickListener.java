/*
 * Handles clicks on the rest of the settings items, chosen by actionId: each id opens its
 * activity, id 2 opens the app's store listing for rating, and any id other than 0 to 4 opens the
 * version screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.FeedBackActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.QuestionAnswerActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ThemeActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.VersionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;

public final class SettingsLinkClickListener implements View.OnClickListener {
   public final SettingActivity settingsActivity;
   public final int actionId;

   public SettingsLinkClickListener(SettingActivity settingsActivity, int actionId) {
      this.settingsActivity = settingsActivity;
      this.actionId = actionId;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            settingsActivity.startActivity(new Intent(settingsActivity, ThemeActivity.class));
         }
         break;
         case 1: {
            settingsActivity.startActivity(new Intent(settingsActivity, QuestionAnswerActivity.class));
         }
         break;
         case 2: {
            Context context = settingsActivity;
            final String appPackageName = settingsActivity.getPackageName();
            final Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // The market URI is used only when some installed activity can handle it; otherwise
            // the same listing is opened as a web page, so the click still goes somewhere on
            // devices without a store app.
            if (context.getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0) {
               context.startActivity(rateAppIntent);
            } else {
               final Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
               context.startActivity(new Intent(Intent.ACTION_VIEW, webUri));
            }
         }
         break;
         case 3: {
            settingsActivity.startActivity(new Intent(settingsActivity, WidgetActivity.class));
         }
         break;
         case 4: {
            settingsActivity.startActivity(new Intent(settingsActivity, FeedBackActivity.class));
         }
         break;
         default: {
            settingsActivity.startActivity(new Intent(settingsActivity, VersionActivity.class));
         }
         break;
      }
   }
}
