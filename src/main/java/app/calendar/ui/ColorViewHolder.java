/*
 * Holds one color row: the swatch painted with the color, plus two markers that OptionAdapter
 * shows only on the selected position.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView colorView;
    public final ShapeableImageView selectionIndicator;
    public final ImageView checkBox;

    public ColorViewHolder(View view) {
        super(view);

        // Each id must exist in the inflated layout, or the field is left null.
        colorView = view.findViewById(R.id.colorView);
        selectionIndicator = view.findViewById(R.id.selectionIndicator);
        checkBox = view.findViewById(R.id.select_checkBox);

    }
}
