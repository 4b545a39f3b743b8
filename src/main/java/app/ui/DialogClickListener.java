/*
 * Handles four click actions chosen by actionId, casting the untyped data and dialogOrView fields
 * to the types each action expects, so a caller must pair each id with matching objects or onClick
 * throws ClassCastException. Action 2 records a calendar row picked in the account list as pending
 * on EventAddActivity, and action 0 commits that pending choice when the account dialog is closed.
 * Action 1 saves an edited task and schedules its reminder, and any other id deletes the shown
 * task and closes its dialogs.
 */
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
   /**
    * Holds the owner of the action: an EventAddActivity, TaskAddActivity, OptionAdapter or
    * EventInfoFragment, depending on actionId.
    */
   public final Object data;
   /**
    * Holds the second object for the action: a Dialog, RadioButton or RadioHolder, depending on
    * actionId.
    */
   public final Object dialogOrView;
   public final int actionId;

   public DialogClickListener(int actionId, Object data, Object dialogOrView) {
      this.actionId = actionId;
      this.data = data;
      this.dialogOrView = dialogOrView;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            EventAddActivity act = (EventAddActivity) data;
            Dialog dialog = (Dialog) dialogOrView;
            // The pending index is committed only when action 2 has set selectedAccount; otherwise
            // the earlier selection stays. The dialog is dismissed in both cases.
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
            // A click on any radio button other than the currently checked one only closes the
            // dialog and saves nothing.
            if (act.checkedRadioId != button.getId()) {
               act.dialog.dismiss();
            } else {
               String title = act.titleEdit.getText().toString().trim();
               String noteInput = act.notesText.getText().toString().trim();
               long openDateTime = act.startTime;
               long dayStart = AppInfo.startOfDay(openDateTime);
               // The placeholder text "Title" counts as empty, so a task is never saved under that
               // name.
               if (title.isEmpty() || title.equals("Title")) {
                  Toast.makeText(act, "Please enter Task Title", Toast.LENGTH_SHORT).show();
                  // If the note title is empty, show a toast message to prompt for a title
               } else {
                  // Blank notes and the placeholder "notes" are both stored as null rather than as
                  // text.
                  String note = noteInput.isEmpty() || noteInput.equals("notes") ? null : noteInput;
                  LocalDate dueDateTime = new LocalDate(act.startTime);
                  // The day of month comes from startTime in the default zone and is passed to
                  // createOccurrence with the repeat rule; a start on the 15th gives 15.
                  int dayOfMonth = dueDateTime.getDayOfMonth();
                  TaskItem task = TaskAddActivity.createOccurrence(act.task, title, act.startTime, act.allDay, note, dayStart, act.rule, dayOfMonth);
                  // The new occurrence takes the existing task's taskId, so updateTask acts on
                  // that task, and isComplete is cleared so the edited task shows as open.
                  task.taskId = act.task.taskId;
                  task.isComplete = false;
                  act.updateTask(task);
                  // diff is measured from the startTime read before updateTask ran.
                  long diff = act.startTime - openDateTime;
                  act.scheduleReminder(act, diff, act.taskInstanceDao.getById(act.task.id));
               }
            }
         }
         break;
         case 2: {
            OptionAdapter adapter = (OptionAdapter) data;
            RadioHolder viewHolder = (RadioHolder) dialogOrView;
            EventAddCallbackListener source = (EventAddCallbackListener) adapter.source;
            // With no source attached to the adapter, the click changes nothing.
            if (source != null) {
               // The same adapter position is both stored as the pending index and used to look up
               // the CalendarInfo name; it stays pending until action 0 copies it into
               // selectedCalendarIndex.
               int position = viewHolder.getBindingAdapterPosition();
               String accountName = ((CalendarInfo) adapter.items.get(viewHolder.getBindingAdapterPosition())).name;
               EventAddActivity act = source.activity;
               act.pendingCalendarIndex = position;
               act.selectedAccount = accountName;
               if (act.accountAdapter != null) {
                  act.accountAdapter.selectedIndex = position;
                  // The account list is redrawn so the highlighted row moves to the new position.
                  act.accountAdapter.notifyDataSetChanged();
               }
            }
         }
         break;
         default: {
            EventInfoFragment fragment = (EventInfoFragment) data;
            Dialog dialog = (Dialog) dialogOrView;
            long deletedRow = fragment.taskDao.deleteById(fragment.task.taskId);
            // The toast and both dismissals happen only when at least one row was deleted; if
            // nothing was deleted, the dialog and the fragment stay open.
            if (deletedRow > 0) {
               Toast.makeText(fragment.requireActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
               dialog.dismiss();
               fragment.dismiss();
            }
         }
         break;
      }
   }
}
