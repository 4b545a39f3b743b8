/*
 * Draws a one-week header strip: a row of day names, a separator line and a row of date numbers,
 * with today shown in a theme color over a rounded card. The constructor picks the first weekday
 * from styled attributes and the stored "week start on" preference, then calls updateWeek to fill
 * weekStart, weekEnd and weekDays, which onDraw and any WeekChangeListener both read. onDraw lays
 * out seven equal cells from weekStart and rebuilds dayRects on every pass, so touch handling can
 * map a point to a day. Touches go to a GestureDetector backed by a CalendarGestureListener. On
 * release, onTouchEvent snaps scrollPoint.x to the nearer of two edges, chosen by
 * weekChangeDirection.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import utils.AdsUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.talnemex.calendar.planagenda.taskmanager.R;

import listeners.PopupActionListener;

import app.font.FontLoader;

import progress.ProgressTicker;

import app.util.AppUtils;

import interpreter.DateTimeInterpreter;

import java.util.ArrayList;
import java.util.Calendar;

import styles.TaskViewStyleable;

import calendar.ui.CalendarGestureListener;
import calendar.ui.DayBounds;
import calendar.ui.WeekChangeListener;

public class TaskView extends View {
    public Paint linePaint;
    public Paint dayNamePaint;
    public Paint dateTextPaint;
    public Paint selectedDateTextPaint; // Paint for today's date text
    public Paint todayCirclePaint;
    public Paint highlightTextPaint; // Paint to highlight today's day name above the line
    public int dayNameLength;
    public int textSize;
    public int textPadding;
    public float textHeight;
    /**
     * Holds a Calendar.DAY_OF_WEEK value; the constructor sets it from attribute index 9 and may
     * then override it from the stored preference.
     */
    public int weekStartDay = Calendar.SUNDAY;
    /**
     * Base position for the snap targets in onTouchEvent; this class reads it but never assigns
     * it.
     */
    public float scrollOffset;
    /**
     * Recomputed at the start of every onDraw, so it is 0 until the first draw, and onTouchEvent's
     * week width of 7 * cellWidth is 0 before then.
     */
    public float cellWidth;
    public int rowHeight;
    public float pendingOffset = 0;
    public int snapDuration = 250;
    public OverScroller scroller;
    /**
     * Final reference, but updateWeek changes its time in place with setTime, so holders of this
     * object see the new week.
     */
    public final Calendar weekStart;
    public     final  Calendar weekEnd; // Track the end date of the week

    public GestureDetector gestureDetector;
    public Paint backgroundPaint;
    /**
     * Holds only the seven cells from the latest draw, in left-to-right order.
     */
    public final ArrayList<DayBounds> dayRects  ;
    public Paint selectionPaint;
    /**
     * Read only when hasSelection is true, so it must be non-null whenever that flag is set.
     */
    public RectF selectedRect;
    public boolean hasSelection = false;
    public final ProgressTicker scrollCallback;
    /**
     * weekDays gets FUTURE_DAYS + 1 = 9 entries.
     */
    private static final int FUTURE_DAYS = 8; // Number of future days
     /**
      * Raw list of Calendar objects; index 0 and index 8 hold null and indexes 1 to 7 hold the
      * days of the week.
      */
     public final ArrayList weekDays;
    public final Handler handler = new Handler();
    public final CalendarGestureListener gestureListener;
    public final Context context;
    /**
     * Captured once at construction, so "today" does not move forward while this view exists.
     */
    public final Calendar today;

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        weekStart = Calendar.getInstance();
        weekEnd = Calendar.getInstance();

        weekDays  = new ArrayList();
        dayRects  = new ArrayList();

        scrollPoint = new PointF(0f, 0f);
        scrollCallback = new ProgressTicker(this, 10);
        gestureListener = new CalendarGestureListener(this, 1);
        today = Calendar.getInstance();



        this.context = context;

        // Attributes are read by numeric index into TaskViewStyleable.ATTRS; the TypedArray must
        // be recycled, which the finally block does even if a read throws.
        TypedArray styledAttrs = this.context.getTheme().obtainStyledAttributes(attrs, TaskViewStyleable.ATTRS, 0, 0);

        try {
            weekStartDay = styledAttrs.getInteger(9, Calendar.SUNDAY);
            dayNameLength = styledAttrs.getInteger(3, dayNameLength);
            rowHeight = styledAttrs.getInt(29, 150);

            // The stored preference overrides the attribute: the system-default and Sunday strings
            // both give SUNDAY, and any unmatched value keeps the value read from the attribute.
            if (AppUtils.getStringPref(getContext(), R.string.strSystemDefault, "week start on").equals(getContext().getString(R.string.strSystemDefault)) ||
                    AppUtils.getStringPref(getContext(), R.string.strSystemDefault, "week start on").equals(getContext().getString(R.string.strSunday))) {
                weekStartDay = Calendar.SUNDAY;
            } else if (AppUtils.getStringPref(getContext(), R.string.strSystemDefault, "week start on").equals(getContext().getString(R.string.strMonday))) {
                weekStartDay = Calendar.MONDAY;
            } else if (AppUtils.getStringPref(getContext(), R.string.strSystemDefault, "week start on").equals(getContext().getString(R.string.strSaturday))) {
                weekStartDay = Calendar.SATURDAY;
            }


        } finally {
            styledAttrs.recycle();
        }

        // Runs after weekStartDay is final; weekListChangeListener is still null here, so no
        // listener is called from the constructor.
        this.updateWeek();

        TypedValue typedValue = new TypedValue();

        selectionPaint = new Paint();
        selectionPaint.setColor(Color.BLACK); // Color for the highlight
        selectionPaint.setAlpha(100); // Set transparency (0-255)

        // Pixel size from an sdp dimension; the paints below size their text from it, and dates
        // use 1.2 times this value.
        textSize = getResources().getDimensionPixelSize(com.intuit.sdp.R.dimen._10sdp);

        // Setup background color
        context.getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        int bgColor = typedValue.data;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(bgColor);


        // Setup outline (line) color with 60% transparency
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        context.getTheme().resolveAttribute(R.attr.fontOutlineColor, typedValue, true);
        // Keeps the RGB bits of the resolved color and sets alpha to 0x66 (102 of 255); for
        // example, 0xFF123456 becomes 0x66123456.
        int lineColor = (0x66000000) | (typedValue.data & 0x00FFFFFF);  // Apply 60% transparency
        linePaint.setColor(lineColor);

        Typeface mediumTypeface, regularTypeface;

        try {
            mediumTypeface = FontLoader.load(R.font.roboto_medium, context);
            regularTypeface = FontLoader.load(R.font.roboto_regular, context);
        } catch (Exception e) {
            mediumTypeface = Typeface.DEFAULT;
            regularTypeface = null;
        }

        // Setup text color for day names


        context.getTheme().resolveAttribute(R.attr.TxtColor, typedValue, true);

        int textColor = typedValue.data;
        Rect textBounds = new Rect();

        dayNamePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         dayNamePaint.setColor(textColor);
        dayNamePaint.setTextAlign(Paint.Align.CENTER);
        dayNamePaint.setTextSize(textSize);
        // textHeight is measured from the bounds of "SUN" at textSize and serves as the vertical
        // unit for every y position in onDraw.
        dayNamePaint.getTextBounds("SUN", 0, "SUN".length(), textBounds);
        dayNamePaint.setTypeface(regularTypeface);
        textHeight = textBounds.height();



        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
          highlightTextPaint.setTextAlign(Paint.Align.CENTER);
        highlightTextPaint.setTextSize(textSize);
        context.getTheme().resolveAttribute(R.attr.themeColor, typedValue, true);
        int highlightColor = typedValue.data;
        highlightTextPaint.setTypeface(regularTypeface);
        highlightTextPaint.setColor(highlightColor);

        // Setup text color for dates
        dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setColor(textColor);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        dateTextPaint.setTextSize(textSize * 1.2f);
        dateTextPaint.setTypeface(mediumTypeface);

        context.getTheme().resolveAttribute(R.attr.ThemeIconColor, typedValue, true);
        int themeColor = typedValue.data;

        selectedDateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedDateTextPaint.setColor(themeColor);
        selectedDateTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedDateTextPaint.setTextSize(textSize * 1.2f);
        selectedDateTextPaint.setTypeface(mediumTypeface);

        // Setup background color for today
        todayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayCirclePaint.setColor(highlightColor);

        gestureDetector = new GestureDetector(this.context, this.gestureListener);
        // The scroller decelerates with DecelerateInterpolator; onTouchEvent force-finishes it
        // after a snap.
        scroller = new OverScroller(this.context, new android.view.animation.DecelerateInterpolator());
    }

    /**
     * Update the week list
     */

    public void updateWeek() {
        Calendar startCal = (Calendar) today.clone();
        // Counts how many days to step back to reach the week start; for example, today Wednesday
        // (4) with a Monday (2) start gives (4 - 2 + 7) % 7 = 2, and today Sunday (1) gives (1 - 2
        // + 7) % 7 = 6.
        int daysToSubtract = (startCal.get(Calendar.DAY_OF_WEEK) - weekStartDay + 7) % 7;
        startCal.add(Calendar.DATE, -daysToSubtract);

        // Set start and end dates of the week
        weekStart.setTime(startCal.getTime());
        weekEnd.setTime(startCal.getTime());
        weekEnd.add(Calendar.DATE, 6); // Add 6 days to get the last day of the week


        weekDays.clear();
        // Entry i for i = 1 to 7 is weekStart plus i - 1 days, and the loop adds null at i = 0 and
        // i = 8.
        for (int i = 0; i < FUTURE_DAYS + 1; i++) {
            Calendar dayCal = null;
            if (i != 0 && i != 8) {
                dayCal = (Calendar) startCal.clone();
                dayCal.add(Calendar.DATE, i - 1);
            }
            weekDays.add(dayCal);
        }

        // When a listener is already registered, it receives the rebuilt list and the indexOf
        // result for today; setOnWeekListChange sends the same data at registration time.
        if (weekListChangeListener != null) {
            // Position of today in the week list
            int centerIndex = weekDays.indexOf(today);
            weekListChangeListener.updateWeeks(centerIndex, weekDays);
        }
    }
    public WeekChangeListener weekListChangeListener;

    public DateTimeInterpreter getDateTimeInterpreter() {
        // Created lazily on first use and then kept, so the two calls per cell in onDraw share one
        // instance.
        if (this.dateTimeInterpreter == null) {
            this.dateTimeInterpreter = new PopupActionListener(this, 24);
        }

        return this.dateTimeInterpreter;
    }

    public PopupActionListener dateTimeInterpreter;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw background
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        // Draw line at the top
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.line_height);

        // lineHeight is used both as the stroke width and as the vertical rise from the start to
        // the end of each line drawn here.
        linePaint.setStrokeWidth(lineHeight);
        canvas.drawLine(0, 0, getWidth(), lineHeight, linePaint);

        float offset = 0;
        // Calculate cell width
        cellWidth = (getWidth() - 6) / 7f;
        // The multiplication runs before the remainder, so the result lies between -7 and 0; for
        // example, cellWidth 100 with weekStart on Monday (2) gives -800 % 7 = -2.
        float startX = -(cellWidth) * (weekStart.get(Calendar.DAY_OF_WEEK) + offset + 6) % 7;

        // Cloned so that advancing one day per cell does not move weekStart.
        Calendar currentDay = (Calendar) weekStart.clone();
        dayRects.clear();

        for (int i = 1; i <= 7; i++) {
            String dayName = getDateTimeInterpreter().getDayName(currentDay);
            String dayNumber = getDateTimeInterpreter().getDateText(currentDay);

            boolean isToday = AdsUtils.isSameDay(currentDay, today);
            // These sdp dimensions are read again on every cell, and textPadding is stored in the
            // field as a side effect.
            textPadding = (int) getResources().getDimension(com.intuit.sdp.R.dimen._10sdp);
            int cardMargin = (int) getResources().getDimension(com.intuit.sdp.R.dimen._3sdp);
            int cardRadius = (int) getResources().getDimension(com.intuit.sdp.R.dimen._5sdp);
            int textTopMargin = (int) getResources().getDimension(com.intuit.sdp.R.dimen._5sdp);

            // Draw day names
            float xCell = startX + cellWidth / 2;

            // Day-name baseline is textHeight + textSize + textPadding - textTopMargin; today's
            // name uses the theme-colored paint.
            canvas.drawText(dayName, xCell, textHeight + textSize + textPadding - textTopMargin, isToday ? highlightTextPaint : dayNamePaint);


            // Draw the separator line once, below the day names
            if (i == 1) {
                float lineYPosition = cardMargin + (textHeight + textSize + textPadding + textTopMargin);
                canvas.drawLine(0, lineYPosition, getWidth(), lineYPosition + lineHeight, linePaint);
            }


            // Draw date numbers
            float dateYPosition = (textTopMargin + textPadding) * 2 + (textHeight + textSize + textPadding) + cardMargin;
            // Top of the cell rectangle is just under the separator, and the cell extends to 5 px
            // above the bottom of the view.
            int yPos = (int) (textHeight + textSize + textPadding + textTopMargin + cardMargin + lineHeight);


            Rect rectangle = new Rect((int) startX, yPos, (int) (startX + cellWidth), (int) (getHeight() - 5f));
            RectF cellRect = new RectF(rectangle);


            dayRects.add(new DayBounds(cellRect, currentDay));

            // Draw rounded rectangle behind today's date

            if (hasSelection) {
                // RectF.equals compares exact coordinates, so the highlight shows only when
                // selectedRect was built from this same layout, for example taken from dayRects.
                if (selectedRect.equals(cellRect)) {
                    // Draw the highlight rectangle for the touched position
                    canvas.drawRect(selectedRect, selectionPaint);
                }
            }
            if (isToday) {
                // The card is centered on xCell and spans 2 * (cardMargin + textPadding) wide; its
                // height is bottom - top = 2 * textPadding + cardMargin around the date baseline.
                float top = dateYPosition - textPadding - (dateTextPaint.getTextSize() / 2);
                float bottom = textPadding - (dateTextPaint.getTextSize() / 2) + dateYPosition + cardMargin;


                canvas.drawRoundRect(xCell - (cardMargin + textPadding),
                        top,
                        xCell + cardMargin + textPadding,
                        bottom,
                        cardRadius,
                        cardRadius,
                        todayCirclePaint);
            }

            canvas.drawText(dayNumber,
                    xCell,
                    dateYPosition,
                    isToday ? selectedDateTextPaint : dateTextPaint);


            // Move to the next day
            startX += cellWidth;
            currentDay.add(Calendar.DATE, 1);
        }
    }

    /**
     * Holds one of the three state constants below; this class only resets it to idle, so other
     * states come from outside this class.
     */
    public int weekChangeDirection = SCROLL_STATE_IDLE;
    private static final int SCROLL_STATE_IDLE =1;
    private static final int SCROLL_STATE_DRAGGING = 2;
    private static final int SCROLL_STATE_SETTLING =3;
    public PointF scrollPoint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so the gesture listener can update state before the release
        // handling below.
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(weekChangeDirection == SCROLL_STATE_SETTLING || weekChangeDirection == SCROLL_STATE_DRAGGING) {
                // One week is 7 * cellWidth: dragging targets scrollOffset minus that width and
                // settling targets scrollOffset plus it.
                int maxDistance = (int) (scrollOffset - (7*cellWidth));
                if(weekChangeDirection == SCROLL_STATE_SETTLING){
                    maxDistance = (int)(scrollOffset + (7*cellWidth));
                }
                int leftEdge = (int) scrollOffset;
                // Snaps to whichever edge is nearer by absolute value; for example, with
                // scrollOffset 0, cellWidth 100 and dragging, x = -400 gives |400 - 700| = 300
                // against 400 and snaps to -700, while x = -300 snaps to 0.
                scrollPoint.x =(float) ((Math.abs(Math.abs(scrollPoint.x) - Math.abs(maxDistance)) < Math.abs(Math.abs(scrollPoint.x) - Math.abs(leftEdge))) ? maxDistance: leftEdge);
                postInvalidateOnAnimation();
                // After 100 ms it stops any running fling and resets scrollPoint.x to 0 for the
                // next gesture.
                new Handler().postDelayed(() -> {
                    scroller.forceFinished(true);
                    scrollPoint.x = 0;
                }, 100);
            }
            // Every ACTION_UP returns the state to idle, whether or not a snap was done.
            weekChangeDirection = SCROLL_STATE_IDLE;
        }
        return handled;
    }


    public void setOnWeekListChange(WeekChangeListener listener) {
        weekListChangeListener = listener;
        // The listener receives the current week at once, without waiting for the next updateWeek.
        if (weekListChangeListener != null) {
            // Position of today in the week list
            int centerIndex = weekDays.indexOf(today);
            weekListChangeListener.updateWeeks(centerIndex, weekDays);
        }
    }


    @Deprecated()
        public int getDayNameLength() {
        return dayNameLength;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Deprecated
    public void setDayNameLength(int length) {
        dayNameLength = length;
    }


    public void setTextSize(int textSize) {
        // Only the day-name paints take the new size; the date paints keep 1.2 times the
        // constructor size, and textHeight is not measured again.
        this.textSize = textSize;
        highlightTextPaint.setTextSize(this.textSize);
        dayNamePaint.setTextSize(textSize);
        invalidate();
    }



}
