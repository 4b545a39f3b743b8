/*
 * Caches the child views of one event row when the row is created: times, divider, title,
 * description and location blocks, and check box. An adapter's bind step then only sets their
 * contents.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class EventItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView txtTitle;
    public final TextView txtTime;
    public final TextView txtTime2;
    public final View divider;

    public final TextView txtDescription;
    public final TextView txtLocation;
    /**
     * The description and location rows are held as whole layouts, so a bind can hide each block
     * in one call.
     */
    public final LinearLayout layDescription;
    public final LinearLayout layLocation;
    public final ImageView ivDescription;

    /**
     * The check box exists in every row; whether it shows is up to the adapter that binds the row.
     */
    public final CheckBox checkBox;

    public EventItemViewHolder(View view) {
        super(view);
        txtTime=view.findViewById(R.id.txtTime);
        txtTime2=view.findViewById(R.id.txtTime2);

        divider=view.findViewById(R.id.view);
        txtTitle=view.findViewById(R.id.txtTittle);

        layDescription=view.findViewById(R.id.lay_Des);
        ivDescription=view.findViewById(R.id.iv_Description);
        txtDescription=view.findViewById(R.id.txtDescription);

        layLocation = view.findViewById(R.id.lay_Location);
        txtLocation=view.findViewById(R.id.txtLocation);
        ImageView ivLocation = view.findViewById(R.id.iv_location);

        checkBox=view.findViewById(R.id.checkBox);
    }
}
