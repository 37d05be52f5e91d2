/*
 * Swatch entry that pairs a color string with a selected flag the callers toggle.
 */
package app.editor.model;

/**
 * A color swatch of the text screen. color is a string Color.parseColor accepts, such as "#RRGGBB".
 */
public class ColorItem {
    public String color;
    public boolean selected;

    public ColorItem(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
