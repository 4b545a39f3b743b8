/*
 * Turns a click into one job chosen by the code fixed at construction, casting owner to whatever
 * type that job needs. Code 9 shows a five-column grid picker over the day dialog's sticker list
 * and, on OK, replaces the sticker stored for that dialog's day; code 11 opens memo search and any
 * other code opens settings.
 */
package app.compat;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoSearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;

import java.util.Calendar;

import app.calendar.ui.OptionAdapter;
import app.calendar.ui2.EventShowDialog;
import app.model.DayIcon;
import app.model.Sticker;

/**
 * Click listener of the toolbar buttons that open another screen; code picks the job:
 * 9 sticker of the day dialog's day, 10 and 12 settings, 11 memo search.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final Object owner;
    public final int code;

    public ClickDispatcher(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 9: {
                // For code 9, owner must be an EventShowDialog; any other type throws
                // ClassCastException here.
                final EventShowDialog dialog = (EventShowDialog) owner;
                RecyclerView recyclerView = new RecyclerView(dialog.requireContext());
                recyclerView.setLayoutManager(new GridLayoutManager(dialog.requireContext(), 5));
                final OptionAdapter stickerAdapter = new OptionAdapter(dialog.requireContext(), dialog.stickers);
                // Preselects the last confirmed index. Cancel leaves stickerIndex as it was, since
                // only the OK listener writes it back.
                stickerAdapter.selectedIndex = dialog.stickerIndex;
                recyclerView.setAdapter(stickerAdapter);
                new AlertDialog.Builder(dialog.requireContext())
                        .setView(recyclerView)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.stickerIndex = stickerAdapter.selectedIndex;
                                // The clone keeps the dialog's calendar unchanged, and truncating
                                // to local midnight turns any time of the day into one key; for
                                // example, 15:30 becomes 00:00:00.000 of that day.
                                Calendar day = (Calendar) dialog.calendar.clone();
                                day.set(Calendar.HOUR_OF_DAY, 0);
                                day.set(Calendar.MINUTE, 0);
                                day.set(Calendar.SECOND, 0);
                                day.set(Calendar.MILLISECOND, 0);
                                // The delete runs before any insert, so confirming replaces what
                                // was saved under this midnight key, and confirming the clear
                                // entry only removes it.
                                dialog.stickerDao.deleteByDay(day.getTimeInMillis());
                                // Index 0 is the "clear sticker" entry, so a row is inserted only
                                // for a real sticker, carrying its name and drawable resource.
                                if (dialog.stickerIndex > 0) {
                                    Sticker sticker = (Sticker) dialog.stickers.get(dialog.stickerIndex);
                                    dialog.stickerDao.insert(new DayIcon(day.getTimeInMillis(), sticker.name, sticker.resource));
                                }
                            }
                        })
                        .show();
                break;
            }
            case 11: {
                Fragment fragment = (Fragment) owner;
                fragment.startActivity(new Intent(fragment.requireActivity(), MemoSearchActivity.class));
                break;
            }
            // Any code other than 9 and 11 ends here. owner must be a Fragment attached to an
            // activity, because requireActivity throws otherwise.
            default: {
                Fragment fragment = (Fragment) owner;
                fragment.startActivity(new Intent(fragment.requireActivity(), SettingActivity.class));
                break;
            }
        }
    }
}
