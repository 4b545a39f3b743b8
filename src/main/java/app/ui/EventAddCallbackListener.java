/*
 * Passes picker results back into EventAddActivity: a chosen reminder string is shown and the
 * activity's dialog is closed, while a repeat choice stores its rule in rrule and shows its
 * readable text, leaving any dialog open.
 */
package app.ui;

import app.datepicker.StringCallback;
import app.datepicker.TwoStringCallback;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

public final class EventAddCallbackListener implements StringCallback, TwoStringCallback {
   public final EventAddActivity activity;

   public EventAddCallbackListener(EventAddActivity activity) {this.activity = activity;}

   @Override public void accept(String reminder) {
      activity.reminderText.setText(reminder);
      activity.dialog.dismiss();
   }

   @Override public void onPair(String rule, String ruleText) {
      activity.rrule = rule;
      activity.repeatText.setText(ruleText);
   }
}
