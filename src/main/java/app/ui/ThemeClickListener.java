/*
 * Handles the theme screen's buttons: mode 0 saves activity.selectedIndex under the "ColorsTheme"
 * key through AppUtils, then starts MainActivity and finishes the theme screen, and any other mode
 * goes back.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ThemeActivity;

import app.util.AppUtils;

public final class ThemeClickListener implements View.OnClickListener {
    public final int mode;
    public final ThemeActivity activity;

    public ThemeClickListener(ThemeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThemeActivity activity = this.activity;
        switch (mode) {
            case 0:
                // MainActivity is started before finish(), so the theme screen is removed and a
                // new main screen opens after the index is saved.
                AppUtils.save(activity, activity.selectedIndex, "ColorsTheme");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                break;
            default:
                activity.onBackPressed();
                break;
        }
    }
}
