/*
 * Caches the twelve month grids of a year row, with month1 through month12 bound to view ids l1
 * through l12, plus the enclosing layout. The binding code decides which month each grid draws.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Year;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class YearViewHolder extends RecyclerView.ViewHolder {
    final LinearLayout linearLayout;
    public final MonthView_for_Year month1,month2,month3,month4,month5,month6,month7,month8
            ,month9,month10,month11,month12;
    public YearViewHolder(View view) {
        super(view);
        linearLayout = view.findViewById(R.id.lout_main);
        month1 = view.findViewById(R.id.l1);
        month2 = view.findViewById(R.id.l2);
        month3 = view.findViewById(R.id.l3);
        month4 = view.findViewById(R.id.l4);
        month5 = view.findViewById(R.id.l5);
        month6 = view.findViewById(R.id.l6);
        month7 = view.findViewById(R.id.l7);
        month8 = view.findViewById(R.id.l8);
        month9 = view.findViewById(R.id.l9);
        month10 = view.findViewById(R.id.l10);
        month11 = view.findViewById(R.id.l11);
        month12 = view.findViewById(R.id.l12);

    }
}
