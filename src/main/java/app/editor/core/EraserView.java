/*
 * Edits a mutable copy of a bitmap by touch strokes and keeps each finished stroke's path and
 * paint so it can be replayed. onTouchEvent draws straight into bitmapCanvas as the finger moves
 * and sends the brush point to a ShaderOverlayView through showBrush. When the finger lifts, it
 * appends the stroke to history and redoHistory and tells the UndoRedoListener. Stroke width comes
 * from radius and zoomScale when the finger goes down, so each stored paint keeps the size it was
 * drawn with. setImageBitmap must run before applyHistory or any stroke, since both draw on
 * bitmapCanvas.
 */
package app.editor.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import app.editor.ads.ProgressHelper;

import com.obbetra.Activity.EraserActivity;

import java.util.ArrayList;

/**
 * The eraser's editable image. In MODE 1 a stroke clears pixels, in MODE 4 it paints them back
 * from EraserActivity.maskShader, and in MODE 0 touches pass on to the layout. The brush sits
 * offset px above the finger; radius and offset are screen sizes, divided by the zoom scale of
 * the layout. Each stroke is one entry of history: undo and redo load the snapshot again, move
 * historyIndex and replay the entries up to it.
 */
public class EraserView extends View {

    /**
     * Told whether undo and redo are available, and how many steps each has.
     */
    public interface UndoRedoListener {
        void onUndoChanged(boolean canUndo, int undoCount);

        void onRedoChanged(boolean canRedo, int redoCount);
    }

    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    /**
     * The image as first set, before any stroke.
     */
    public Bitmap snapshot;
    /**
     * The path of each stroke, oldest first, undone ones included until a new stroke drops them.
     */
    public ArrayList<Path> history = new ArrayList<>();
    /**
     * For each entry of history, the paint it is drawn again with; both lists keep the same size.
     */
    public ArrayList<Paint> redoHistory = new ArrayList<>();
    /**
     * Index of the last stroke applied to the bitmap; -1 when none is.
     */
    public int historyIndex = -1;
    public UndoRedoListener listener;
    public ProgressHelper.ProgressListener actionListener;
    /**
     * A dialog shown over work on this view; the activity dismisses it if still showing.
     */
    public ProgressDialog loadingDialog;
    public ShaderOverlayView shaderView;
    /**
     * Touches draw only while this is true and MODE is 1 or 4.
     */
    public boolean erasing = false;
    public int MODE = 0;
    public int radius = 20;
    public int offset = 0;
    public float zoomScale = 1f;
    /**
     * The stroke in progress; null between strokes, so a MOVE with no DOWN before it draws
     * nothing.
     */
    public Path strokePath;
    public Paint strokePaint;
    /**
     * Point of the previous event, where the next MOVE segment starts.
     */
    public float lastX;
    public float lastY;

    public EraserView(Context context) {
        super(context);
    }

    /**
     * Draws a copy of the image from now on. History is kept, as undo and redo load the snapshot
     * through here before replaying it; the first image set becomes the snapshot.
     */
    public void setImageBitmap(Bitmap image) {
        // A Canvas can only draw on a mutable bitmap, so strokes go into this copy and never into
        // the caller's image.
        bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        if (snapshot == null) {
            // An immutable copy, so later strokes on bitmap cannot reach it. Only the first call
            // sets it; later calls keep the original as the base for undo.
            snapshot = image.copy(Bitmap.Config.ARGB_8888, false);
        }
        // requestLayout is needed because onMeasure sizes the view to the bitmap, which may differ
        // from the previous one.
        requestLayout();
        invalidate();
    }

    public void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    public void setMODE(int mode) {
        MODE = mode;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setShaderView(ShaderOverlayView shaderView) {
        this.shaderView = shaderView;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.listener = listener;
    }

    public void setActionListener(ProgressHelper.ProgressListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A copy of the edited image, or null when no image was set.
     */
    public Bitmap getFinalBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Draws the strokes 0 to historyIndex over the current bitmap, reporting the share replayed.
     */
    public void applyHistory() {
        // For example, historyIndex 3 replays entries 0 to 3 and reports 25, 50, 75 and 100;
        // historyIndex 2 reports 33, 66 and 100. With historyIndex -1 the loop never runs and
        // nothing is reported.
        for (int i = 0; i <= historyIndex; i++) {
            bitmapCanvas.drawPath(history.get(i), redoHistory.get(i));
            if (actionListener != null) {
                actionListener.onProgress((i + 1) * 100 / (historyIndex + 1));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap != null) {
            // The view takes the bitmap's exact pixel size and ignores the parent's specs, so
            // touch coordinates are bitmap coordinates.
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN means this view gets no further events of the gesture, so they
        // go to the parent.
        if (!erasing || (MODE != 1 && MODE != 4) || bitmap == null) {
            return false;
        }
        float x = event.getX();
        // For example, offset 100 at zoomScale 2 puts the drawn point 50 view pixels above the
        // touch.
        float y = event.getY() - offset / zoomScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The paint is made once per stroke, so a change to radius or MODE during a stroke
                // applies only to the next one.
                strokePaint = newStrokePaint();
                strokePath = new Path();
                strokePath.moveTo(x, y);
                strokePath.lineTo(x, y);
                // drawPoint marks the bitmap at once; the path records the same spot for replay.
                bitmapCanvas.drawPoint(x, y, strokePaint);
                showBrush(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokePath != null) {
                    strokePath.lineTo(x, y);
                    // Each move draws only the segment from the previous point, not the whole path
                    // again.
                    bitmapCanvas.drawLine(lastX, lastY, x, y, strokePaint);
                    showBrush(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (strokePath != null) {
                    // A new stroke drops the undone ones, which can then no longer be redone.
                    while (history.size() > historyIndex + 1) {
                        history.remove(history.size() - 1);
                        redoHistory.remove(redoHistory.size() - 1);
                    }
                    history.add(strokePath);
                    redoHistory.add(strokePaint);
                    // After this, history size equals historyIndex + 1, so the undo count reported
                    // below is the number of stored strokes.
                    historyIndex++;
                    strokePath = null;
                    if (listener != null) {
                        listener.onUndoChanged(true, historyIndex + 1);
                        // Redo is reported empty because the loop above removed every undone
                        // entry.
                        listener.onRedoChanged(false, 0);
                    }
                }
                if (shaderView != null) {
                    // The overlay brush is cleared on lift or cancel even when no stroke was
                    // stored.
                    shaderView.clearBrush();
                }
                break;
            default:
                break;
        }
        // Stored for every action, so the next MOVE starts its segment from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Erase clears what it covers; restore paints the unedited image back.
     */
    public Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is the diameter in view pixels; for example, radius 20 at zoomScale 2 gives
        // 20.
        paint.setStrokeWidth(2 * radius / zoomScale);
        if (MODE == 1) {
            // CLEAR makes the covered pixels transparent whatever the paint color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            // Every MODE other than 1 reaches this branch; the stroke draws the shader's pixels
            // where it covers.
            paint.setShader(EraserActivity.maskShader);
        }
        return paint;
    }

    /**
     * Hands the brush point to the overlay, mapped through every scale, turn and position between
     * this view and the overlay's parent.
     */
    public void showBrush(float x, float y) {
        if (shaderView == null) {
            return;
        }
        float[] point = {x, y};
        View view = this;
        // Each step applies the view's own transform and then adds its position in its parent,
        // lifting the point one level until it is in the coordinates of the overlay's parent.
        while (view != null && view != shaderView.getParent()) {
            view.getMatrix().mapPoints(point);
            point[0] += view.getLeft();
            point[1] += view.getTop();
            // The walk stops at a parent that is not a View and leaves the point at the level it
            // reached.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Subtracting the overlay's position turns the parent's coordinates into the overlay's
        // own. The radius is passed unscaled because it is already a screen size.
        shaderView.setBrush(point[0] - shaderView.getLeft(), point[1] - shaderView.getTop(), radius);
    }
}
