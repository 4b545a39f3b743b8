/*
 * Caches the views of an offset row: a title, the text showing the offset and a check icon, each
 * found by id once at creation, so binding only sets their content and visibility.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnemex.calendar.planagenda.taskmanager.R;

final public class OffsetViewHolder extends RecyclerView.ViewHolder {
    public final TextView txtTitle;
    public final TextView offsetText;
    public final ImageView checkedIcon;

    public OffsetViewHolder(@NonNull View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTittle);
        offsetText = itemView.findViewById(R.id.txt_offset);
        checkedIcon = itemView.findViewById(R.id.Checked);

    }
}
