/*
 * Data holder that pairs a background image address with an optional overlay address.
 */
package app.editor.model;

/**
 * One background of the background grid. An empty overlayUrl means the background has no overlay.
 */
public class BackgroundItem {
    public String backgroundUrl;
    public String overlayUrl;
}
