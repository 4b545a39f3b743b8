/*
 * Drives the share screen's buttons. Mode 0 switches to the image tab, mode 1 to the text tab,
 * mode 2 shares, and any other mode goes back. Switching tabs sets imageMode, swaps the tab
 * backgrounds and builds fresh adapters, then copies the current checkbox states into them so the
 * preview matches the boxes. Sharing reads imageMode and showDetails: it either writes the shared
 * items into a plain-text message or renders the preview view to a bitmap. Both results are sent
 * through an ACTION_SEND chooser.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.calendar.ui.TaskListAdapter;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.ShareTextAdapter;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.model.CalendarEvent;
import app.model.TaskItem;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EventShareClickListener implements View.OnClickListener {
    /**
     * The values are 0 for the image tab, 1 for the text tab, 2 for share, and anything else for
     * back.
     */
    public final int mode;
    public final EventShareActivity activity;

    public EventShareClickListener(EventShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.imageLayout.setVisibility(View.VISIBLE);
                activity.textLayout.setVisibility(View.GONE);
                // imageMode decides which adapters EventShareCheckListener updates and which
                // branch the share button takes.
                activity.imageMode = true;
                activity.imageTab.setBackground(activity.getDrawable(R.drawable.rounded_rect_selected_bg));
                activity.textTab.setBackground(activity.getDrawable(R.drawable.rounded_rect_bg));
                // Each section starts hidden and becomes visible only when its list is non-null
                // and non-empty. Only then is a fresh adapter created and bound.
                int eventsVisibility = View.GONE;
                if (activity.events != null && !activity.events.isEmpty()) {
                    // A new adapter is created on every tab click, so its display flags start at
                    // their defaults. The block after the task section copies the checkbox states
                    // back in.
                    activity.eventListAdapter = new EventListAdapter(activity, false, null);
                    activity.eventRecycler.setAdapter(activity.eventListAdapter);
                    EventListAdapter eventListAdapter = activity.eventListAdapter;
                    eventListAdapter.events = activity.events;
                    eventListAdapter.notifyDataSetChanged();
                    eventsVisibility = View.VISIBLE;
                }
                activity.eventsHeader.setVisibility(eventsVisibility);
                activity.eventRecycler.setVisibility(eventsVisibility);
                int tasksVisibility = View.GONE;
                if (activity.tasks != null && !activity.tasks.isEmpty()) {
                    activity.taskListAdapter = new TaskListAdapter(activity, false, null);
                    activity.taskRecycler.setAdapter(activity.taskListAdapter);
                    TaskListAdapter taskListAdapter = activity.taskListAdapter;
                    taskListAdapter.items = activity.tasks;
                    taskListAdapter.notifyDataSetChanged();
                    tasksVisibility = View.VISIBLE;
                }
                activity.tasksHeader.setVisibility(tasksVisibility);
                activity.taskRecycler.setVisibility(tasksVisibility);
                // no event list when only tasks are shared
                if (activity.eventListAdapter != null) {
                // Each flag is followed by its own refresh, so the list redraws with details and
                // compact both matching the checkboxes.
                activity.eventListAdapter.showDetails = activity.detailsCheckBox.isChecked();
                activity.eventListAdapter.notifyDataSetChanged();
                activity.eventListAdapter.compactMode = activity.compactCheckBox.isChecked();
                activity.eventListAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                activity.imageLayout.setVisibility(View.GONE);
                // The text tab reuses eventRecycler to host the text adapter, so the event header
                // and the task views are hidden here.
                activity.textLayout.setVisibility(View.VISIBLE);
                activity.imageMode = false;
                activity.textTab.setBackground(activity.getDrawable(R.drawable.rounded_rect_selected_bg));
                activity.imageTab.setBackground(activity.getDrawable(R.drawable.rounded_rect_bg));
                activity.eventsHeader.setVisibility(View.GONE);
                activity.tasksHeader.setVisibility(View.GONE);
                activity.taskRecycler.setVisibility(View.GONE);
                // Built over shareItems, which mixes events and tasks. Its details and compact
                // flags are then taken from the checkboxes.
                activity.shareTextAdapter = new ShareTextAdapter(activity, activity.shareItems);
                activity.eventRecycler.setAdapter(activity.shareTextAdapter);
                activity.shareTextAdapter.showDetails = activity.detailsCheckBox.isChecked();
                activity.shareTextAdapter.notifyDataSetChanged();
                activity.shareTextAdapter.occupied = activity.compactCheckBox.isChecked();
                activity.shareTextAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (!activity.imageMode) {
                    // Share the items as plain text
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
                    // The message is the title line, the subtitle line, and then one block per
                    // item. Each block holds a blank line, a line made from the time text, a ", "
                    // separator and the title, and optional detail lines. With "h:mm a" an event
                    // from 9:00 to 10:30 shows its time as "9:00 AM - 10:30 AM", depending on
                    // locale.
                    StringBuilder textToShare = new StringBuilder();

                    textToShare.append(activity.titleText.getText().toString());
                    textToShare.append("\n");
                    textToShare.append(activity.subtitleText.getText().toString());
                    textToShare.append("\n");

                    String detail;
                    // Items are either CalendarEvent or TaskItem. Anything that is not a
                    // CalendarEvent is cast to TaskItem and would throw ClassCastException if it
                    // were some other type.
                    for (int index = 0; index < activity.shareItems.size(); index++) {
                        if (activity.shareItems.get(index) instanceof CalendarEvent) {
                            CalendarEvent calendarEvent = (CalendarEvent) activity.shareItems.get(index);
                            // For events, all-day is the int value 1. All-day items show the
                            // localized all-day label instead of a time range.
                            String line = StringUtils.newBuilder(calendarEvent.allDay == 1 ?
                                        activity.getString(R.string.strAllDay) :
                                        simpleDateFormat.format(new Date(calendarEvent.startTime)) + " - " + simpleDateFormat.format(new Date(calendarEvent.endTime)), ", ").append(calendarEvent.title).toString();
                            textToShare.append("\n");
                            textToShare.append(line);
                            textToShare.append("\n");
                            // Details appear only while showDetails is on. TextUtils.isEmpty also
                            // treats null as empty, so a missing location or description adds no
                            // line.
                            if (activity.showDetails) {
                                detail = calendarEvent.location;
                                if (!TextUtils.isEmpty(detail)) {
                                    textToShare.append(activity.getString(R.string.strLocation));
                                    textToShare.append(": ");
                                    textToShare.append(detail);
                                    textToShare.append("\n");
                                }
                                detail = calendarEvent.description;
                                if (!TextUtils.isEmpty(detail)) {
                                    textToShare.append(activity.getString(R.string.strDescription));
                                    textToShare.append(": ");
                                    textToShare.append(detail);
                                    textToShare.append("\n");
                                }
                            }
                        } else {
                            TaskItem taskItem = (TaskItem) activity.shareItems.get(index);
                            // Tasks show only their start time, with no end, unless they are
                            // all-day.
                            String line = StringUtils.newBuilder(taskItem.isAllDay ?
                                        activity.getString(R.string.strAllDay) :
                                        simpleDateFormat.format(new Date(taskItem.startDate)), ", ").append(taskItem.title).toString();
                            textToShare.append("\n");
                            textToShare.append(line);
                            textToShare.append("\n");

                            // Tasks have no location; only a non-empty description is added.
                            if (activity.showDetails && !TextUtils.isEmpty(taskItem.description)) {
                                textToShare.append(activity.getString(R.string.strDescription));
                                textToShare.append(": ");
                                detail = taskItem.description;
                                textToShare.append(detail);
                                textToShare.append("\n");
                            }
                        }
                    }

                    String sharedText = textToShare.toString();
                    String appName = activity.getString(R.string.app_name);
                    // The app name goes in the subject and the built text in the body. The chooser
                    // lets the user pick the target app.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.TEXT", sharedText);
                    intent.putExtra("android.intent.extra.SUBJECT", appName);
                    activity.startActivity(Intent.createChooser(intent, "Share using"));
                } else {
                    // Share a snapshot of the preview view as an image
                    View shareView = activity.shareView;
                    // The bitmap matches the view's current laid-out size. createBitmap throws
                    // IllegalArgumentException if the width or height is zero, for example before
                    // layout.
                    Bitmap bitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
                    shareView.draw(new Canvas(bitmap));
                    String appName = activity.getString(R.string.app_name);
                    // insertImage saves the bitmap into the shared MediaStore and returns a
                    // content URI string, or null on failure. On null a toast is shown and the
                    // share is skipped.
                    String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Shared Image", (String) null);
                    if (imageUrl == null) {
                        Toast.makeText(activity, "Failed to save image", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    Uri uri = Uri.parse(imageUrl);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    // The image goes as the STREAM extra, with the app name as accompanying text.
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.putExtra("android.intent.extra.TEXT", appName);
                    activity.startActivity(Intent.createChooser(intent, "Share Image and URL"));
                }
                break;
            default:
                // Every mode other than 0, 1 and 2 acts as back.
                activity.onBackPressed();
                break;
        }
    }
}
