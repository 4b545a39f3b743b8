/*
 * Saves a task row's checkbox change by storing the new completion flag through the adapter's DAO
 * under the task id, then copies it to the in-memory item so later binds show the same state.
 */
package app.calendar.ui;

import android.widget.CompoundButton;

import app.model.TaskItem;

public final class TaskCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TaskItem item;
    public final EventTaskAdapter adapter;

    public TaskCheckListener(EventTaskAdapter adapter, TaskItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.taskInstanceDao.updateComplete(item.id, isChecked);
        item.isComplete = isChecked;
    }
}
