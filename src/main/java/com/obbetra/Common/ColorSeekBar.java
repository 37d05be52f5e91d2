/*
 * Draws a three-stop gradient bar with a round thumb. It turns a touch's x into a clamped position
 * from 0 to 100 and maps that position to a colour by linear blending. The drawn gradient and
 * getColor agree because both spread the stops evenly across the same inset track.
 */
package com.obbetra.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of colours from cool blue through white (the middle, position 50) to warm orange, with a
 * thumb the user drags. Each position from 0 to 100 picks the colour under it and reports it with
 * the position and this view's id.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChanged(int position, int id, int color);
    }

    /**
     * Stops spread evenly, so the middle stop falls at position 50.
     */
    public int[] colors = {0xFF6FA8FF, 0xFFFFFFFF, 0xFFFFA54F};
    public int position = 50;
    public OnColorChangeListener listener;
    /**
     * Ten dp. It is the thumb's radius, the bar's inset at each end, and twice the bar's
     * half-height.
     */
    public final float thumbRadius;
    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        thumbRingPaint.setStyle(Paint.Style.STROKE);
        thumbRingPaint.setStrokeWidth(thumbRadius / 5);
        thumbRingPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the position (0 to 100) and reports the colour there.
     */
    public void setColorBarPosition(int position) {
        // Out-of-range input is clamped. The listener is called even when the position has not
        // changed.
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this.position, getId(), getColor());
        }
    }

    /**
     * The colour at the thumb, blended between the two nearest colours of the bar.
     */
    public int getColor() {
        // At position 75, place = 1.5, so index 1 and t = 0.5: halfway from white to orange gives
        // (255, 210, 167). At position 100, place = 2 is capped to index 1 with t = 1, giving the
        // last stop.
        float place = position / 100f * (colors.length - 1);
        int index = Math.min((int) place, colors.length - 2);
        float t = place - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants a height of three thumb radii unless the parent fixes one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the same inset track as the bar and the thumb, so the colour drawn
        // under the thumb matches getColor.
        barPaint.setShader(new LinearGradient(thumbRadius, 0, w - thumbRadius, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float barHalf = thumbRadius / 2;
        canvas.drawRoundRect(thumbRadius, centreY - barHalf, getWidth() - thumbRadius, centreY + barHalf, barHalf, barHalf, barPaint);
        // Position 0 puts the thumb centre at the bar's left end; 100 puts it at the right end.
        float thumbX = thumbRadius + (getWidth() - 2 * thumbRadius) * position / 100f;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX, centreY, thumbRadius, thumbPaint);
        canvas.drawCircle(thumbX, centreY, thumbRadius, thumbRingPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float length = getWidth() - 2 * thumbRadius;
        // A view too narrow for a track ignores touches.
        if (length <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch at thumbRadius + length / 2 gives 50; touches beyond either end are
                // clamped by setColorBarPosition.
                setColorBarPosition(Math.round((event.getX() - thumbRadius) / length * 100));
                break;
            default:
                break;
        }
        return true;
    }
}
