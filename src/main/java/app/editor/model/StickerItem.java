/*
 * Data holder for one sticker image address.
 */
package app.editor.model;

/**
 * One sticker of the sticker grid.
 */
public class StickerItem {
    public String stickerUrl;
}
