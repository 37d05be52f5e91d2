/*
 * Builds eleven MaskLayers for a width × height area, each holding the same full rectangle and one
 * shape image tagged 0, with a different image per layer. The list for each layer comes from
 * PolygonSplitter: the first from addPolygons on a one-rectangle starting list. Each later list
 * comes from addLayer, given the shared layers list and the layer just built. The eleventh layer
 * is appended to layers directly at the end.
 */
package app.mask.shapes;

import android.graphics.PointF;

import com.obbetra.R;

import app.mask.util.PolygonSplitter;

import java.util.ArrayList;

// mask decorated with shapes
public class ShapeMaskChain extends MaskSetBase {

    /**
     * Only the rectangle's size depends on the arguments; the images and their order are fixed.
     */
    public ShapeMaskChain(int width, int height) {
        // Assigned before the first PolygonSplitter call, which receives it.
        layers = new ArrayList<MaskLayer>();

        ArrayList<PointF[]> frontend = new ArrayList<PointF[]>();

        float w = width;
        float h = height;
        // The rectangle starts at the origin and runs along x = 0 to (0, h) first; every later
        // rectangle in this file repeats that corner order, so with 1080 × 1920 it is (0,0),
        // (0,1920), (1080,1920), (1080,0).
        frontend.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});

        ArrayList<PointF[]> mask1 = PolygonSplitter.addPolygons(frontend, layers);
        mask1.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer1 = new MaskLayer(mask1);
        // The first MaskImage argument is 0 for every layer in this file; only the image resource
        // changes from layer to layer.
        layer1.images.add(new MaskImage(0, R.mipmap.ahihi_mask_butterfly));

        // From here the pattern repeats: addLayer gets the previous layer, and the list it returns
        // receives the same rectangle for the next layer.
        ArrayList<PointF[]> mask2 = PolygonSplitter.addLayer(layers, layer1);
        mask2.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer2 = new MaskLayer(mask2);
        layer2.images.add(new MaskImage(0, R.mipmap.ahihi_mask_cloud));

        ArrayList<PointF[]> mask3 = PolygonSplitter.addLayer(layers, layer2);
        mask3.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer3 = new MaskLayer(mask3);
        layer3.images.add(new MaskImage(0, R.mipmap.ahihi_mask_clover));

        ArrayList<PointF[]> mask4 = PolygonSplitter.addLayer(layers, layer3);
        mask4.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer4 = new MaskLayer(mask4);
        layer4.images.add(new MaskImage(0, R.mipmap.ahihi_mask_leaf));

        ArrayList<PointF[]> mask5 = PolygonSplitter.addLayer(layers, layer4);
        mask5.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer5 = new MaskLayer(mask5);
        layer5.images.add(new MaskImage(0, R.mipmap.ahihi_mask_left_foot));

        ArrayList<PointF[]> mask6 = PolygonSplitter.addLayer(layers, layer5);
        mask6.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer6 = new MaskLayer(mask6);
        layer6.images.add(new MaskImage(0, R.mipmap.ahihi_mask_diamond));

        ArrayList<PointF[]> mask7 = PolygonSplitter.addLayer(layers, layer6);
        mask7.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer7 = new MaskLayer(mask7);
        layer7.images.add(new MaskImage(0, R.mipmap.ahihi_mask_hexagon));

        ArrayList<PointF[]> mask8 = PolygonSplitter.addLayer(layers, layer7);
        mask8.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer8 = new MaskLayer(mask8);
        layer8.images.add(new MaskImage(0, R.mipmap.ahihi_mask_heart));

        ArrayList<PointF[]> mask9 = PolygonSplitter.addLayer(layers, layer8);
        mask9.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer9 = new MaskLayer(mask9);
        layer9.images.add(new MaskImage(0, R.mipmap.ahihi_mask_paw));

        ArrayList<PointF[]> mask10 = PolygonSplitter.addLayer(layers, layer9);
        mask10.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer10 = new MaskLayer(mask10);
        layer10.images.add(new MaskImage(0, R.mipmap.ahihi_mask_circle));

        ArrayList<PointF[]> mask11 = PolygonSplitter.addLayer(layers, layer10);
        mask11.add(new PointF[]{new PointF(0, 0), new PointF(0, h), new PointF(w, h), new PointF(w, 0)});
        MaskLayer layer11 = new MaskLayer(mask11);
        layer11.images.add(new MaskImage(0, R.mipmap.ahihi_mask_twitter));

        // layer11 is never passed to addLayer, so this direct add is the only place it reaches
        // layers.
        layers.add(layer11);
    }
}
