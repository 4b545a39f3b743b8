/*
 * Handles many click actions across the calendar screens, chosen by actionId, with target, arg1
 * and arg2 cast to the types each action expects. Actions 0 and 1 copy note text from a dialog
 * into the add-event or add-task screen. Action 2 opens a popup for a calendar row whose entry
 * creates a new listener with action 3, and that action builds the color-picker dialog. Other
 * actions toggle calendar visibility, select or open events in a list, delete a task or one
 * instance of it, and pass month/year text to a TextSink. Each case works only on the objects its
 * creator passes in.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarFragment;
import app.calendar.ui.CalendarAccountAdapter;
import app.calendar.ui.ClickHandler;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.ItemMenuViewHolder;
import app.calendar.ui.EventItemViewHolder;
import app.calendar.ui.MultiTypeAdapter;
import app.calendar.ui.OptionAdapter;
import app.calendar.ui.PopupDismissListener;
import app.calendar.ui.DrawerExpandableViewHolder;
import app.calendar.ui.ViewSwitchCallback;
import app.calendar.ui.ExpandableViewHolder;
import app.calendar.ui2.AllSelectedListener;
import app.calendar.ui2.EventInfoFragment;
import app.datepicker.TextSink;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.imageview.ShapeableImageView;

import app.model.CalendarEvent;
import app.model.CalendarItem;
import listener.SelectedColorHolder;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {
   /**
    * Holds the owning object of the action: an activity, adapter, fragment or TextSink, depending
    * on actionId.
    */
   public final Object target;
   public final Object arg1, arg2;
   public final int actionId;

   public MultiActionClickListener(Object target, Object arg1, Object arg2, int actionId) {
      this.actionId = actionId;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override public void onClick(View v) {
      switch (actionId) {
         case 0: {
            EventAddActivity act = (EventAddActivity) target;
            EditText edit = (EditText) arg1;
            Dialog dialog = (Dialog) arg2;
            // Copies the edited note text as typed, without trimming, into the activity's notes
            // field, then closes the editor dialog.
            act.notesText.setText(edit.getText().toString());
            dialog.dismiss();
         }
         break;
         case 1: {
            TaskAddActivity act = (TaskAddActivity) target;
            EditText edit = (EditText) arg1;
            Dialog dialog = (Dialog) arg2;
            act.notesText.setText(edit.getText().toString());
            dialog.dismiss();
         }
         break;
         case 2: {
            CalendarAccountAdapter adapter = (CalendarAccountAdapter) target;
            ItemMenuViewHolder holder = (ItemMenuViewHolder) arg1;
            CalendarItem calendarInfo = (CalendarItem) arg2;
            // The popup is tied to the row's more button, and its one entry reuses this class with
            // action 3, passing the adapter, the calendar item and this popup so the popup can be
            // closed once the color dialog opens.
            PopupWindow popupWindow = new PopupWindow(holder.moreButton.getContext());
            LayoutInflater inflater = LayoutInflater.from(holder.moreButton.getContext());
            View popupView = inflater.inflate(R.layout.layout_customize_color, null);
            popupWindow.setContentView(popupView);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setElevation(0);
            TextView customizeColor = popupView.findViewById(R.id.Customize_color);
            customizeColor.setOnClickListener(new MultiActionClickListener(adapter, calendarInfo, popupWindow, 3));
            // Shows the popup below the more button, shifted 230 pixels left and 5 pixels down.
            popupWindow.showAsDropDown(holder.moreButton, -230, 5);
            popupWindow.setOnDismissListener(new PopupDismissListener(popupWindow, 0));
         }
         break;
         case 3: {
            // One-element array so the color adapter's holder, the apply listener and this method
            // all read and write the same selected color value.
            int[] selectedColor = new int[1];

            CalendarAccountAdapter adapter = (CalendarAccountAdapter) target;
            CalendarItem calendarInfo = (CalendarItem) arg1;
            PopupWindow popupWindow = (PopupWindow) arg2;
            int originalColor = calendarInfo.color;
            Context context = adapter.context;

            // The stored custom color for this calendar's name; 0 means none is set, so the
            // calendar's original color counts as selected.
            selectedColor[0] = AppUtils.getCalendarColor(context, calendarInfo.name);
            String name = calendarInfo.name;

            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_color_picker);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the apply and cancel buttons close the dialog.
            dialog.setCancelable(false);

            // The palette has 20 entries shown in a 6-column grid, which gives four rows. Some
            // colors appear twice.
            List<Integer> colorList = Arrays.asList(
                    Color.parseColor("#FF7569"),
                    Color.parseColor("#F09637"),
                    Color.parseColor("#F6CA45"),
                    Color.parseColor("#63DEC1"),
                    Color.parseColor("#08BEAB"),
                    Color.parseColor("#5CB27E"),
                    Color.parseColor("#5CB27E"),
                    Color.parseColor("#277BE2"),
                    Color.parseColor("#5398DE"),
                    Color.parseColor("#B5267A"),
                    Color.parseColor("#700FC3"),
                    Color.parseColor("#6A39A4"),
                    Color.parseColor("#434FAF"),
                    Color.parseColor("#998666"),
                    Color.parseColor("#959595"),
                    Color.parseColor("#6A899E"),
                    Color.parseColor("#47D069"),
                    Color.parseColor("#38ADFF"),
                    Color.parseColor("#38ADFF"),
                    Color.parseColor("#FF6259")
            );

            TextView applyButton = dialog.findViewById(R.id.applyButton);
            TextView cancelButton = dialog.findViewById(R.id.cancelButton);

            ShapeableImageView originalColorRadioButton = dialog.findViewById(R.id.originalColorRadioButton);
            ImageView originalColorTick = dialog.findViewById(R.id.select_checkBox);

            // Show the calendar's current color
            originalColorRadioButton.setBackgroundColor(originalColor);
            // The tick on the original-color swatch is shown only when no custom color is stored.
            if (selectedColor[0] == 0) {
               originalColorTick.setVisibility(View.VISIBLE);
            } else {
               originalColorTick.setVisibility(View.GONE);
            }
            // Create RecyclerView and adapter
            RecyclerView recyclerView = dialog.findViewById(R.id.colorRecyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 6));


            // SelectedColorHolder receives the shared array and the original-color tick, so
            // picking a swatch can update both.
            OptionAdapter optionAdapter = new OptionAdapter(context, colorList, new SelectedColorHolder(1, selectedColor, originalColorTick));
            recyclerView.setAdapter(optionAdapter);

            if (selectedColor[0] != 0) {
               // indexOf returns the first position that holds the stored color, or -1 if that
               // color is not in the palette.
               optionAdapter.selectedIndex = colorList.indexOf(selectedColor[0]);
               optionAdapter.notifyDataSetChanged();
            }

            // The original-color swatch, the apply button and the cancel button each get their own
            // listener, with the calendar name and the shared selectedColor array passed where
            // needed.
            originalColorRadioButton.setOnClickListener(new ClickHandler(adapter, originalColorTick, name, optionAdapter, 0));
            applyButton.setOnClickListener(new DialogActionListener(adapter, originalColorTick, name, selectedColor, dialog, 1));
            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 10));
            dialog.show();
            // The popup is closed only after the dialog is shown, so the dialog replaces it on
            // screen.
            popupWindow.dismiss();
         }
         break;
         case 4: {
            CalendarAccountAdapter adapter = (CalendarAccountAdapter) target;
            DrawerExpandableViewHolder viewHolder = (DrawerExpandableViewHolder) arg1;
            CalendarItem calendarInfo = (CalendarItem) arg2;
            // The new state is the inverse of the checkbox, and it is written to the item, the
            // checkbox and the stored calendar visibility.
            boolean isSelected = !viewHolder.checkBox.isChecked();
            calendarInfo.checked = isSelected;
            viewHolder.checkBox.setChecked(isSelected);
            long id = calendarInfo.calendarId;
            AppUtils.setCalendarVisible(adapter.context, id, isSelected);

            // MultiTypeAdapter.callback is static; when set, it must be a CalendarFragment, which
            // is told to show this calendar by name.
            ViewSwitchCallback switchCallback = MultiTypeAdapter.callback;
            if (switchCallback != null) {
               ((CalendarFragment) switchCallback).showView(calendarInfo.name);
            }
            // The group checkbox is recomputed only when the adapter has a callback. It is checked
            // when every item is checked: with 3 items and 2 checked, 2 != 3 gives false. An empty
            // list gives 0 == 0, which is true.
            if (adapter.callback != null) {
               // Initialize the counter variable
               int counter = 0;


               // Iterate through the items ArrayList
               for (CalendarItem item : (List<CalendarItem>) adapter.itemList) {
                  if (item.checked) {// Check if the item is checked
                     counter++; // Increment the counter if the item is checked
                  }
               }

               // Get the size of the items array
               int listSize = adapter.itemList.size();

               // Check if the number of checked items is equal to the size of the array
               boolean allChecked = (counter == listSize);

               ExpandableViewHolder groupHolder = (ExpandableViewHolder) adapter.callback;
               groupHolder.checkBox.setChecked(allChecked);
            }

         }
         break;
         case 5: {
            EventListAdapter adapter = (EventListAdapter) target;
            EventItemViewHolder viewHolder = (EventItemViewHolder) arg1;
            CalendarEvent calendarEvent = (CalendarEvent) arg2;
            // Clicks do something only in compact mode; in selection mode they toggle the row, and
            // otherwise they open the event's details.
            if (adapter.compactMode) {
               if (adapter.selectionMode) {
                  if (viewHolder.checkBox.isChecked()) {
                     viewHolder.checkBox.setChecked(false);
                     // Unchecking removes the event from the selection and tells the actions
                     // listener that not everything is selected.
                     adapter.selected.remove(calendarEvent);
                     if (adapter.actions != null)
                        ((AllSelectedListener) adapter.actions).onCheckedChanged(false);
                  } else {
                     viewHolder.checkBox.setChecked(true);
                     // The contains check stops the same event from being added twice. The
                     // all-selected callback fires only when the selection count equals the event
                     // count and a listener exists.
                     if (adapter.selected.contains(calendarEvent)) return;
                     adapter.selected.add(calendarEvent);
                     if (adapter.selected.size() != adapter.events.size() || adapter.actions == null) return;
                     ((AllSelectedListener) adapter.actions).onCheckedChanged(true);
                  }
               } else {
                  // The event is looked up again by adapter position rather than taken from arg2,
                  // and the static CalendarFragment.instance supplies the fragment manager.
                  new EventInfoFragment(adapter.events.get(viewHolder.getBindingAdapterPosition())).show(CalendarFragment.instance.requireActivity().getSupportFragmentManager(), "Event_Info_DialogFragment");
                  if (adapter.itemListener != null) {
                     adapter.itemListener.dismiss();
                  }
               }
            }
         }
         break;
         case 6: {
            EventInfoFragment fragment = (EventInfoFragment) target;
            RadioButton radioButton = (RadioButton) arg1;
            Dialog dialog = (Dialog) arg2;
            long deletedRow;
            // When the checked option is this radio button, only the single instance is deleted by
            // its id; otherwise the whole task is deleted by taskId.
            if (fragment.checkedOptionId == radioButton.getId()) {
               deletedRow = fragment.taskInstanceDao.deleteById(fragment.task.id);
            } else {
               deletedRow = fragment.taskDao.deleteById(fragment.task.taskId);
            }
            // Both dialogs close only when a row was actually deleted; otherwise they stay open
            // and no toast is shown.
            if (deletedRow > 0) {
               Toast.makeText(fragment.requireActivity(), "Delete Success", Toast.LENGTH_SHORT).show();
               dialog.dismiss();
               fragment.dismiss();
            }
         }
         break;
         default: {
            TextSink listener = (TextSink) target;
            TextView monthYearTextView = (TextView) arg1;
            Dialog dialog = (Dialog) arg2;
            // A null listener is skipped, but the dialog is still dismissed.
            if (listener != null) {
               listener.setText(monthYearTextView.getText().toString());
            }
            dialog.dismiss();
         }
         break;
      }
   }
}
