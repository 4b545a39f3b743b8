/*
 * Holds the views of an expandable calendar row: a title, a non-clickable checkbox, an expand
 * icon, the row layout and a nested RecyclerView for sub items. The nested list gets a vertical
 * LinearLayoutManager when the holder is created, because a RecyclerView lays out nothing without
 * one, so binding only has to set its adapter.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class ExpandableViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout layoutRel;
    public final TextView title;
    public final CheckBox checkBox;
    public final ImageView icon;
    public final RecyclerView subItemRecyclerView;
    public ExpandableViewHolder(MultiTypeAdapter adapter, View v) {
        super(v);
        title = v.findViewById(R.id.title);
        checkBox = v.findViewById(R.id.checkBox);
        checkBox.setClickable(false);
        icon = v.findViewById(R.id.iv_downUp);
        layoutRel = v.findViewById(R.id.layout_rel);
        subItemRecyclerView = v.findViewById(R.id.sub_item_recycler_view);
        subItemRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
    }
}
