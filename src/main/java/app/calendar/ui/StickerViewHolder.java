/*
 * Row holder for a sticker: the image shows the sticker, and the separate background view carries
 * the selected or unselected drawable set by OptionAdapter.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class StickerViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final View background;

    public StickerViewHolder(View view) {
        super(view);
        background = view.findViewById(R.id.adapter_sticker_BG);
        image = view.findViewById(R.id.adapter_sticker);
    }
}
