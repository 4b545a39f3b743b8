/*
 * Holds the views of one drawer calendar row: a title, a checkbox and the clickable row layout;
 * the expand arrow is hidden and not kept, because this row has no sub list.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final  class DrawerExpandableViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout layoutRel;
    public final TextView title;
    public final CheckBox checkBox;

    public DrawerExpandableViewHolder(View v) {

        super(v);
        title = v.findViewById(R.id.title);
        checkBox = v.findViewById(R.id.checkBox);
        // The checkbox takes no taps itself, so its state changes only through clicks on the row
        // layout.
        checkBox.setClickable(false);
        final ImageView icon = v.findViewById(R.id.iv_downUp);
        layoutRel = v.findViewById(R.id.layout_rel);
        icon.setVisibility(View.GONE);

    }
}
