/*
 * Turns raw touch events into drags, pinches and turns of the view. Each event's first two finger
 * positions are mapped into the parent's frame and compared with those saved from the previous
 * event. The view's translation, scale and rotation then change by the difference. Taps and long
 * presses go through a GestureDetector, which is created lazily and fed a copy of the event. Start
 * and end of a touch are reported to the optional callbacks. Nothing is saved after an up or
 * cancel, so the next gesture starts fresh.
 */
package app.ads;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves, scales and turns the view it is set on: one finger drags it, two fingers pinch its
 * scale (never below minimumScale) and turn it. Finger positions are taken in the parent's
 * frame, so the view moving under the finger does not disturb the gesture.
 */
public class ImageTouchListener implements View.OnTouchListener {

    /**
     * Told about a tap and a long press on the view.
     */
    public interface TapCallback {
        void onTap(View v);

        void onLongPress(View v);
    }

    /**
     * Told when a touch on the view starts and ends.
     */
    public interface TouchCallback {
        void onTouchStart(View v);

        void onTouchEnd(View v);
    }

    /**
     * Rotation is off by default, while dragging and zooming are on.
     */
    public boolean isRotateEnabled = false;
    public boolean isTranslateEnabled = true;
    public boolean allowZoom = true;
    public float minimumScale = 0.5f;
    public TapCallback tapCallback;
    public TouchCallback touchCallback;
    /**
     * Created on the first event that arrives while tapCallback is set, and reused after that.
     */
    public GestureDetector gestureDetector;
    /**
     * Set at the start of every event so that TapListener can name the view when the detector
     * calls it back.
     */
    public View touchedView;
    /**
     * Parent-frame positions of up to two fingers at the previous event, and how many there were.
     */
    public float[] lastPoints;
    /**
     * Kept next to lastPoints so that a move with a different finger count only resets the
     * reference and moves nothing.
     */
    public int lastPointerCount;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchedView = v;
        // Only the first two pointers are read; with one finger, points[2] and points[3] stay 0.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[4];
        for (int i = 0; i < count; i++) {
            float[] point = {event.getX(i), event.getY(i)};
            // getX and getY are in the view's own frame; the view's matrix applies its
            // translation, scale and rotation, and adding left and top then gives parent
            // coordinates, which stay put while the view moves.
            v.getMatrix().mapPoints(point);
            points[i * 2] = point[0] + v.getLeft();
            points[i * 2 + 1] = point[1] + v.getTop();
        }

        if (tapCallback != null) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(v.getContext(), new TapListener());
            }
            // The detector sees the first finger in the parent's frame, so a drag is not taken
            // for a tap.
            MotionEvent parentEvent = MotionEvent.obtain(event);
            // Only the first pointer is mapped exactly; the other pointers of the copy shift by
            // the same offset.
            parentEvent.offsetLocation(points[0] - event.getX(), points[1] - event.getY());
            gestureDetector.onTouchEvent(parentEvent);
            // The copy is recycled here because the detector does not keep it.
            parentEvent.recycle();
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchCallback != null) {
                    touchCallback.onTouchStart(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A change in the finger count only resets the reference points.
                if (lastPoints != null && count == lastPointerCount) {
                    if (count == 1) {
                        if (isTranslateEnabled) {
                            v.setTranslationX(v.getTranslationX() + points[0] - lastPoints[0]);
                            v.setTranslationY(v.getTranslationY() + points[1] - lastPoints[1]);
                        }
                    } else {
                        if (isTranslateEnabled) {
                            // The view follows the midpoint of the two fingers: if one finger
                            // moves +10 and the other +20 in x, the translation grows by 15.
                            v.setTranslationX(v.getTranslationX() + (points[0] + points[2] - lastPoints[0] - lastPoints[2]) / 2);
                            v.setTranslationY(v.getTranslationY() + (points[1] + points[3] - lastPoints[1] - lastPoints[3]) / 2);
                        }
                        float lastSpan = (float) Math.hypot(lastPoints[2] - lastPoints[0], lastPoints[3] - lastPoints[1]);
                        float span = (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
                        // A zero previous span would divide by zero, so that event is skipped.
                        // Example: a span growing from 100 to 200 at scale 1 gives scale 2, and
                        // the result is never below minimumScale.
                        if (allowZoom && lastSpan > 0) {
                            float scale = Math.max(minimumScale, v.getScaleX() * span / lastSpan);
                            v.setScaleX(scale);
                            v.setScaleY(scale);
                        }
                        if (isRotateEnabled) {
                            double lastAngle = Math.atan2(lastPoints[3] - lastPoints[1], lastPoints[2] - lastPoints[0]);
                            double angle = Math.atan2(points[3] - points[1], points[2] - points[0]);
                            // atan2 jumps by 2π when the finger line crosses the negative x axis,
                            // which adds a full turn of 360°, and that looks the same.
                            v.setRotation(v.getRotation() + (float) Math.toDegrees(angle - lastAngle));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchCallback != null) {
                    touchCallback.onTouchEnd(v);
                }
                // The early return keeps lastPoints null, so the first move of the next gesture
                // does not jump.
                lastPoints = null;
                return true;
            default:
                break;
        }
        // Saved after a down and after a pointer down or up too. A pointer up still counts the
        // lifting finger, so the next one-finger move only resets.
        lastPoints = points;
        lastPointerCount = count;
        return true;
    }

    /**
     * An inner class, so it reads the outer tapCallback and touchedView. It is only fed events
     * while tapCallback is set.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tapCallback.onTap(touchedView);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            tapCallback.onLongPress(touchedView);
        }
    }
}
