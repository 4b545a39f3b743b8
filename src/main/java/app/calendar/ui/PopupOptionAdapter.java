/*
 * Shows a popup's text options as a RecyclerView list, one inflated day_select_item row each. The
 * row at selectedPosition is drawn in the theme colour and the rest in the text colour. Callers
 * may change selectedPosition and itemWidth after construction, but the rows must be rebound for
 * the change to show.
 */
package app.calendar.ui;

import android.view.ViewGroup;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ChoiceRowClickListener;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.List;

public final class PopupOptionAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> options;
    public final int themeColor;
    public final int textColor;
    public int selectedPosition = 0;
    public final PopupItemCallback listener;
    public int itemWidth = 0;

    public PopupOptionAdapter(Context context,List<String> options, PopupItemListener listener) {
        this.context=context;
        this.options=options;
        this.listener = listener;
        // One TypedValue is reused, and each resolveAttribute call overwrites it, so data is read
        // right after each call.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.TxtColor, typedValue, true);
        textColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.themeColor, typedValue, true);
        themeColor = typedValue.data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(this.context, R.layout.day_select_item, null);
        return new PopupOptionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PopupOptionHolder header = (PopupOptionHolder) holder;
        // Every option's text takes itemWidth in pixels, so all rows share the width the caller
        // set.
        header.dayText.setWidth(itemWidth);
        header.dayText.setText(options.get(position));
        header.dayText.setTextColor(position == selectedPosition ? themeColor : textColor);
        // The click listener is built anew on each bind, so it carries the position the row shows
        // now, together with this adapter.
        header.dayText.setOnClickListener(new ChoiceRowClickListener(position,1,this));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
