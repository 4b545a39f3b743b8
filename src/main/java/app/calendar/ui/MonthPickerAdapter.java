/*
 * Serves two lists through one adapter. Mode 0 shows a month grid for every month from 1945
 * through 2045, and mode 1 shows theme thumbnails with a selection mark. The constructor sets the
 * mode, and the untyped fields hold different things in each mode. In mode 0, context is a
 * CalendarFragment and monthNames holds the short month labels. In mode 1, context is a Context,
 * calendars holds drawable ids and year holds the selected position.
 */
package app.calendar.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarFragment;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.calendar.ui.IntSelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MonthPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int viewType;

    public int year = 0;
    public final List calendars;
    public final Object context;
    /**
     * In mode 1 this holds the IntSelectionListener passed in. In mode 0 it holds the label of the
     * most recently bound month.
     */
    public Object monthName;
    /**
     * In mode 1 this holds the RecyclerView passed in, not month labels.
     */
    public final Object monthNames;


    @Override
    public int getItemCount() {

        switch (viewType) {

            case 0: {
                return calendars.size();
            }

            default: {
                return calendars.size();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (this.viewType) {

            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, parent, false);

                return new MonthViewHolder(view);
            }

            default: {
                View view = LayoutInflater.from((Context)context).inflate(R.layout.theme_item_rv, parent, false);

                return new ThemeViewHolder(view);
            }
        }




    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (viewType) {

            case 0: {

                MonthViewHolder monthViewHolder = (MonthViewHolder) holder;

                Calendar calendar = (Calendar) calendars.get(position);
                int month = calendar.get(Calendar.MONTH);
                // year and monthName follow the most recently bound row, which is not necessarily
                // the one on screen.
                year = calendar.get(Calendar.YEAR);
                monthName = ((String[]) monthNames)[month];

                monthViewHolder.monthView.setCalendar(calendar);
                monthViewHolder.monthView.setCalendarFragment((CalendarFragment) context);

                monthViewHolder.monthView.invalidate();


                break;
            }

            default: {

                ThemeViewHolder viewHolder = (ThemeViewHolder) holder;

                int image = (int) calendars.get(position);
                viewHolder.themeImage.setImageResource(image);

                viewHolder.itemView.setOnClickListener(new ItemClickListener( 8,this,viewHolder));
                Drawable drawable = null;
                // year starts at 0, so the first theme is marked until year changes. Other rows
                // get a null drawable, which clears any mark left on a recycled holder.
                if (year == position) {
                    drawable =  ContextCompat.getDrawable(((Context)this.context), R.drawable.select);
                }
                viewHolder.selectImage.setImageDrawable(drawable);


                break;
            }
        }


    }

    public MonthPickerAdapter(CalendarFragment fragment) {
        this.viewType = 0;
        monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        calendars = new ArrayList<Calendar>();
        // Builds 1212 entries (101 years times 12). Position p maps to year 1945 + p / 12 and
        // month p % 12, so position 13 is February 1946. The day is set to 1, and the time of day
        // stays the current one.
        for (int year = 1945; year <= 2045; year++) {
            for (int month = 0; month <= 11; month++) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                this.calendars.add(calendar);
            }
        }
        this.context = fragment;

    }

    public MonthPickerAdapter(ArrayList calendarItems, Context context, IntSelectionListener selectionListener, RecyclerView recyclerView) {
        this.viewType = 1;
                this.calendars = calendarItems;
                this.context=context;
                this.monthName = selectionListener;
                this.monthNames = recyclerView;
    }




}
