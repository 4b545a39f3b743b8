package com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.R;

import progress.ProgressTicker;

/**
 * A horizontal progress bar: a white gradient band slides over a background in the
 * theme color.
 * <p>
 * The band is moved by {@link ProgressTicker}, which is posted while the view is visible.
 */
public final class SyncProgressView extends View {

    // Initialization parameters, coming from constructor
    public final int themeColor;
    public final int whiteColor;
    public final int intervalMillis = 500;

    // Width of the shaded band, populated in onMeasure
    public int progressWidth;
    // X offset of the shaded progress Rect portion
    public int progressOffset;

    public final ProgressTicker progressRunnable;
    public final RectF rect = new RectF();
    public final Paint progressPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    // Gradient is used to make the shading effect, populated during onMeasure
    public LinearGradient gradient;

    public SyncProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet,0);
        TypedValue primaryColor = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.themeColor, primaryColor, true);
        themeColor = primaryColor.data;
        whiteColor= Color.parseColor("#ffffff");

        // Prepare Paint instances with current colors
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(whiteColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(themeColor);

        progressRunnable = new ProgressTicker(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        int curVisibility = getVisibility();
        stopAnimation();
        // Only animate if we are now shown
        if (curVisibility == VISIBLE) {
            post(progressRunnable);
        }
    }

    // Stop the animation which means REMOVE the progressRunnable from the uiThread
    public final void stopAnimation() {
        removeCallbacks(progressRunnable);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        int curVisibility = getVisibility();
        stopAnimation();
        // Only animate if we are now shown
        if (curVisibility == VISIBLE) {
            post(progressRunnable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int numFullCycles = 1;

        // When view is about to be displayed, read measure data and create
        // gradient according to actual view size.
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (measuredHeight > 0 && measuredWidth > 0) {
            progressWidth = measuredWidth / (numFullCycles * 2);
            if (gradient == null) {
                gradient = new LinearGradient(
                        0f,
                        0f,
                        progressWidth,
                        0f,
                        new int[] {themeColor, whiteColor, themeColor},
                        new float[] {0, 0.5f, 1f},
                        Shader.TileMode.CLAMP);
                // Set up the gradient in the rectangle's Paint
                progressPaint.setShader(gradient);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Draw background
        rect.set(0f, 0f, getWidth(), getHeight());
        canvas.drawRect(rect, backgroundPaint);
        // Draw shaded progress rect over it, moved with progressOffset
        canvas.translate(progressOffset, 0);
        rect.set(0f, 0f, progressWidth, getHeight());
        canvas.drawRect(rect, progressPaint);
        canvas.restore();
    }
}
