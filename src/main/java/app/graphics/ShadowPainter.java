/*
 * Holds the paints, path and derived colors used to draw shadows; updateColors recomputes the
 * ambient, penumbra and umbra colors from one base color and pushes the ambient one into
 * ambientPaint.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    /**
     * Each colors array has one slot per entry of its positions array: three for ambient and four
     * for spot.
     */
    public static final int[] ambientColors = new int[3];
    public static final float[] ambientPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] spotColors = new int[4];
    public static final float[] spotPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public int ambientColor;
    public final Paint ambientPaint;
    public final Paint blurPaint;
    public final Paint clearPaint;
    public int penumbraColor;
    public final Path path;
    public final Paint spotPaint;
    public int umbraColor;

    public ShadowPainter() {
        this.path = new Path();
        this.clearPaint = new Paint();
        this.ambientPaint = new Paint();

        // ambientPaint must already exist before this call, since updateColors sets its color.
        this.updateColors(0xFF000000); // default black

        this.clearPaint.setColor(0);

        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.spotPaint = new Paint(this.blurPaint);
    }

    public final void updateColors(int blurColor) {
        this.ambientColor = g0.a_2.c(blurColor, 68);
        this.penumbraColor = g0.a_2.c(blurColor, 20);
        this.umbraColor = g0.a_2.c(blurColor, 0);
        this.ambientPaint.setColor(this.ambientColor);
    }
}
