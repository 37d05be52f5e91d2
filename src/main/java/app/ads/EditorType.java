/*
 * Names the three editing modes kept in AppUtils.editorType.
 */
package app.ads;

public enum EditorType {
    BACKGROUND_ERASER,
    PHOTO_WITH_CELEBRITY,
    PHOTO_COLLAGE
}
