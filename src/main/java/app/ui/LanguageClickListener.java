/*
 * Handles the language screen's buttons: type 0 goes back, and any other type confirms the choice.
 * Confirming stores the selected language and a flag that a language was picked, starts ad setup,
 * then opens the next screen and closes this one.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.AppIntroductionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.PermissionActivity;

import utils.AdsUtils;
import app.datepicker.AppInfo;
import app.util.AppUtils;

public final class LanguageClickListener implements View.OnClickListener
{
    public final int type;
  public final LanguageActivity activity;

    public LanguageClickListener(LanguageActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }


    public final void onClick(View view)
    {
        LanguageActivity languageActivity = this.activity;
        switch (this.type)
        {
            case 0:
                languageActivity.onBackPressed();
                return;
            default:
                // Both preferences are written before the next screen is started.
                AppUtils.save(languageActivity, languageActivity.selectedLanguage, "SelectedLanguage");
                AppUtils.saveBoolean(languageActivity, "isLanguageSelected", true);
                AdsUtils.initAds(languageActivity);
                // Picks the next screen. If the launch intent carries isLanguageUpdate=true, go to
                // MainActivity. Otherwise, while IS_FIRST_TIME is true (its default), go to
                // AppIntroductionActivity. Otherwise go to MainActivity when every permission is
                // granted, and to PermissionActivity when not.
                languageActivity.startActivity((languageActivity.getIntent().getBooleanExtra("isLanguageUpdate", false) ? new Intent(languageActivity, MainActivity.class) : AppUtils.getBooleanPref(languageActivity, "IS_FIRST_TIME", true) ? new Intent(languageActivity, AppIntroductionActivity.class) : AppInfo.hasAllPermissions(languageActivity) ? new Intent(languageActivity, MainActivity.class) : new Intent(languageActivity, PermissionActivity.class)));
                // Removes the language screen so Back from the next screen does not return here.
                languageActivity.finish();
                return;
        }
    }
}
