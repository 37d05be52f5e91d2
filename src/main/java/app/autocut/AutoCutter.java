/*
 * Loads an image from a content URI, fits it to a target size and EXIF orientation, then passes it
 * to asynchronous foreground segmentation. The Builder's build method does all of the bitmap work
 * synchronously. It finds the file path, decodes the image with subsampling, scales and rotates
 * it, and stores the result in croppedBitmap. If a callback is set, build then submits a
 * DecodeTask to the worker executor. It attaches ResultForwarder, which calls onSuccess, and
 * SuccessForwarder, which calls onFailure, to the task on the listener executor. A target size
 * must be set before build, because build reads it unconditionally.
 */
package app.autocut;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;

import app.imaging.ImagingApp;
import app.common.ImageFrame;
import app.segment.DecodeParams;
import app.segment.DecodeTask;
import app.segment.SegmentationLoader;
import app.segment.SegmentationResult;
import app.segment.ipc.DecodeOptions;
import app.tasks.TaskDefaults;
import app.tasks.TaskExecutorPool;
import app.tasks.TaskSource;
import app.tasks.internal.CallRunnable;
import app.tasks.internal.PendingTask;
import app.tasks.internal.ResultListenerEntry;
import app.tasks.internal.TaskHandler;
import app.tasks.internal.TaskListenerEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.concurrent.Executor;

/**
 * Holds the inputs from the Builder and the prepared bitmap; both forwarders read callback from
 * here when the task completes.
 */
public class AutoCutter extends CutterBase {
    public final Activity activity;
    public final Uri imageUri;
    /**
     * Passed unchanged as the first argument of DecodeParams when segmentation starts.
     */
    public int size;
    public Pair<Integer, Integer> targetSize;
    public CutCallback callback;
    /**
     * Set by build to the rotated bitmap, or to the scaled bitmap when rotation fails; it stays
     * null when decoding fails.
     */
    public Bitmap croppedBitmap;

    public AutoCutter(Activity fragmentActivity, Uri uri, int size, Pair<Integer, Integer> pair, CutCallback cutCallback, SuccessForwarder forwarder) {
        this.activity = fragmentActivity;
        this.imageUri = uri;
        this.size = size;
        this.targetSize = pair;
        this.callback = cutCallback;
    }

    /**
     * Only activity and the target size have entry points; imageUri, size and callback are
     * assigned directly to the public fields before build.
     */
    public static class Builder {
        public Activity activity;
        public Uri imageUri;
        public int size;
        public Pair<Integer, Integer> targetSize;
        public CutCallback callback;
        public int imageViewBackgroundColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Rejects zero or negative sizes, so (0, 300) throws InvalidParameterException; a null
         * Integer fails on unboxing instead.
         */
        public Builder setTargetSize(Integer width, Integer height) {
            if (width > 0 && height > 0) {
                targetSize = new Pair<>(width, height);
            } else {
                throw new InvalidParameterException("Invalid Size Found.");
            }
            return this;
        }

        /**
         * Returns the cutter even when decoding fails; in that case the failure goes to the
         * callback and croppedBitmap stays null.
         */
        public AutoCutter build() {
            AutoCutter cutter = new AutoCutter(activity, imageUri, size, targetSize, callback, null);

            if (activity == null || imageUri == null) {
                throw new NullPointerException("Null Pointer Exception on creating AutoCutter Object.");
            } else {
                if (cutter.imageUri != null) {
                    int targetWidth = cutter.targetSize.first;
                    int targetHeight = cutter.targetSize.second;

                    Activity a = cutter.activity;
                    Uri selectedImage = cutter.imageUri;
                    int width = targetWidth;
                    int height = targetHeight;
                    // Converts the target from dp to pixels using densityDpi / 160, so 300 at 480
                    // dpi becomes 900.
                    width = (int) (width * (a.getResources().getDisplayMetrics().densityDpi / 160f));
                    height = (int) (height * (a.getResources().getDisplayMetrics().densityDpi / 160f));
                    
                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // With this flag the first decode fills only outWidth and outHeight and
                    // allocates no pixels.
                    bmOptions.inJustDecodeBounds = true;

                    // Resolves a file path through the MediaStore DATA column. When the query
                    // returns no cursor or no row, the URI's own path is used.
                    Cursor cursor = a.managedQuery(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

                    String picturePath;
                    if (cursor == null) {
                        picturePath = selectedImage.getPath();
                    } else {
                        // This lookup throws IllegalArgumentException if the returned cursor lacks
                        // the DATA column.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        picturePath = cursor.moveToFirst() ? cursor.getString(column_index) : selectedImage.getPath();
                    }
                    // If the file can't be read, outWidth and outHeight come back as -1, no
                    // subsampling is chosen, and the second decode returns null.
                    BitmapFactory.decodeFile(picturePath, bmOptions);
                    int photoWidth = bmOptions.outWidth;
                    int photoHeight = bmOptions.outHeight;
                    int scaleFactor = 1;

                    // For example, a 4000x3000 photo with a 900x900 target gives heightRatio
                    // round(3.33)=3 and widthRatio round(4.44)=4, so 4 is used.
                    if (photoHeight > height || photoWidth > width) {
                        final int heightRatio = Math.round((float) photoHeight / (float) height);
                        final int widthRatio = Math.round((float) photoWidth / (float) width);

                        // Choose the largest ratio as inSampleSize value, so the decoded
                        // image fits within the requested height and width.
                        scaleFactor = heightRatio > widthRatio ? heightRatio : widthRatio;
                    }
                    // A value of 1 means the photo already fits and is decoded at full resolution.
                    bmOptions.inSampleSize = scaleFactor;
                    bmOptions.inJustDecodeBounds = false;

                    Bitmap originalBitmap = BitmapFactory.decodeFile(picturePath, bmOptions);
                    // A missing or unreadable image ends here, and the callback hears of it.
                    if (originalBitmap == null) {
                        if (cutter.callback != null) {
                            cutter.callback.onFailure(new IOException("Can't decode " + selectedImage));
                        }
                        return cutter;
                    }
                    // Scale bitmap to fit the frame's height/width.
                    float widthScale = originalBitmap.getWidth() / (float) width;
                    float heightScale = originalBitmap.getHeight() / (float) height;
                    float scale = Math.max(widthScale, heightScale);
                    originalBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalBitmap.getWidth() / scale),
                            (int) (originalBitmap.getHeight() / scale), /* filter= */ true
                    );
                    int rotationDegrees = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(picturePath);
                        // The default of 1 covers a missing tag; mirrored or transposed
                        // orientations fall outside the switch and leave the rotation at 0.
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationDegrees = 270;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationDegrees = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationDegrees = 90;
                                break;
                        }
                    } catch (IOException e) {
                        // An unreadable EXIF block is only logged, and the image is used
                        // unrotated.
                        Log.e("BitmapUtils", "Failed to get rotation: " + e.getMessage());
                    }
                    Matrix matrix = new Matrix();
                    // A rotation of 0 still passes through createBitmap with an identity matrix.
                    matrix.postRotate(rotationDegrees);
                    Bitmap rotatedBitmap = null;
                    try {
                        rotatedBitmap =
                                Bitmap.createBitmap(
                                        originalBitmap,
                                        0,
                                        0,
                                        originalBitmap.getWidth(),
                                        originalBitmap.getHeight(),
                                        matrix,
            /* filter= */ true);
                    } catch (OutOfMemoryError ex) {
                        // Catching the out-of-memory error lets the unrotated bitmap be used
                        // instead of aborting the build.
                        Log.e("BitmapUtils", "Failed to rotate bitmap: " + ex.getMessage());
                    }

                    cutter.croppedBitmap =  (rotatedBitmap == null) ? originalBitmap : rotatedBitmap;

                    // Segmentation runs only when a callback exists; without one, the caller reads
                    // croppedBitmap from the returned cutter.
                    if (cutter.callback != null) {
                        int size = cutter.size;
                        DecodeParams session = new DecodeParams(size, true, 0);

                        // The loader is obtained with the application context from the ImagingApp
                        // singleton, not with the activity.
                        SegmentationLoader loader = SegmentationLoader.obtain(ImagingApp.getInstance().appContext, session);

                        boolean picked = cutter.croppedBitmap != null;

                        if (picked) {
                            ImageFrame builder = new ImageFrame();
                            Bitmap originalImageBitmap = cutter.croppedBitmap;
                            int originalImageWidth = originalImageBitmap.getWidth();
                            int originalImageHeight = originalImageBitmap.getHeight();
                            builder.bitmap = originalImageBitmap;

                            // The frame's property records the bitmap's pixel size for the decode.
                            ImageFrame.Property preprocessedInput = builder.property;
                            preprocessedInput.width = originalImageWidth;
                            preprocessedInput.height = originalImageHeight;
                            if (builder.byteBuffer == null && originalImageBitmap == null) {
                                throw new IllegalStateException("Failed to create image instance, both bitmap and byteBuffer data are not specified.");
                            }
                            if (loader == null) {
                                throw null;
                            }

                            // Work on a copy of the pixel buffer
                            if (builder.byteBuffer != null) {
                                int capacity = builder.byteBuffer.capacity();
                                ByteBuffer prevImagePixels = ByteBuffer.allocate(capacity);
                                builder.byteBuffer.rewind();
                                prevImagePixels.put(builder.byteBuffer);
                                builder.byteBuffer.rewind();
                                prevImagePixels.flip();
                                builder.byteBuffer = prevImagePixels;
                            }
                            builder.prepare(false, true);
                            // The decode options take their width, rotated flag and height from
                            // the loader's params, not from the frame.
                            DecodeOptions decodeOptions = new DecodeOptions(loader.params.width, loader.params.rotated, loader.params.height, loader.extras, 1);

                            DecodeTask decodeTask = new DecodeTask(loader, builder, decodeOptions);
                            TaskHandler handler = TaskDefaults.handler;
                            Executor executor = TaskExecutorPool.instance.workerExecutor;
                            // The TaskSource owns the PendingTask; CallRunnable completes it with
                            // the DecodeTask's result or failure.
                            TaskSource<SegmentationResult> taskCompletionSource = new TaskSource<>();
                            try {
                                executor.execute(new CallRunnable(handler, taskCompletionSource, decodeTask));
                            } catch (Exception e) {
                                // If the executor rejects the runnable, the task is failed with
                                // that exception, so the failure listener still reports it through
                                // onFailure.
                                taskCompletionSource.task.fail(e);
                            }
                            PendingTask task = taskCompletionSource.task;
                            ResultForwarder resultForwarder = new ResultForwarder(cutter);
                            Executor executor2 = TaskExecutorPool.instance.listenerExecutor;
                            // On a result, ResultForwarder passes the segmentation's foreground
                            // bitmap to callback.onSuccess on the listener executor.
                            task.addListener(new ResultListenerEntry(executor2, resultForwarder));

                            SuccessForwarder successForwarder = new SuccessForwarder(cutter);
                            Executor executor3 = TaskExecutorPool.instance.listenerExecutor;

                            // On failure, SuccessForwarder passes the exception to
                            // callback.onFailure, also on the listener executor.
                            task.addListener(new TaskListenerEntry(executor3, successForwarder));
                        }
                    }

                    // Returns before segmentation finishes; the callback fires later from the
                    // listener executor.
                    return cutter;
                }

                return cutter;
            }
        }
    }
}
