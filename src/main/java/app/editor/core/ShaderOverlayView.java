/*
 * Draws a circular brush marker at a point in its own coordinates and nothing else. EraserView
 * calls setBrush while a stroke moves and clearBrush when it ends. Each call invalidates, so
 * onDraw shows the new state.
 */
package app.editor.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.obbetra.Activity.EraserActivity;

/**
 * Laid over the eraser's layout to show where the brush is while a stroke is drawn: the checker
 * circle of EraserActivity at the brush size, ringed. It never takes touches.
 */
public class ShaderOverlayView extends View {
    public boolean brushVisible = false;
    public float brushX;
    public float brushY;
    public float brushRadius;
    /**
     * FILTER_BITMAP_FLAG smooths the checker bitmap as it is scaled to the brush square.
     */
    public final Paint checkerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShaderOverlayView(Context context) {
        super(context);
        // Half see-through, so the image under the brush stays visible.
        checkerPaint.setAlpha(128);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.RED);
    }

    /**
     * Shows the brush centred at (x, y) of this view with the given on-screen radius.
     */
    public void setBrush(float x, float y, float radius) {
        brushVisible = true;
        brushX = x;
        brushY = y;
        brushRadius = radius;
        // Redraws with the new position; calling this repeatedly during a stroke moves the marker.
        invalidate();
    }

    public void clearBrush() {
        brushVisible = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (brushVisible) {
            if (EraserActivity.checkerBitmap != null) {
                // The checker is stretched into the square around the circle, 2 × radius on a
                // side. For example, radius 20 at (100, 100) fills 80 to 120 on both axes.
                canvas.drawBitmap(EraserActivity.checkerBitmap, null, new RectF(brushX - brushRadius,
                        brushY - brushRadius, brushX + brushRadius, brushY + brushRadius), checkerPaint);
            }
            // The ring is drawn even when no checker bitmap is set.
            canvas.drawCircle(brushX, brushY, brushRadius, ringPaint);
        }
    }
}
