/*
 * Serves as the one click handler for many lists, with kind deciding how adapter and target are
 * cast and what the click does. Actions range from telling the drawer's callback which view to
 * show, to opening a memo, marking a selection or showing an event dialog. Branches that need a
 * row position read it at click time through getBindingAdapterPosition, so a row that moved since
 * binding still maps to the right item.
 */
package app.calendar.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;

import app.calendar.ui2.EventInfoFragment;
import app.model.CalendarItem;
import app.model.MemoEntity;
import app.model.TimeZoneItem;
import app.util.AppUtils;

/**
 * Row click of the app's lists; kind picks the list: 3 drawer view row, 4 memo, 5 sticker,
 * 6 event of a day page, 7 task of a day page, 8 theme swatch, 9 time zone, 10 weekly repeat day.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Object adapter;
    public final Object target;

    public ItemClickListener(int kind, Object adapter, Object target) {
        this.kind = kind;
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // The drawer callback is a static field and may be unset, in which case the click
                // is ignored.
                if (MultiTypeAdapter.callback != null) {
                    MultiTypeAdapter.callback.showView(((CalendarItem) target).name);
                }
                break;
            }
            case 4: {
                CalendarAccountAdapter memoAdapter = (CalendarAccountAdapter) adapter;
                int position = ((PinnedItemViewHolder) target).getBindingAdapterPosition();
                Intent intent = new Intent(memoAdapter.context, MemoAddActivity.class);
                intent.putExtra("Memo", (MemoEntity) memoAdapter.itemList.get(position));
                memoAdapter.context.startActivity(intent);
                break;
            }
            case 5: {
                OptionAdapter optionAdapter = (OptionAdapter) adapter;
                optionAdapter.selectedIndex = ((StickerViewHolder) target).getBindingAdapterPosition();
                optionAdapter.notifyDataSetChanged();
                break;
            }
            // Events and tasks share one branch. Here target is the item itself, handed unchanged
            // to EventInfoFragment.
            case 6:
            case 7: {
                EventTaskAdapter eventTaskAdapter = (EventTaskAdapter) adapter;
                new EventInfoFragment(target).show(((FragmentActivity) eventTaskAdapter.context).getSupportFragmentManager(), "Event_Info_DialogFragment");
                break;
            }
            case 8: {
                MonthPickerAdapter themeAdapter = (MonthPickerAdapter) adapter;
                // The adapter's year field receives the clicked position. The rows are redrawn
                // before monthName, cast to IntSelectionListener, is told of the choice.
                themeAdapter.year = ((ThemeViewHolder) target).getBindingAdapterPosition();
                themeAdapter.notifyDataSetChanged();
                ((IntSelectionListener) themeAdapter.monthName).onItemSelected(themeAdapter.year);
                break;
            }
            case 9: {
                MultiTypeAdapter timeZoneAdapter = (MultiTypeAdapter) adapter;
                int position = ((OffsetViewHolder) target).getBindingAdapterPosition();
                // Only the saved value changes: the clicked TimeZoneItem's key is passed with
                // "Time zone" to AppUtils.saveString. notifyDataSetChanged then redraws every row
                // against the new value.
                AppUtils.saveString(timeZoneAdapter.context, ((TimeZoneItem) timeZoneAdapter.items.get(position)).key, "Time zone");
                timeZoneAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                WeeklyRepeatAdapter repeatAdapter = (WeeklyRepeatAdapter) adapter;
                // The position is boxed as Integer so that contains, remove and add all work on
                // the value itself. For example, with [0, 3] selected, clicking row 3 removes the
                // value 3 and leaves [0].
                Integer position = ((DayHolder) target).getBindingAdapterPosition();
                if (repeatAdapter.selectedPositions.contains(position)) {
                    repeatAdapter.selectedPositions.remove(position);
                } else {
                    repeatAdapter.selectedPositions.add(position);
                }
                repeatAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
