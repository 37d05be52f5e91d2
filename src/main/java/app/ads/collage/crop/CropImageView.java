/*
 * A view that shows a bitmap letterboxed and lets the user move and resize a fixed-proportion crop
 * rectangle kept in bitmap pixels. onDraw rebuilds the bitmap-to-view matrix on every draw.
 * onTouchEvent uses that matrix to hit-test the frame and divides finger movement by scale() to
 * turn it into bitmap pixels. setImageBitmap must be called before getCroppedImage or scale(),
 * since both read the bitmap.
 */
package app.ads.collage.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view with a crop frame over it. The frame keeps the proportions it
 * was given: a drag inside it moves it, a drag at its bottom-right corner resizes it, and it never
 * leaves the photo. getCroppedImage cuts the framed part out of the photo.
 */
public class CropImageView extends View {
    public Bitmap bitmap;
    /**
     * Width divided by height; it is set together with the bitmap and used to keep the height tied
     * to the width while resizing.
     */
    public float aspect = 1;
    // the frame, in photo pixels
    public final RectF cropRect = new RectF();
    /**
     * Filled only in onDraw, so before the first draw it is the identity.
     */
    public final Matrix matrix = new Matrix();
    /**
     * moving and resizing are chosen on a down and cleared by any action other than down or move.
     */
    public boolean moving;
    public boolean resizing;
    public float lastX;
    public float lastY;
    public final float handleRadius;
    public final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint shadePaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        // A radius of 16 dp that sets the corner hit zone, the least frame size and the stroke
        // width.
        handleRadius = 16 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
    }

    /**
     * aspect is width / height of the frame; it starts as the largest such frame, centred.
     */
    public void setImageBitmap(Bitmap bitmap, float aspect) {
        this.bitmap = bitmap;
        this.aspect = aspect;
        // Example: for a 400×300 bitmap and aspect 1, width = min(400, 300) = 300 and height =
        // 300, so the frame is (50, 0, 350, 300).
        float width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspect);
        float height = width / aspect;
        cropRect.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // Rounding can reach past the bitmap, so the origin is clamped at 0 and the size at the
        // remaining pixels, with at least 1 pixel on each side.
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    public float scale() {
        // The same factor that ScaleToFit.CENTER uses, so view distances divided by it become
        // bitmap pixels.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // CENTER scales the bitmap uniformly to fit and centres it, leaving bars on the longer
        // side of the view.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, imagePaint);
        RectF photo = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF frame = new RectF();
        matrix.mapRect(photo);
        matrix.mapRect(frame, cropRect);
        // the photo outside the frame is shaded
        canvas.drawRect(photo.left, photo.top, photo.right, frame.top, shadePaint);
        canvas.drawRect(photo.left, frame.bottom, photo.right, photo.bottom, shadePaint);
        canvas.drawRect(photo.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, photo.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, handleRadius / 2, framePaint);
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
                RectF frame = new RectF();
                matrix.mapRect(frame, cropRect);
                // The corner is checked first and covers a circle around it that reaches outside
                // the frame; a down there resizes rather than moves.
                resizing = Math.hypot(x - frame.right, y - frame.bottom) <= handleRadius;
                moving = !resizing && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: at scale 0.5, a 10 px finger move is 20 bitmap pixels.
                float dx = (x - lastX) / scale();
                float dy = (y - lastY) / scale();
                if (moving) {
                    // dx is limited to the room between the frame and the bitmap edges, so the
                    // frame stops at an edge instead of leaving the photo.
                    dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
                    dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
                    cropRect.offset(dx, dy);
                } else if (resizing) {
                    // The width follows the drag; the photo's edges and a least size of one handle
                    // bound it, and the height keeps the proportions.
                    float width = Math.max(handleRadius / scale(), cropRect.width() + dx);
                    // The width is capped both by the right edge and by the bottom edge divided by
                    // the proportions, so the height that follows also fits.
                    width = Math.min(width, Math.min(bitmap.getWidth() - cropRect.left,
                            (bitmap.getHeight() - cropRect.top) * aspect));
                    cropRect.right = cropRect.left + width;
                    cropRect.bottom = cropRect.top + width / aspect;
                }
                invalidate();
                break;
            default:
                // Up, cancel and a second finger all end the move or resize.
                moving = false;
                resizing = false;
                break;
        }
        // Saved on the down as well, so the first move is measured from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
