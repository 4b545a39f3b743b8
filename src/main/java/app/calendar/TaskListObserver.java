/*
 * Receives task lists from the LiveData queries that DayTasksFragment.onCreateView subscribes to,
 * and shows or hides that fragment's task section. The index matches the sort order that was
 * chosen (0 due date, 1 id ascending, 2 id descending, 3 alphabetical), but every case runs the
 * same steps. If the host's task adapter exists, a non-empty list with the "Tasks" preference on
 * (default true) goes into the adapter and shows the header and list; anything else hides both.
 * updateHeaderVisibility then runs on the result.
 */
package app.calendar;

import android.view.View;

import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.model.TaskItem;

import app.datepicker.DateFormats;
import app.util.AppUtils;

public final class TaskListObserver implements Observer {
    /**
     * Chosen by DayTasksFragment per sort order; any value other than 0 to 2 takes the default
     * case.
     */
    public final int index;
    public final DayTasksFragment host;

    public TaskListObserver(DayTasksFragment host, int index) {
        this.index = index;
        this.host = host;
    }

    public final void onChanged(Object value) {
        int index = this.index;
        DayTasksFragment host = this.host;
        // Completed tasks are left out while "hide complete Task" is on (View options, default on)
        if (value != null && host.taskAdapter != null && AppUtils.getBooleanPref(host.requireContext(), "hide complete Task", true)) {
            List shown = new ArrayList();
            for (Object item : (List) value) {
                if (!((TaskItem) item).isComplete) {
                    shown.add(item);
                }
            }
            value = shown;
        }
        switch (index) {
            case 0: {
                List tasks = (List) value;
                // The adapter is created in onCreateView only when a date exists; with no adapter
                // the update is ignored entirely.
                if (host.taskAdapter != null) {
                    // Null and empty lists are treated alike and hide the section.
                    if (tasks != null && !tasks.isEmpty()) {
                        SimpleDateFormat dateFormat = DateFormats.dateFormat;
                        // With the preference off, tasks stay hidden even when the list has items.
                        if (AppUtils.getBooleanPref(host.requireContext(), "Tasks", true)) {
                            // The adapter takes the list reference itself, and refresh then
                            // redraws it.
                            host.taskAdapter.itemList = tasks;
                            host.taskAdapter.notifyDataSetChanged();
                            host.txtTask.setVisibility(View.VISIBLE);
                            host.rvTask.setVisibility(View.VISIBLE);
                        } else {
                            host.txtTask.setVisibility(View.GONE);
                            host.rvTask.setVisibility(View.GONE);
                        }
                    } else {
                        host.txtTask.setVisibility(View.GONE);
                        host.rvTask.setVisibility(View.GONE);
                    }
                    // Must come after the visibility changes above, because it reads rvTask's
                    // visibility to decide whether the empty layout shows.
                    host.updateHeaderVisibility();
                }
                break;
            }
            // Runs the same steps as case 0; only the query that feeds it differs.
            case 1: {
                List tasks = (List) value;
                if (host.taskAdapter != null) {
                    if (tasks != null && !tasks.isEmpty()) {
                        SimpleDateFormat dateFormat = DateFormats.dateFormat;
                        if (AppUtils.getBooleanPref(host.requireContext(), "Tasks", true)) {
                            host.taskAdapter.itemList = tasks;
                            host.taskAdapter.notifyDataSetChanged();
                            host.txtTask.setVisibility(View.VISIBLE);
                            host.rvTask.setVisibility(View.VISIBLE);
                        } else {
                            host.txtTask.setVisibility(View.GONE);
                            host.rvTask.setVisibility(View.GONE);
                        }
                    } else {
                        host.txtTask.setVisibility(View.GONE);
                        host.rvTask.setVisibility(View.GONE);
                    }
                    host.updateHeaderVisibility();
                }
                break;
            }
            // Runs the same steps as case 0, for the id-descending query.
            case 2: {
                List tasks = (List) value;
                if (host.taskAdapter != null) {
                    if (tasks != null && !tasks.isEmpty()) {
                        SimpleDateFormat dateFormat = DateFormats.dateFormat;
                        if (AppUtils.getBooleanPref(host.requireContext(), "Tasks", true)) {
                            host.taskAdapter.itemList = tasks;
                            host.taskAdapter.notifyDataSetChanged();
                            host.txtTask.setVisibility(View.VISIBLE);
                            host.rvTask.setVisibility(View.VISIBLE);
                        } else {
                            host.txtTask.setVisibility(View.GONE);
                            host.rvTask.setVisibility(View.GONE);
                        }
                    } else {
                        host.txtTask.setVisibility(View.GONE);
                        host.rvTask.setVisibility(View.GONE);
                    }
                    host.updateHeaderVisibility();
                }
                break;
            }
            // Runs the same steps as case 0, for the alphabetical query (index 3).
            default: {
                List tasks = (List) value;
                if (host.taskAdapter != null) {
                    if (tasks != null && !tasks.isEmpty()) {
                        SimpleDateFormat dateFormat = DateFormats.dateFormat;
                        if (AppUtils.getBooleanPref(host.requireContext(), "Tasks", true)) {
                            host.taskAdapter.itemList = tasks;
                            host.taskAdapter.notifyDataSetChanged();
                            host.txtTask.setVisibility(View.VISIBLE);
                            host.rvTask.setVisibility(View.VISIBLE);
                        } else {
                            host.txtTask.setVisibility(View.GONE);
                            host.rvTask.setVisibility(View.GONE);
                        }
                    } else {
                        host.txtTask.setVisibility(View.GONE);
                        host.rvTask.setVisibility(View.GONE);
                    }
                    host.updateHeaderVisibility();
                }
            }
        }

    }
}
