/*
 * Holds the one text view of a popup option row, looked up once when the row is made.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class PopupOptionHolder extends RecyclerView.ViewHolder {
    public final TextView dayText;

    public PopupOptionHolder(View view) {
        super(view);
        dayText = view.findViewById(R.id.txtDay);
    }
}
