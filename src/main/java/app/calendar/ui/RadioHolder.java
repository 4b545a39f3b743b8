/*
 * Holds a list row with a radio button and a title text, both looked up once in the row view so
 * binding can set the checked state and label.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class RadioHolder extends RecyclerView.ViewHolder {
    public final RadioButton radioButton;
    public final TextView titleText;

    public RadioHolder(View v) {
        super(v);
        radioButton = v.findViewById(R.id.radiobutton);
        titleText = v.findViewById(R.id.tittle);
    }
}
