/*
 * Holds one collage cell: a closed polygon path and its bounds, built once from the points, plus a
 * photo and an optional mask. setImage computes a cover-fit matrix from the bounds, and draw
 * paints the photo into a layer clipped to the path. When a mask is set, draw clips to its
 * rectangle and then composites the mask with DST_IN. contains hit-tests the polygon itself rather
 * than the bounds.
 */
package app.ads.collage.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * One photo cell of a collage frame: a polygon in image pixels, the photo that covers it (scaled to
 * cover the polygon's bounds, centred on them) and an optional shape mask that cuts the photo out.
 */
public class CollageCell {
    /**
     * DST_IN keeps the photo already drawn only where the mask is opaque, scaled by the mask's
     * alpha; the paint is shared by all cells.
     */
    public static final Paint MASK_PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    static {
        MASK_PAINT.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public PointF[] points;
    public Path path = new Path();
    public RectF bounds = new RectF();
    public Bitmap image;
    public Matrix matrix = new Matrix();
    public Bitmap mask;
    public RectF maskRect = new RectF();

    public CollageCell(PointF[] points) {
        this.points = points;
        // Needs at least one point; bounds start at the first point and grow to include each
        // following one.
        path.moveTo(points[0].x, points[0].y);
        bounds.set(points[0].x, points[0].y, points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
            bounds.union(points[i].x, points[i].y);
        }
        path.close();
    }

    /**
     * photoTransform moves the fitted photo further (the identity leaves it centred).
     */
    public void setImage(Bitmap bitmap, Matrix photoTransform) {
        image = bitmap;
        // Example: for 200×100 bounds and a 100×100 photo, the scale is max(2, 1) = 2, giving a
        // 200×200 photo centred on the bounds that overhangs 50 above and below.
        float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
        // photoTransform acts after the fit, in collage pixels.
        matrix.postConcat(photoTransform);
    }

    public void setMask(Bitmap mask, RectF maskRect) {
        this.mask = mask;
        this.maskRect.set(maskRect);
    }

    /**
     * Whether the point lies inside the polygon (even-odd crossing test).
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
            // Counts the edges that straddle the horizontal line through y and cross it right of
            // x; the heights differ on such edges, so the division is never by zero.
            if ((points[i].y > y) != (points[j].y > y)
                    && x < (points[j].x - points[i].x) * (y - points[i].y) / (points[j].y - points[i].y) + points[i].x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (image == null) {
            return;
        }
        // The layer is limited to the bounds, so DST_IN only affects this cell's pixels before
        // restoreToCount composites them onto the canvas.
        int count = canvas.saveLayer(bounds, null);
        canvas.clipPath(path);
        // a masked photo shows only inside the mask's rectangle, cut out by the mask's shape
        if (mask != null) {
            canvas.clipRect(maskRect);
        }
        canvas.drawBitmap(image, matrix, paint);
        if (mask != null) {
            canvas.drawBitmap(mask, null, maskRect, MASK_PAINT);
        }
        canvas.restoreToCount(count);
    }
}
