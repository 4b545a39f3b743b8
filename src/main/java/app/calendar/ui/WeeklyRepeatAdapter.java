/*
 * Shows the days of the week as toggleable circles for picking weekly repeat days. Labels come
 * from the given list, selectedPositions marks which indexes are drawn as selected, and an
 * ItemClickListener attached on each bind handles taps. Theme colours are resolved once in the
 * constructor and reused for every row.
 */
package app.calendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.List;

public final class WeeklyRepeatAdapter extends RecyclerView.Adapter {
    public final int outlineColor;
    public final int iconColor;
    public List items = new ArrayList();
    /**
     * Holds Integer row indexes; contains works with the int position because it is autoboxed to
     * Integer first.
     */
    public List selectedPositions = new ArrayList();
    public final Context context;

    public WeeklyRepeatAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.fontOutlineColor, typedValue, true);
        outlineColor = typedValue.data;
        TypedValue typedValue2 = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ThemeIconColor, typedValue2, true);
        iconColor = typedValue2.data;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DayHolder dayHolder = (DayHolder) holder;
        dayHolder.dayText.setText((CharSequence) this.items.get(position));
        // Each branch sets both background and text colour, so a recycled view never keeps the
        // other state's style.
        if (selectedPositions.contains(position)) {
            dayHolder.dayText.setBackgroundResource(R.drawable.ovel_bg_selected);
            dayHolder.dayText.setTextColor(iconColor);
        } else {
            dayHolder.dayText.setBackgroundResource(R.drawable.ovel_bg);
            dayHolder.dayText.setTextColor(outlineColor);
        }
        dayHolder.dayText.setOnClickListener(new ItemClickListener(10, this, dayHolder));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.weekly_repeat_on_item, parent, false);
        return new DayHolder(view);
    }
}
