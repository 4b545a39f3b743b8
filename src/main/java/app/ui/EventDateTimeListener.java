/*
 * Collects date and time picks for EventAddActivity in two steps. setDate and setTime compute
 * candidate start and end instants from the activity's current startMillis and endMillis and stash
 * them in its picked fields without changing the event. confirm then copies the date pair
 * (actionId 0) or the time pair (any other id) into startMillis and endMillis, formats them into
 * the activity's text fields, and closes the dialog. cancel only closes the dialog, so candidates
 * are applied only through confirm.
 */
package app.ui;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

import app.datepicker.TimePickerCallbacks;
import app.datepicker.DatePickerCallbacks;
import app.datepicker.DateFormats;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class EventDateTimeListener implements DatePickerCallbacks, TimePickerCallbacks {
   public final EventAddActivity activity;
   /**
    * Selects the mode: 0 means this listener serves the date picker, and any other value means the
    * time picker.
    */
   public final int actionId;

   public EventDateTimeListener(EventAddActivity activity, int actionId) {
      this.actionId = actionId;
      this.activity = activity;
   }

   /**
    * The picked date replaces year, month and day in both startMillis and endMillis, while each
    * keeps its own time of day. The month argument is zero-based, as java.util.Calendar expects.
    */
   @Override public void setDate(int year, int month, int day) {
      Calendar calendar = Calendar.getInstance(activity.timeZone);
      calendar.setTimeInMillis(activity.startMillis);
      calendar.set(year, month, day);
      calendar.setTimeZone(activity.timeZone);
      activity.pickedStartDateMillis = calendar.getTimeInMillis();
      calendar = Calendar.getInstance(activity.timeZone);
      calendar.setTimeInMillis(activity.endMillis);
      calendar.set(year, month, day);
      calendar.setTimeZone(activity.timeZone);
      activity.pickedEndDateMillis = calendar.getTimeInMillis();
   }

   /**
    * The picked time is applied to the start date, and the end is set exactly one hour later.
    * Calendar.add rolls over midnight, so 23:30 gives an end of 00:30 on the next day.
    */
   @Override public void setTime(int hour, int minute) {
      Calendar calendar = Calendar.getInstance(activity.timeZone);
      calendar.setTimeInMillis(activity.startMillis);
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minute);
      calendar.setTimeZone(activity.timeZone);
      activity.pickedStartTimeMillis = calendar.getTime().getTime();
      calendar.add(Calendar.HOUR_OF_DAY, 1);
      calendar.setTimeZone(activity.timeZone);
      activity.pickedEndTimeMillis = calendar.getTime().getTime();
   }

   @Override public void confirm() {
      switch (actionId) {
         case 0: {
            activity.startMillis = activity.pickedStartDateMillis;
            activity.endMillis = activity.pickedEndDateMillis;
            // DateFormats.dateFormat is a shared static formatter, so setting its time zone here
            // also affects every other use of it.
            DateFormat sdf = DateFormats.dateFormat;
            sdf.setTimeZone(activity.timeZone);
            activity.startDateText.setText(sdf.format(new Date(activity.startMillis)));
            activity.endDateText.setText(sdf.format(new Date(activity.endMillis)));
            activity.dialog.dismiss();
         }
         break;
         default: {
            activity.startMillis = activity.pickedStartTimeMillis;
            activity.endMillis = activity.pickedEndTimeMillis;
            // The time formatter is shared in the same way, and its zone is set before both values
            // are formatted.
            DateFormat sdf = DateFormats.timeFormat;
            sdf.setTimeZone(activity.timeZone);
            activity.startTimeText.setText(sdf.format(new Date(activity.startMillis)));
            activity.endTimeText.setText(sdf.format(new Date(activity.endMillis)));
            activity.dialog.dismiss();
         }
         break;
      }
   }

   /**
    * Both branches only dismiss the dialog; the picked values stay stored but are not applied.
    */
   @Override public void cancel() {
      switch (actionId) {
         case 0: {
            activity.dialog.dismiss();
         }
         break;
         default: {

            activity.dialog.dismiss();
         }
         break;
      }
   }
}
