/*
 * Lists ringtone names as radio buttons. It checks the one whose name matches, ignoring case, the
 * name saved under DefaultRingtoneName when isDefault is set, or under DailyRingtoneName when it
 * is not. With nothing saved, the strDefaultRingtone text is matched instead. Each button gets a
 * ChoiceRowClickListener built from its position and this adapter.
 */
package app.calendar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.List;

import app.ui.ChoiceRowClickListener;
import app.model.RingtoneItem;
import app.util.AppUtils;

public final class RingtoneAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Not set by the constructor; it must be assigned before the list lays out, since counting and
     * binding read it.
     */
    public List<RingtoneItem> items;
    public final boolean isDefault;

    /**
     * The Boolean argument is unboxed into isDefault, so passing null throws.
     */
    public RingtoneAdapter(Context context, Boolean isDefault) {
        this.context = context;
        this.isDefault = isDefault;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RadioViewHolder(LayoutInflater.from(context).inflate(R.layout.ringtone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull
            RecyclerView.ViewHolder holder, int position) {
        RadioViewHolder h = (RadioViewHolder) holder;

        h.radioButton.setText(items.get(position).name);

        String defRingtone = "";
        if (isDefault) {
            defRingtone = items.get(position).name;
        } else {
            defRingtone = items.get(position).name;
        }
        String prefKey = isDefault ? "DefaultRingtoneName" : "DailyRingtoneName";

        // Read on each bind, so a newly saved choice shows after the list is refreshed.
        String tone = AppUtils.getStringPref(context, prefKey, context.getString(R.string.strDefaultRingtone));
        // Set on every bind so a recycled row drops a check left from another ringtone.
        h.radioButton.setChecked(defRingtone.equalsIgnoreCase(tone));

        h.radioButton.setOnClickListener(new ChoiceRowClickListener(position, 2, this));
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

}
