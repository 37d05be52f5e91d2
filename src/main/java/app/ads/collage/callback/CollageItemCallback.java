package app.ads.collage.callback;

/**
 * The collage view's link back to the screen that shows it; the screen hands its listener to the
 * view when it creates it.
 */
public interface CollageItemCallback {
}
