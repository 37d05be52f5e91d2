/*
 * A pair of drawable resource ids for one filter entry, set by the constructor.
 */
package app.editor.model;

/**
 * A filter of the effect strip: iconRes is the drawable shown in the strip, imageResource the
 * lookup table drawable the filter applies (0 for the unfiltered entry).
 */
public class EffectItem {
    public int iconRes;
    public int imageResource;

    public EffectItem(int iconRes, int imageResource) {
        this.iconRes = iconRes;
        this.imageResource = imageResource;
    }
}
