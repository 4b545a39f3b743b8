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
        OptionAdapter a = adapter;

        SelectedColorHolder owner = (SelectedColorHolder) a.source;
        if (owner != null) {
            int[] resource = (int[]) owner.values;
            ImageView key = (ImageView) owner.indicator;
            resource[0] = colorValue;
            if (colorValue == 0) {
                key.setVisibility(View.VISIBLE);
            } else {
                key.setVisibility(View.GONE);
            }
        }
        a.selectedIndex = selectedPosition;
        a.notifyDataSetChanged();
    }
}
