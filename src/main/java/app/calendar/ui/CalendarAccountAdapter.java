/*
 * Backs several different RecyclerView lists with one adapter class, where the viewType chosen at
 * construction fixes the layout and binding of every row: 0 drawer calendar rows, 1 account rows
 * with nested sub-calendar lists, 2 sub-calendar rows, 3 memo rows, 4 widget preview images, and
 * any other value year grids of twelve month views. The item list and the callback object are set
 * by the constructors. The list's element type must match the viewType, because binding casts
 * without checks. Account rows build a nested instance of this adapter with viewType 2 and pass
 * themselves as its callback, and every click listener receives this adapter so it can act on its
 * state.
 */
package app.calendar.ui;

import android.view.ViewGroup;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemMoveListener;
import app.datepicker.AppInfo;
import app.ui.MultiActionClickListener;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Year;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.model.CalendarItem;
import app.model.MemoEntity;

import app.calendar.ui.PositionCallback;

import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public final class CalendarAccountAdapter extends RecyclerView.Adapter {
    /**
     * Fixed per instance; onCreateViewHolder and onBindViewHolder switch on this field rather than
     * on RecyclerView's per-position view type, so all rows of one adapter share one layout.
     */
    public final int viewType;
    /**
     * The element type depends on viewType: CalendarItem for 0 to 2, MemoEntity for 3, Drawable
     * for 4, and Integer years otherwise.
     */
    public List itemList = new ArrayList<>();
    public final Context context;
    // Holds a DAO, the parent adapter or a listener, depending on the constructor used
    public Object callback;

    /**
     * Widget-preview list: the viewType is always 4, the items are expected to be Drawables, and
     * the listener becomes the callback.
     */
    public CalendarAccountAdapter(@NonNull Context context, ArrayList<?> itemList, PositionCallback listener) {
        this.viewType = 4;
        this.context = context;
        this.itemList = itemList;
        this.callback = listener;
    }

    /**
     * A viewType of 5 fills the list with a year range and leaves callback null; any other value
     * starts with an empty list and stores the memo DAO as the callback, so callers fill itemList
     * later.
     */
    public CalendarAccountAdapter(@NonNull Context context, int viewType) {
        this.viewType = viewType;
        this.context = context;
        if (viewType !=5) {
            this.itemList = new ArrayList<>();
            callback=DataBase.getInstance(context).memoDao();
        }else {
            this.itemList=getYear();
        }
    }

    /**
     * General-purpose constructor; account rows use it to build their nested sub-calendar lists
     * with viewType 2 and the parent adapter as callback.
     */
    public CalendarAccountAdapter(ArrayList<?> arrayList, Context context, Object object, int viewType) {
        this.viewType = viewType;
        this.itemList = arrayList;
        this.context = context;
        this.callback = object;
    }

    /**
     * Builds an inclusive run of consecutive years, from the current year integer-divided by 60 up
     * to the current year times 60, with one boxed Integer for each year; a current year of 120
     * would give 2 through 7200.
     */
    private ArrayList<Integer> getYear() {
        int now = (new DateTime()).getYear();
        int from = now / 60;
        int to = now * 60;

        ArrayList<Integer> years = new ArrayList();

        for(int i = from; i <= to; ++i) {
            years.add(i);
        }

        return years;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType outside 0 to 4, including 5, falls to the default branch and inflates a
        // year grid.
        switch (this.viewType) {
            case 1:
                View accountView = LayoutInflater.from(context).inflate(R.layout.calendar_account_item, parent, false);
                return new SubCalendarViewHolder(accountView);
            case 2:
                View menuView = LayoutInflater.from(context).inflate(R.layout.calender_account_sub_item, parent, false);
                return new ItemMenuViewHolder(menuView);
            case 3:
                View memoView = LayoutInflater.from(context).inflate(R.layout.memo_items, parent, false);
                return new PinnedItemViewHolder(memoView);
            case 4:
                View widgetView = LayoutInflater.from(context).inflate(R.layout.widget_item, parent, false);
                return new WidgetHolder(widgetView);
            default:
                return new YearViewHolder(LayoutInflater.from(context).inflate(R.layout.year_item, parent, false));
            case 0:
                View drawerView = LayoutInflater.from(context).inflate(R.layout.drawer_item_expandable, parent, false);
                return new DrawerExpandableViewHolder(drawerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final String data;
        switch (viewType) {
            case 1:
                data = ((CalendarItem) itemList.get(position)).name;
                ((SubCalendarViewHolder) holder).title.setText(data);
                // The on/off state is a boolean preference keyed by the calendar's name, and it
                // defaults to true, so a calendar with no saved choice starts switched on with its
                // sub list visible.
                if (AppUtils.getBooleanPref(context, ((CalendarItem) itemList.get(((SubCalendarViewHolder) holder).getBindingAdapterPosition())).name, true)) {
                    ((SubCalendarViewHolder) holder).switchOnOff.setChecked(true);
                    ((SubCalendarViewHolder) holder).subCalendarList.setVisibility(View.VISIBLE);
                } else {
                    ((SubCalendarViewHolder) holder).switchOnOff.setChecked(false);
                    ((SubCalendarViewHolder) holder).subCalendarList.setVisibility(View.GONE);
                }

                ((SubCalendarViewHolder) holder).switchOnOff.setOnCheckedChangeListener(new SwitchCheckListener(this, ((SubCalendarViewHolder) holder)));

                // The tint comes from the color saved under the first sub-calendar's name; a saved
                // value of 0 counts as none, so the account's own color is used instead.
                if (!((CalendarItem) itemList.get(position)).subItems.isEmpty()) {
                    ((SubCalendarViewHolder) holder).title.setButtonTintList(ColorStateList.valueOf(AppUtils.getCalendarColor(context, ((CalendarItem) ((CalendarItem) itemList.get(position)).subItems.get(0)).name) != 0 ? AppUtils.getCalendarColor(context, ((CalendarItem) ((CalendarItem) itemList.get(position)).subItems.get(0)).name) : ((CalendarItem) itemList.get(position)).color));
                }

                // The nested list is filled only when there are sub items and the account is
                // switched on, and every bind gives it a fresh viewType 2 adapter with this
                // adapter as callback.
                if (!((CalendarItem) itemList.get(position)).subItems.isEmpty() && AppUtils.getBooleanPref(context, ((CalendarItem) itemList.get(((SubCalendarViewHolder) holder).getBindingAdapterPosition())).name, true)) {
                    ((SubCalendarViewHolder) holder).subCalendarList.setAdapter(new CalendarAccountAdapter(((CalendarItem) itemList.get(position)).subItems, context, this, 2));
                    ((SubCalendarViewHolder) holder).subCalendarList.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ((ItemMenuViewHolder) holder).title.setText(((CalendarItem) itemList.get(position)).name);
                // Same color rule as the other rows: the color saved under the item's name, unless
                // it is 0, in which case the item's own color.
                CalendarItem item = (CalendarItem) itemList.get(position);
                ((ItemMenuViewHolder) holder).title.setCompoundDrawableTintList(ColorStateList.valueOf(AppUtils.getCalendarColor(context, item.name) != 0 ? AppUtils.getCalendarColor(context, item.name) : item.color));

                ((ItemMenuViewHolder) holder).moreButton.setOnClickListener(new MultiActionClickListener(this, ((ItemMenuViewHolder) holder), item, 2));

                break;
            case 3:
                // A new formatter is made on each bind and set to the app's configured time zone,
                // so memo times follow that zone rather than the device default.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM, yyyy, h:mm a", Locale.getDefault());
                simpleDateFormat.setTimeZone(AppInfo.getTimeZone(context));
                data = ((MemoEntity) itemList.get(position)).title;
                ((PinnedItemViewHolder) holder).title.setText(data);
                // An updateTime of 0 means the memo was never edited, so the creation time is
                // shown instead, labelled Create.
                if (((MemoEntity) itemList.get(position)).updateTime != 0) {
                    ((PinnedItemViewHolder) holder).time.setText(simpleDateFormat.format(((MemoEntity) itemList.get(position)).updateTime) + " Update");
                } else {
                    ((PinnedItemViewHolder) holder).time.setText(simpleDateFormat.format(((MemoEntity) itemList.get(position)).createTime) + " Create");
                }
                ((PinnedItemViewHolder) holder).pin.setVisibility(((MemoEntity) itemList.get(position)).pinned ? View.VISIBLE : View.GONE);
                ((PinnedItemViewHolder) holder).itemView.setOnLongClickListener(new MemoLongClickListener(this, ((PinnedItemViewHolder) holder)));
                ((PinnedItemViewHolder) holder).itemView.setOnClickListener(new ItemClickListener(4, this, ((PinnedItemViewHolder) holder)));

                break;
            case 4:
                // Unchecked cast: for viewType 4 the list must hold Drawables.
                Drawable widgetImage = ((List<Drawable>) itemList).get(position);

                ((WidgetHolder) holder).widgetImage.setImageDrawable(widgetImage);

                ((WidgetHolder) holder).addText.setOnClickListener(new ActionClickListener(this,position,1));
                break;
            default:
                final YearViewHolder yearViewHolder = (YearViewHolder) holder;
                // Year rows hold the boxed Integers produced by getYear.
                final int year= ((ArrayList<Integer>) itemList).get(position);

                // Gathers the twelve month views in calendar order so the loop can index them by
                // 0-based month.
                final MonthView_for_Year[] monthViews = {
                        yearViewHolder.month1, yearViewHolder.month2, yearViewHolder.month3, yearViewHolder.month4, yearViewHolder.month5, yearViewHolder.month6,
                        yearViewHolder.month7, yearViewHolder.month8, yearViewHolder.month9, yearViewHolder.month10, yearViewHolder.month11, yearViewHolder.month12
                };

                // The month index i is 0-based, which matches java.util.Calendar.MONTH.
                for(int i = 0; i <= 11; ++i) {
                    MonthView_for_Year monthView = monthViews[i];
                    monthView.year = year;
                    monthView.month = i;
                    monthView.calendar.set(Calendar.YEAR, year);
                    monthView.calendar.set(Calendar.MONTH, i);
                    // Joda months are 1-based, hence i + 1; for i = 1 this gives the length of
                    // February, 28 or 29 depending on whether the year is a leap year.
                    monthView.daysInMonth=new DateTime().withYear(monthView.year).withMonthOfYear(monthView.month+1).dayOfMonth().getMaximumValue();
                    // Makes each month view redraw with its new year, month and day count.
                    monthView.invalidate();
                }

                // Each month view gets its own listener that carries this row's year, so a tap
                // resolves against the year bound here even after the holder is reused.
                yearViewHolder.month1.setOnClickListener(new YearMonthClickListener(this,year,0));
                yearViewHolder.month2.setOnClickListener(new YearMonthClickListener(this,year,3));
                yearViewHolder.month3.setOnClickListener(new YearMonthClickListener(this,year,4));
                yearViewHolder.month4.setOnClickListener(new YearMonthClickListener(this,year,5));
                yearViewHolder.month5.setOnClickListener(new YearMonthClickListener(this,year,6));
                yearViewHolder.month6.setOnClickListener(new YearMonthClickListener(this,year,7));
                yearViewHolder.month7.setOnClickListener(new YearMonthClickListener(this,year,8));
                yearViewHolder.month8.setOnClickListener(new YearMonthClickListener(this,year,9));
                yearViewHolder.month9.setOnClickListener(new YearMonthClickListener(this,year,10));
                yearViewHolder.month10.setOnClickListener(new YearMonthClickListener(this,year,11));
                yearViewHolder.month11.setOnClickListener(new YearMonthClickListener(this,year,1));
                yearViewHolder.month12.setOnClickListener(new YearMonthClickListener(this,year,2));

                break;
            case 0:
                // The checkbox does not take taps itself (its holder makes it non-clickable), so
                // taps on the row layout go through MultiActionClickListener with action 4.
                data = ((CalendarItem) itemList.get(position)).name;
                // The checkbox tint uses the color saved under the calendar's name unless that is
                // 0, then the item's own color; the checked state mirrors the item's checked flag.
                CalendarItem drawerItem = (CalendarItem) itemList.get(position);
                ((DrawerExpandableViewHolder) holder).title.setText(data);
                ((DrawerExpandableViewHolder) holder).checkBox.setButtonTintList(ColorStateList.valueOf(AppUtils.getCalendarColor(context, data) != 0 ? AppUtils.getCalendarColor(context, data) : drawerItem.color));
                ((DrawerExpandableViewHolder) holder).checkBox.setChecked(drawerItem.checked);


                ((DrawerExpandableViewHolder) holder).layoutRel.setOnClickListener(new MultiActionClickListener(this, ((DrawerExpandableViewHolder) holder), drawerItem, 4));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Only drawer (0) and memo (3) lists guard against a null list; all other types call
        // size() directly, so their list must be non-null.
        switch (viewType) {
            case 0:
            case 3:
                if (itemList == null) {
                    return 0;
                }
                return itemList.size();

            default:
                return itemList.size();
        }
    }

    /**
     * Builds a Calendar for the given year and 0-based month, keeping today's day and time, then
     * forwards the year and month to the callback.
     */
    public void dispatchDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        long tzTime = calendar.getTimeInMillis();
        if (tzTime != -1) {
            // Here callback must implement ItemMoveListener, or this cast throws
            // ClassCastException; a null callback passes the cast and is skipped by the check
            // below.
            ItemMoveListener itemMoveListener =(ItemMoveListener) callback;
            if (itemMoveListener != null) {
                itemMoveListener.onItemMoved(year,month);
            }
        }
    }
}
