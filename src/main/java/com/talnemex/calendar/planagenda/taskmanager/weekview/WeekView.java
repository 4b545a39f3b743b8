/*
 * Draws a day-by-hour grid and keeps the geometry that touch handling reads back between frames.
 * Each onDraw measures the hour column when needed and derives dayWidth from the view width. It
 * then applies any pending date by moving currentOrigin.x, finds the first visible day and reloads
 * items when that day's month changes. For each drawn column it splits items into timed blocks and
 * all-day items, lays overlapping blocks side by side, and paints the grid, blocks, hour labels
 * and header. While painting it refills eventRects, taskRects and headerDayRects. currentOrigin is
 * animated by the OverScroller through computeScroll and snapped to a day edge by
 * goToNearestOrigin when a horizontal drag ends.
 */
package com.talnemex.calendar.planagenda.taskmanager.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import app.components.ColorSelectCallback;
import app.model.CalendarEvent;
import app.model.TaskItem;
import app.weekview.EmptyViewClickListener;
import app.weekview.EmptyViewLongPressListener;
import app.weekview.EventClickListener;
import app.weekview.MonthChangeListener;
import app.weekview.WeekScrollListener;
import calendar.ui.CalendarGestureListener;
import interpreter.DateTimeInterpreter;
import progress.ProgressTicker;
import weekrects.EventRect;
import weekrects.TaskRect;

/**
 * Time grid of 1, 3 or 7 days: a header row with the day names and dates (all-day items under it),
 * an hour column on the left and the events and tasks of each day as blocks at their times.
 * Swiping sideways pages by the number of visible days, swiping up and down scrolls the hours.
 * Gestures are handled by CalendarGestureListener mode 2, which reads and writes the fields below.
 * Day columns are counted from {@link #baseDate} (today at creation): currentOrigin.x is minus the
 * number of days scrolled times dayWidth.
 */
public class WeekView extends View {
    // Scroll directions (see enums.EnumOrdinals)
    public static final int NONE = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    /**
     * In pixels. y is 0 when midnight sits at the top of the grid and grows negative as later
     * hours scroll into view; onDraw clamps it between its minY and 0 on every frame.
     */
    public final PointF currentOrigin = new PointF(0f, 0f);
    public float downOriginX;
    public boolean scrollLocked = false;
    public int scrollDirection = NONE;
    public int flingDirection = NONE;
    public final int touchSlop;
    public float xScrollSpeed = 1f;
    public final OverScroller scroller;
    public int scrollDuration = 250;
    public final GestureDetector gestureDetector;

    /**
     * Divisor for dayWidth. onDraw draws one column more than this, so a day that is partly
     * scrolled in on the right is filled.
     */
    public int numberOfVisibleDays = 3;
    /**
     * Recomputed on each draw as (view width - timeColumnWidth) / numberOfVisibleDays. It is 0
     * until the first draw, which is why goToNearestOrigin and timeAtPoint return early on a value
     * of 0 or less.
     */
    public float dayWidth;
    /**
     * 0 means that onDraw measures it again; setTextSize and setDateTimeInterpreter reset it
     * because the label size or label text changes.
     */
    public float timeColumnWidth;
    public float timeTextHeight;
    public int hourHeight;
    public float headerTextHeight;
    public int headerPadding;
    public int headerMarginBottom;
    public int allDayItemHeight;
    public int textSize;

    /**
     * Midnight of the day the view was created; column 0 of the scroll counting.
     */
    public final Calendar baseDate;
    /**
     * Consumed and set back to null by onDraw, which is the first point where dayWidth is known
     * and the date can be turned into pixels.
     */
    public Calendar pendingDate;
    /**
     * Rebuilt on every draw; null before the first draw.
     */
    public Calendar firstVisibleDay;

    /**
     * Keyed by RectF objects created anew on each draw and cleared before repainting, so it only
     * holds the columns of the last frame.
     */
    public final Map<RectF, Calendar> headerDayRects = new HashMap<>();
    public final List<EventRect> eventRects = new ArrayList<>();
    public final List<TaskRect> taskRects = new ArrayList<>();

    // Items of the loaded months (the month of the first visible day and the ones on either side)
    public ArrayList events = new ArrayList();
    public ArrayList tasks = new ArrayList();
    public int fetchedMonth = -1;
    // Set to reload the events and tasks on the next draw
    public boolean forceRefresh = false;

    public ColorSelectCallback monthLoader;
    public EventClickListener eventClickListener;
    public EmptyViewClickListener emptyClickListener;
    public EmptyViewLongPressListener emptyLongPressListener;
    public DateTimeInterpreter dateTimeInterpreter;
    public View shadow;

    // Tap state, written by the gesture listener
    public boolean eventClicked;
    public boolean taskClicked;
    public CalendarEvent clickedEvent;
    public TaskItem clickedTask;
    public RectF clickedEventRect;
    public RectF clickedTaskRect;
    public RectF selectedRect;
    public boolean eventSelected;
    public boolean taskSelected;
    public float pendingOffset = 0;
    public final Handler handler = new Handler();
    public final ProgressTicker scrollCallback;

    public final Paint backgroundPaint = new Paint();
    public final Paint linePaint = new Paint();
    public final Paint todayBackgroundPaint = new Paint();
    public final Paint nowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint();
    public final TextPaint headerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint dateTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint todayTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint timeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint blockTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final int eventColor;
    public final int taskColor;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        baseDate = Calendar.getInstance();
        setMidnight(baseDate);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new CalendarGestureListener(this, 2));
        scrollCallback = new ProgressTicker(this, 11);

        // headerPadding must be set before the setTextSize call at the end of the constructor,
        // which uses it to compute allDayItemHeight.
        hourHeight = getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._45sdp);
        headerPadding = getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._5sdp);
        textSize = getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._10sdp);

        // One TypedValue is reused, so each colour is copied out of data before the next
        // resolveAttribute overwrites it.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        backgroundPaint.setColor(typedValue.data);
        context.getTheme().resolveAttribute(R.attr.TxtColor, typedValue, true);
        int textColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.themeColor, typedValue, true);
        int themeColor = typedValue.data;
        context.getTheme().resolveAttribute(R.attr.fontOutlineColor, typedValue, true);
        // Keeps the RGB of the outline colour and forces alpha 0x66, so 0xFF123456 becomes
        // 0x66123456 and the lines stay faint.
        linePaint.setColor(0x66000000 | (typedValue.data & 0x00FFFFFF));
        linePaint.setStrokeWidth(1f);

        // An alpha of 20 out of 255 gives a light tint of the theme colour behind today's column.
        todayBackgroundPaint.setColor(ColorUtils.setAlphaComponent(themeColor, 20));
        nowLinePaint.setColor(themeColor);
        nowLinePaint.setStrokeWidth(getResources().getDimension(com.intuit.sdp.R.dimen._1sdp));
        selectionPaint.setColor(Color.BLACK);
        // setAlpha after setColor replaces black's full alpha, so selected blocks are darkened but
        // remain visible.
        selectionPaint.setAlpha(100);

        headerTextPaint.setColor(textColor);
        headerTextPaint.setTextAlign(Paint.Align.CENTER);
        dateTextPaint.setColor(textColor);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        todayTextPaint.setColor(themeColor);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setColor(textColor);
        timeTextPaint.setTextAlign(Paint.Align.RIGHT);
        blockTextPaint.setColor(Color.WHITE);

        eventColor = ContextCompat.getColor(context, R.color.EventColor);
        taskColor = ContextCompat.getColor(context, R.color.TaskColor);
        setTextSize(textSize);
    }

    public static void setMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Date text is 1.3 times the base size. Heights come from the sample strings, and
     * headerTextHeight stacks the name height over the date height. For example, a timeTextHeight
     * of 20 with headerPadding 10 gives an allDayItemHeight of 40.
     */
    public void setTextSize(int size) {
        textSize = size;
        headerTextPaint.setTextSize(size);
        dateTextPaint.setTextSize(size * 1.3f);
        todayTextPaint.setTextSize(size * 1.3f);
        timeTextPaint.setTextSize(size);
        blockTextPaint.setTextSize(size);
        Rect bounds = new Rect();
        timeTextPaint.getTextBounds("00 PM", 0, 5, bounds);
        timeTextHeight = bounds.height();
        headerTextPaint.getTextBounds("SUN", 0, 3, bounds);
        float nameHeight = bounds.height();
        dateTextPaint.getTextBounds("30", 0, 2, bounds);
        headerTextHeight = nameHeight + bounds.height();
        allDayItemHeight = (int) (timeTextHeight + headerPadding * 2);
        timeColumnWidth = 0;
        invalidate();
    }

    /**
     * Until an interpreter is set, onDraw paints only the background, because every hour and day
     * label comes from it.
     */
    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        dateTimeInterpreter = interpreter;
        timeColumnWidth = 0;
        invalidate();
    }

    public int getNumberOfVisibleDays() {
        return numberOfVisibleDays;
    }

    /**
     * Keeps the first visible day where it is.
     */
    public void setNumberOfVisibleDays(int count) {
        // Keeps the current first day as a pending date, so the next draw converts it with the new
        // dayWidth. Left as it is, currentOrigin.x in old pixels would point at a different day. A
        // pendingDate that has not been drawn yet is kept instead.
        if (firstVisibleDay != null && pendingDate == null) {
            pendingDate = (Calendar) firstVisibleDay.clone();
        }
        numberOfVisibleDays = count;
        invalidate();
    }

    /**
     * Shows the given day as the first visible day (applied on the next draw, when the day width is known).
     */
    public void goToDate(Calendar date) {
        // Stops a running fling or snap; otherwise computeScroll would overwrite currentOrigin.x
        // after the jump. The clone keeps later changes to the caller's Calendar out of the view.
        scroller.forceFinished(true);
        scrollDirection = NONE;
        flingDirection = NONE;
        pendingDate = (Calendar) date.clone();
        invalidate();
    }

    public void setShadow(View shadow) {
        this.shadow = shadow;
    }

    /**
     * forceRefresh makes the next draw load items even if the first visible month equals
     * fetchedMonth.
     */
    public void setMonthChangeListener(MonthChangeListener listener) {
        monthLoader = new ColorSelectCallback(listener, 25);
        forceRefresh = true;
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        emptyClickListener = listener;
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        emptyLongPressListener = listener;
    }

    /** Nothing tells a scroll listener of scrolls, so the listener is not kept. */
    public void setScrollListener(WeekScrollListener listener) {
    }

    /**
     * The y where the hour 0 line sits while currentOrigin.y is 0. headerMarginBottom is set in
     * onDraw from the number of all-day rows; for example, 30 + 10 * 3 + 10 = 70.
     */
    public final float gridTop() {
        return headerTextHeight + headerPadding * 3 + headerMarginBottom;
    }

    /**
     * Joda's LocalDate(long) reads the millis in the default zone, so the count is in calendar
     * days. The result is negative when to is before from.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        return Days.daysBetween(new LocalDate(from.getTimeInMillis()), new LocalDate(to.getTimeInMillis())).getDays();
    }

    public static void handleTouchDown(WeekView view) {
        view.goToNearestOrigin();
    }

    /**
     * Snaps the grid to the nearest day edge after a horizontal drag.
     */
    public final void goToNearestOrigin() {
        if (dayWidth <= 0) {
            return;
        }
        // A fraction of a day, negative once later days are shown. For example, with dayWidth 100
        // and x -250 it is -2.5. LEFT floors it to -3, so nearestOrigin is 50 and the scroll goes
        // to -300. RIGHT ceils it to -2, so nearestOrigin is -50 and the scroll goes to -200. A
        // fling or no direction rounds it.
        double leftDays = currentOrigin.x / dayWidth;
        if (flingDirection != NONE) {
            leftDays = Math.round(leftDays);
        } else if (scrollDirection == LEFT) {
            leftDays = Math.floor(leftDays);
        } else if (scrollDirection == RIGHT) {
            leftDays = Math.ceil(leftDays);
        } else {
            leftDays = Math.round(leftDays);
        }
        // The int cast truncates, so an offset under one pixel becomes 0 and no animation starts.
        int nearestOrigin = (int) (currentOrigin.x - leftDays * dayWidth);
        if (nearestOrigin != 0) {
            scroller.forceFinished(true);
            // Only x moves. The duration scales with the share of a day covered: 50 px of a 100 px
            // day at scrollDuration 250 takes 125 ms.
            scroller.startScroll((int) currentOrigin.x, (int) currentOrigin.y, -nearestOrigin, 0,
                    (int) (Math.abs(nearestOrigin) / dayWidth * scrollDuration));
            postInvalidateOnAnimation();
        }
        // Cleared so the next gesture starts without a direction.
        scrollDirection = NONE;
        flingDirection = NONE;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // True while the scroller is animating; each posted frame draws, which calls computeScroll
        // again until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            currentOrigin.x = scroller.getCurrX();
            currentOrigin.y = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // On an up that does not end a fling, a sideways drag is snapped here; a fling is left
        // running.
        if (event.getAction() == MotionEvent.ACTION_UP && flingDirection == NONE) {
            if (scrollDirection == LEFT || scrollDirection == RIGHT) {
                goToNearestOrigin();
            }
            scrollDirection = NONE;
        }
        return handled;
    }

    /**
     * The time under a point of the grid, or null when the point is outside the day columns.
     */
    public static Calendar timeAtPoint(WeekView view, float x, float y) {
        if (view.dayWidth <= 0) {
            return null;
        }
        // 1e-3 day: a page edge such as -7 * dayWidth gives -6.9999995 days in float
        int leftDays = (int) -Math.ceil(view.currentOrigin.x / view.dayWidth - 1e-3);
        // Example: dayWidth 100, x -250 gives -2.5 - 0.001, which ceils to -2, so leftDays is 2
        // and startPixel is 50 px left of the grid edge. That is the partly hidden column.
        float startPixel = view.currentOrigin.x + view.dayWidth * leftDays + view.timeColumnWidth;
        for (int i = 0; i <= view.numberOfVisibleDays; i++) {
            // The left edge is clamped so that points over the hour column never match the partly
            // hidden first column.
            float start = Math.max(startPixel, view.timeColumnWidth);
            if (x > start && x < startPixel + view.dayWidth) {
                Calendar day = (Calendar) view.baseDate.clone();
                day.add(Calendar.DATE, leftDays + i);
                float pixelsFromZero = y - view.currentOrigin.y - view.gridTop();
                // For example, y 90 px below the grid's zero with hourHeight 60 gives 90 minutes,
                // which is 01:30. Points above midnight or past the 24 hour line give null.
                int minutes = (int) (pixelsFromZero * 60 / view.hourHeight);
                if (minutes < 0 || minutes >= 24 * 60) {
                    return null;
                }
                day.set(Calendar.HOUR_OF_DAY, minutes / 60);
                day.set(Calendar.MINUTE, minutes % 60);
                return day;
            }
            startPixel += view.dayWidth;
        }
        return null;
    }

    /**
     * Loads the events and tasks of the first visible day's month and the months on either side,
     * when that month changes or a refresh was asked for.
     */
    public final void loadItems(Calendar firstDay) {
        // Without a month listener nothing is loaded and the lists keep their contents.
        if (monthLoader == null) {
            return;
        }
        int month = (int) ColorSelectCallback.getFractionalMonth(firstDay);
        if (!forceRefresh && month == fetchedMonth) {
            return;
        }
        forceRefresh = false;
        fetchedMonth = month;
        ArrayList newEvents = new ArrayList();
        ArrayList newTasks = new ArrayList();
        // Loads the month before and after as well, so visible columns that spill into a
        // neighbouring month have items. The whole lists are replaced, which drops the items of
        // earlier months.
        for (int m = month - 1; m <= month + 1; m++) {
            newEvents.addAll(monthLoader.loadMonthDates(m));
            newTasks.addAll(monthLoader.loadMonthTasks(m));
        }
        events = newEvents;
        tasks = newTasks;
    }

    /**
     * One block of a day column, with the minutes it covers and its place among overlapping blocks.
     */
    public static final class Block {
        /**
         * Minutes from the start of the day, from 0 to 1440. column and columns are filled by
         * layoutBlocks.
         */
        public final Object item;
        public final float startMinute;
        public final float endMinute;
        public int column;
        public int columns = 1;

        public Block(Object item, float startMinute, float endMinute) {
            this.item = item;
            this.startMinute = startMinute;
            this.endMinute = endMinute;
        }
    }

    /**
     * Puts overlapping blocks side by side: each block takes the first free column of its group of
     * overlapping blocks, and all blocks of a group share the width equally.
     */
    public static void layoutBlocks(List<Block> blocks) {
        // Collections.sort is stable, so blocks with equal start keep their order from collectDay:
        // events before tasks.
        Collections.sort(blocks, new Comparator<Block>() {
            @Override
            public int compare(Block a, Block b) {
                return Float.compare(a.startMinute, b.startMinute);
            }
        });
        List<Block> group = new ArrayList<>();
        List<Float> columnEnds = new ArrayList<>();
        // Starting at -1 makes the first block open a group, since starts are never negative.
        float groupEnd = -1;
        for (Block block : blocks) {
            // A block that starts at or after the end of every block in the group closes that
            // group. Each member then gets the group's column count.
            if (block.startMinute >= groupEnd) {
                for (Block member : group) {
                    member.columns = columnEnds.size();
                }
                group.clear();
                columnEnds.clear();
            }
            int column = 0;
            // Reuses the first column whose last block ended by this block's start. Example: A
            // 0-60, B 30-90, C 60-120. A takes column 0, B takes column 1, and C reuses column 0
            // because 60 is not after 60. All three end with columns 2.
            while (column < columnEnds.size() && columnEnds.get(column) > block.startMinute) {
                column++;
            }
            if (column == columnEnds.size()) {
                columnEnds.add(block.endMinute);
            } else {
                columnEnds.set(column, block.endMinute);
            }
            block.column = column;
            group.add(block);
            groupEnd = Math.max(groupEnd, block.endMinute);
        }
        // The last group has no following block to close it.
        for (Block member : group) {
            member.columns = columnEnds.size();
        }
    }

    /**
     * Splits the loaded items of one day into timed blocks and all-day items.
     */
    public final void collectDay(Calendar day, List<Block> blocks, List<Object> allDay) {
        // The next midnight comes from Calendar.add, so days of 23 or 25 hours get their true
        // length.
        long dayStart = day.getTimeInMillis();
        Calendar next = (Calendar) day.clone();
        next.add(Calendar.DATE, 1);
        long dayEnd = next.getTimeInMillis();
        for (Object obj : events) {
            CalendarEvent event = (CalendarEvent) obj;
            long start = event.startTime;
            // Gives zero-length or inverted events one millisecond, so they still overlap the day
            // they start in.
            long end = Math.max(event.endTime, start + 1);
            if (event.allDay == 1) {
                // All-day events are stored from UTC midnight to UTC midnight
                TimeZone zone = TimeZone.getDefault();
                // Shifting by the local offset turns UTC midnight into local midnight. At +2
                // hours, UTC midnight is 02:00 local, and subtracting 2 hours gives 00:00 local.
                start -= zone.getOffset(start);
                end -= zone.getOffset(end);
            }
            // Half-open overlap test; an event ending exactly at dayStart is not shown on this
            // day.
            if (start >= dayEnd || end <= dayStart) {
                continue;
            }
            // Timed events that cover the whole day also go to the all-day row.
            if (event.allDay == 1 || (start <= dayStart && end >= dayEnd)) {
                allDay.add(event);
            } else {
                float startMinute = (Math.max(start, dayStart) - dayStart) / 60000f;
                float endMinute = (Math.min(end, dayEnd) - dayStart) / 60000f;
                // Clipped to the day and at least 20 minutes tall, so short events keep room for a
                // title.
                blocks.add(new Block(event, startMinute, Math.max(endMinute, startMinute + 20)));
            }
        }
        for (Object obj : tasks) {
            TaskItem task = (TaskItem) obj;
            // Tasks show only on the day of their start time.
            if (task.startDate < dayStart || task.startDate >= dayEnd) {
                continue;
            }
            if (task.isAllDay) {
                allDay.add(task);
            } else {
                float startMinute = (task.startDate - dayStart) / 60000f;
                // Tasks are drawn one hour long, capped at midnight; a task at 23:30 covers
                // minutes 1410 to 1440.
                blocks.add(new Block(task, startMinute, Math.min(startMinute + 60, 24 * 60)));
            }
        }
    }

    public final int colorOf(Object item) {
        if (item instanceof CalendarEvent) {
            int color = ((CalendarEvent) item).color;
            // A colour of 0 falls back to the default event colour.
            return color != 0 ? color : eventColor;
        }
        // Any item that is not a CalendarEvent is treated as a TaskItem. Completed tasks are drawn
        // at alpha 128, about half.
        return ((TaskItem) item).isComplete ? ColorUtils.setAlphaComponent(taskColor, 128) : taskColor;
    }

    public final String titleOf(Object item) {
        String title = item instanceof CalendarEvent ? ((CalendarEvent) item).title : ((TaskItem) item).title;
        return title == null ? "" : title;
    }

    /**
     * Draws one item as a rounded block with its title and remembers its rectangle for taps.
     */
    public final void drawItem(Canvas canvas, Object item, RectF rect) {
        // Blocks under 2 px in either size are neither drawn nor registered for taps.
        if (rect.right - rect.left < 2 || rect.bottom - rect.top < 2) {
            return;
        }
        blockPaint.setColor(colorOf(item));
        float radius = headerPadding / 2f;
        canvas.drawRoundRect(rect, radius, radius, blockPaint);
        float available = rect.width() - headerPadding;
        if (available > 0) {
            // Truncated with an ellipsis to the block width less padding. The clip keeps text that
            // is taller than a short block inside it.
            CharSequence text = TextUtils.ellipsize(titleOf(item), blockTextPaint, available, TextUtils.TruncateAt.END);
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawText(text, 0, text.length(), rect.left + headerPadding / 2f,
                    rect.top + headerPadding / 2f + timeTextHeight, blockTextPaint);
            canvas.restore();
        }
        // Rectangles are registered even when the block is partly clipped out of the grid.
        if (item instanceof CalendarEvent) {
            eventRects.add(new EventRect((CalendarEvent) item, rect));
        } else {
            taskRects.add(new TaskRect((TaskItem) item, rect));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painted before the early return, so an unready view shows plain background.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        if (dateTimeInterpreter == null || getWidth() == 0) {
            return;
        }
        // Widest of the 24 hour labels plus padding on both sides.
        if (timeColumnWidth == 0) {
            for (int hour = 0; hour < 24; hour++) {
                timeColumnWidth = Math.max(timeColumnWidth, timeTextPaint.measureText(dateTimeInterpreter.getTimeText(hour)));
            }
            timeColumnWidth += headerPadding * 2;
        }
        dayWidth = (getWidth() - timeColumnWidth) / numberOfVisibleDays;
        if (pendingDate != null) {
            Calendar date = (Calendar) pendingDate.clone();
            setMidnight(date);
            // The date is reset to midnight so its time of day cannot shift the column. A date 3
            // days after baseDate with dayWidth 100 gives x -300.
            currentOrigin.x = -daysBetween(baseDate, date) * dayWidth;
            pendingDate = null;
        }

        int leftDays = (int) -Math.ceil(currentOrigin.x / dayWidth - 1e-3); // see timeAtPoint
        float startPixel = currentOrigin.x + dayWidth * leftDays + timeColumnWidth;
        firstVisibleDay = (Calendar) baseDate.clone();
        firstVisibleDay.add(Calendar.DATE, leftDays);
        // Must run before collectDay, which reads events and tasks.
        loadItems(firstVisibleDay);

        // Items of each drawn column
        Calendar today = Calendar.getInstance();
        int columns = numberOfVisibleDays + 1;
        Calendar[] days = new Calendar[columns];
        List<List<Block>> dayBlocks = new ArrayList<>();
        List<List<Object>> dayAllDay = new ArrayList<>();
        int maxAllDay = 0;
        for (int i = 0; i < columns; i++) {
            days[i] = (Calendar) firstVisibleDay.clone();
            days[i].add(Calendar.DATE, i);
            List<Block> blocks = new ArrayList<>();
            List<Object> allDay = new ArrayList<>();
            collectDay(days[i], blocks, allDay);
            layoutBlocks(blocks);
            dayBlocks.add(blocks);
            dayAllDay.add(allDay);
            // Only up to three all-day items per day are counted, matching the header loop that
            // draws them. With 2 rows, allDayItemHeight 40 and padding 10, headerMarginBottom is
            // 90.
            maxAllDay = Math.max(maxAllDay, Math.min(allDay.size(), 3));
        }
        headerMarginBottom = headerPadding + maxAllDay * allDayItemHeight;
        float gridTop = gridTop();

        // Keep the hours inside the view
        float minY = getHeight() - (hourHeight * 24 + gridTop + timeTextHeight / 2);
        if (currentOrigin.y < minY) {
            currentOrigin.y = minY;
        }
        if (currentOrigin.y > 0) {
            currentOrigin.y = 0;
        }

        // drawItem appends to these lists, so they are emptied before the blocks are painted.
        eventRects.clear();
        taskRects.clear();
        headerDayRects.clear();

        // Day columns: background, hour lines, timed blocks
        canvas.save();
        // Keeps columns and blocks out of the header and hour column.
        canvas.clipRect(timeColumnWidth, gridTop, getWidth(), getHeight());
        for (int i = 0; i < columns; i++) {
            float x = startPixel + dayWidth * i;
            boolean isToday = daysBetween(days[i], today) == 0;
            if (isToday) {
                canvas.drawRect(x, gridTop, x + dayWidth, getHeight(), todayBackgroundPaint);
            }
            canvas.drawLine(x, gridTop, x, getHeight(), linePaint);
            for (int hour = 0; hour <= 24; hour++) {
                float y = gridTop + currentOrigin.y + hourHeight * hour;
                canvas.drawLine(x, y, x + dayWidth, y, linePaint);
            }
            for (Block block : dayBlocks.get(i)) {
                // Each block gets an equal share of the column; the 1 and 2 px insets leave a gap
                // between neighbours.
                float width = dayWidth / block.columns;
                float left = x + width * block.column + 1;
                float top = gridTop + currentOrigin.y + hourHeight * block.startMinute / 60f + 1;
                float bottom = gridTop + currentOrigin.y + hourHeight * block.endMinute / 60f - 1;
                drawItem(canvas, block.item, new RectF(left, top, left + width - 2, bottom));
            }
            if (isToday) {
                // Uses the time captured at the start of the draw.
                float nowY = gridTop + currentOrigin.y
                        + hourHeight * (today.get(Calendar.HOUR_OF_DAY) + today.get(Calendar.MINUTE) / 60f);
                canvas.drawLine(x, nowY, x + dayWidth, nowY, nowLinePaint);
            }
        }
        canvas.restore();

        // Hour column
        canvas.drawRect(0, gridTop, timeColumnWidth, getHeight(), backgroundPaint);
        canvas.save();
        canvas.clipRect(0, gridTop, timeColumnWidth, getHeight());
        // Each label is centred vertically on its line; labels run from hour 1 to hour 23.
        for (int hour = 1; hour < 24; hour++) {
            float y = gridTop + currentOrigin.y + hourHeight * hour + timeTextHeight / 2;
            canvas.drawText(dateTimeInterpreter.getTimeText(hour), timeColumnWidth - headerPadding, y, timeTextPaint);
        }
        canvas.restore();

        // Header row: day name, date and the all-day items of each day
        canvas.drawRect(0, 0, getWidth(), gridTop, backgroundPaint);
        canvas.drawLine(0, gridTop, getWidth(), gridTop, linePaint);
        canvas.save();
        canvas.clipRect(timeColumnWidth, 0, getWidth(), gridTop);
        for (int i = 0; i < columns; i++) {
            float x = startPixel + dayWidth * i;
            boolean isToday = daysBetween(days[i], today) == 0;
            float nameY = headerPadding + headerTextPaint.getTextSize();
            float dateY = headerTextHeight + headerPadding * 2;
            canvas.drawText(dateTimeInterpreter.getDayName(days[i]), x + dayWidth / 2, nameY,
                    isToday ? todayTextPaint : headerTextPaint);
            canvas.drawText(dateTimeInterpreter.getDateText(days[i]), x + dayWidth / 2, dateY,
                    isToday ? todayTextPaint : dateTextPaint);
            // Covers the name and date area. The left edge is clamped to the grid, so a tap on a
            // partly hidden column only matches its visible part.
            headerDayRects.put(new RectF(Math.max(x, timeColumnWidth), 0, x + dayWidth, headerTextHeight + headerPadding * 3), days[i]);
            List<Object> allDay = dayAllDay.get(i);
            for (int k = 0; k < Math.min(allDay.size(), 3); k++) {
                float top = headerTextHeight + headerPadding * 3 + allDayItemHeight * k;
                drawItem(canvas, allDay.get(k), new RectF(x + 1, top + 1, x + dayWidth - 1, top + allDayItemHeight - 1));
            }
        }
        canvas.restore();

        // Highlight of a tapped block
        if ((eventSelected || taskSelected) && selectedRect != null) {
            canvas.drawRect(selectedRect, selectionPaint);
        }

        if (shadow != null) {
            shadow.setTranslationY(gridTop);
            // The shadow shows only once the hours are scrolled away from midnight. Visibility is
            // only set when it changes.
            int visibility = currentOrigin.y < 0 ? VISIBLE : INVISIBLE;
            if (shadow.getVisibility() != visibility) {
                shadow.setVisibility(visibility);
            }
        }
    }
}
