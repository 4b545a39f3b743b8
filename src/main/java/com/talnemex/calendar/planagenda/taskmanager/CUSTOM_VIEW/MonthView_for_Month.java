/*
 * Draws one month as a grid of seven columns by six rows, with each day's number, up to two
 * coloured bars for events and tasks, a "+N" count for the rest, and any sticker icons.
 * setCalendar picks the month and starts loading: task and sticker queries on the app database are
 * followed through LiveData observers built around this view, and calendar events are read by
 * loadEvents. onDraw lays out the days in date order and shares two per-draw lists between them:
 * occupiedSlots holds rows claimed by multi-day bars, and stackedSlots holds overflow counts
 * carried to later days. Attach and detach re-add and remove the LiveData observers and the system
 * calendar content observer. setCalendar must run before the first draw, because onDraw
 * dereferences calendar.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import app.calendar.CalendarFragment;

import app.util.StringUtils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import app.calendar.CalendarContentObserver;

import app.data.TaskInstanceDao;
import app.data.DayStickerDao;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.intuit.sdp.R;

import app.model.CalendarEvent;
import app.model.DayIcon;
import app.model.TaskItem;

import app.font.FontLoader;

import app.datepicker.AppInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import app.util.AppUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import calendar.ui.CalendarGestureListener;
import calendar.ui.ListChangeObserver;
import calendar.ui.PrefsChangeListener;
import calendar.ui.TaskObserver;

public class MonthView_for_Month extends View {
    /**
     * Holds the shown month's events and is replaced wholesale by loadEvents; onDraw reads it as a
     * List<CalendarEvent>, so any other element type would fail there.
     */
    public ArrayList events = new ArrayList<>();
    /**
     * Task rows for the month; onDraw casts it to List<TaskItem> and matches each row by taskDay,
     * and observeTasks empties it when tasks are switched off.
     */
    public List tasks = new ArrayList<>();
    public TextPaint dayNumberPaint;
    public TextPaint dayTextPaint;
    public Paint eventPaint;
    public Calendar calendar;
    public GestureDetector gestureDetector;

    public Paint todayPaint;
    public Paint todayTextPaint;

    public int backgroundColor;



    public Paint taskPaint;
    public TextPaint taskTextPaint;
    public int taskColor;

    public Paint gridPaint;
    /**
     * Column of the month's first day, 0 to 6, recomputed on every onDraw from the week-start
     * preference.
     */
    public int weekStartOffset;


    public TimeZone timeZone;


    public Context context;

    /**
     * Sticker entries; onDraw matches each one by the day of month of its dayDate.
     */
    public List dayIcons = new ArrayList<>();
    public CalendarContentObserver calendarObserver;
    public int todayRadius;
    /**
     * Cell to highlight, -1 for none; onDraw paints it only when both are set, and
     * postInvalidateOnAnimation resets both after enough frames.
     */
    public int selectedColumn = -1, selectedRow = -1;
    public Paint selectionPaint;
    public CalendarFragment calendarFragment;

    public PrefsChangeListener prefsListener;
    public TaskInstanceDao taskInstanceDao;
    public DayStickerDao stickerDao;
    // the month's task and sticker queries this view follows, and its observers of them
    public LiveData taskData, stickerData;
    public Observer taskObserver, stickerObserver;



    /**
     * Pixel sizes resolved once in the constructor from scalable dimension resources.
     */
    public int smallTextSize ;
    public int textSize ;
    public int themeColor ;
    public int iconSize ;
    public int borderWidth ;
    public int todayBgColor ;
    public int overflowTextSize ;

    /**
     * Looks up the two DAOs, turns dimension resources into pixel sizes and builds every paint
     * before anything can draw; the observers and the gesture detector are wired last because each
     * is handed this view.
     */
    public MonthView_for_Month(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DataBase db = DataBase.getInstance(getContext());
        taskInstanceDao = db.taskInstanceDao();
        stickerDao = db.dayStickerDao();



        iconSize = (int) getResources().getDimension(R.dimen._15sdp); // your desired size in dp
        borderWidth = (int) getResources().getDimension(R.dimen._1sdp);

        smallTextSize = (int) getResources().getDimension(R.dimen._10sdp);
        overflowTextSize = (int) getResources().getDimension(R.dimen._8sdp);

        textSize = (int) getResources().getDimension(R.dimen._9sdp);




        // Zone applied to the calendar in setCalendar, so the month and day fields are read in
        // this zone.
        timeZone = AppInfo.getTimeZone(context);

        // Initialize paint objects
        TypedValue typedValue = new TypedValue();
        Typeface robotoTypeface = FontLoader.load(com.talnemex.calendar.planagenda.taskmanager.R.font.roboto_regular, context);

        eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One TypedValue serves every theme lookup, so each colour is copied out right after its
        // resolveAttribute call, before the next lookup overwrites it.
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TodayDateBgColor, typedValue, true);
        todayBgColor = typedValue.data;
         todayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayPaint.setColor(todayBgColor);
        todayRadius = (int) getResources().getDimension(R.dimen._4sdp);




        dayTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        dayTextPaint.setTextSize(textSize);
        dayTextPaint.setTypeface(robotoTypeface);



        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.themeColor, typedValue, true);
        themeColor = typedValue.data;
        todayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayTextPaint.setColor(themeColor);
        todayTextPaint.setTextSize(smallTextSize);
        todayTextPaint.setTypeface(robotoTypeface);

        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TxtColor, typedValue, true);
        int textColor = typedValue.data;

        dayNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dayNumberPaint.setTextSize(smallTextSize);
        dayNumberPaint.setColor(textColor);
        dayNumberPaint.setTypeface(robotoTypeface);

        taskColor = ContextCompat.getColor(context, com.talnemex.calendar.planagenda.taskmanager.R.color.TaskColor);
        // Alpha 102 of 255 gives task bars about 40% opacity, while task labels keep the full
        // colour.
        int taskPaintColor = ColorUtils.setAlphaComponent(taskColor, 102);

        taskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        taskPaint.setColor(taskPaintColor);

        taskTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        taskTextPaint.setTextSize(textSize);
        taskTextPaint.setTypeface(robotoTypeface);
        taskTextPaint.setColor(taskColor);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(getResources().getColor(com.talnemex.calendar.planagenda.taskmanager.R.color.light_gray));  // Set borderline color
        gridPaint.setStrokeWidth(2.0f);  // Set border width

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(getResources().getColor(android.R.color.darker_gray));
        selectionPaint.setStyle(Paint.Style.FILL);

        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.bgColor, typedValue, true);
        backgroundColor= typedValue.data;



        // This call and the one in onAttachedToWindow do not double up, because observerRegistered
        // blocks a second registration.
        registerCalendarObserver();

        // The listener is built around this view and registered on the "MyPrefs" preferences.
        prefsListener = new PrefsChangeListener(this);
        SharedPreferences sharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sharedPrefs.registerOnSharedPreferenceChangeListener(prefsListener);


        // Touches reach this detector first (see onTouchEvent); setClickable lets the view receive
        // the full touch sequence.
        gestureDetector = new GestureDetector(context, new CalendarGestureListener(this, 0));
        setClickable(true);
    }

    /**
     * Registers the system calendar observer at most once. It needs READ_CALENDAR granted and
     * observerRegistered false, and it sets the flag, so the constructor and onAttachedToWindow
     * can both call it. Without the permission it does nothing, and a later attach tries again.
     * The Handler binds to the calling thread, and notifyForDescendants true also reports changes
     * under individual event URIs.
     */
    public final void registerCalendarObserver() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED && !observerRegistered) {

            calendarObserver = new CalendarContentObserver(this, new Handler(), 1);
            getContext().getContentResolver().registerContentObserver(
                    CalendarContract.Events.CONTENT_URI,
                    true,
                    calendarObserver

            );
            observerRegistered = true;
        }

    }

    /**
     * Switches the view to the month of the given calendar, which is kept rather than copied. Its
     * zone is changed here, and onDraw later moves its day of month. Task and event loading run
     * first; then the sticker query for the same month replaces the old one.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        this.calendar.setTimeZone(timeZone);
        observeTasks();
        loadEvents();

        LocalDate start = new LocalDate(this.calendar.getTimeInMillis())
                .withDayOfMonth(1);
        LocalDate end = new LocalDate(this.calendar.getTimeInMillis())
                .dayOfMonth().withMaximumValue();

        long startMillis = start.toDateTimeAtStartOfDay().getMillis();
        // The range covers the whole month, from midnight on the 1st to one millisecond before the
        // midnight after the last day; for 1 to 30 April it ends at 23:59:59.999 on 30 April.
        long endMillis = end.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1).getMillis();

        // observeForever is not tied to a lifecycle, so the old query's observer must be removed
        // here or it would keep firing for the previous month.
        if (stickerData != null) stickerData.removeObserver(stickerObserver);
        (stickerData = stickerDao.getStickersForMonth(startMillis, endMillis))
                .observeForever(stickerObserver = new ListChangeObserver(this, 0));



    }

    /**
     * True while calendarObserver is registered with the content resolver; it prevents a double
     * registration and an unregister when nothing is registered.
     */
    public boolean observerRegistered = false;

    public void setCalendarFragment(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    /**
     * Re-adds the LiveData observers removed in onDetachedFromWindow, and retries the calendar
     * observer, which picks up a permission granted since the last attempt.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register only if permission is granted
        registerCalendarObserver();
        if (taskData != null) taskData.observeForever(taskObserver);
        if (stickerData != null) stickerData.observeForever(stickerObserver);
    }

    /**
     * Undoes what onAttachedToWindow sets up; the LiveData sources are kept so a later attach can
     * observe them again.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(calendarObserver);
        }
        if (taskData != null) taskData.removeObserver(taskObserver);
        if (stickerData != null) stickerData.removeObserver(stickerObserver);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; the base view handles it only when the
        // detector does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    @Override
    public final boolean performLongClick() {
        return super.performLongClick();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cell sizes come from integer division, so up to six pixels on the right and five at the
        // bottom fall outside the grid.
        int width = getWidth() / 7;
        int height = getHeight() / 6;
        occupiedSlots.clear(); // the slots of the bars drawn by this pass only
        stackedSlots.clear();



        // Filling the whole canvas first wipes the previous frame before the grid is drawn over
        // it.
        canvas.drawColor(backgroundColor);

        // Draw vertical lines
        for (int i = 0; i <= 6; i++) {
            // i runs from 0 to 6, giving seven vertical lines, one at each column's left edge.
            float startX = i * width;
            canvas.drawLine(startX, 0, startX, getHeight(), gridPaint);
        }

        // Draw horizontal lines
        for (int i = 0; i <= 5; i++) {
            float startY = i * height;
            canvas.drawLine(0, startY, getWidth(), startY, gridPaint);
        }


        // Moves the shared calendar to the 1st so that DAY_OF_WEEK below gives the weekday the
        // month starts on; the day loop then walks it forward and leaves it on the month's last
        // day.
        calendar.set(Calendar.DAY_OF_MONTH, 1); // Set calendar to the first day of the month

        // Highlight selected column and row
        if (selectedColumn != -1 && selectedRow != -1) {
            // The highlight is painted before the day content, so numbers and bars stay visible on
            // top of it.
            float left = selectedColumn * width;
            float top = selectedRow * height;
            float right = left + width;
            float bottom = top + height;

            // Draw highlight background
            canvas.drawRect(left, top, right, bottom, selectionPaint);

            // Start animation
            postInvalidateOnAnimation();
        }

        // Example: a month starting on Wednesday (DAY_OF_WEEK 4) gets offset 3 with a Sunday start
        // and 2 with a Monday start; with a Saturday start it gets 4 - 7 = -3, which is corrected
        // to 4 below. The system-default choice is treated as Sunday, and a preference that
        // matches no option keeps the offset from the previous draw.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault, "week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault))||AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault, "week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSunday))) {
            weekStartOffset = dayOfWeek - Calendar.SUNDAY;
        } else if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault, "week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strMonday))) {
            weekStartOffset = dayOfWeek - Calendar.MONDAY;
        }else if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault, "week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSaturday))) {
            weekStartOffset = dayOfWeek - Calendar.SATURDAY;
        }

        if (weekStartOffset < 0) {
            weekStartOffset += 7;
        }

        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Position of the day counted from the top-left cell. With offset 3, day 10 is cell
            // 12: column 12 % 7 = 5 in row 12 / 7 = 1. The largest cell, offset 6 with day 31, is
            // 36, which lands in row 5, the sixth row.
            int dayOfWeekIndex = (weekStartOffset + day - 1) % 7;
            int week = (weekStartOffset + day - 1) / 7;
            // The number sits _7sdp in from the cell's top-left corner; y adds the text size
            // because drawText places the baseline.
            int top =  (int) getResources().getDimension(R.dimen._7sdp);
            int  left = (int) getResources().getDimension(R.dimen._7sdp);
            int cellX = dayOfWeekIndex * width;
            int cellY = week * height;
            int x = left + cellX;
            float y = top + cellY + dayNumberPaint.getTextSize();

            // Draw day number
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            // Builds this day's date from the calendar's year and 0-based month (hence the +1) and
            // compares it with today's local date to decide on the highlight.
            if ((new DateTime()
                            .withYear(year)
                            .withMonthOfYear(month + 1)
                            .withDayOfMonth(day))
                    .toLocalDate()
                    .equals(new LocalDate())) {

                // Draw highlight
                int textY = (int) y;
                String text = String.valueOf(day);
                int offset = 5;
                int radius = todayRadius;

                // Measure text bounds
                Rect textBounds = new Rect();
                todayTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                float textX = x;

                int textWidth = textBounds.width();
                int textHeight = textBounds.height();
                // The radius is half the text box's diagonal plus todayRadius, so the circle
                // clears the digits; for a 10 by 8 pixel box that is sqrt(164)/2, about 6.4, plus
                // todayRadius. The centre sits half the text width plus 5 pixels right of x, while
                // the text itself is drawn 3 pixels right of x.
                int circleRadius = (int) (Math.sqrt((textWidth * textWidth) + (textHeight * textHeight)) / 2.0 + radius);
                int centerX = textWidth / 2;
                int centerY = textY - textHeight / 2;
                int  circleX=centerX+x+offset;

                canvas.drawCircle(circleX, centerY,circleRadius, todayPaint);

                // Draw the text slightly shifted to the right
                textX = textX + 3;
                canvas.drawText(text, textX, textY, todayTextPaint);
            }
            else {
                canvas.drawText(String.valueOf(day), x , y , dayNumberPaint);
            }


            // Draw events
            int currentMonth = 0;
            // Filled only when events or tasks exist; the multi-day branch uses them to check
            // whether an event starts in the shown month.
            int currentYear = 0;

            if (events != null || tasks!= null) {
                currentMonth = calendar.get(Calendar.MONTH);
                currentYear = calendar.get(Calendar.YEAR);

                // slotIndex counts this day's rows from the top; rows 0 and 1 get bars, and
                // anything that would need row 2 or later is counted in moreCount instead.
                int slotIndex = 0;

                Integer dayKey = day;
                List<Map<Integer, Integer>> overflowSlots = new ArrayList<Map<Integer,Integer>>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Picks up overflow counts that multi-day events left for this day when their
                    // own start day was full.
                    overflowSlots = this.stackedSlots.stream().filter(map -> map.containsKey(dayKey)).collect(Collectors.toList());

                } else {
                    for (Map<Integer, Integer> map : this.stackedSlots) {
                        if (map.containsKey(dayKey)) {
                            overflowSlots.add(map);
                        }
                    }
                }

                int moreCount = 0 ;
                for (Map<Integer, Integer> occupiedSlot : overflowSlots) {

                    // Each map holds a single day-to-value pair, so its first entry is the whole
                    // record. A positive count becomes this day's starting moreCount and is
                    // removed so it is used only once; when a day has several records, the last
                    // positive one wins.
                    Map.Entry<Integer, Integer> first = occupiedSlot.entrySet().iterator().next();
                    int valueFirst = first.getValue();
                    if (valueFirst > 0) {
                        stackedSlots.remove(occupiedSlot);
                        moreCount = valueFirst;
                    }
                }








                // Events are split by whether their start and end fall on different local dates.
                // Multi-day events are laid out first, so on their start day they take the upper
                // rows ahead of single-day events and tasks.
                List<CalendarEvent> dayEvents = events;
                List<CalendarEvent> moreThanOneDayEvents = new ArrayList<>();
                List<CalendarEvent> oneDayEvents = new ArrayList<>();


                for (CalendarEvent event : dayEvents) {
                    Calendar eventStartDate = Calendar.getInstance();
                    eventStartDate.setTimeInMillis(event.startTime);
                    eventStartDate.setTimeZone(timeZone);

                    Calendar eventEndDate = Calendar.getInstance();
                    eventEndDate.setTimeInMillis(event.endTime);
                    eventEndDate.setTimeZone(timeZone);

                    // Both dates are compared as Joda local dates built from the raw millis; an
                    // event from 10:00 that ends at the following midnight counts as multi-day.
                    if (!new LocalDate(eventStartDate.getTimeInMillis()).equals(new LocalDate(eventEndDate.getTimeInMillis()))) {
                        moreThanOneDayEvents.add(event);
                    } else {
                        oneDayEvents.add(event);
                    }
                }

                // A multi-day event is handled only on the day matching its dayOfMonth; its bar is
                // drawn there and extended over its later days in the shown month.
                for (CalendarEvent event : moreThanOneDayEvents) {
                    if (event.dayOfMonth == day) {
                        Calendar eventStart = Calendar.getInstance();
                        eventStart.setTimeInMillis(event.startTime);
                        eventStart.setTimeZone(timeZone);

                        Calendar eventEnd = Calendar.getInstance();
                        eventEnd.setTimeInMillis(event.endTime);
                        eventStart.setTimeZone(timeZone);

                        // Step 1: Collect occupied slots for the day
                        List<Map<Integer, Integer>> occupiedSlots = findSlotsForDay(day);

                        // Step 2: Find the next available slot for this event
                        for (Map<Integer, Integer> occupiedSlot : occupiedSlots) {
                            // Check if the slot is occupied
                            Map.Entry<Integer, Integer> first = occupiedSlot.entrySet().iterator().next();
                            // Skips rows already claimed for this day by earlier multi-day bars,
                            // and drops each claim once it is counted so it does not push later
                            // events down again. Claims are checked in list order against the
                            // current slotIndex; for example, claims 0 then 1 move slotIndex to 2.
                            int valueFirst = first.getValue();
                            if (valueFirst == slotIndex) {
                                this.occupiedSlots.remove(occupiedSlot);
                                slotIndex++;
                            }
                        }

                        // Only two rows fit under the day number; a third event goes to the
                        // overflow branch.
                        if (slotIndex < 2) {
                            // Calculate vertical position based on the slot index
                            float rectTop = computeRowTop(week, slotIndex, height);

                            // Set event colors and draw
                            eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            // Alpha 51 of 255 makes the bar about 20% opaque in the event's
                            // colour, while the label keeps the full colour.
                            int eventColor = ColorUtils.setAlphaComponent(event.color, 51);
                            eventPaint.setColor(eventColor);

                            if (!new LocalDate(eventStart.getTimeInMillis()).equals(new LocalDate(eventEnd.getTimeInMillis()))) {
                                // Paints the same slot row on each later day of the shown month,
                                // computing each day's own column and row, so a span that crosses
                                // a week boundary continues at the start of the next grid row.
                                List<Integer> days = getMonthDaysInRange(eventStart.getTimeInMillis(), eventEnd.getTimeInMillis());

                                for (int i = 0; i < days.size(); i++) {
                                    int rangeDay = days.get(i);
                                    int dayOfWeekIndexRange = (weekStartOffset + rangeDay - 1) % 7;
                                    int weekRange = (weekStartOffset + rangeDay - 1) / 7;
                                    float rectTopMulti = computeRowTop(weekRange, slotIndex, height);
                                    int dayStartX = dayOfWeekIndexRange * width;
                                    float dayEndX = dayStartX + width;
                                    float dayStartY = rectTopMulti;
                                    float dayEndY = rectTopMulti + textSize + (int) getResources().getDimension(R.dimen._2sdp);

                                    canvas.drawRect(dayStartX, dayStartY, dayEndX, dayEndY, eventPaint);
                                }

                                // Claims the slot on those later days so their own events start
                                // below this bar; HashMap equality compares contents, so an
                                // identical day-slot claim is not added twice.
                                for (int i = 0; i < days.size(); i++) {
                                    int rangeDay = days.get(i);
                                    Map<Integer, Integer> map = new HashMap<>();
                                    map.put(rangeDay, slotIndex);

                                    if (!this.occupiedSlots.contains(map)) {
                                        this.occupiedSlots.add(map);
                                    }
                                }
                            }

                            // Re-read without setting the zone; this only checks whether the start
                            // falls in the shown month, and the start cell's bar and label are
                            // drawn only in that case.
                            eventStart = Calendar.getInstance();
                            eventStart.setTimeInMillis(event.startTime); // Event start day
                            if (eventStart.get(Calendar.MONTH) == currentMonth && eventStart.get(Calendar.YEAR) == currentYear) {
                                int startX = dayOfWeekIndex * width;
                                int endX = startX + width;
                                float startY = rectTop;
                                float endY = textSize + startY + (int) getResources().getDimension(R.dimen._2sdp);

                                canvas.drawRect(startX, startY, endX, endY, eventPaint);
                                drawEventLabel(canvas, dayOfWeekIndex, width, startY, event.color, event.title);
                            }
                            slotIndex++;
                        } else {
                            // Overflow: the event counts toward this day's "+N", and each later
                            // day it covers in the month gets a carried count in stackedSlots,
                            // created at 1 or raised by one while it is below this day's
                            // moreCount. Example: the first overflowing span makes moreCount 1 and
                            // creates a record of 1 on the next day; a second raises moreCount to
                            // 2 and that record to 2.
                            moreCount++;
                            List<Integer> days = getMonthDaysInRange(eventStart.getTimeInMillis(), eventEnd.getTimeInMillis());
                            for (int rangeDay : days) {
                                boolean isOccupied = false;
                                for (Map<Integer, Integer> occupiedSlot : stackedSlots) {
                                    if (occupiedSlot.containsKey(rangeDay)) {
                                        // Update overflow count instead of occupiedSlot index
                                        int existingCount = occupiedSlot.get(rangeDay);
                                        if (moreCount > existingCount) {
                                            occupiedSlot.put(rangeDay, existingCount + 1);
                                        }
                                        isOccupied = true;
                                        break;
                                    }
                                }
                                if (!isOccupied) {
                                    Map<Integer, Integer> map = new HashMap<>();
                                    map.put(rangeDay, 1); // First overflow event for this day
                                    stackedSlots.add(map);
                                }
                            }
                        }
                    }

                }



                // Single-day events are placed next, on their own day, below any rows taken by
                // claims or by bars already drawn in this pass.
                for (CalendarEvent event : oneDayEvents) {
                    if (event.dayOfMonth == day) {
                        // Find the first available slot for this event
                        List<Map<Integer, Integer>> occupiedSlots = findSlotsForDay(day);
                        for (Map<Integer, Integer> occupiedSlot : occupiedSlots) {

                            Map.Entry<Integer, Integer> first = occupiedSlot.entrySet().iterator().next();
                            int valueFirst = first.getValue();
                            if (valueFirst == slotIndex) {

                                this.occupiedSlots.remove(occupiedSlot);
                                slotIndex++;
                            }
                        }

                        // Draw the event only if there are fewer than 2 tasks
                        if (slotIndex < 2) {
                            // Calculate dynamic rect top position based on slot row
                            float rectTop = computeRowTop(week, slotIndex, height);
                            // Draw the event rectangle
                            eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            int eventColor = ColorUtils.setAlphaComponent(event.color, 51);
                            eventPaint.setColor(eventColor);



                            // The bar is inset one pixel on each side, so the grid lines stay
                            // visible between neighbouring cells.
                            canvas.drawRect(
                                    cellX + 1,
                                    rectTop,
                                    cellX + width - 1,
                                    textSize + rectTop + (int) getResources().getDimension(R.dimen._2sdp),
                                    eventPaint);


                            drawEventLabel(canvas, dayOfWeekIndex, width, rectTop, event.color, event.title);

                            // Move to the next slot
                            slotIndex++;
                        }
                        else {
                            moreCount++;
                        }
                    } else {
                        // For an event on another day the claim scan still runs, so this day's
                        // claims are consumed and slotIndex advances even when no single-day event
                        // falls on it.
                        List<Map<Integer, Integer>> occupiedSlots = findSlotsForDay(day);
                        for (Map<Integer, Integer> occupiedSlot : occupiedSlots) {

                            Map.Entry<Integer, Integer> first = occupiedSlot.entrySet().iterator().next();
                            int valueFirst = first.getValue();
                            if (valueFirst == slotIndex) {

                                this.occupiedSlots.remove(occupiedSlot);
                                slotIndex++;
                            }
                        }
                    }
                }

                // Tasks come last and fill only the rows still free; they use the fixed task
                // colours and never claim rows on other days.
                for (TaskItem task : (List<TaskItem>) tasks) {
                    if (task.taskDay == day) {
                        // Draw only if fewer than 2 slots are taken
                        if (slotIndex < 2) {
                            // Calculate dynamic rect top position based on slot row
                            float rectTop = computeRowTop(week, slotIndex, height);

                            // Draw the event rectangle

                            taskTextPaint.setTextSize(textSize);


                            canvas.drawRect(
                                    cellX + 1,
                                    rectTop,
                                    cellX + width - 1,
                                    rectTop + textSize + (int) getResources().getDimension(R.dimen._2sdp),
                                    taskPaint
                            );

                            // Draw the event title

                            drawEventLabel(canvas, dayOfWeekIndex, width, rectTop, taskColor, task.title);

                            // Mark this row as occupied and update slotIndex for next event
                            slotIndex++;
                            taskTextPaint.setTextSize(textSize);
                        } else {
                            moreCount++;
                        }
                    }
                }

                // The "+N" reuses dayNumberPaint at the smaller overflow size, centred in the cell
                // 10 pixels above its bottom; the size is restored afterwards so later day numbers
                // are not drawn small.
                if (moreCount > 0) {
                    String moreText = StringUtils.concat("+", moreCount);

                    dayNumberPaint.setTextSize(overflowTextSize);

                    // Calculate the width of the text
                    float textWidth = dayNumberPaint.measureText(moreText);

                    // Center it horizontally near the bottom of the cell
                    float centerX = cellX + (width  - textWidth) / 2f;
                    float bottomY = cellY + height  - 10; // 10px padding from the bottom

                    // Draw the "+N" overflow count
                    canvas.drawText(moreText, centerX - 5, bottomY, dayNumberPaint);
                    dayNumberPaint.setTextSize(smallTextSize);

                }

            }


            // Icons are matched only by day of month, so an entry from another month with the same
            // day number would be drawn here too.
            if (dayIcons != null && !dayIcons.isEmpty()) {
                for (DayIcon item : (List<DayIcon>) dayIcons) {
                    Calendar startDate = Calendar.getInstance();
                    startDate.setTimeInMillis(item.dayDate);
                    if (day == new LocalDate(startDate.getTimeInMillis()).getDayOfMonth()) {

                        // Draw the day's icon
                        int iconX = (width / 2) + cellX + iconSize/3;
                        // The icon sits in the right half of the cell, a third of its size past
                        // the middle and half its size below the top border.
                        int iconY = cellY + borderWidth + iconSize/2;

                        Drawable icon = ContextCompat.getDrawable(context, item.imageResource);
                        icon.setBounds(iconX, iconY, iconX + iconSize, iconY + iconSize);
                        icon.draw(canvas);


                    }
                }
            }
        }


    }

    /**
     * Row claims for the current draw: each map holds one day mapped to the slot row a multi-day
     * bar occupies there. Claims are added while a span's start day is laid out, consumed when the
     * later days are reached, and cleared at the start of each onDraw.
     */
    public final ArrayList<Map<Integer, Integer>> occupiedSlots = new ArrayList<Map<Integer,Integer>>();

    /**
     * Carried overflow: each map holds one day mapped to how many multi-day events without a row
     * also cover that day. The record is read and removed when that day is laid out.
     */
    public final ArrayList<Map<Integer, Integer>> stackedSlots = new ArrayList<Map<Integer,Integer>>();

    /**
     * Lists the days of the shown month that an event covers after its first day, up to the end
     * instant inclusive. It steps one day at a time from the start time, so the time of day stays
     * fixed. Example for February: a start of 30 Jan 10:00 and an end of 2 Feb 09:00 step to 31
     * Jan (other month, skipped) and 1 Feb (kept); then 2 Feb 10:00 is after the end, so the
     * result is [1].
     */
    public final ArrayList<Integer> getMonthDaysInRange(long startMillis, long endDateMillis) {
        ArrayList<Integer> monthDays = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startMillis);
        int shownMonth = calendar.get(Calendar.MONTH);
        int shownYear = calendar.get(Calendar.YEAR);

            // The start day is skipped because onDraw draws that cell itself.
            day.add(Calendar.DAY_OF_MONTH, 1);
            // Convert Unix millis to Calendar

            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(endDateMillis);

            while (!day.after(lastDate)) {
                if (day.get(Calendar.MONTH) == shownMonth &&
                        day.get(Calendar.YEAR) == shownYear) {
                    monthDays.add(day.get(Calendar.DAY_OF_MONTH));
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        return monthDays;
    }

    /**
     * Top y of a bar: below the day number by the text size plus _14sdp, then one text size plus
     * _5sdp lower per slot. Example: week 1, slot 1 gives height + 2 × textSize + _14sdp + _5sdp,
     * using dayTextPaint's size, which drawEventLabel keeps at textSize.
     */
    public final float computeRowTop(int week, int slotIndex, int height) {
        float baseTop = dayTextPaint.getTextSize() + week * height;
        int marginTop = (int) getResources().getDimension(R.dimen._14sdp);
        int slotMargin = (int) getResources().getDimension(R.dimen._5sdp);
        return (dayTextPaint.getTextSize() + slotMargin) * slotIndex + (baseTop + marginTop);
    }

    /**
     * Draws a bar's title in the given colour, _3sdp in from the cell's left edge, and truncates
     * it with an ellipsis when it is wider than the cell less _3sdp. It changes dayTextPaint's
     * size and colour, which later calls and computeRowTop read.
     */
    public final void drawEventLabel(Canvas canvas, int dayOfWeekIndex, int width, float rectTop, int color, String title) {

        int maxWidthToDrawText = width - (int) getResources().getDimension(R.dimen._3sdp);
        dayTextPaint.setTextSize(textSize);

        dayTextPaint.setColor(color);
        float textWidth = dayTextPaint.measureText(title);
        int titleX = dayOfWeekIndex * width + (int)getResources().getDimension(R.dimen._3sdp);

        // Calculate the vertical position for text to be centered within the rectangle
        Paint.FontMetrics fontMetrics = dayTextPaint.getFontMetrics();
        // Centres the text vertically: half the font's full height minus its descent places the
        // baseline so the glyph box is centred on rectTop + textSize/2, then _1sdp lower.
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float yOffset = textHeight / 2 - fontMetrics.bottom;
        float textYPosition = textSize / 2.0f + rectTop + yOffset + (int) getResources().getDimension(R.dimen._1sdp);


        // Draw the text
        if (textWidth > maxWidthToDrawText) {
            String ellipsizedText = TextUtils.ellipsize(title, dayTextPaint, maxWidthToDrawText, TextUtils.TruncateAt.END).toString();
            canvas.drawText(ellipsizedText, titleX, textYPosition, dayTextPaint);
        } else {
            canvas.drawText(title, titleX, textYPosition, dayTextPaint);
        }
    }

    /**
     * Returns the claims in occupiedSlots for one day. The list is new but holds the same map
     * objects, so callers can remove them from occupiedSlots while looping over it. Streams need
     * API 24 (N), hence the plain loop for older versions.
     */
    public final List<Map<Integer, Integer>> findSlotsForDay(Integer day) {
        List<Map<Integer, Integer>> daySlots = new ArrayList<Map<Integer,Integer>>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return this.occupiedSlots.stream().filter(map -> map.containsKey(day)).collect(Collectors.toList());

        }
        for (Map<Integer, Integer> map : this.occupiedSlots) {
            if (map.containsKey(day)) {
                daySlots.add(map);
            }
        }
        return daySlots;
    }

    /**
     * Reads the month's calendar events in the call itself, replaces events and requests a redraw;
     * it does nothing before a calendar is set.
     */
    public final void loadEvents() {
        if (calendar != null) {
            LocalDate firstDay = new LocalDate(this.calendar.getTimeInMillis())
                    .withDayOfMonth(1);
            LocalDate lastDay = new LocalDate(this.calendar.getTimeInMillis())
                    .dayOfMonth().withMaximumValue();
            this.events = AppUtils.getEventsBetween(getContext(), firstDay, lastDay, true);


            invalidate();
        }
    }


    /**
     * Besides scheduling the next frame, this counts frames while a cell is highlighted: onDraw
     * calls it on every highlighted frame, and once the count passes 20 the selection is cleared
     * and one plain redraw follows.
     */
    @Override
    public final void postInvalidateOnAnimation() {
        super.postInvalidateOnAnimation();
        if (selectedColumn != -1 && selectedRow != -1) {
            animationFrames++;
            if (animationFrames > 20) { // Adjust frames for desired duration
                selectedColumn = -1;
                selectedRow = -1;
                invalidate();
            } // each frame drawn with the highlight asks for the next one
        }
    }

    // Animation counter
    public int animationFrames;



    /**
     * Chooses the task query for the shown month from two preferences and replaces the current
     * one, removing its observer first. With tasks switched off, no query is kept and the list is
     * emptied and redrawn. Otherwise the hide-complete setting (default true) picks incomplete
     * tasks only or all tasks, and each query gets a TaskObserver with a different second
     * argument.
     */
    public final void observeTasks() {
        // Define start and end date for the month
        LocalDate start = new LocalDate(this.calendar.getTimeInMillis())
                .withDayOfMonth(1);
        LocalDate end = new LocalDate(this.calendar.getTimeInMillis())
                .dayOfMonth().withMaximumValue();

        // Convert to milliseconds
        long startMillis = start.toDateTimeAtStartOfDay().getMillis();
        // Same whole-month range as the sticker query in setCalendar.
        long toMillis = end.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1).getMillis();

        boolean showTasks = AppUtils.getBooleanPref(context, "Tasks", true);
        if (taskData != null) taskData.removeObserver(taskObserver);
        taskData = null;

        if (showTasks) {
            boolean hideComplete = AppUtils.getBooleanPref(context, "hide complete Task", true);
            if (hideComplete) {
                // Observe only tasks with isComplete = false
                (taskData = taskInstanceDao.getIncompleteTasksBetween(startMillis, toMillis))
                        .observeForever(taskObserver = new TaskObserver(this, 0));
            } else {
                // Observe all tasks between the range
                (taskData = taskInstanceDao.observeBetween(startMillis, toMillis))
                        .observeForever(taskObserver = new TaskObserver(this, 1));
            }
        } else {
            tasks.clear();
            invalidate();
        }
    }



}
