/*
 * Data for one picker cell. The constructor fills everything except selectedCount.
 */
package app.editor.model;

import android.content.Context;

/**
 * One cell of the gallery picker: an album folder (isAlbum, with its name and image count) or a
 * single photo. imageId is the MediaStore id of the photo or of the album's cover.
 */
public class ImageItem {
    public Context context;
    public String name;
    /**
     * The count is kept as display text, not as a number.
     */
    public String imageCount;
    public boolean isAlbum;
    public int imageId;
    public int orientation;
    public String path;
    /**
     * Starts at 0; only callers change it.
     */
    public int selectedCount = 0;

    public ImageItem(Context context, String name, String imageCount, boolean isAlbum, int imageId, int orientation, String path) {
        this.context = context;
        this.name = name;
        this.imageCount = imageCount;
        this.isAlbum = isAlbum;
        this.imageId = imageId;
        this.orientation = orientation;
        this.path = path;
    }
}
