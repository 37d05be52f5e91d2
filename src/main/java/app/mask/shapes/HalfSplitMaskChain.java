/*
 * Builds a fixed sequence of polygon masks sized to a width × height area. Each step puts two
 * polygons into a list that either splits or frames the area. The constructor threads that list
 * through PolygonSplitter: addPolygons takes the latest list plus the shared layers list, and
 * addLayer takes layers plus a MaskLayer wrapped around the latest list. Each call returns the
 * list that the next two polygons go into. Only the last MaskLayer is appended to layers directly,
 * at the end.
 */
package app.mask.shapes;

import android.graphics.PointF;

import com.obbetra.R;

import app.mask.util.PolygonSplitter;

import java.util.ArrayList;

// mask decorated with shapes
public class HalfSplitMaskChain extends MaskSetBase {

    /**
     * The ints are copied to floats once, so every fraction below is float arithmetic; for
     * example, width 1000 gives w*0.5f = 500.0.
     */
    public HalfSplitMaskChain(int width, int height) {
        // Every PolygonSplitter call below receives layers, so it is assigned before the first
        // one.
        layers = new ArrayList<MaskLayer>();

        ArrayList<PointF[]> frontend = new ArrayList<PointF[]>();

        float w = width;
        float h = height;
        // The two starting polygons split the area at x = w/2 into a left and a right rectangle;
        // with width 1000 both share the edge x = 500.
        frontend.add(new PointF[]{new PointF(0, h), new PointF(w*0.5f , h), new PointF(w*0.5f, 0), new PointF(0, 0)});
        frontend.add(new PointF[]{new PointF(w*0.5f, 0), new PointF(w, 0), new PointF(w,  h), new PointF(w*0.5f,  h)});

        ArrayList<PointF[]> mask1 = PolygonSplitter.addPolygons(frontend, layers);
        // Horizontal split at y = h/2: the first polygon spans y from h/2 to h, the second from 0
        // to h/2.
        mask1.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.5f), new PointF(w,  h*0.5f), new PointF(w,  h)});
        mask1.add(new PointF[]{new PointF(0 , h*0.5f), new PointF(0, 0), new PointF(w, 0), new PointF(w, h*0.5f)});

        ArrayList<PointF[]> mask2 = PolygonSplitter.addPolygons(mask1, layers);
        // Unlike the earlier splits, these two rectangles overlap: the first runs x 0..0.6w and
        // the second 0.4w..w, so with width 1000 the strip x 400..600 lies in both.
        mask2.add(new PointF[]{new PointF(0, h), new PointF(w*0.6f , h), new PointF(w*0.6f, 0), new PointF(0, 0)});
        mask2.add(new PointF[]{new PointF(w*0.4f, 0), new PointF(w, 0), new PointF(w,  h), new PointF(w*0.4f,  h)});

        // mask2 becomes a layer carrying two heart images, tagged 0 and 1, and is passed on
        // through addLayer rather than addPolygons.
        MaskLayer layer2 = new MaskLayer(mask2);
        layer2.images.add(new MaskImage(0, R.mipmap.ahihi_mask_heart));
        layer2.images.add(new MaskImage(1, R.mipmap.ahihi_mask_heart));
        layer2.setMode(1);

        ArrayList<PointF[]> mask3 = PolygonSplitter.addLayer(layers, layer2);
        // Frame pair reused twice below: the full rectangle, then one inset by 13% on each side;
        // with 1000 × 800 the inner one spans x 130..870 and y 104..696.
        mask3.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w,  0), new PointF(w,  h)});
        mask3.add(new PointF[]{new PointF(w*0.13f, h*0.13f), new PointF(w*0.13f,  h*0.87f), new PointF(w*0.87f,  h*0.87f), new PointF(w*0.87f,  h*0.13f)});
        MaskLayer layer3 = new MaskLayer(mask3);
        layer3.images.add(new MaskImage(1, R.mipmap.ahihi_mask_heart));
        layer3.setMode(1);

        ArrayList<PointF[]> mask4 = PolygonSplitter.addLayer(layers, layer3);
        // Split at y = h/3, where 0.33333334f is the float nearest 1/3; height 900 gives y ≈ 300.
        mask4.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.33333334f), new PointF(w,  h*0.33333334f), new PointF(w,  h)});
        mask4.add(new PointF[]{new PointF(0 , h*0.33333334f), new PointF(0, 0), new PointF(w, 0), new PointF(w, h*0.33333334f)});

        ArrayList<PointF[]> mask5 = PolygonSplitter.addPolygons(mask4, layers);
        mask5.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w,  0), new PointF(w,  h)});
        mask5.add(new PointF[]{new PointF(w*0.13f, h*0.13f), new PointF(w*0.13f,  h*0.87f), new PointF(w*0.87f,  h*0.87f), new PointF(w*0.87f,  h*0.13f)});

        MaskLayer layer5 = new MaskLayer(mask5);
        layer5.images.add(new MaskImage(1, R.mipmap.ahihi_mask_cloud));
        layer5.setMode(1);

        ArrayList<PointF[]> mask6 = PolygonSplitter.addLayer(layers, layer5);
        // Both polygons share a zigzag edge whose points alternate between y = 0.5833h and y =
        // 0.41667h at x steps of about w/6. The first closes along y = h, the second along y = 0
        // and lists the zigzag in reverse. width*1 and height*1 are int products widened to float,
        // equal to w and h.
        mask6.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.5833f),
                new PointF(w*0.1667f,  h*0.41667f),
                new PointF(w*0.333f,   h*0.5833f),
                new PointF(w*0.5f,   h*0.41667f),
                new PointF(w*0.6667f,   h*0.5833f),
                new PointF(w*0.8333f,   h*0.41667f),
                new PointF(width*1,   h*0.5833f),
                new PointF(width*1,   height*1)
        });
        mask6.add(new PointF[]{new PointF(width*0,   h*0.5833f),
                new PointF(width*0,   height*0),
                new PointF(width*1,   height*0),
                new PointF(width*1,   h*0.5833f),
                new PointF(w*0.8333f,   h*0.41667f),
                new PointF(w*0.6667f,   h*0.5833f),
                new PointF(w*0.5f,   h*0.41667f),
                new PointF(w*0.333f,   h*0.5833f),
                new PointF(w*0.1667f,  h*0.41667f)});

        ArrayList<PointF[]> mask7 = PolygonSplitter.addPolygons(mask6, layers);
        mask7.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w,  0), new PointF(w,  h)});
        mask7.add(new PointF[]{new PointF(w*0.13f, h*0.13f), new PointF(w*0.13f,  h*0.87f), new PointF(w*0.87f,  h*0.87f), new PointF(w*0.87f,  h*0.13f)});
        MaskLayer layer7 = new MaskLayer(mask7);
        layer7.images.add(new MaskImage(1, R.mipmap.ahihi_mask_hexagon));
        layer7.setMode(1);


        ArrayList<PointF[]> mask8 = PolygonSplitter.addLayer(layers, layer7);
        // Slanted split from (0, h/2) to (w, h/3); with height 600 the edge falls from y 300 at
        // the left to y 200 at the right.
        mask8.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.5f), new PointF(w,  h*0.33333334f), new PointF(w,  h)});
        mask8.add(new PointF[]{new PointF(0 , h*0.5f), new PointF(0, 0), new PointF(w, 0), new PointF(w, h*0.33333334f)});

        ArrayList<PointF[]> mask9 = PolygonSplitter.addPolygons(mask8, layers);
        mask9.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.66666666666f), new PointF(w,  h*0.66666666666f), new PointF(w,  h)});
        mask9.add(new PointF[]{new PointF(0 , h*0.66666666666f), new PointF(0, 0), new PointF(w, 0), new PointF(w, h*0.66666666666f)});

        ArrayList<PointF[]> mask10 = PolygonSplitter.addPolygons(mask9, layers);
        // Slant in the other direction, from (0, h/3) to (w, 2h/3).
        mask10.add(new PointF[]{new PointF(0, h), new PointF(0 , h*0.33333334f), new PointF(w,  h*0.66666666666f), new PointF(w,  h)});
        mask10.add(new PointF[]{new PointF(0 , h*0.33333334f), new PointF(0, 0), new PointF(w, 0), new PointF(w, h*0.66666666666f)});

        ArrayList<PointF[]> mask11 = PolygonSplitter.addPolygons(mask10, layers);
        mask11.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w,  0), new PointF(w,  h)});
        // Full rectangle plus a smaller one from 0.6 to about 0.933 of each side; with 1000 × 1000
        // it spans 600..933 on both axes.
        mask11.add(new PointF[]{new PointF(w*0.6f, h*0.6f), new PointF(w*0.6f,  h*0.9333333333f), new PointF(w*0.9333333333f,  h*0.9333333333f), new PointF(w*0.9333333333f,  h*0.6f)});
        // layer11 gets setMode(1) but no images, unlike layers 2, 3, 5 and 7.
        MaskLayer layer11 = new MaskLayer(mask11);
        layer11.setMode(1);

        ArrayList<PointF[]> mask12 = PolygonSplitter.addLayer(layers, layer11);
        // Vertical split at x = w/3. The next three steps move this edge: slanted from w/3 at y =
        // 0 to 2w/3 at y = h, vertical at 2w/3, then slanted from 2w/3 at y = 0 to w/3 at y = h.
        mask12.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w*0.33333334f,   0), new PointF(w*0.33333334f,  h)});
        mask12.add(new PointF[]{new PointF(w*0.33333334f,  0), new PointF(w,  0), new PointF(w,  h), new PointF(w*0.33333334f,  h)});

        ArrayList<PointF[]> mask13 = PolygonSplitter.addPolygons(mask12, layers);

        mask13.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w*0.33333334f,   0), new PointF(w*0.6666666666f,  h)});
        mask13.add(new PointF[]{new PointF(w*0.33333334f,  0), new PointF(w,  0), new PointF(w,  h), new PointF(w*0.6666666666f,  h)});

        ArrayList<PointF[]> mask14 = PolygonSplitter.addPolygons(mask13, layers);
        mask14.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w*0.6666666666f,   0), new PointF(w*0.6666666666f,  h)});
        mask14.add(new PointF[]{new PointF(w*0.6666666666f,  0), new PointF(w,  0), new PointF(w,  h), new PointF(w*0.6666666666f,  h)});

        ArrayList<PointF[]> mask15 = PolygonSplitter.addPolygons(mask14, layers);
        mask15.add(new PointF[]{new PointF(0, h), new PointF(0 , 0), new PointF(w*0.6666666666f,   0), new PointF(w*0.33333334f,  h)});
        mask15.add(new PointF[]{new PointF(w*0.6666666666f,  0), new PointF(w,  0), new PointF(w,  h), new PointF(w*0.33333334f,  h)});

        // The last layer gets no images and no setMode call.
        MaskLayer layer15 = new MaskLayer(mask15);

        // layer15 is never passed to PolygonSplitter, so this add is the only place it reaches
        // layers.
        layers.add(layer15);
    }
}
