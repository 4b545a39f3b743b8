/*
 * Opens an options popup over a memo row on long press. After a short vibration, it builds the
 * option labels from the memo's pin state, fills a popup list through PopupOptionAdapter, then
 * sizes and places the popup over the pressed row. Taps on an option reach a PopupActionListener
 * built with this listener, through a PopupItemListener that also holds the popup.
 */
package app.calendar.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.intuit.sdp.R;

import listeners.PopupActionListener;
import app.model.MemoEntity;

import java.util.ArrayList;
import java.util.List;

public final class MemoLongClickListener implements View.OnLongClickListener {
    public final CalendarAccountAdapter adapter;
    public final PinnedItemViewHolder holder;

    public MemoLongClickListener(CalendarAccountAdapter adapter, PinnedItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        CalendarAccountAdapter owner = adapter;
        // Any failure to vibrate is only printed, so the popup still opens. Both branches vibrate
        // for 50 ms, using VibrationEffect from API 26 on.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Vibrator vibrator = (Vibrator) owner.context.getSystemService(Context.VIBRATOR_SERVICE);
                VibrationEffect vibe = VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(vibe);
            } else {
                ((Vibrator) owner.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<String> options = new ArrayList<>();
        // The memo is read at the holder's current position. The first label is Unpin for a pinned
        // memo and Pin otherwise; the other four labels follow in a fixed order.
        MemoEntity entity = (MemoEntity) owner.itemList.get(holder.getBindingAdapterPosition());
        if (entity.pinned)
            options.add("Unpin");
        else
            options.add("Pin");
        options.add("Share as Text");
        options.add("Share as PNG");
        options.add("Share as PDF");
        options.add("Delete");
        Context context = owner.context;
        // Both sizes come from the scaled dimension resources and are in pixels.
        int popupWidth = context.getResources().getDimensionPixelSize(R.dimen._100sdp);
        int popupHeight = context.getResources().getDimensionPixelSize(R.dimen._150sdp);
        final int layoutId = com.talnemex.calendar.planagenda.taskmanager.R.layout.popup_every_day;
        final PopupActionListener listener = new PopupActionListener(this, 23);
        final PopupWindow popup = new PopupWindow(holder.itemView.getContext());
        final View content = LayoutInflater.from(holder.itemView.getContext()).inflate(layoutId, null);
        popup.setContentView(content);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setElevation(0.00000f);
        RecyclerView recyclerView = content.findViewById(com.talnemex.calendar.planagenda.taskmanager.R.id.popup_rv);
        LinearLayout layout = content.findViewById(com.talnemex.calendar.planagenda.taskmanager.R.id.layout);
        PopupOptionAdapter optionsAdapter = new PopupOptionAdapter(holder.itemView.getContext(), options, new PopupItemListener(listener, popup, 0));
        recyclerView.setAdapter(optionsAdapter);
        // A value of -1 matches no row, so every option is drawn in the normal text colour rather
        // than the theme colour.
        optionsAdapter.selectedPosition = -1;
        // itemWidth must be set before the rows bind, and notifyDataSetChanged rebinds any already
        // bound rows with the popup width.
        optionsAdapter.itemWidth = popupWidth;
        optionsAdapter.notifyDataSetChanged();
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight));
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        int popupX = location[0];
        int popupY = location[1];
        // The popup is centred across the row and placed an eighth of the row-plus-popup height
        // below the row's top, using integer division. For example, a row at (0, 400) sized 1080
        // by 200 with a 300 by 450 popup gives x = 0 + 780 / 2 = 390 and y = 400 + 650 / 8 = 481.
        popupX = popupX + (holder.itemView.getWidth() - popupWidth) / 2;
        popupY = popupY + (holder.itemView.getHeight() + popupHeight) / 8;
        popup.showAtLocation(holder.itemView, Gravity.NO_GRAVITY, popupX, popupY);
        popup.setOnDismissListener(new PopupDismissListener(popup, 1));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
