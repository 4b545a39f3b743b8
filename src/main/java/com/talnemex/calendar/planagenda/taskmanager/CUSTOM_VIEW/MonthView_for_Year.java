/*
 * Draws one small month for a year overview: the localized month name, a row of one-letter weekday
 * labels, and the day numbers in a seven-column grid, with today circled and weekend days in their
 * own color. The constructor builds every Paint once from theme attributes and sdp dimensions, and
 * onSizeChanged stores the size that onDraw lays out against. year, month and daysInMonth are
 * public fields that onDraw reads but this class never assigns, so they must be set before the
 * view draws. firstDayOffset and weekLabels are rebuilt on each draw from the week-start
 * preference.
 */
package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.intuit.sdp.R;

import app.font.FontLoader;

import java.util.Calendar;
import java.util.Locale;

import app.util.AppUtils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class MonthView_for_Year extends View {

    public Paint dayPaint;
    public Paint weekNamePaint;
    public Paint weekendNamePaint;
    public Paint weekendDayPaint;
    public Paint todayTextPaint;
    public Paint todayCirclePaint;
    public Paint monthNamePaint;
    public Paint todayMonthPaint;

    public final Calendar calendar = Calendar.getInstance();

    public int viewWidth = 5;
    public int viewHeight = 5;
    public String[] weekLabels;

    /**
     * Replaced in the constructor by the weekendDays integer array resource; onDraw compares each
     * entry with Joda's day of week, 1 for Monday through 7 for Sunday.
     */
    public int[] weekendDays = new int[366];

    public int year;
    /**
     * Zero-based like Calendar.MONTH: onDraw passes it to Calendar directly and adds one before
     * handing it to Joda.
     */
    public int month;

    public Rect bounds = null;

    public int firstDayOffset = 0;
    /**
     * Number of day cells drawn; with zero, only the header and weekday labels appear.
     */
    public int daysInMonth = 0;


    public final int headerTextSize;
    /**
     * Vertical space reserved for the month name; onDraw starts the grid this many pixels plus 5
     * below the top.
     */
    public final int headerHeight;
    /**
     * Added to half the digit width to get the radius of today's circle.
     */
    public final int circlePadding;

    public MonthView_for_Year(Context context, AttributeSet attrs) {
        super(context, attrs);

        headerTextSize = (int) getResources().getDimension(R.dimen._12sdp);
        headerHeight = (int) getResources().getDimension(R.dimen._25sdp);
        // Text sizes and paddings
        final int monthTextSize = (int) getResources().getDimension(R.dimen._12sdp);
        final int dayNameTextSize = (int) getResources().getDimension(R.dimen._8sdp);
        final int dayTextSize = (int) getResources().getDimension(R.dimen._7sdp);
        final int dayOfWeekSize = (int) getResources().getDimension(R.dimen._7sdp);
        final int dayNumberSize = (int) getResources().getDimension(R.dimen._7sdp);
        circlePadding = (int) getResources().getDimension(R.dimen._3sdp);


        TypedValue todayMonthNameColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.todayMonthNameColor, todayMonthNameColorValue, true);
        int todayMonthNameColor = todayMonthNameColorValue.data;

        TypedValue todayDateBgColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TodayDateBgColor, todayDateBgColorValue, true);
        int todayBgColor = todayDateBgColorValue.data;


        weekendDays = context.getResources().getIntArray(com.talnemex.calendar.planagenda.taskmanager.R.array.weekendDays);

        TypedValue simpleDayColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.SimpleDayColor, simpleDayColorValue, true);
        // Every text paint passes typeface code 1, so each uses the loaded font's normal style.
        dayPaint = createPaint(simpleDayColorValue.data, dayTextSize, 1, Paint.Align.CENTER);

        TypedValue dayNameColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.DayNameTxtColor, dayNameColorValue, true);
        weekNamePaint = createPaint(dayNameColorValue.data, dayNameTextSize, 1, Paint.Align.CENTER);

        TypedValue weekendTxtColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.WeekendTxtColor, weekendTxtColorValue, true);

        weekendNamePaint = createPaint(weekendTxtColorValue.data, dayNameTextSize, 1, Paint.Align.CENTER);
        weekendDayPaint = createPaint(weekendTxtColorValue.data, dayOfWeekSize, 1, Paint.Align.CENTER);

        TypedValue secondaryColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.SecondaryColor, secondaryColorValue, true);
        monthNamePaint = createPaint(secondaryColorValue.data, headerTextSize, 1, Paint.Align.LEFT);

        todayMonthPaint = createPaint(todayMonthNameColor, monthTextSize, 1, Paint.Align.LEFT);

        TypedValue todayDateColorValue = new TypedValue();
        getContext().getTheme().resolveAttribute(com.talnemex.calendar.planagenda.taskmanager.R.attr.TodayDateColor, todayDateColorValue, true);

        todayTextPaint = createPaint(todayDateColorValue.data, dayNumberSize, 1, Paint.Align.CENTER);
        // Create paint for today's circle
        todayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayCirclePaint.setColor(todayBgColor); // Adjust the color as needed
        // This text size only matters to measureText when the circle radius is sized.
        todayCirclePaint.setTextSize(dayNumberSize); // Adjust the size as needed
        todayCirclePaint.setTextAlign(Paint.Align.CENTER); // Change alignment here
    }

    /**
     * month is 1-based as in Joda, and year comes from the field; withDayOfMonth throws when day
     * is past the end of that month, which onDraw catches for the header check.
     */
    public final boolean isToday(int month, int day) {

        DateTime date = new DateTime().withYear(year).withMonthOfYear(month).withDayOfMonth(day);
        return date.toLocalDate().equals(new LocalDate());
    }

    // Method to create a Paint object with specified properties
    public final Paint createPaint(int color, int textSize, int typeface, Paint.Align alignment) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(alignment);

        Typeface baseTypeface;
        try {
            // The font is loaded again for every Paint; any Exception falls back to
            // Typeface.DEFAULT so construction continues.
            baseTypeface = FontLoader.load(com.talnemex.calendar.planagenda.taskmanager.R.font.roboto_medium, getContext());
        } catch (Exception e) {
            baseTypeface = Typeface.DEFAULT;
        }

        // Codes 1 to 4 pick normal, bold, italic and bold italic; any other value gives normal.
        switch (typeface) {
            case 1:
                paint.setTypeface(Typeface.create(baseTypeface, Typeface.NORMAL));
                break;
            case 2:
                paint.setTypeface(Typeface.create(baseTypeface, Typeface.BOLD));
                break;
            case 3:
                paint.setTypeface(Typeface.create(baseTypeface, Typeface.ITALIC));
                break;
            case 4:
                paint.setTypeface(Typeface.create(baseTypeface, Typeface.BOLD_ITALIC));
                break;
            default:
                paint.setTypeface(Typeface.create(baseTypeface, Typeface.NORMAL));
                break;
        }

        return paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt from the full view size on each draw, because the header step below narrows
        // this.bounds to the grid area.
        bounds = new Rect(0, 0, viewWidth, viewHeight);

        // Calculate month's name
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(Calendar.YEAR, year);
        monthCalendar.set(Calendar.MONTH, month);
        CharSequence monthDisplayName = monthCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.getDefault());

        // Joda months run 1 to 12, so Calendar's zero-based month is shifted once here and used
        // for every Joda call below.
        int monthOfYear = month + 1;

        String monthName = monthDisplayName.toString();

        int itemCount = daysInMonth;

        DateTime currentDate = new DateTime();

        int currentDay = currentDate.getDayOfMonth();

        Paint paintToUse;
        try {
            // Passing today's day number makes this true only when year and month are the current
            // ones, so only the current month's name gets todayMonthPaint. If today's day does not
            // exist in the shown month, for example the 31st while showing April, isToday throws
            // and the normal paint is used.
            if (isToday(monthOfYear, currentDay)) {
                paintToUse = new Paint(todayMonthPaint);
            } else {
                paintToUse = new Paint(monthNamePaint);
            }
        } catch (Exception e) {
            e.getStackTrace();
            paintToUse = new Paint(monthNamePaint);
        }

        Rect bounds = new Rect();
        paintToUse.getTextBounds(monthName, 0, monthName.length(), bounds);
        // The name starts half a text size from the left edge, with its baseline four thirds of
        // the text size below the top; a 36 px size gives x 18 and baseline 48.
        canvas.drawText(monthName, this.bounds.left + headerTextSize / 2, this.bounds.top + headerTextSize + headerTextSize / 3, paintToUse);

        // Move down the bounds rectangle so that next contents are drawn under month name
        this.bounds = new Rect(this.bounds.left, (this.bounds.top + headerHeight + 5), this.bounds.right, this.bounds.bottom);

        int columnItemWidth = this.viewWidth / 7;
        // Seven rows share the space left under the header: one for weekday labels and up to six
        // for weeks.
        int rowItemHeight = (this.bounds.bottom - this.bounds.top) / 7;

        // Move the calendar instance to the first day of the month
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Get the day of the week for the first day of the month
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Calculate the number of empty cells before the 1st of the month
        int weekendLabelIndex = 0;
        // a stored value that none of the names below matches (another language's) starts on Sunday
        firstDayOffset = firstDayOfWeek - 1;
        weekLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};

        // Each branch compares the stored week-start value with a localized string resource; the
        // system-default and Sunday branches give the same Sunday-first layout. firstDayOffset
        // counts the empty cells before day 1 and derives from DAY_OF_WEEK of day 1 in the month
        // held by the calendar field, Sunday 1 to Saturday 7.
        if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault,"week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault))) {
            // setSunday
            firstDayOffset = firstDayOfWeek - 1;
            weekLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};
            weekendLabelIndex = 0;

        } else if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault,"week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSunday))) {

            // setSunday
            firstDayOffset = firstDayOfWeek - 1;
            weekLabels = new String[]{"S", "M", "T", "W", "T", "F", "S"};
            weekendLabelIndex = 0;

        } else if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault,"week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strMonday))) {

            // setMonday
            firstDayOffset = firstDayOfWeek - 2;
            // Monday-first subtracts two: a first day on Wednesday (4) gives offset 2, while
            // Sunday (1) gives -1, corrected to 6 below so day 1 sits in the last column.
            weekLabels = new String[]{"M", "T", "W", "T", "F", "S", "S"};
            weekendLabelIndex = 6;

        } else if (AppUtils.getStringPref(getContext(), com.talnemex.calendar.planagenda.taskmanager.R.string.strSystemDefault,"week start on").equals(getContext().getString(com.talnemex.calendar.planagenda.taskmanager.R.string.strSaturday))) {

            // setSaturday
            firstDayOffset = firstDayOfWeek - 7;
            // Saturday-first subtracts seven: Saturday (7) gives offset 0, and Sunday (1) gives
            // -6, corrected to 1 below.
            weekLabels = new String[]{"S", "S", "M", "T", "W", "T", "F"};
            weekendLabelIndex = 1;

        }




        // Handle negative offset values
        if (firstDayOffset < 0) {
            // Adding 7 once is enough because every branch yields a value from -6 to 6.
            firstDayOffset = firstDayOffset + 7;
        }

        // draw week day names
        for (int j = 0; j < 7; j++) {
            // find item position
            int x = (int) ((float) columnItemWidth / 2 + j * columnItemWidth);
            // Labels sit in the first of the seven rows, with their baseline half a text size
            // below the grid top.
            int y = (int) (weekNamePaint.getTextSize() / 2 + this.bounds.top);
            // Only one label column gets weekendNamePaint: index 0, 6 or 1, which in each branch
            // is the column holding Sunday; day numbers rely on weekendDays instead.
            if (j == weekendLabelIndex) {
                canvas.drawText((weekLabels[j]), x, y, weekendNamePaint);
            } else {
                canvas.drawText((weekLabels[j]), x, y, weekNamePaint);
            }
        }

        // Draw day value in each position
        for (int j = 1; j <= itemCount; j++) {
            // Set day to calendar
            calendar.set(Calendar.DAY_OF_MONTH, j);

            // Get the number of empty cells before the 1st of the month
            int dateItemIndex = j + firstDayOffset - 1;

            // The index counts from the grid start including the empty cells: with offset 3, day 1
            // is index 3 (row 0, column 3) and day 5 is index 7 (row 1, column 0).
            int column = dateItemIndex % 7;
            int row = (dateItemIndex) / 7;

            // find item position
            int x = (int) ((float) columnItemWidth / 2 + column * columnItemWidth);
            // row + 1 skips the label row, and the extra half row places the baseline halfway down
            // its cell.
            int y = (int) ((float) rowItemHeight / 2 + rowItemHeight * (row + 1) + this.bounds.top);


            DateTime date = new DateTime().withYear(year).withMonthOfYear(monthOfYear).withDayOfMonth(j);
            // Joda's ISO day of week is matched against the weekendDays entries; a null array
            // leaves every day unmarked.
            int dayOfWeek = date.getDayOfWeek();
            boolean isWeekend = false;
            if (weekendDays != null) {
                for (int weekend : weekendDays) {
                    if (weekend == dayOfWeek) {
                        isWeekend = true;
                        break;
                    }
                }
            }




            // Check if the current date is today
            if (isToday(monthOfYear, j)) {

                // Draw a circle behind the date for today
                Paint paint = todayTextPaint;
                Paint circlePaint = todayCirclePaint;

                // Calculate the vertical offset for the circle
                Rect textBounds = new Rect();
                paint.getTextBounds("" + j, 0, ("" + j).length(), textBounds);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();

                // Ascent is negative and descent positive, so this is the ascent's height minus
                // the descent's depth, used as the drop from one text size above the baseline to
                // the circle center.
                int verticalCenter = (int) Math.abs(fontMetrics.ascent + fontMetrics.descent);

                // Calculate the vertical offset for the text
                int textOffset = (int) (y - paint.getTextSize());  // Adjust the vertical offset as needed


                // Draw the circle behind the text
                float circleX = x;
                float circleY = textOffset + verticalCenter;
                // Half the number's width, measured with the circle paint's text size, plus
                // circlePadding, so two-digit days get a wider circle than one-digit days.
                float circleRadius = circlePaint.measureText("" + j) / 2 + circlePadding;  // Adjust the radius as needed
                canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);


                canvas.drawText("" + j, x, y, paint);

            } else {

                // If not today, draw date as usual

                Paint dayPaintToUse;
                if (isWeekend) {
                    dayPaintToUse = weekendDayPaint;
                } else {
                    dayPaintToUse = dayPaint;
                }

                canvas.drawText("" + j, x, y, dayPaintToUse);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only stores the size; onDraw reads it on the next draw, and before the first call the 5
        // px defaults apply.
        viewWidth = w;
        viewHeight = h;
    }
}
