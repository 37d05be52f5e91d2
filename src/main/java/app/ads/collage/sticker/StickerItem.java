/*
 * Pairs a sticker with its StickerView; it holds nothing else.
 */
package app.ads.collage.sticker;

/**
 * One sticker of the photo mixer and the view that shows it.
 */
public class StickerItem {
    public StickerView view;

    public StickerItem(StickerView view) {
        this.view = view;
    }
}
