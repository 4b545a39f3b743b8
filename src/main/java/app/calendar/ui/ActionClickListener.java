package app.calendar.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;

import java.util.Calendar;

import app.callback.ColorSelectCallback;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public ActionClickListener(RecyclerView.Adapter adapter, int v, int w) {
        this.action = w;
        this.adapter = adapter;
        this.position = v;
    }

    @Override
    public void onClick(View v) {
        int kind = action;
        final int q = position;
        RecyclerView.Adapter target = adapter;
        switch (kind) {
            case 0 -> {
                final OptionAdapter optionAdapter = (OptionAdapter) target;
                ColorSelectCallback callback = (ColorSelectCallback) optionAdapter.source;
                if (callback != null) {
                    View button;
                    float alpha;
                    if (q >= 0) {
                        ((LanguageActivity) callback.owner).doneButton.setEnabled(true);
                        button = ((LanguageActivity) callback.owner).doneButton;
                        alpha = 1.0F;
                    } else {
                        ((LanguageActivity) callback.owner).doneButton.setEnabled(false);
                        button = ((LanguageActivity) callback.owner).doneButton;
                        alpha = 0.5F;
                    }
                    button.setAlpha(alpha);
                }
                optionAdapter.selectedIndex = q;
                optionAdapter.notifyDataSetChanged();
            }
            case 1 -> {
                final CalendarAccountAdapter accountAdapter = (CalendarAccountAdapter) target;
                PositionCallback callback = (PositionCallback) accountAdapter.callback;
                if (callback != null) {
                    callback.onPositionSelected(q);
                }
            }
            default -> {
                com.google.android.material.datepicker.y_2 pickerAdapter = (com.google.android.material.datepicker.y_2) target;
                com.google.android.material.datepicker.o_2 month = com.google.android.material.datepicker.o_2.a(q,
                        pickerAdapter.c.s.q);
                com.google.android.material.datepicker.l_2 calendar = pickerAdapter.c;
                com.google.android.material.datepicker.c_2 constraints = calendar.r;
                com.google.android.material.datepicker.o_2 start = constraints.i;
                Calendar startCalendar = start.i;
                Calendar monthCalendar = month.i;
                // Keep the chosen month inside the allowed range
                if (monthCalendar.compareTo(startCalendar) < 0) {
                    month = start;
                } else {
                    com.google.android.material.datepicker.o_2 end = constraints.q;
                    if (monthCalendar.compareTo(end.i) > 0) {
                        month = end;
                    }
                }
                calendar.i(month);
                calendar.j(1);
            }
        }
    }
}
