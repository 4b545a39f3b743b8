/*
 * Caches the row's radio button, looked up by id once when the holder is created, so later binding
 * needs no further view lookups.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class RadioViewHolder extends RecyclerView.ViewHolder {

    public final RadioButton radioButton;

    public RadioViewHolder(View view) {
        super(view);
         TextView title = view.findViewById(R.id.title);
         radioButton = view.findViewById(R.id.radio_button);
    }

}
