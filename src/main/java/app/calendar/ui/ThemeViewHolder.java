/*
 * Caches a theme row's views: a shaped image showing the theme and a separate image marking
 * selection, each found by id once when the holder is created, so binding only updates them.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.imageview.ShapeableImageView;

final public class ThemeViewHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView themeImage;
    public final ImageView selectImage;
    public ThemeViewHolder(@NonNull View itemView) {
        super(itemView);
        themeImage =itemView.findViewById(R.id.img_theme);
        selectImage=itemView.findViewById(R.id.img_Select);

    }
}
