/*
 * Holds a frame's cell polygons as given, with a mask list that starts empty and a mode that
 * starts at 0.
 */
package app.mask.shapes;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One collage frame: each polygon is a photo cell, drawn in list order, so a later cell lies over an
 * earlier one where they overlap. images gives some cells a shape mask. mode 0 spreads a mask over
 * the whole frame; mode 1 fits it into its own cell, keeping its proportions.
 */
public class MaskLayer {
    public ArrayList<PointF[]> polygons;
    /**
     * Callers add masks after construction; a cell with no entry here has no mask.
     */
    public ArrayList<MaskImage> images = new ArrayList<MaskImage>();
    public int mode = 0;

    public MaskLayer(ArrayList<PointF[]> polygons) {
        this.polygons = polygons;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
