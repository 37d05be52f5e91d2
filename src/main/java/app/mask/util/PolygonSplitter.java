/*
 * Two static helpers that each append a layer to a list and return a new empty polygon list.
 */
package app.mask.util;

import android.graphics.PointF;

import app.mask.shapes.MaskLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a mask chain. Each call closes the step before it by putting it into layers (as a
 * plain layer made of its polygons, or as the layer built for it) and hands out the new, empty list
 * of the next step.
 */
public class PolygonSplitter {

    /**
     * The passed list is stored in the layer, not copied. The caller must move to the returned
     * list before adding more polygons, or they join this layer.
     */
    public static ArrayList<PointF[]> addPolygons(ArrayList<PointF[]> polygons, List<MaskLayer> layers) {
        layers.add(new MaskLayer(polygons));
        return new ArrayList<PointF[]>();
    }

    /**
     * Any polygons gathered so far are not added; the caller gets an empty list either way.
     */
    public static ArrayList<PointF[]> addLayer(List<MaskLayer> layers, MaskLayer layer) {
        layers.add(layer);
        return new ArrayList<PointF[]>();
    }
}
