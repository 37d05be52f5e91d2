/*
 * Static helpers for two unrelated jobs: starting a StringBuilder with given text and appending an
 * EffectItem to a list.
 */
package app.util.common.helpers;

import app.editor.model.EffectItem;

import java.util.ArrayList;

/**
 * Small builders used by the screens: a StringBuilder started from a string, and the effect list
 * entries.
 */
public class PolygonSplitter {

    public static StringBuilder buildName(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends a filter with its strip icon and its lookup table drawable.
     */
    public static void addEffect(int iconRes, int imageResource, ArrayList<EffectItem> effects) {
        // The entry goes at the end, so list order follows call order.
        effects.add(new EffectItem(iconRes, imageResource));
    }
}
