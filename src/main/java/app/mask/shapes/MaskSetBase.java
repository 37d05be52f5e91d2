/*
 * Abstract base whose only state is the layer list a subclass fills.
 */
package app.mask.shapes;

import java.util.List;

/**
 * A chain of collage frames: each layer is one frame, built by the subclass for a width x height
 * image.
 */
public abstract class MaskSetBase {
    public List<MaskLayer> layers;
}
