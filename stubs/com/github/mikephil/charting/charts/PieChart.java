/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (the library is not served by the
 * Maven registry). A View that draws one slice per entry of its PieData in the entry's colour, an optional hole,
 * the formatted values on the slices, an optional legend (colour square and label per entry) and an optional
 * description. The app turns rotation, tap highlighting and the selection listener off, so the stand-in has none:
 * their setters keep nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * setData only stores the PieData, and onDraw does the rest. computeOval fits a square oval into
 * the space left after a vertical legend's width, then onDraw draws the slices clockwise from the
 * top, the hole, the slice texts, the legend and the description. Each slice's angle is the
 * entry's share of getYValueSum, so a value of 30 out of 120 sweeps 90 degrees.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private static final float ROTATION_ANGLE = 270f;
    private PieData data;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private boolean drawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    /** Removes the data; the chart then draws its empty state. */
    public void clear() {
        data = null;
        invalidate();
    }

    private boolean isEmpty() {
        // The no-data text also appears here for a set with no entries or a value sum of zero or
        // less, while the library shows it only when no data is set.
        return data == null || data.getDataSet().getEntryCount() == 0 || data.getYValueSum() <= 0f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float legendWidth() {
        if (!legend.isEnabled() || legend.isDrawInsideEnabled() || isEmpty()
                || legend.getOrientation() != Legend.LegendOrientation.VERTICAL) {
            return 0f;
        }
        applyLegendPaint();
        PieDataSet set = data.getDataSet();
        float widest = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            widest = Math.max(widest, textPaint.measureText(label == null ? "" : label));
        }
        return widest + dp(legend.getFormSize()) + dp(legend.getXEntrySpace()) * 2;
    }

    private void applyLegendPaint() {
        textPaint.setTypeface(legend.getTypeface());
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Lays the pie into the space the legend leaves free. */
    private void computeOval() {
        // Only a vertical legend drawn outside the chart takes room from the pie here; the library
        // also keeps room above or below for a horizontal legend, which here can overlap the
        // slices.
        float reserved = legendWidth();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - reserved;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            left += reserved;
            right += reserved;
        }
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float size = Math.max(0f, Math.min(right - left, bottom - top));
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeOval();
        PieDataSet set = data.getDataSet();
        float total = data.getYValueSum();
        float radius = oval.width() / 2f;
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float angle = ROTATION_ANGLE;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f;
            float space = set.getEntryCount() > 1 ? Math.min(set.getSliceSpace(), sweep / 2f) : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
            angle += sweep;
        }
        // The library's default translucent ring around the hole is not drawn by this stub.
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), holeRadius, paint);
        }
        drawSliceTexts(canvas, set, total, radius, holeRadius);
        if (legend.isEnabled()) {
            drawLegend(canvas, set);
        }
        if (description.isEnabled() && description.getText() != null) {
            textPaint.setTypeface(null);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5), getHeight() - getPaddingBottom() - dp(5), textPaint);
        }
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, float radius, float holeRadius) {
        if (!set.isDrawValuesEnabled() && !drawEntryLabels) {
            return;
        }
        ValueFormatter formatter = set.getValueFormatter();
        float textRadius = (radius + holeRadius) / 2f;
        float angle = ROTATION_ANGLE;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getValue() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = oval.centerX() + (float) (textRadius * Math.cos(middle));
            float y = oval.centerY() + (float) (textRadius * Math.sin(middle));
            if (set.isDrawValuesEnabled()) {
                String text = formatter != null ? formatter.getFormattedValue(entry.getValue()) : String.valueOf(entry.getValue());
                textPaint.setTypeface(set.getValueTypeface());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                canvas.drawText(text, x, y + textPaint.getTextSize() / 3f, textPaint);
                y += textPaint.getTextSize();
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                textPaint.setTypeface(null);
                textPaint.setTextSize(dp(10));
                textPaint.setColor(Color.WHITE);
                canvas.drawText(entry.getLabel(), x, y + textPaint.getTextSize() / 3f, textPaint);
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        applyLegendPaint();
        float form = dp(legend.getFormSize());
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        float lineHeight = Math.max(form, textPaint.getTextSize());
        int count = set.getEntryCount();
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float blockWidth = 0f;
        for (int i = 0; i < count; i++) {
            String label = set.getEntryForIndex(i).getLabel();
            float itemWidth = form + xSpace + textPaint.measureText(label == null ? "" : label);
            blockWidth = vertical ? Math.max(blockWidth, itemWidth) : blockWidth + itemWidth + (i > 0 ? xSpace : 0f);
        }
        float blockHeight = vertical ? count * lineHeight + Math.max(0, count - 1) * ySpace : lineHeight;
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - getPaddingRight() - blockWidth - xSpace;
                break;
            case CENTER:
                x = (getWidth() - blockWidth) / 2f;
                break;
            default:
                x = getPaddingLeft() + xSpace;
                break;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                y = getPaddingTop() + ySpace;
                break;
            case CENTER:
                y = (getHeight() - blockHeight) / 2f;
                break;
            default:
                y = getHeight() - getPaddingBottom() - blockHeight - ySpace;
                break;
        }
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            String label = set.getEntryForIndex(i).getLabel();
            paint.setColor(set.getColor(i));
            float top = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, top, x + form, top + form, paint);
            canvas.drawText(label == null ? "" : label, x + form + xSpace, y + lineHeight / 2f + textPaint.getTextSize() / 3f, textPaint);
            if (vertical) {
                y += lineHeight + ySpace;
            } else {
                x += form + xSpace + textPaint.measureText(label == null ? "" : label) + xSpace;
            }
        }
    }
}
