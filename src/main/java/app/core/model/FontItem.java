/*
 * Pairs a font asset path with a selected flag; both fields can be changed in place.
 */
package app.core.model;

/**
 * A font of the text screen: its asset path and whether it is the selected one.
 */
public class FontItem {
    public String fontPath;
    public boolean selected;

    public FontItem(String fontPath, boolean selected) {
        this.fontPath = fontPath;
        this.selected = selected;
    }
}
