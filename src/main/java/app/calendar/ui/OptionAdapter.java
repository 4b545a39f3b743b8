/*
 * RecyclerView adapter for four kinds of option list, fixed by which constructor ran: 0 color
 * swatches, 1 calendar accounts, 2 languages, 3 stickers. viewType picks the layout, the holder
 * and the binding, so items must hold the element type that kind casts to (Integer, CalendarInfo,
 * StickerItem or Sticker). selectedIndex is the single highlighted position. ColorSelectListener
 * and ClickHandler change it, then call notifyDataSetChanged so every row redraws its marks.
 * source keeps the listener or callback passed to the constructor, for click listeners to reach.
 */
package app.calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.DialogClickListener;
import app.ui.EventAddCallbackListener;
import app.components.ColorSelectCallback;
import listener.SelectedColorHolder;
import app.model.CalendarInfo;
import app.model.Sticker;
import app.model.StickerItem;
import app.util.AppUtils;

public final class OptionAdapter extends RecyclerView.Adapter {

    /**
     * Set once per instance; the rowType given to onCreateViewHolder is ignored, so all rows of
     * one adapter share one layout.
     */
    public final int viewType;
    public final Context context;
    public List<?> items;
    /**
     * Starts at -1 for colors (nothing picked), 0 for calendars and stickers, and the caller's
     * index for languages.
     */
    public int selectedIndex;
    /**
     * The sticker constructor leaves this null.
     */
    public Object source;

    public OptionAdapter(Context ctx, List<?> data, SelectedColorHolder listener) {
        this.viewType = 0;
        this.selectedIndex = -1;
        this.context = ctx;
        this.items = data;
        this.source = listener;
    }

    public OptionAdapter(EventAddActivity ctx, List<?> data, EventAddCallbackListener listener) {
        this.viewType = 1;
        this.selectedIndex = 0;
        this.context = ctx;
        this.items = data;
        this.source = listener;
    }

    public OptionAdapter(ArrayList<?> data, Context ctx, int index, ColorSelectCallback callback) {
        this.viewType = 2;
        this.items = data;
        this.context = ctx;
        this.selectedIndex = index;
        this.source = callback;
    }

    public OptionAdapter(Context ctx, ArrayList<?> list) {
        this.viewType = 3;
        this.items = new ArrayList<>();
        this.selectedIndex = 0;
        this.items = list;
        this.context = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int rowType) {
        switch (viewType) {
            case 0: {
                int layout = R.layout.item_metrial_color;
                return new ColorViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
            }
            case 1: {
                Context ctx = context;
                int layout = R.layout.calender_account_select_item;
                View root = LayoutInflater.from(ctx).inflate(layout, parent, false);
                return new RadioHolder(root);
            }
            case 2: {
                return new LanguageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
            }
            default: {
                int layout = R.layout.adapter_sticker;
                View root = LayoutInflater.from(context).inflate(layout, parent, false);
                return new StickerViewHolder(root);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (viewType) {

            /* COLOR OPTION VIEW */
            case 0: {
                ColorViewHolder h = (ColorViewHolder) holder;
                int color = (Integer) items.get(pos);
                h.colorView.setBackgroundColor(color);
                // Both markers use the same test, so only the row at selectedIndex shows them;
                // with -1, no row does.
                h.selectionIndicator.setVisibility(selectedIndex == pos ? View.VISIBLE : View.GONE);
                h.checkBox.setVisibility(selectedIndex == pos ? View.VISIBLE : View.GONE);

                // A fresh listener per bind captures this row's color and position.
                h.itemView.setOnClickListener(new ColorSelectListener(this, color, pos));
                break;
            }

            /* RADIO OPTION VIEW */
            case 1: {
                RadioHolder h = (RadioHolder) holder;

                String name = ((CalendarInfo) items.get(pos)).name;
                h.radioButton.setText(name);

                String title = ((CalendarInfo) items.get(pos)).name;
                h.titleText.setText(title);

                // A stored non-zero color wins; a 0 result falls back to the calendar's own color.
                // For example, stored 0 and calendar color 0xFF2196F3 tint the button 0xFF2196F3.
                int customColor = AppUtils.getCalendarColor(context, ((CalendarInfo) items.get(pos)).name);
                int color = customColor != 0 ? customColor : ((CalendarInfo) items.get(pos)).color;
                h.radioButton.setButtonTintList(ColorStateList.valueOf(color));

                h.radioButton.setOnClickListener(new DialogClickListener(2, this, h));
                // Checked state is set on every bind because recycled rows keep the previous row's
                // state.
                h.radioButton.setChecked(pos == selectedIndex);
                break;

            }

            /* LANGUAGE OPTION VIEW */
            case 2: {
                LanguageHolder h = (LanguageHolder) holder;

                StickerItem item = (StickerItem) items.get(pos);
                h.languageName.setText(item.name);
                h.flagImage.setImageDrawable(item.drawable);

                // Explicitly unchecking other rows keeps recycled views from showing a stale
                // check.
                if (selectedIndex == pos) h.selectRadio.setChecked(true);
                else h.selectRadio.setChecked(false);

                h.itemBackground.setOnClickListener(new ActionClickListener(this, pos, 0));
                break;

            }

            /* STICKER OPTION VIEW */
            case 3: {
                StickerViewHolder h = (StickerViewHolder) holder;

                int res = ((Sticker) items.get(pos)).resource;
                h.image.setImageResource(res);

                h.itemView.setOnClickListener(new ItemClickListener(5, this, h));

                // Drawable chosen by position: with selectedIndex 2, row 2 gets the selected
                // background and every other row the unselected one.
                Drawable bg = context.getDrawable(selectedIndex == pos ? R.drawable.sticker_select_bg : R.drawable.sticker_unselect_bg);
                h.background.setBackground(bg);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every kind counts the same way, as the size of items, which must be non-null.
        switch (viewType) {
            case 0: {
                return items.size();
            }
            case 1: {
                return items.size();
            }
            case 2: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

}
