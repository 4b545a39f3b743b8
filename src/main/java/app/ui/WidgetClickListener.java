/*
 * One listener class covers three unrelated clicks, told apart by kind. The fields target, arg1
 * and arg2 are untyped, and each branch casts them to the types it expects, so the constructor
 * arguments must match the kind or the cast throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.calendar.MemoFragment;
import app.calendar.ui.TaskListAdapter;
import app.calendar.ui.TaskItemViewHolder;
import app.calendar.ui2.EventInfoFragment;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

/**
 * 2: "next" in the widget instructions pager (closes the dialog on the last page);
 * 3: a task row in the day's task list (select it, or open its info sheet);
 * other: memo list/grid switch.
 */
public final class WidgetClickListener implements View.OnClickListener {
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final int kind;

    public WidgetClickListener(Object target, Object arg1, Object arg2, int kind) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                WidgetActivity activity = (WidgetActivity) this.target;
                ViewPager2 viewPager = (ViewPager2) this.arg1;
                RecyclerView.Adapter stepsAdapter = (RecyclerView.Adapter) this.arg2;
                // Example: with 3 steps and the pager on index 2, next is 3, which is not below
                // the count of 3, so the instructions dialog is dismissed.
                int next = viewPager.getCurrentItem() + 1;
                if (next < stepsAdapter.getItemCount()) {
                    viewPager.setCurrentItem(next);
                } else {
                    activity.instructionDialog.dismiss();
                }
                return;
            }
            case 3: {
                TaskListAdapter adapter = (TaskListAdapter) this.target;
                TaskItemViewHolder holder = (TaskItemViewHolder) this.arg1;
                // In selection mode a tap toggles both the checkbox and whether arg2 is in
                // selectedItems; otherwise it opens the info sheet through the callbacks fragment.
                if (adapter.selectable) {
                    if (adapter.selectedItems.contains(this.arg2)) {
                        holder.checkBox.setChecked(false);
                        adapter.selectedItems.remove(this.arg2);
                        if (adapter.listener != null) {
                            // Any deselection reports false to the listener.
                            adapter.listener.onCheckedChanged(false);
                        }
                    } else {
                        holder.checkBox.setChecked(true);
                        adapter.selectedItems.add(this.arg2);
                        // True is reported only when this addition makes the selection as large as
                        // the item list, for example the 5th pick in a list of 5.
                        if (adapter.listener != null && adapter.selectedItems.size() == adapter.items.size()) {
                            adapter.listener.onCheckedChanged(true);
                        }
                    }
                } else if (adapter.callbacks != null) {
                    // The sheet is shown through the callbacks fragment's parent manager before
                    // that fragment is dismissed.
                    new EventInfoFragment(this.arg2).show(adapter.callbacks.getParentFragmentManager(), "Event_Info_DialogFragment");
                    adapter.callbacks.dismiss();
                }
                return;
            }
            default: {
                MemoFragment fragment = (MemoFragment) this.target;
                RecyclerView recyclerView = (RecyclerView) this.arg1;
                ImageView modeIcon = (ImageView) this.arg2;
                // The new mode is the inverse of the stored flag, and the flag defaults to true,
                // so the first tap with nothing stored switches to list.
                boolean grid = !AppUtils.getBooleanPref(fragment.requireContext(), "IsGrid", true);
                AppUtils.saveBoolean(fragment.requireContext(), "IsGrid", grid);
                recyclerView.setLayoutManager(grid ? fragment.gridLayoutManager : fragment.listLayoutManager);
                // The icon shows the other mode: ic_list while in grid, ic_grid while in list.
                modeIcon.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), grid ? R.drawable.ic_list : R.drawable.ic_grid));
            }
        }
    }
}
