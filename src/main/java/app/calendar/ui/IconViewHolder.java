/*
 * Caches a row's icon, title and surrounding linear layout, each found by id once when the holder
 * is created, so binding code can set them directly.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnemex.calendar.planagenda.taskmanager.R;

final public class IconViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final LinearLayout layout;
    public IconViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.title);
        layout=itemView.findViewById(R.id.layout_lin);

    }
}
