/*
 * Runs several unrelated lists through one adapter, with viewType choosing the element type, row
 * layout and binding. Mode 0 shows birthdays from CalendarEvent items, 1 shows drawer CalendarItem
 * rows in plain or expandable form, 2 shows AppEntry intro cards, 3 shows TimeZoneItem rows, and
 * any other value shows widget setup steps from drawable ids. Each constructor sets the mode.
 * items is a raw list whose element type must match the mode, since binding casts without checks.
 * onCreateViewHolder and onBindViewHolder switch on the same mode, so a new mode needs branches in
 * both.
 */
package app.calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.DrawerToggleListener;
import app.datepicker.DateFormats;
import app.model.AppEntry;
import app.model.CalendarEvent;
import app.model.CalendarItem;
import app.model.TimeZoneItem;
import app.ui.GeneralClickListener;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Static, so every instance shares it, and each drawer-mode construction replaces the previous
     * value.
     */
    public static ViewSwitchCallback callback;
    /**
     * Raw list whose element type depends on the mode. The drawer constructor leaves it null until
     * code outside assigns it.
     */
    public List items;
    public final int viewType;


    @Override
    public int getItemCount() {

        switch (viewType) {
            case 0: {
                return items.size();
            }

            case 1: {
                // Only mode 1 accepts a null list, matching its constructor, which never sets
                // items.
                return items != null ? items.size() : 0;
            }

            case 2: {
                return items.size();
            }

            case 3: {

                return items.isEmpty() ? 0 : items.size();
            }

            default:
                return items.size();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 1 has two row kinds: visible items get the plain icon row (1) and the rest get
        // the expandable row (2). Every other mode reports a single type, 0.
        switch (viewType) {
            case 1: {
                CalendarItem item = (CalendarItem) items.get(position);
                return item.visible ? 1 : 2;
            }

            default:
                return 0;

        }
    }

    /**
     * Drawer mode. items must be assigned before the list is shown, and callback becomes the
     * shared static callback.
     */
    public MultiTypeAdapter(FragmentActivity context, ViewSwitchCallback callback) {
        this.viewType = 1;

        this.context = context;
        MultiTypeAdapter.callback= callback;
    }

    /**
     * General constructor that accepts any mode value, for example 0, 2 or the widget-step mode.
     */
    public MultiTypeAdapter(Context context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items=items;
    }

    public MultiTypeAdapter(Context context, ArrayList itemList) {
        this.viewType = 0;
        this.items = itemList;
        this.context=context;
    }

    /**
     * Time-zone mode starts with an empty list, to be filled later.
     */
    public MultiTypeAdapter(Context context) {
        this.viewType = 3;
        this.items = new ArrayList();
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (this.viewType) {

            case 0: {
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.birthday_items, parent, false);
                return new BirthdayViewHolder(view);
            }

            case 1: {
                LayoutInflater inflater = LayoutInflater.from(context);
                if (viewType == 1) {
                    View view = inflater.inflate(R.layout.drawer_normal_item, parent, false);
                    return new IconViewHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.drawer_item_expandable, parent, false);
                    return new ExpandableViewHolder(this, view);
                }
            }

            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intro_slider, parent, false);
                return new IntroHolder(itemView);
            }

            case 3: {

                View view = LayoutInflater.from(context).inflate(R.layout.time_zone_layout, parent, false);

                return new OffsetViewHolder(view);
            }

            default: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_intro_item, parent, false);
                return new StepHolder(itemView);
            }

        }




    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (viewType) {

            case 0: {
                BirthdayViewHolder viewHolder = (BirthdayViewHolder) holder;
                String title = ((CalendarEvent)items.get(position)).title;
                viewHolder.title.setText(title);
                String time = DateFormats.dateFormat.format(((CalendarEvent) items.get(position)).startTime);
                viewHolder.time.setText(time);
                // Days left is the absolute gap to today's midnight in whole days, rounded down.
                // An event 2 days and 5 hours after midnight gives (172800000 + 18000000) /
                // 86400000 = 2. A past event also gives a positive count because of abs.
                long startTimeInMillis = ((CalendarEvent) items.get(position)).startTime;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTimeInMillis);

                // Today at midnight
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                // 86400000 fits in an int, so the int product does not overflow before it is
                // widened to long.
                long dayInMillis = 1000 * 60 * 60 * 24;
                long daysLeft = (Math.abs(calendar.getTimeInMillis() - today.getTimeInMillis())) / (dayInMillis);
                String days = daysLeft + " " + context.getString(R.string.strDay);
                viewHolder.days.setText(days);
                break;
            }



            case 1: {
                CalendarItem item = (CalendarItem) items.get(position);
                if (holder instanceof ExpandableViewHolder) {
                    ExpandableViewHolder expandableViewHolder = (ExpandableViewHolder) holder;
                    String title = item.name;
                    expandableViewHolder.title.setText(title);
                    ArrayList<CalendarItem> list = item.subItems;
                    // The color starts as item.color. It is replaced by the stored color for
                    // the first sub-calendar's title when that lookup returns a non-zero value.
                    int color = item.color;
                    if(!list.isEmpty()&& AppUtils.getCalendarColor(context,list.get(0).name)!=0){

                        color=AppUtils.getCalendarColor(context,list.get(0).name);
                    }
                    expandableViewHolder.checkBox.setButtonTintList(ColorStateList.valueOf(color));
                    // The checkbox mirrors item.checked, and DrawerToggleListener handles taps on
                    // the header layout.
                    expandableViewHolder.checkBox.setChecked(item.checked);

                    expandableViewHolder.layoutRel.setOnClickListener(new DrawerToggleListener(this, holder, expandableViewHolder, item, 1));


                    if (!list.isEmpty()) {

                         // A new sub-adapter is built on every bind for the child CalendarItem
                         // list.
                         CalendarAccountAdapter subItemAdapter = new CalendarAccountAdapter(list, context, expandableViewHolder, 0);
                        ((ExpandableViewHolder) holder).subItemRecyclerView.setAdapter(subItemAdapter);
                        ((ExpandableViewHolder) holder).icon.setOnClickListener(new GeneralClickListener(expandableViewHolder,4));
                        expandableViewHolder.icon.setVisibility(View.VISIBLE);

                    } else {
                        // INVISIBLE keeps the icon's space in the layout while hiding it on rows
                        // without children.
                        expandableViewHolder.icon.setVisibility(View.INVISIBLE);
                    }

                } else if (holder instanceof IconViewHolder) {
                    IconViewHolder iconViewHolder = (IconViewHolder) holder;
                    String title = item.name;
                    iconViewHolder.title.setText(title);
                    // item.id is used as a drawable resource id.
                    iconViewHolder.icon.setImageResource(item.id);

                    // Icon click listener
                    iconViewHolder.layout.setOnClickListener(new ItemClickListener(3,this,item));
                }

                break;
            }



            case 2: {
                IntroHolder introViewHolder = (IntroHolder) holder;
                Drawable icon = ((AppEntry) items.get(position)).icon;
                introViewHolder.introImage.setImageDrawable(icon);

                String header = ((AppEntry) items.get(position)).label;
                introViewHolder.headerText.setText(header);

                String subHeader =  ((AppEntry) items.get(position)).packageName;
                introViewHolder.subHeaderText.setText(subHeader);
                break;
            }

            case 3: {

                OffsetViewHolder viewHolder = (OffsetViewHolder) holder;
                String timeZoneName = ((TimeZoneItem) items.get(position)).key;
                viewHolder.txtTitle.setText(timeZoneName);
                String offset = ((TimeZoneItem) items.get(position)).value;
                viewHolder.offsetText.setText(offset);
                int checkVisibility = View.GONE;
                // The check mark shows only on rows whose key matches the saved Time zone
                // preference, ignoring case. When nothing is saved, the default is the
                // auto-device-time-zone label.
                if (AppUtils.getStringPref(context, "Time zone",  context.getString(R.string.strAutoDeviceTimeZone)).equalsIgnoreCase(((TimeZoneItem) items.get(position)).key)) {
                    checkVisibility = View.VISIBLE;
                }
                viewHolder.checkedIcon.setVisibility(checkVisibility);

                viewHolder.itemView.setOnClickListener(new ItemClickListener(9, this, viewHolder));
                break;
            }


            default: {

                StepHolder viewHolder = (StepHolder) holder;
                String[] stepDescriptions = context.getResources().getStringArray(R.array.strStepArray);
                // In this mode the items are drawable resource ids.
                int introIcon = (int) items.get(position);

                viewHolder.stepImage.setImageResource(introIcon);
                String stepNumber = "Step " + (position + 1);
                viewHolder.stepNumber.setText(stepNumber);
                // The step text is looked up by position, so strStepArray needs at least as many
                // entries as items. Step labels count from 1, so position 0 shows Step 1.
                String stepDescription = stepDescriptions[position];
                viewHolder.stepDescription.setText(stepDescription);

                break;
            }
        }


    }

}
