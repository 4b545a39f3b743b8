/*
 * Handles every click on the event editing screen, and the action number given at construction
 * picks the behaviour. Action 0 saves the event. For a new event it checks the form and inserts a
 * row into the calendar provider. For an existing event it reads the stored recurrence and opens a
 * confirm dialog, whose button is wired to another listener, including new instances of this class
 * with action 11 or 12. Actions 1 to 9 open pickers, dialogs or the location screen, and they work
 * through the activity's shared fields such as startMillis, endMillis, rrule and dialog. Action
 * 12, like any value without its own case, runs the default branch, which updates or moves the
 * existing event.
 */
package app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.OptionAdapter;
import app.model.CalendarInfo;
import app.datepicker.AppInfo;
import app.datepicker.DateFormats;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class EventAddClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values without their own case, such as the 12 created by the
     * save dialog, fall to the default update path.
     */
    public final int action;

    /**
     * Holds all form state read and written here; every instance built with the same activity sees
     * values that other listeners changed after it was created.
     */
    public final EventAddActivity activity;
    public EventAddClickListener(EventAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:

                // The result is compared with PERMISSION_GRANTED; without the grant nothing is
                // saved on this click, and the permission array with request code 101 goes to the
                // call below instead, so the user must tap save again.
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_CALENDAR},
                            101);
                } else {
                    
                    // A non-null event means an existing row is being edited, so its stored
                    // version is read before the user is asked how to apply changes.
                    if (activity.event != null) {
                        
                        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, activity.event.id);
                        // RRULE, DTSTART and ORIGINAL_ID together tell a repeating series or an
                        // exception instance apart from a single event.
                        Cursor recurrenceCursor = activity.getContentResolver().query(
                                eventUri, new String[]{CalendarContract.Events.RRULE, CalendarContract.Events.DTSTART, CalendarContract.Events.ORIGINAL_ID}, null, null, null);
                        if (recurrenceCursor != null && recurrenceCursor.moveToFirst()) {
                            String rRule = recurrenceCursor.getString(recurrenceCursor.getColumnIndex(CalendarContract.Events.RRULE));
                            // The stored DTSTART is later handed to the series and single-instance
                            // handlers as the original instance time.
                            long originalInstanceTime = recurrenceCursor.getLong(recurrenceCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                            int originalEventId = recurrenceCursor.getInt(recurrenceCursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID));
                            // Closed as soon as the three values are copied out, before the dialog
                            // is built.
                            recurrenceCursor.close();

                            
                            Dialog mdialog = new Dialog(activity, R.style.WideDialog);
                            mdialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                            mdialog.setContentView(R.layout.dialog_delete_update_event_task);
                            // Not cancelable, so back presses and outside taps don't dismiss it;
                            // the cancel button is wired below.
                            mdialog.setCancelable(false);

                            TextView mainTittle = mdialog.findViewById(R.id.mainTittle);
                            TextView secondTittle = mdialog.findViewById(R.id.secondTittle);
                            TextView actionCancel = mdialog.findViewById(R.id.actionCancel);
                            TextView actionConfirm = mdialog.findViewById(R.id.actionConfirm);
                           
                            RadioGroup radioGroup = mdialog.findViewById(R.id.radioGroup);
                            RadioButton This_Event_Only = mdialog.findViewById(R.id.This_Event_Only);
                            RadioButton All_Event = mdialog.findViewById(R.id.All_Event);
                            
                            // A non-empty RRULE marks a series and a positive ORIGINAL_ID marks an
                            // exception of one; either gives scope choices, anything else gives a
                            // plain yes/no confirmation.
                            if ((rRule != null && !rRule.isEmpty()) || originalEventId > 0) {

                                // Dates are compared as strings from DateFormats.dateFormat, so
                                // any detail its pattern leaves out does not count as a change.
                                DateFormat dateFormat = DateFormats.dateFormat;
                                String newStartDate = dateFormat.format(new Date(activity.startMillis));
                                String originalStartDate = dateFormat.format(new Date(activity.event.startTime));

                                // For a stored all-day event the stored end is used on both sides,
                                // so the end strings always match and only the start date can
                                // differ.
                                String newEndDate = dateFormat.format(new Date(activity.event.allDay == 1 ? activity.event.endTime : activity.endMillis));
                                String originalEndDate = dateFormat.format(new Date(activity.event.endTime));

                                boolean isSameDate = newStartDate.equals(originalStartDate) && newEndDate.equals(originalEndDate);
                                // The stored accountName must be non-null here, as equals is
                                // called on it.
                                boolean isSameAccount = activity.event.accountName.equals(activity.selectedAccount);

                                // Same dates and same account: both scopes stay available, and the
                                // confirm handler gets the This_Event_Only button and the original
                                // instance time.
                                if (isSameDate && isSameAccount) {
                                    mainTittle.setText(activity.getString(R.string.strChangeTheRepeatingEvent));
                                    secondTittle.setText(activity.getString(R.string.strChooseWhatEventYouWanttoChange));
                                    // Stores the id checked when the dialog opens; later changes
                                    // go to RepeatGroupChangeListener in mode 0.
                                    activity.checkedRadioId = radioGroup.getCheckedRadioButtonId();
                                    radioGroup.setOnCheckedChangeListener(new RepeatGroupChangeListener(activity, 0));
                                    actionConfirm.setOnClickListener(new EventScopeClickListener(activity, This_Event_Only, originalInstanceTime));
                                }else if (!isSameDate && !isSameAccount) {

                                    // Both date and account changed: only the whole series can be
                                    // edited, so the single-instance option is removed and
                                    // All_Event is pre-checked.
                                    radioGroup.removeView(This_Event_Only);
                                    radioGroup.check(All_Event.getId());
                                    actionConfirm.setOnClickListener(new UpdateSeriesClickListener(activity, originalInstanceTime));
                                } else {
                                    // Exactly one of date or account changed: only this instance
                                    // is offered, and confirming runs action 11, which calls
                                    // saveNewEvent.
                                    radioGroup.removeView(All_Event);
                                    radioGroup.check(This_Event_Only.getId());
                                    actionConfirm.setOnClickListener(new EventAddClickListener(activity, 11));
                                }
                            }else {
                                // Non-recurring event: confirming creates action 12, which has no
                                // case of its own and so runs the default branch.
                                mainTittle.setText(activity.getString(R.string.strAreYouSureToChanges));
                                secondTittle.setVisibility(View.GONE);
                                radioGroup.setVisibility(View.GONE);
                                actionConfirm.setOnClickListener(new EventAddClickListener(activity, 12));
                            }
                            // Cancel is bound to this dialog through DialogDismissListener mode 0.
                            actionCancel.setOnClickListener(new DialogDismissListener(mdialog, 0));
                            mdialog.show();
                        } else if (recurrenceCursor != null) {
                            recurrenceCursor.close();
                        }
                    }else {
                        // No event loaded, so a new row is built from the form.
                        ContentResolver contentResolver = activity.getContentResolver();
                        TimeZone timeZone = AppInfo.getTimeZone(activity);

                        // The permission is checked again on this path before the form is read,
                        // with the same request code 101.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, 101);
                        } else {
                            String title = activity.titleEdit.getText().toString().trim();
                            String description = activity.notesText.getText().toString().trim();
                            String location = activity.locationText.getText().toString().trim();
                            String validationMessage;

                            // The placeholder text "Title" counts as empty, just as "notes" and
                            // "Location" do below; those optional fields are then stored as null.
                            if (title.isEmpty() || title.equals("Title")) {
                                validationMessage = "Please enter Event Title";
                            } else {
                                description = (description.isEmpty() || description.equals("notes")) ? null : description;
                                location = (location.isEmpty() || location.equals("Location")) ? null : location;
                                ContentValues values = new ContentValues();

                                // The index must lie in [0, calendars.size()); -1 or an index past
                                // the end shows a toast instead of throwing.
                                if (activity.selectedCalendarIndex < 0 || activity.selectedCalendarIndex >= activity.calendars.size()) {
                                    validationMessage = "Invalid calendar account selected";
                                } else {
                                    // The selected entry's id supplies CALENDAR_ID.
                                    values.put(CalendarContract.Events.CALENDAR_ID, ((CalendarInfo) activity.calendars.get(activity.selectedCalendarIndex)).id);
                                    values.put(CalendarContract.Events.TITLE, title);
                                    values.put(CalendarContract.Events.ALL_DAY, activity.allDay ? 1 : 0);
                                    if (activity.rrule != null) {
                                        values.put(CalendarContract.Events.RRULE, activity.rrule);
                                    }

                                    // All-day rows are stored at UTC midnights. The start's clock
                                    // fields are zeroed, then the zone is switched to UTC before
                                    // reading millis, so the local date is read as a UTC date:
                                    // 14:30 local on the 5th becomes 00:00 UTC on the 5th.
                                    if (activity.allDay) {
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTimeInMillis(activity.startMillis);
                                        cal.set(Calendar.HOUR_OF_DAY, 0);
                                        cal.set(Calendar.MINUTE, 0);
                                        cal.set(Calendar.SECOND, 0);
                                        cal.set(Calendar.MILLISECOND, 0);
                                        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        activity.startMillis = cal.getTimeInMillis();

                                        // The end time is split into local fields, as the start
                                        // was.
                                        Calendar endCal = Calendar.getInstance();
                                        endCal.setTimeInMillis(activity.endMillis);
                                        // Hour 24 rolls over on the lenient calendar to the next
                                        // day's midnight: an end of 18:00 local on the 5th becomes
                                        // 00:00 UTC on the 6th, an exclusive end.
                                        endCal.set(Calendar.HOUR_OF_DAY, 24);
                                        endCal.set(Calendar.MINUTE, 0);
                                        endCal.set(Calendar.SECOND, 0);
                                        endCal.set(Calendar.MILLISECOND, 0);
                                        endCal.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        activity.endMillis = endCal.getTimeInMillis();

                                        values.put(CalendarContract.Events.DTSTART, activity.startMillis);
                                        if (activity.rrule != null) {
                                            // Repeating events get DURATION instead of DTEND,
                                            // counted in whole days of 86,400,000 ms, a product
                                            // that fits in an int. A start at 00:00 UTC on the 5th
                                            // and an end at 00:00 UTC on the 7th give "P2D".
                                            values.put(CalendarContract.Events.DURATION, "P" + (int) ((activity.endMillis - activity.startMillis) / (1000 * 60 * 60 * 24)) + "D");
                                        } else {
                                            values.put(CalendarContract.Events.DTEND, activity.endMillis);
                                        }
                                    } else if (activity.startMillis > 0 && activity.endMillis > 0) {
                                        values.put(CalendarContract.Events.DTSTART, activity.startMillis);
                                        if (activity.rrule != null) {
                                            // A repeating row gets DURATION instead of DTEND here too, in seconds
                                            values.put(CalendarContract.Events.DURATION, "PT" + (activity.endMillis - activity.startMillis) / 1000 + "S");
                                        } else {
                                            values.put(CalendarContract.Events.DTEND, activity.endMillis);
                                        }
                                    } else {
                                        Toast.makeText(activity, "Invalid start or end date", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    values.put(CalendarContract.Events.EVENT_LOCATION, location);
                                    values.put(CalendarContract.Events.DESCRIPTION, description);
                                    // EVENT_TIMEZONE comes from the user's chosen zone, even for
                                    // all-day rows whose times were moved to UTC above.
                                    values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

                                    // On success the provider returns a URI ending in the new row
                                    // id, which is parsed so the reminder can be scheduled before
                                    // the screen closes.
                                    Uri uri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values);
                                    if (uri != null) {
                                        long eventId = Long.parseLong(uri.getLastPathSegment());
                                        if (eventId > 0) {
                                            activity.scheduleReminder(eventId);
                                        }
                                        activity.onBackPressed();
                                        // Returns early so the toast below only shows checking or
                                        // insert failures.
                                        return;
                                    } else {
                                        validationMessage = "Failed to save event";
                                    }
                                }
                            }

                            // validationMessage is set on every path that reaches here.
                            Toast.makeText(activity, validationMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            // Start date picker. Start values go to EventDateTimeListener and end values to
            // EventAddPickerListener, with mode 0 for date and 1 for time in cases 1 to 4.
            case 1:
                long startDateMillis = activity.startMillis;
                EventDateTimeListener startDateListener = new EventDateTimeListener(activity, 0);
                // The built dialog is kept in activity.dialog.
                activity.dialog = activity.dialogs.createDatePickerDialog(activity, startDateMillis, startDateListener);
                break;
            case 2:
                long endDateMillis = activity.endMillis;
                EventAddPickerListener endDateListener = new EventAddPickerListener(activity, 0);
                activity.dialog = activity.dialogs.createDatePickerDialog(activity, endDateMillis, endDateListener);
                break;
            case 3:
                long startTimeMillis = activity.startMillis;
                EventDateTimeListener startTimeListener = new EventDateTimeListener(activity, 1);
                activity.dialog = activity.dialogs.createTimePickerDialog(activity, startTimeMillis, startTimeListener);
                break;

            case 4:
                long endTimeMillis = activity.endMillis;
                EventAddPickerListener endTimeListener = new EventAddPickerListener(activity, 1);
                activity.dialog = activity.dialogs.createTimePickerDialog(activity, endTimeMillis, endTimeListener);
                break;

            case 5:
                // The reminder label's current text goes to the dialog builder with false, and the
                // choice comes back through EventAddCallbackListener.
                String reminderString = activity.reminderText.getText().toString();
                EventAddCallbackListener callback = new EventAddCallbackListener(activity);
                activity.dialog = activity.dialogs.createReminderDialog(activity, reminderString, false, callback);
                break;
            case 6:
                // The repeat chooser gets the current rrule and start time, and its result comes
                // back through the same callback type as the reminder.
                activity.dialogs.showRepeatDialog(activity,activity.rrule,activity.startMillis,true,new EventAddCallbackListener(activity));
                break;

            case 7:
                {

                    // Account chooser listing activity.calendars.
                    Dialog mdialog = new Dialog(activity, R.style.WideDialog);
                    mdialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
                    mdialog.setContentView(R.layout.dialog_account_name);
                    TextView actionCancel = mdialog.findViewById(R.id.actionCancel);
                    TextView actionConfirm = mdialog.findViewById(R.id.actionConfirm);

                    RecyclerView rvAccounts = mdialog.findViewById(R.id.recyclerview);
                    // The adapter is stored in the activity field accountAdapter, replacing any
                    // earlier one each time the chooser opens.
                    activity.accountAdapter = new OptionAdapter(activity, activity.calendars,  new EventAddCallbackListener(activity));
                    rvAccounts.setAdapter(activity.accountAdapter);
                    // The current calendar index is copied in after the adapter is attached, then
                    // refresh is called so the list shows that selection.
                    activity.accountAdapter.selectedIndex = activity.selectedCalendarIndex;
                    activity.accountAdapter.notifyDataSetChanged();

                    actionCancel.setOnClickListener(new DialogDismissListener(mdialog, 2));
                    // Confirm goes to DialogClickListener mode 0 with this dialog; cancel uses
                    // DialogDismissListener mode 2.
                    actionConfirm.setOnClickListener(new DialogClickListener(0,activity, mdialog));

                    mdialog.show();
               }
                break;

                case 8:
                    {
                        Intent intent = new Intent(activity,  LocationActivity.class);
                        // The current location goes in the "location" extra, and request code 1
                        // tags the result when it returns to the activity.
                        intent.putExtra("location", activity.location);
                        activity.startActivityForResult(intent, 1);
                    }
                    break;

                case 9:
                    {
                        Dialog notedialog = new Dialog(activity, R.style.CustomDialogTheme);
                        notedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        notedialog.setContentView(R.layout.dialog_note);
                        notedialog.setCancelable(true);

                        // getWindow can return null, hence the check; the copied attributes are
                        // changed only to make the dialog full width.
                        Window window = notedialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(window.getAttributes());
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(layoutParams);
                        }



                        EditText edNote = notedialog.findViewById(R.id.edNote);
                        TextView actionCancel = notedialog.findViewById(R.id.actionCancel);
                        TextView actionDone = notedialog.findViewById(R.id.actionDone);

                        // The field starts with the current notes text; Done is handled by
                        // MultiActionClickListener mode 0 with the field and the dialog.
                        edNote.setText(activity.notesText.getText().toString());
                        edNote.requestFocus();

                        actionCancel.setOnClickListener(new DialogDismissListener(notedialog, 1));
                        actionDone.setOnClickListener(new MultiActionClickListener(activity, edNote, notedialog, 0));

                        // A task holding the activity and the note field is posted to the current
                        // thread's looper and runs 500 ms later.
                        new Handler().postDelayed(new KeyboardRunnable(8, activity, edNote), 500);

                        notedialog.show();
                    }
                    break;

            case 10:
                activity.onBackPressed();
                break;
            case 11:
                activity.saveNewEvent();
                break;
            // Update path for an existing event, reached by action 12 and any other unlisted
            // value.
            default:
                {

                    // Uses request code 100, where the case 0 checks use 101.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, 100);
                    } else {

                        TimeZone timeZone = AppInfo.getTimeZone(activity);
                        // selectedCalendarIndex must be a valid index into calendars, and
                        // activity.event must be non-null, because both are read without checks.
                        Long calendarId = ((CalendarInfo) activity.calendars.get(activity.selectedCalendarIndex)).id;
                        String title = activity.titleEdit.getText().toString().trim();
                        String notes = activity.notesText.getText().toString().trim();
                        String location = activity.locationText.getText().toString().trim();
                        // Placeholder texts count as empty, and empty optional fields are stored
                        // as null.
                        notes = (notes.isEmpty() || notes.equals("notes")) ? null : notes;
                        location = (location.isEmpty() || location.equals("Location")) ? null : location;

                        String errorMsg = null;
                        if (title.isEmpty() || title.equals("Title")) {
                            errorMsg = "Please enter Event Title";
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.TITLE, title);
                            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                            values.put(CalendarContract.Events.EVENT_LOCATION, location);
                            values.put(CalendarContract.Events.DESCRIPTION, notes);
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                            values.put(CalendarContract.Events.ALL_DAY, activity.allDay ? 1 : 0);

                            if (activity.rrule != null) values.put(CalendarContract.Events.RRULE, activity.rrule);
                            // Same UTC midnight rules as for a new event: start at the local
                            // date's UTC midnight, end at the UTC midnight after the end's local
                            // date.
                            if (activity.allDay) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(activity.startMillis);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                activity.startMillis = calendar.getTimeInMillis();

                                Calendar endCalendar = Calendar.getInstance();
                                endCalendar.setTimeInMillis(activity.endMillis);
                                endCalendar.set(Calendar.HOUR_OF_DAY, 24);
                                endCalendar.set(Calendar.MINUTE, 0);
                                endCalendar.set(Calendar.SECOND, 0);
                                endCalendar.set(Calendar.MILLISECOND, 0);
                                endCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                                activity.endMillis = endCalendar.getTimeInMillis();

                                values.put(CalendarContract.Events.DTSTART, activity.startMillis);

                                if (activity.rrule != null) {
                                    // Whole days between the two midnights: a start on the 5th and
                                    // an end on the 6th give "P1D".
                                    int durationDays = (int) ((activity.endMillis - activity.startMillis) / (1000 * 60 * 60 * 24));
                                    values.put(CalendarContract.Events.DURATION, "P" + durationDays + "D");
                                } else {
                                    values.put(CalendarContract.Events.DTEND, activity.endMillis);
                                }
                            } else {
                               // Both ends must be positive, or the save stops with a toast and
                               // the provider is not touched.
                               if (activity.startMillis > 0 && activity.endMillis > 0) {
                                    values.put(CalendarContract.Events.DTSTART, activity.startMillis);
                                    if (activity.rrule != null) {
                                        // A repeating row gets DURATION instead of DTEND, and drops a stored DTEND
                                        values.put(CalendarContract.Events.DURATION, "PT" + (activity.endMillis - activity.startMillis) / 1000 + "S");
                                        values.putNull(CalendarContract.Events.DTEND);
                                    } else {
                                        values.put(CalendarContract.Events.DTEND, activity.endMillis);
                                    }
                                } else {
                                   Toast.makeText(activity, "Invalid start or end date", Toast.LENGTH_SHORT).show();
                                   return;
                                }
                            }

                            boolean success = false;
                            String toastMsg;

                            // Same account: update in place; otherwise move the event by deleting and re-inserting it
                            if (activity.event.accountName.equals(((CalendarInfo) activity.calendars.get(activity.selectedCalendarIndex)).name)) {
                                // The row is addressed by the stored id, and the reminder is
                                // rescheduled only when at least one row changed.
                                Uri updateEvent = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, activity.event.id);
                                int updatedRows = activity.getContentResolver().update(updateEvent, values, null, null);
                                success = updatedRows > 0;
                                if (success) activity.scheduleReminder(activity.event.id);
                                toastMsg = success ? "Event updated" : "Failed to update event";
                            } else {
                                // Moving to another account deletes the old row first and inserts
                                // only if that delete removed a row; if the insert then fails, the
                                // old row stays deleted and "Failed to save event" is shown.
                                Uri deleteEvent = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, activity.event.id);
                                int deletedRows = activity.getContentResolver().delete(deleteEvent, null, null);
                                boolean deleted = deletedRows > 0;
                                if (deleted) {
                                    Uri insertEvent = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                                    if (insertEvent != null) {
                                        long newId = Long.parseLong(insertEvent.getLastPathSegment());
                                        if (newId > 0) {
                                            activity.scheduleReminder(newId);
                                            success = true;
                                            toastMsg = "Event saved";
                                        } else {
                                            toastMsg = "Failed to save event";
                                        }
                                    } else {
                                        toastMsg = "Failed to save event";
                                    }
                                } else {
                                    toastMsg = "Failed to delete event";
                                }
                            }

                            // The screen closes only on success, so after a failure the form stays
                            // open for another try.
                            Toast.makeText(activity, toastMsg, Toast.LENGTH_SHORT).show();
                            if (success) activity.onBackPressed();
                            return;
                        }

                        // Reached only when the title is empty or still the placeholder.
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }
}
