/*
 * Handles the two buttons of SplashActivity's offline dialog: retry (id 0) and quit (any other
 * id). Both buttons first dismiss networkDialog through DialogUtils.
 */
package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SplashActivity;

import app.network.DialogUtils;

public final class SplashClickListener implements View.OnClickListener {
   public final SplashActivity splashActivity;
   public final int actionId;

   public SplashClickListener(SplashActivity splashActivity, int actionId) {
      this.splashActivity = splashActivity;
      this.actionId = actionId;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            SplashActivity act = splashActivity;
            DialogUtils.dismissDialog(act.networkDialog);

            if (DialogUtils.isOnline(act)) {
               // When the device is online again, onResume is called directly so the splash screen
               // runs its startup checks once more.
               act.onResume();
            } else {
               // The dialog is shown again only if it is not already visible and the activity is
               // not finishing.
               if (!act.networkDialog.isShowing() && !act.activity.isFinishing()) {
                  act.networkDialog.show();
               }
            }
         }
         break;
         default: {
            SplashActivity act = splashActivity;
            DialogUtils.dismissDialog(act.networkDialog);
            act.finish();
         }
         break;
      }
   }
}
