/*
 * Scales the polygons of a frame laid on a size × size square into image bounds and makes one
 * CollageCell from each, in the frame's order.
 */
package app.ads.collage.grid;

import android.graphics.PointF;
import android.graphics.RectF;

import app.mask.shapes.MaskLayer;

/**
 * A frame laid into the bounds of the image: one cell for each polygon of the frame, whose
 * polygons were drawn on a size x size square.
 */
public class CollageTemplate {
    public RectF bounds;
    public CollageCell[] cells;

    public CollageTemplate(MaskLayer frame, float size, RectF bounds) {
        this.bounds = new RectF(bounds);
        cells = new CollageCell[frame.polygons.size()];
        for (int i = 0; i < cells.length; i++) {
            PointF[] polygon = frame.polygons.get(i);
            PointF[] points = new PointF[polygon.length];
            for (int j = 0; j < polygon.length; j++) {
                // x and y scale separately. Example: with size 100 and bounds (0, 0, 800, 600),
                // the point (50, 25) becomes (400, 150).
                points[j] = new PointF(bounds.left + polygon[j].x * bounds.width() / size,
                        bounds.top + polygon[j].y * bounds.height() / size);
            }
            cells[i] = new CollageCell(points);
        }
    }
}
