/*
 * Plain pair that links a polygon index of a MaskLayer to a mask drawable resource id.
 */
package app.mask.shapes;

/**
 * The shape mask of one cell: index is the cell's polygon in its layer, resId the mask drawable,
 * whose opaque part keeps the photo.
 */
public class MaskImage {
    public int index;
    public int resId;

    public MaskImage(int index, int resId) {
        this.index = index;
        this.resId = resId;
    }
}
