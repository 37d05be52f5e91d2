// Stand-in for the image segmentation engine that HMS Core supplies to the app as a module (its
// IRemoteImageSegmentationCreator and decoder delegate), which can't be had. SegmentationModule
// finds this class by name as a local module. It segments by colour: pixels close to the average
// colour of the image's border are background, the rest is the figure.
package stubs.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import app.dynamic.WrappedContext;
import app.segment.ipc.DecodeOptions;
import app.segment.ipc.ImageSegCreator;
import app.segment.ipc.ImageSegDecoderDelegate;
import app.segment.ipc.SegmentFrame;
import app.segment.ipc.SegmentResult;
import sdk.kit.ml.vision.callback.ImageSegCallback;

public class SegmentationEngine extends ImageSegCreator.Stub {

    public SegmentationEngine() {
        // Lets ImageSegCreator.Stub.asInterface hand back this object in the same process.
        attachInterface(this, "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public ImageSegDecoderDelegate getDecoderDelegate() {
        return new Decoder();
    }

    public static class Decoder extends ImageSegDecoderDelegate.Stub {
        // Largest distance in RGB space from the border colour that still counts as background.
        public static final int TOLERANCE = 64;

        public Decoder() {
            attachInterface(this, "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int init(WrappedContext context, DecodeOptions options) {
            return 0;
        }

        /**
         * Only whole-frame segmentation is offered; there is no stream for a callback.
         */
        @Override
        public int decodeSegment(ImageSegCallback callback, DecodeOptions options) {
            return -1;
        }

        /**
         * Returns the input bitmap, the figure on transparent, the mask (white figure on black) and
         * the mask bytes (1 for figure, 0 for background, row by row). A frame without a bitmap
         * gives an empty result.
         */
        @Override
        public SegmentResult runSegmentation(Bundle bundle, SegmentFrame frame, DecodeOptions options) {
            SegmentResult result = new SegmentResult();
            if (frame == null || frame.bitmap == null) {
                return result;
            }
            Bitmap input = frame.bitmap;
            int width = input.getWidth();
            int height = input.getHeight();
            int[] pixels = new int[width * height];
            input.getPixels(pixels, 0, width, 0, 0, width, height);

            int background = borderColour(pixels, width, height);
            byte[] mask = new byte[pixels.length];
            int[] foreground = new int[pixels.length];
            int[] maskPixels = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                boolean figure = distance(pixels[i], background) > TOLERANCE;
                mask[i] = (byte) (figure ? 1 : 0);
                foreground[i] = figure ? pixels[i] : Color.TRANSPARENT;
                maskPixels[i] = figure ? Color.WHITE : Color.BLACK;
            }
            result.maskBytes = mask;
            result.inputBitmap = input;
            result.outputBitmap = Bitmap.createBitmap(foreground, width, height, Bitmap.Config.ARGB_8888);
            result.previewBitmap = Bitmap.createBitmap(maskPixels, width, height, Bitmap.Config.ARGB_8888);
            return result;
        }

        // The average colour of the pixels on the image's four edges.
        private static int borderColour(int[] pixels, int width, int height) {
            long red = 0;
            long green = 0;
            long blue = 0;
            int count = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (y == 0 || y == height - 1 || x == 0 || x == width - 1) {
                        int pixel = pixels[y * width + x];
                        red += Color.red(pixel);
                        green += Color.green(pixel);
                        blue += Color.blue(pixel);
                        count++;
                    }
                }
            }
            return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
        }

        private static double distance(int a, int b) {
            int red = Color.red(a) - Color.red(b);
            int green = Color.green(a) - Color.green(b);
            int blue = Color.blue(a) - Color.blue(b);
            return Math.sqrt(red * red + green * green + blue * blue);
        }
    }
}
