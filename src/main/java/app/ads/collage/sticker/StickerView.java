/*
 * A full-parent view that draws one bitmap through a matrix and edits that matrix by touch. A down
 * picks a mode: the delete handle removes the sticker, the scale handle or the image body starts a
 * gesture, and anywhere else declines the touch. Moves then post translations, scales and
 * rotations about the image centre or the pinch midpoint. Every edit is posted onto the current
 * matrix, so edits build on one another. place() runs the first fit when both a bitmap and a size
 * exist.
 */
package app.ads.collage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An image laid over its parent that the user drags, pinches and turns. While in edit it draws a
 * frame with two handles: the top-left one deletes the sticker, the bottom-right one scales and
 * turns it about its centre. Out of edit nothing but the image is drawn, and a touch on the image
 * selects it again. Touches outside the image pass on to the views beneath.
 */
public class StickerView extends View {

    /**
     * Told when the sticker is to be replaced by another view, deleted, or selected for editing.
     */
    public interface StickerListener {
        void onReplaced(StickerView newStickerView);

        void onRemoved();

        void onEditSelected(StickerView stickerView);
    }

    /**
     * MODE_NONE means the gesture did not start on the sticker, so a second finger does not start
     * a pinch.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_HANDLE = 2;
    public static final int MODE_PINCH = 3;

    public Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    /**
     * The first fit runs once per bitmap; later size changes keep the user's placement.
     */
    public boolean placed = false;
    /**
     * A new sticker starts selected.
     */
    public boolean inEdit = true;
    public StickerListener listener;
    public int touchMode = MODE_NONE;
    public float lastX;
    public float lastY;
    /**
     * lastSpan and lastAngle hold the previous finger distance and angle in degrees during a
     * pinch.
     */
    public float lastSpan;
    public float lastAngle;
    public final float handleRadius;
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // A 12 dp radius; hit zones are 1.5 times as large.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes the new bitmap fit again, either now or, if the view has no size
        // yet, from onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the image at half the size that would fit the view, once the view has a size.
     */
    public void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000×800 view and a 500×500 bitmap give min(2, 1.6) / 2 = 0.8, so the image
        // is drawn 400×400 at (300, 200).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The image's corners in this view, clockwise from the top left.
     */
    public float[] corners() {
        // Bitmap corners are mapped through the matrix, so they follow rotation. Order: top-left
        // (0, 1), top-right (2, 3), bottom-right (4, 5), bottom-left (6, 7).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public boolean containsPoint(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // Maps the touch back into bitmap pixels, so a rotated or scaled image is tested exactly,
        // not by its bounding box.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes all the room the parent offers, so the image can be moved anywhere over it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, imagePaint);
        if (inEdit) {
            float[] c = corners();
            // The modulo 8 joins the last corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            float arm = handleRadius / 2;
            handlePaint.setColor(Color.RED);
            // A red circle with an X at the top-left corner marks delete; a blue circle with a
            // ring at the bottom-right marks scale and turn.
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, framePaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, framePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], arm, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius * 1.5) {
                    if (listener != null) {
                        // A listener decides how removal happens; without one the view takes
                        // itself out of its parent.
                        listener.onRemoved();
                    } else if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    return true;
                }
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius * 1.5) {
                    touchMode = MODE_HANDLE;
                } else if (containsPoint(x, y)) {
                    touchMode = MODE_DRAG;
                    // A touch on an unselected image selects it and starts a drag in the same
                    // gesture.
                    if (!inEdit) {
                        if (listener != null) {
                            listener.onEditSelected(this);
                        } else {
                            setInEdit(true);
                        }
                    }
                } else {
                    // Declining the down means no further events of this gesture reach the view,
                    // so the touch passes to views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only if the first finger began on the sticker and exactly two
                // fingers are down; span and angle are taken then so the first move has a
                // reference.
                if (touchMode != MODE_NONE && event.getPointerCount() == 2) {
                    touchMode = MODE_PINCH;
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == MODE_HANDLE) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    // The centre is taken anew on each move, so scaling and turning happen about
                    // where the image is now.
                    matrix.mapPoints(centre);
                    float lastDistance = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    if (lastDistance > 0) {
                        // Example: a finger moving from 100 to 120 px from the centre scales by
                        // 1.2. A zero previous distance is skipped to avoid dividing by zero.
                        float scale = (float) Math.hypot(x - centre[0], y - centre[1]) / lastDistance;
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                    }
                    float turn = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    matrix.postRotate(turn, centre[0], centre[1]);
                } else if (touchMode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // The pivot is the current midpoint of the first two pointers, so the image
                    // grows and turns about the fingers.
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    if (lastSpan > 0) {
                        matrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
                    }
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastSpan = span;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; the finger left down moves nothing until a
                // new down.
                touchMode = MODE_NONE;
                break;
            default:
                break;
        }
        // These are pointer 0's position, saved on every event, so a drag or handle move is
        // measured from the previous event.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Needs at least two pointers; callers only use it when two are down.
     */
    public static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
