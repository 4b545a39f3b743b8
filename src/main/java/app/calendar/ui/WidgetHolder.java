/*
 * Holds a widget preview row: the widget image and the add text, each looked up once when the
 * holder is created.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class WidgetHolder extends RecyclerView.ViewHolder {
    public final ImageView widgetImage;
    public final TextView addText;

    public WidgetHolder(View v) {
        super(v);
        this.widgetImage = v.findViewById(R.id.img_widget);
        this.addText = v.findViewById(R.id.txtAdd);
    }

}
