/*
 * Handles clicks on the settings screen, chosen by actionId, with every action working on one
 * SettingActivity. Most ids open another settings activity. Id 3 builds the default event duration
 * dialog and hands saving to DurationSaveListener, id 5 shares a store link to the app, id 6 opens
 * language selection marked as an update, id 7 goes back, and any id above 7 opens the privacy
 * policy.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.CalenderActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.PrivacyPolicyActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TimeZoneActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;
import app.text.ShareUtils;

import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {
   public final SettingActivity settingsActivity;
   public final int actionId;

   public SettingsClickListener(SettingActivity settingsActivity, int actionId) {
      this.settingsActivity = settingsActivity;
      this.actionId = actionId;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            SettingActivity act = settingsActivity;
            act.startActivity(new Intent(act, CalenderActivity.class));
         }
         break;
         case 1: {
            SettingActivity act = settingsActivity;
            act.startActivity(new Intent(act, NotificationActivity.class));
         }
         break;
         case 2: {
            SettingActivity act = settingsActivity;
            act.startActivity(new Intent(act, ViewOptionsActivity.class));
         }
         break;
         case 3: {
            SettingActivity act = settingsActivity;
            // Uses the WideDialog style with the dialog_bg drawable as its window background.
            Dialog dialog = new Dialog(act,R.style.WideDialog);

            Window window = dialog.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawableResource(R.drawable.dialog_bg);
            dialog.setContentView(R.layout.default_event_time_duration);

            RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
            TextView actionSave = dialog.findViewById(R.id.actionSave);
            TextView actionCancel = dialog.findViewById(R.id.actionCancel);
            // Every radio button whose label equals the string returned by AppUtils.getStringPref
            // is checked, and all others are unchecked; if no label matches, none is checked.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
               RadioButton radioBtn = (RadioButton) radioGroup.getChildAt(i);

               radioBtn.setChecked((radioBtn.getText().equals(AppUtils.getStringPref(act, R.string.strMinute30, "Default Event Time Duration"))));
            }

            // Save and cancel are separate listeners; the save listener gets the radio group and
            // the dialog so it can read the choice and close the dialog.
            actionSave.setOnClickListener(new DurationSaveListener(act, radioGroup, dialog, 1));
            actionCancel.setOnClickListener(new DialogDismissListener(dialog, 4));

            dialog.show();
         }
         break;
         case 4: {
            SettingActivity act = settingsActivity;
            act.startActivity(new Intent(act, TimeZoneActivity.class));
         }
         break;
         case 5: {
            SettingActivity act = settingsActivity;
            String link = "https://play.google.com/store/apps/details?id=";
            // The app link is built from the store page prefix and this app's package name, so it
            // points to the installed app's own listing.
            String appLink = ShareUtils.buildAppLink(link, act.getPackageName());
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out my awesome app: " + appLink);
            // The chooser has no title, so the system default heading is shown.
            act.startActivity(Intent.createChooser(shareIntent, null));
         }
         break;
         case 6: {
            SettingActivity act = settingsActivity;
            Intent intent = new Intent(act, LanguageActivity.class);
            // The extra tells LanguageActivity that it was opened from settings rather than at
            // first launch.
            intent.putExtra("isLanguageUpdate", true);
            act.startActivity(intent);
         }
         break;
         case 7: {
            SettingActivity act = settingsActivity;
            // Acts like the system back key, so the activity closes or returns to the previous
            // screen.
            act.onBackPressed();
         }
         break;
         default: {
            SettingActivity act = settingsActivity;
            act.startActivity(new Intent(act, PrivacyPolicyActivity.class));
         }
         break;
      }
   }
}
