/*
 * Handles a tap on one color swatch. It writes the color into slot 0 of the holder's int array,
 * shows the holder's indicator only for color 0, then marks this swatch selected and redraws the
 * whole list.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;

import listener.SelectedColorHolder;

public final class ColorSelectListener implements View.OnClickListener {
    public final OptionAdapter adapter;
    public final int colorValue;
    public final int selectedPosition;

    public ColorSelectListener(OptionAdapter adapter, int colorValue, int selectedPosition) {
        this.adapter = adapter;
        this.colorValue = colorValue;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View v) {

        SelectedColorHolder colorHolder = (SelectedColorHolder) adapter.source;
        // The holder is optional; with a null source only the selection mark moves.
        if (colorHolder != null) {
            int[] values = (int[]) colorHolder.values;
            ImageView indicator = (ImageView) colorHolder.indicator;
            values[0] = colorValue;
            if (colorValue == 0) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        }
        adapter.selectedIndex = selectedPosition;
        adapter.notifyDataSetChanged();
    }
}
