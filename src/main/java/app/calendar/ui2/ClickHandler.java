/*
 * A single click listener for the event-info sheet whose action is fixed by the kind code given at
 * construction: close, edit, delete, open a "more" popup, copy or share. Every action reads the
 * sheet's current event or task when the click happens, so the same handler follows whatever item
 * the sheet holds. The delete path reads the recurrence columns for the event from the calendar
 * provider. It then builds a confirmation dialog whose confirm listener depends on whether the
 * item repeats. The popup path wires its copy and share items to new ClickHandler instances of
 * kinds 5 and 6, which reuse this same switch.
 */
package app.calendar.ui2;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.calendar.ui.PopupDismissListener;
import app.ui.DialogClickListener;
import app.ui.DialogDismissListener;
import app.ui.MultiActionClickListener;

import app.model.CalendarEvent;
import app.model.TaskItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the action: 0 and 1 dismiss the sheet, 2 edits, 3 deletes, 4 shows the more popup, 5
     * copies, and any other value, 6 included, shares.
     */
    public final int kind;
    /**
     * The fragment whose event or task fields, views and checkedOptionId the actions read and
     * write.
     */
    public final EventInfoFragment sheet;

    public ClickHandler(EventInfoFragment sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                sheet.dismiss();
                break;
            }
            case 1: {
                sheet.dismiss();
                break;
            }
            // Edit opens the matching add screen with the current item under the "event" or "task"
            // extra, then dismisses the sheet. The two checks are independent ifs, not an else
            // chain.
            case 2: {
                if (sheet.event != null) {
                    Intent i = new Intent(sheet.getContext(),
                        EventAddActivity.class);
                    i.putExtra("event", sheet.event);
                    sheet.startActivity(i);
                    sheet.dismiss();
                }
                if (sheet.task != null) {
                    Intent i = new Intent(sheet.getContext(),
                        TaskAddActivity.class);
                    i.putExtra("task", sheet.task);
                    sheet.startActivity(i);
                    sheet.dismiss();
                }
                break;
            }
            case 3: {
                if (sheet.event != null) {
                    int eventId = sheet.event.id;
                    ContentResolver cr = sheet.requireContext()
                        .getContentResolver();
                    Uri eventUri = ContentUris.withAppendedId(
                        CalendarContract.Events.CONTENT_URI, eventId);

                    // Queries only this one row through the id-appended URI, for the recurrence
                    // rule, the excluded-dates string and the id of the series it belongs to.
                    Cursor cursor = cr.query(eventUri, new String[]{
                            CalendarContract.Events.RRULE,
                            CalendarContract.Events.EXDATE,
                            CalendarContract.Events.ORIGINAL_ID
                        }, null, null,
                    null);
                    // The dialog is built only when the row exists. The cursor is closed as soon
                    // as its three values are copied into locals; the else branch closes an empty
                    // cursor.
                    if (cursor != null && cursor.moveToFirst()) {
                        String rrule = cursor.getString(cursor.getColumnIndex(
                            CalendarContract.Events.RRULE));
                        String exdate = cursor.getString(cursor.getColumnIndex(
                            CalendarContract.Events.EXDATE));
                        int originalId = cursor.getInt(cursor.getColumnIndex(
                            CalendarContract.Events.ORIGINAL_ID));
                        cursor.close();

                        Dialog dialog = new Dialog(sheet.requireContext(),
                            R.style.WideDialog);
                        Objects.requireNonNull(dialog.getWindow())
                            .setBackgroundDrawableResource(R.drawable.dialog_bg);
                        dialog.setContentView(
                            R.layout.dialog_delete_update_event_task);
                        // Not cancelable, so back presses and outside touches do not close it;
                        // only the cancel or confirm actions can.
                        dialog.setCancelable(false);

                        TextView title = dialog.findViewById(R.id.mainTittle);
                        TextView subTitle = dialog.findViewById(R.id.secondTittle);
                        TextView cancel = dialog.findViewById(R.id.actionCancel);
                        TextView confirm = dialog.findViewById(R.id.actionConfirm);
                        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                        RadioButton thisEventOnly = dialog.findViewById(
                            R.id.This_Event_Only);


                        // An event counts as repeating if it has a non-empty RRULE or a positive
                        // ORIGINAL_ID, the latter marking a row tied to a series. For example,
                        // rrule "FREQ=WEEKLY", or a null rrule with originalId 42, both take this
                        // branch; otherwise a plain yes/no confirmation is shown.
                        if ((rrule != null && !rrule.isEmpty())
                            || originalId > 0) {
                            title.setText(sheet.requireContext().getString(R.string.strDeleteTheRepeatingEvent));
                            subTitle.setText(sheet.requireContext().getString(R.string.strChoosewhatEventYoutWantToDelete));
                            // Records the group's initial selection in the sheet before any change
                            // listener exists. DeleteConfirmListener compares against this stored
                            // id, so a user who never touches the group still gets the default
                            // choice.
                            sheet.checkedOptionId =
                                radioGroup.getCheckedRadioButtonId();
                            radioGroup.setOnCheckedChangeListener(new DeleteScopeListener(sheet, 0));
                            // Hands over the EXDATE string read above and the event id, so the
                            // confirm step can append this occurrence to the exclusions or remove
                            // the whole series.
                            confirm.setOnClickListener(new DeleteConfirmListener(sheet, thisEventOnly, exdate,
                                eventId, dialog));
                            cancel.setOnClickListener(new DialogDismissListener(dialog, 11));
                        } else {
                            title.setText(sheet.requireContext().getString(R.string.strAreYouSureToDelete));
                            subTitle.setVisibility(View.GONE);
                            radioGroup.setVisibility(View.GONE);
                            // A non-repeating event goes to the ClickHandler in the
                            // app.calendar.ui package with the resolver, the event URI and the
                            // dialog, using code 1.
                            confirm.setOnClickListener(new app.calendar.ui.ClickHandler(sheet, cr, eventUri, dialog, 1));
                            cancel.setOnClickListener(new DialogDismissListener(dialog, 12));
                        }
                        dialog.show();
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
                // Task deletion reuses the event dialog layout but relabels both radio buttons for
                // tasks. It is a separate if, so it does not depend on the event branch above.
                if (sheet.task != null) {
                    Dialog dialog = new Dialog(sheet.requireContext(),
                        R.style.WideDialog);
                    Objects.requireNonNull(dialog.getWindow())
                        .setBackgroundDrawableResource(R.drawable.dialog_bg);
                    dialog.setContentView(
                        R.layout.dialog_delete_update_event_task);
                    dialog.setCancelable(false);

                    TextView title = dialog.findViewById(R.id.mainTittle);
                    TextView subTitle = dialog.findViewById(R.id.secondTittle);
                    TextView cancel = dialog.findViewById(R.id.actionCancel);
                    TextView confirm = dialog.findViewById(R.id.actionConfirm);
                    RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                    RadioButton thisEventOnly = dialog.findViewById(
                        R.id.This_Event_Only);
                    RadioButton allEvent = dialog.findViewById(R.id.All_Event);
                    thisEventOnly.setText(sheet.getString(R.string.strThisTaskOnly));
                    allEvent.setText(sheet.getString(R.string.strAllTask));

                    // TextUtils.isEmpty treats null and "" alike, so a task repeats only when its
                    // repeat string has at least one character.
                    if (!TextUtils.isEmpty(sheet.task.repeat)) {
                        title.setText(sheet.requireContext().getString(R.string.strDeleteTheRepeatingTask));
                        subTitle.setText(sheet.requireContext().getString(R.string.strChoosewhatTaskYoutWantToDelete));
                        sheet.checkedOptionId =
                            radioGroup.getCheckedRadioButtonId();
                        radioGroup.setOnCheckedChangeListener(new DeleteScopeListener(sheet, 1));
                        // The shared listener classes take numeric codes (6, 3, and 11 to 14 for
                        // the cancel buttons) to tell these call sites apart.
                        confirm.setOnClickListener(new MultiActionClickListener(
                            sheet, thisEventOnly, dialog,
                            6));
                        cancel.setOnClickListener(new DialogDismissListener(dialog, 13));
                    } else {
                        title.setText(sheet.requireContext().getString(R.string.strAreYouSureToDelete));
                        subTitle.setVisibility(View.GONE);
                        radioGroup.setVisibility(View.GONE);
                        confirm.setOnClickListener(new DialogClickListener(3, sheet, dialog));
                        cancel.setOnClickListener(new DialogDismissListener(dialog, 14));
                    }
                    dialog.show();
                }
                break;
            }
            case 4: {
                // The popup holds copy and share entries and is placed just above the sheet's more
                // image.
                PopupWindow popupWindow = new PopupWindow(
                    sheet.moreImage.getContext());
                View view = sheet.getLayoutInflater().inflate(
                    R.layout.layout_more_event,
                    null);
                popupWindow.setContentView(view);
                // Made focusable and given a transparent background, so it can take input focus
                // while showing no frame of its own.
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setElevation(0);

                TextView copy = view.findViewById(R.id.txtCopy);
                TextView share = view.findViewById(R.id.txtShare);
                copy.setOnClickListener(new ClickHandler(sheet, 5));
                share.setOnClickListener(new ClickHandler(sheet, 6));

                // The view is measured with UNSPECIFIED specs before showing, so its natural
                // height is known up front. It is then placed at the more image's x and at the
                // image's top minus that height minus 50 px. For example, an image at y=1200 and a
                // popup 300 px tall give y=850.
                int[] location = new int[2];
                sheet.moreImage.getLocationOnScreen(location);
                view.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
                int popupHeight = view.getMeasuredHeight();
                popupWindow.showAtLocation(sheet.moreImage, Gravity.NO_GRAVITY,
                    location[0], location[1] - popupHeight - 50);
                popupWindow.setOnDismissListener(new PopupDismissListener(popupWindow, 2));
                break;
            }
            // Copy prefers the event over the task and passes it under "CopyEvent" or "CopyTask"
            // to the matching add screen. With neither set, it returns without starting anything.
            case 5: {
                Intent intent;
                String key;
                Parcelable extra;

                if (sheet.event != null) {
                    intent = new Intent(sheet.requireContext(),
                        EventAddActivity.class);
                    key = "CopyEvent";
                    extra = sheet.event;
                } else if (sheet.task != null) {
                    intent = new Intent(sheet.requireContext(),
                        TaskAddActivity.class);
                    key = "CopyTask";
                    extra = sheet.task;
                } else {
                    return;
                }

                intent.putExtra(key, extra);
                sheet.startActivity(intent);
                break;
            }
            default: {
                Intent intent = new Intent(sheet.requireContext(),
                    EventShareActivity.class);

                // The instance starts at the current time in the default zone and is overwritten
                // below with the item's start in milliseconds before being sent as the "calender"
                // extra.
                Calendar date = Calendar.getInstance();
                if (sheet.event != null) {
                // The share screen takes a list, so the single event is wrapped in an ArrayList,
                // which is Serializable and can go into the intent. Any case without an event
                // falls to the task branch.
                List<CalendarEvent> calendarEvents = new ArrayList<>();
                calendarEvents.add(sheet.event);
                intent.putExtra("SelectedEvent",
                    (Serializable) calendarEvents);

                date.setTimeInMillis(sheet.event.startTime);
                } else {
                    List<TaskItem> taskItems = new ArrayList<>();
                    taskItems.add(sheet.task);
                    intent.putExtra("SelectedTask", (Serializable) taskItems);
                    date.setTimeInMillis(sheet.task.startDate);
                }
                intent.putExtra("calender", date);

                sheet.startActivity(intent);
            }
        }
    }
}
