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
    public List selectedPositions = new ArrayList();
    public final Context context;

    public WeeklyRepeatAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        int i = R.attr.fontOutlineColor;
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        outlineColor = typedValue.data;
        int c = R.attr.ThemeIconColor;
        TypedValue typedValue2 = new TypedValue();
        context.getTheme().resolveAttribute(c, typedValue2, true);
        iconColor = typedValue2.data;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        DayHolder view = (DayHolder) holder;
        view.dayText.setText((CharSequence) this.items.get(position));
        if (selectedPositions.contains(position)) {
            view.dayText.setBackgroundResource(R.drawable.ovel_bg_selected);
            view.dayText.setTextColor(iconColor);
        } else {
            view.dayText.setBackgroundResource(R.drawable.ovel_bg);
            view.dayText.setTextColor(outlineColor);
        }
        view.dayText.setOnClickListener(new ItemClickListener(10, this, view));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.weekly_repeat_on_item, parent, false);
        return new DayHolder(view);
    }
}
