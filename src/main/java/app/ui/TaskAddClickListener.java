/*
 * Handles every button on the add-task screen, chosen by mode. Mode 0 opens the date picker, 1 the
 * time picker, 2 the reminder dialog, 3 the notes dialog and 4 the repeat dialog; 5 goes back.
 * Mode 6 saves: a new task is inserted directly, while an edited task first opens a confirmation
 * dialog whose confirm button leads to mode 7 or mode 8, or to TaskScopeClickListener. Saving
 * writes a parent TaskRecord, then one TaskItem per occurrence from the RRULE in activity.rule,
 * and schedules a reminder per item. The listeners share state through activity fields such as
 * dialog, rule, startTime and task.
 */
package app.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import app.data.TaskInstanceDao;
import app.data.TaskDao;
import app.datepicker.AppInfo;
import app.datepicker.EventDialogs;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.components.ColorSelectCallback;
import listeners.PopupActionListener;
import app.model.TaskItem;
import app.model.TaskRecord;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.joda.time.LocalDate;

public final class TaskAddClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskAddActivity activity;

    public TaskAddClickListener(TaskAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This is the default toast text. It is replaced only when the insert fails, so the single
        // toast at the end of the new-task path covers both cases.
        String message = "Please enter Task Title";
        switch (mode) {
            case 0:
                final long currentTime = activity.startTime;
                PopupActionListener onDateSet = new PopupActionListener(activity, 22);

                // The picker is stored in activity.dialog so the callbacks that receive the pick
                // can dismiss it.
                activity.dialog = EventDialogs.createDatePickerDialog(activity, currentTime, onDateSet);
                break;
            case 1:
                final long timeMillis = activity.startTime;
                ColorSelectCallback onTimeSet = new ColorSelectCallback(activity, 22);

                activity.dialog = EventDialogs.createTimePickerDialog(activity, timeMillis, onTimeSet);
                break;
            case 2:
                String reminder = activity.reminderText.getText().toString();
                TaskAddCallbacks taskAddCallbacks = new TaskAddCallbacks(activity);
                // The current reminder text is passed in, and the dialog is stored because
                // TaskAddCallbacks.accept dismisses activity.dialog after writing the choice back.
                activity.dialog = activity.dialogs.createReminderDialog(activity, reminder, true, taskAddCallbacks);
                break;
            case 3:
                final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_note);
                Window window = dialog.getWindow();
                if (window != null) {
                    // The window's existing attributes are copied and only the width is changed,
                    // so the notes dialog spans the screen while keeping its other settings.
                    WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
                    attributes.copyFrom(window.getAttributes());
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                }
                final EditText editText = dialog.findViewById(R.id.edNote);
                final TextView cancelButton = dialog.findViewById(R.id.actionCancel);
                final TextView doneButton = dialog.findViewById(R.id.actionDone);
                editText.setText(activity.notesText.getText().toString());

                editText.requestFocus();
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 5));
                // Done is handled by MultiActionClickListener, which receives the edit field and
                // the dialog. Cancel just dismisses.
                doneButton.setOnClickListener(new MultiActionClickListener(this.activity, editText, dialog, 1));
                dialog.show();
                ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                break;
            case 4:
                // The repeat dialog starts from the current rule and startTime. Its result comes
                // back through TaskAddCallbacks.onPair, which replaces activity.rule.
                activity.dialogs.showRepeatDialog(activity, activity.rule, activity.startTime, false, new TaskAddCallbacks(activity));
                break;
            case 5:
                activity.onBackPressed();
                break;
            case 6:
                // A non-null task means an existing task is being edited, so the change is
                // confirmed first instead of being saved at once.
                if (activity.task != null) {
                    // Editing an existing task: ask how the change should apply
                    Dialog dialog2 = new Dialog(activity, R.style.WideDialog);
                    Window window2 = dialog2.getWindow();
                    Objects.requireNonNull(window2);
                    window2.setBackgroundDrawableResource(R.drawable.dialog_bg);
                    dialog2.setContentView(R.layout.dialog_delete_update_event_task);
                    dialog2.setCancelable(false);
                    final TextView mainTitle = dialog2.findViewById(R.id.mainTittle);
                    final TextView secondTitle = dialog2.findViewById(R.id.secondTittle);
                    final TextView cancelAction = dialog2.findViewById(R.id.actionCancel);
                    final TextView confirmAction = dialog2.findViewById(R.id.actionConfirm);
                    final RadioGroup radioGroup = dialog2.findViewById(R.id.radioGroup);
                    final TextView thisOnlyButton = (RadioButton) dialog2.findViewById(R.id.This_Event_Only);
                    final RadioButton allTasksButton = dialog2.findViewById(R.id.All_Event);
                    thisOnlyButton.setText(activity.getString(R.string.strThisTaskOnly));
                    allTasksButton.setText(activity.getString(R.string.strAllTask));

                    View.OnClickListener confirmListener;
                    // There are three cases. For a repeating task with an unchanged rule, the user
                    // picks this-only or all, and TaskScopeClickListener acts on it. For a
                    // repeating task whose rule changed, only "all" is offered and confirm runs
                    // mode 7. For a non-repeating task, a plain confirmation runs mode 8.
                    if (!TextUtils.isEmpty(activity.task.repeat)) {
                        if (activity.rule != null && activity.rule.equals(activity.task.repeat)) {
                            mainTitle.setText(activity.getString(R.string.strChangeTheRepeatingTask));
                            secondTitle.setText(activity.getString(R.string.strChooseWhatEventYouWanttoChange));

                            // The button checked at the start is recorded on the activity before
                            // RepeatGroupChangeListener is attached.
                            activity.checkedRadioId = radioGroup.getCheckedRadioButtonId();
                            radioGroup.setOnCheckedChangeListener(new RepeatGroupChangeListener(this.activity, 1));
                            confirmListener = new TaskScopeClickListener(this.activity, thisOnlyButton);
                        } else {
                            // With the this-only option removed, "all" is the only choice and is
                            // preselected.
                            radioGroup.removeView(thisOnlyButton);
                            radioGroup.check(allTasksButton.getId());
                            confirmListener = new TaskAddClickListener(this.activity, 7);
                        }
                    } else {
                        mainTitle.setText(activity.getString(R.string.strAreYouSureToChanges));
                        secondTitle.setVisibility(View.GONE);
                        radioGroup.setVisibility(View.GONE);
                        confirmListener = new TaskAddClickListener(this.activity, 8);
                    }

                    confirmAction.setOnClickListener(confirmListener);
                    // setCancelable(false) blocks back and outside taps, so this button is the
                    // only way to close the dialog without confirming.
                    cancelAction.setOnClickListener(new DialogDismissListener(dialog2, 6));
                    dialog2.show();
                } else {
                    // The title must be non-empty after trimming and not the literal "Title".
                    // Notes that are empty or equal to "notes" are stored as null.
                    String title = activity.titleEdit.getText().toString().trim();
                    String notes = activity.notesText.getText().toString().trim();
                    long reminderOffset = activity.getReminderOffset();
                    if (!title.isEmpty() && !title.equals("Title")) {
                        if (notes.isEmpty() || notes.equals("notes")) {
                            notes = null;
                        }
                        Calendar calendar = Calendar.getInstance();
                        // All-day tasks are pinned to 05:30:00.000 in the default zone on the
                        // start day. Example: a start of 3 May 14:20 becomes 3 May 05:30.
                        // startTime is written back, so the occurrence items use the normalized
                        // time.
                        if (activity.allDay) {
                            calendar.setTimeInMillis(activity.startTime);
                            calendar.set(Calendar.HOUR_OF_DAY, 5);
                            calendar.set(Calendar.MINUTE, 30);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                        } else {
                            calendar.setTimeInMillis(activity.startTime);
                        }
                        long timeInMillis = calendar.getTimeInMillis();
                        activity.startTime = timeInMillis;
                        // The record stores the encoded reminder, while alarm times are computed
                        // from the raw offset.
                        long reminderValue = AppInfo.encodeReminder(reminderOffset);
                        TaskRecord taskRecord = new TaskRecord(title, timeInMillis, activity.allDay, notes,
                                reminderValue, activity.rule);
                        taskRecord.isComplete = false;
                        DataBase dataBase = DataBase.getInstance(activity);
                        TaskDao taskDao = dataBase.taskDao();
                        TaskInstanceDao taskInstanceDao = dataBase.taskInstanceDao();
                        RoomDatabase database = (RoomDatabase) taskDao.database;
                        database.assertNotSuspendingTransaction();
                        // endTransaction runs in finally, so Room rolls the insert back if
                        // setTransactionSuccessful was not reached. insertAndReturnId returns the
                        // new row id, and only a positive id counts as success.
                        database.beginTransaction();
                        long insertedId;
                        try {
                            insertedId = ((EntityInsertionAdapter) taskDao.insertionAdapter).insertAndReturnId(taskRecord);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        LocalDate localDate = new LocalDate(activity.startTime);
                        if (insertedId > 0L) {
                            if (activity.rule == null) {
                                // A task without a rule gets exactly one item, linked to the
                                // parent by insertedId cast to int. Its day of month comes from a
                                // LocalDate in the default zone.
                                TaskItem taskItem = new TaskItem((int) insertedId, title, activity.startTime, activity.allDay,
                                        notes, reminderValue, activity.rule, localDate.getDayOfMonth());
                                taskItem.isComplete = false;
                                long itemId = taskInstanceDao.insert(taskItem);
                                if (itemId > 0L) {
                                    // The alarm fires offset before the start, and only when that
                                    // time is positive and the item was inserted. Example: a 10:00
                                    // start with a 15-minute offset gives a 9:45 alarm.
                                    long alarmTime = activity.startTime - reminderOffset;
                                    if (alarmTime > 0L) {
                                        activity.scheduleReminder(activity, alarmTime, taskInstanceDao.getById((int) itemId));
                                    }
                                }
                            } else {
                                // Split the RRULE into its KEY=VALUE parts and add one item per occurrence
                                String[] parts = activity.rule.replace("RRULE:", "").split(";");
                                // Example: "RRULE:FREQ=DAILY;COUNT=3;INTERVAL=1" maps FREQ to
                                // DAILY, COUNT to 3 and INTERVAL to 1. Parts that do not split
                                // into exactly two pieces on "=" are dropped. A missing COUNT
                                // makes parseInt throw NumberFormatException, and a missing FREQ
                                // fails requireNonNull.
                                HashMap<String, String> ruleParts = new HashMap<>();
                                for (String part : parts) {
                                    String[] keyValue = part.split("=");
                                    if (keyValue.length == 2) {
                                        ruleParts.put(keyValue[0], keyValue[1]);
                                    }
                                }
                                for (int index = 0; index < Integer.parseInt(ruleParts.get("COUNT")); index++) {
                                    long startTime = activity.startTime;
                                    String freq = ruleParts.get("FREQ");
                                    Objects.requireNonNull(freq);
                                    // The index runs from 0 to COUNT-1. INTERVAL may be null when
                                    // the rule omits it. Each occurrence gets its own item, day of
                                    // month and reminder.
                                    long occurrence = TaskAddActivity.occurrenceTime(startTime, freq, ruleParts.get("INTERVAL"), index);
                                    TaskItem taskItem = new TaskItem((int) insertedId, title, occurrence, activity.allDay,
                                            notes, reminderValue, activity.rule, new LocalDate(occurrence).getDayOfMonth());
                                    taskItem.isComplete = false;
                                    long itemId = taskInstanceDao.insert(taskItem);
                                    long alarmTime = occurrence - reminderOffset;
                                    if (alarmTime > 0L) {
                                        activity.scheduleReminder(activity, alarmTime, taskInstanceDao.getById((int) itemId));
                                    }
                                }
                            }
                            // Leaving the screen and returning skips the failure toast below.
                            activity.onBackPressed();
                            return;
                        }
                        message = "Task Added Failed !";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }

                break;
            case 7:
                // Reached from the confirmation dialog when a repeating task's rule has changed.
                activity.saveTask();
                break;
            default:
                // Updates an existing task, reached as mode 8 from the confirmation dialog. The
                // title and notes rules match the new-task path.
                String title = activity.titleEdit.getText().toString().trim();
                String notes = activity.notesText.getText().toString().trim();
                long reminderOffset = activity.getReminderOffset();
                long reminderValue = AppInfo.encodeReminder(reminderOffset);

                if (!title.isEmpty() && !title.equals("Title")) {
                    if (notes.isEmpty() || notes.equals("notes")) {
                        notes = null;
                    }
                    TaskRecord taskRecord = new TaskRecord(title, activity.startTime,
                            activity.allDay, notes, reminderValue, activity.rule);
                    // The parent row is targeted by the edited task's taskId, and the items are
                    // touched only if at least one row was updated.
                    taskRecord.id = activity.task.taskId;
                    taskRecord.isComplete = false;
                    int updatedRows = activity.taskDao.update(taskRecord);
                    LocalDate localDate = new LocalDate(activity.startTime);
                    if (updatedRows > 0) {
                        if (activity.rule == null) {

                            // A single-occurrence edit keeps the existing item's id, so updateTask
                            // changes that row in place.
                            TaskItem taskItem = TaskAddActivity.createOccurrence(activity.task, title, activity.startTime, activity.allDay, notes, reminderValue, activity.rule, localDate.getDayOfMonth());
                            taskItem.id = activity.task.id;
                            taskItem.isComplete = false;

                            activity.updateTask(taskItem);
                            activity.getReminderOffset();
                        } else {
                            // For a repeating task, every existing item of the parent is deleted,
                            // then the items are regenerated from the rule with the same parsing
                            // as the insert path. Here a reminder is scheduled for each occurrence
                            // without the positive-time check.
                            activity.taskInstanceDao.deleteByTaskId(activity.task.taskId);

                            String[] parts = activity.rule.replace("RRULE:", "").split(";");
                            HashMap<String, String> ruleParts = new HashMap<>();
                            for (String part : parts) {
                                String[] keyValue = part.split("=");
                                if (keyValue.length == 2) {
                                    ruleParts.put(keyValue[0], keyValue[1]);

                                }
                            }
                            int index = 0;
                            int count = Integer.parseInt(ruleParts.get("COUNT"));
                            while (index < count) {
                                long startTime = activity.startTime;
                                String freq = ruleParts.get("FREQ");
                                Objects.requireNonNull(freq);
                                long occurrence = TaskAddActivity.occurrenceTime(startTime, freq, ruleParts.get("INTERVAL"), index);

                                TaskItem taskItem = TaskAddActivity.createOccurrence(activity.task, title, occurrence, activity.allDay, notes, reminderValue, activity.rule, new LocalDate(occurrence).getDayOfMonth());
                                taskItem.isComplete = false;
                                TaskInstanceDao taskInstanceDao = activity.taskInstanceDao;
                                long newItemId = taskInstanceDao.insert(taskItem);
                                activity.scheduleReminder(activity, occurrence - reminderOffset, taskInstanceDao.getById((int) newItemId));

                                index++;
                            }

                            // The success toast and return happen only in the repeating branch.
                            Toast.makeText(activity, "Task Added Success", Toast.LENGTH_SHORT).show();
                            activity.onBackPressed();
                        }
                    }
                } else {
                    // A title that is empty or still "Title" blocks the update.
                    Toast.makeText(activity, "Please enter Task Title", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
