package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import app.calendar.ui.OptionAdapter;
import app.calendar.ui.RadioHolder;
import app.calendar.ui2.EventInfoFragment;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

import app.model.CalendarInfo;
import app.model.TaskItem;
import app.datepicker.AppInfo;

import org.joda.time.LocalDate;

public final class DialogClickListener implements View.OnClickListener {
   public final Object data;
   public final Object dialogOrView;
   public final int actionId;

   public DialogClickListener(int actionId, Object t1, Object t2) {
      this.actionId = actionId;
      this.data = t1;
      this.dialogOrView = t2;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            EventAddActivity act = (EventAddActivity) data;
            Dialog dialog = (Dialog) dialogOrView;
            if (act.selectedAccount != null) {
               act.selectedCalendarIndex = act.pendingCalendarIndex;
               act.accountNameText.setText(act.selectedAccount);
            }
            dialog.dismiss();
         }
         break;
         case 1: {
            // Callback for task
            TaskAddActivity act = (TaskAddActivity) data;
            RadioButton button = (RadioButton) dialogOrView;
            if (act.checkedRadioId != button.getId()) {
               act.dialog.dismiss();
            } else {
               String str1 = act.titleEdit.getText().toString().trim();
               String noteInput = act.notesText.getText().toString().trim();
               long openDateTime = act.startTime;
               long parsedDate = AppInfo.startOfDay(openDateTime);
               if (str1.isEmpty() || str1.equals("Title")) {
                  Toast.makeText(act, "Please enter Task Title", Toast.LENGTH_SHORT).show();
                  // If the note title is empty, show a toast message to prompt for a title
               } else {
                  String note = noteInput.isEmpty() || noteInput.equals("notes") ? null : noteInput;
                  LocalDate dueDateTime = new LocalDate(act.startTime);
                  int dayOfMounth = dueDateTime.getDayOfMonth();
                  TaskItem task = TaskAddActivity.createOccurrence(act.task, str1, act.startTime, act.allDay, note, parsedDate, act.rule, dayOfMounth);
                  task.taskId = act.task.taskId;
                  task.isComplete = false;
                  act.updateTask(task);
                  long diff = act.startTime - openDateTime;
                  act.scheduleReminder(act, diff, act.eventDao.getById(act.task.id));
               }
            }
         }
         break;
         case 2: {
            OptionAdapter adt = (OptionAdapter) data;
            RadioHolder viewHolder = (RadioHolder) dialogOrView;
            EventAddCallbackListener source = (EventAddCallbackListener) adt.source;
            if (source != null) {
               int position = viewHolder.getBindingAdapterPosition();
               String accountName = ((CalendarInfo) adt.items.get(viewHolder.getBindingAdapterPosition())).name;
               EventAddActivity act = source.activity;
               act.pendingCalendarIndex = position;
               act.selectedAccount = accountName;
               if (act.accountAdapter != null) {
                  act.accountAdapter.selectedIndex = position;
                  act.accountAdapter.notifyDataSetChanged();
               }
            }
         }
         break;
         default: {
            EventInfoFragment adt = (EventInfoFragment) data;
            Dialog dialog = (Dialog) dialogOrView;
            long deletedRow = adt.taskDao.deleteById(adt.task.taskId);
            if (deletedRow > 0) {
               Toast.makeText(adt.requireActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
               dialog.dismiss();
               adt.dismiss();
            }
         }
         break;
      }
   }
}
