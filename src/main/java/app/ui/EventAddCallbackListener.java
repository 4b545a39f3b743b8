package app.ui;

import app.datepicker.StringCallback;
import app.datepicker.TwoStringCallback;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

public final class EventAddCallbackListener implements StringCallback, TwoStringCallback {
   public final EventAddActivity activity;

   public EventAddCallbackListener(EventAddActivity activity) {this.activity = activity;}

   @Override public void accept(String str) {
      activity.reminderText.setText(str);
      activity.dialog.dismiss();
   }

   @Override public void onPair(String str1, String str2) {
      activity.rrule = str1;
      activity.repeatText.setText(str2);
   }
}
