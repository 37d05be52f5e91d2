/*
 * Applies a lookup-table colour filter to the editor's original bitmap and shows the result, or
 * shows the original unchanged for position 0. For other positions Glide loads the filter item's
 * image as the lookup table. The callback then creates an offscreen EGL pbuffer the size of the
 * original, renders the original through a GPUImageLookupFilter, reads the pixels back into a new
 * bitmap and tears the EGL objects down. Each tap starts from originalBitmap, so filters never
 * stack. Glide delivers the callback on the main thread, so the whole render runs there.
 */
package app.editor.listeners;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ads.ItemClickListener;

import com.obbetra.Activity.ImageEditor2Activity;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class ImageEditorGlFilterListener implements ItemClickListener {
    public final ImageEditor2Activity activity;

    public ImageEditorGlFilterListener(ImageEditor2Activity activity) {
        this. activity = activity;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Position 0 skips all GL work and restores originalBitmap.
        if (pos == 0) {
            activity. mainImage.setImageBitmap( activity. originalBitmap);
        } else {
            Glide.with(activity.activity).asBitmap().load(activity.filterItems.get(pos).imageResource).into(new CustomTarget<Bitmap>() {


                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    GPUImageLookupFilter glImageLoader = new GPUImageLookupFilter();
                    Context context = activity.activity;
                    final GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
                    // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000
                    // means ES 2.0. On an older device this IllegalStateException is thrown out of
                    // the Glide callback.
                    if (((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
                        throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
                    }
                    // effectRenderer is never drawn. It supplies the flip flags for the drawing
                    // renderer, and after teardown it is given the filter and image again.
                    GPUImageFilter filterBase = new GPUImageFilter();
                    GPUImageRenderer effectRenderer = new GPUImageRenderer(filterBase);
                    // The bitmap Glide loaded is the lookup table, not the photo.
                    glImageLoader.setBitmap(resource);
                    Bitmap original = activity.originalBitmap;
                    effectRenderer.setImageBitmap(original, false);
                    effectRenderer.setFilter(glImageLoader);

                    // The local variable shares its class's name, so the GPUImageRenderer.x calls
                    // from here on go to this instance, not to static members.
                    GPUImageRenderer GPUImageRenderer = new GPUImageRenderer(glImageLoader);
                    Rotation rotation = Rotation.NORMAL;
                    boolean flipHorizontal = effectRenderer.isFlippedHorizontally();
                    boolean flipVertical = effectRenderer.isFlippedVertically();
                    GPUImageRenderer.setRotation(rotation, flipHorizontal, flipVertical);
                    GPUImageRenderer.setScaleType(scaleType);
                    /* render the filtered image offscreen into a pixel buffer */
                    Bitmap filtered;
                    int width = original.getWidth();
                    int height = original.getHeight();
                    int[] mGLRgbu = new int[2];
                    // The pbuffer is exactly as wide and tall as the original, so one pixel is
                    // read back for each source pixel.
                    int[] attribs = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
                    EGL10 mEGL10 = (EGL10) EGLContext.getEGL();
                    EGLDisplay mEGLDisplay = mEGL10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                    mEGL10.eglInitialize(mEGLDisplay, mGLRgbu);
                    // Requests 8 bits per RGBA channel, no depth or stencil buffer, and a config
                    // that can render ES 2.
                    int[] attributes = new int[]{EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
                    int[] mGLRgbu2 = new int[1];
                    // This first call passes no array and only writes the number of matching
                    // configs into mGLRgbu2[0]; the second call fills an array of that size. If
                    // none match, configsCount is 0 and configs[0] throws
                    // ArrayIndexOutOfBoundsException.
                    mEGL10.eglChooseConfig(mEGLDisplay, attributes, null, 0, mGLRgbu2);
                    // Asks for an ES 2 context, matching the renderable type requested above.
                    int contextAttrs[] = new int[]{
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL10.EGL_NONE};
                    int configsCount = mGLRgbu2[0];
                    EGLConfig configs[] = new EGLConfig[configsCount];
                    mEGL10.eglChooseConfig(mEGLDisplay, attributes, configs, configsCount, mGLRgbu2);
                    EGLConfig mEGLConfig = configs[0];
                    EGLContext mEGLContext = mEGL10.eglCreateContext(mEGLDisplay, mEGLConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
                    EGLSurface mEGLSurface = mEGL10.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, attribs);
                    // Binding the context and pbuffer to the current thread sends the following GL
                    // calls on this thread into the pbuffer.
                    mEGL10.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
                    javax.microedition.khronos.opengles.GL10 mGL = (javax.microedition.khronos.opengles.GL10) mEGLContext.getGL();
                    String threadName = Thread.currentThread().getName();
                    if (!Thread.currentThread().getName().equals(threadName)) {
                        Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
                    } else {
                        // The renderer is set up for the pbuffer size before it is given the
                        // image.
                        GPUImageRenderer.onSurfaceCreated(mGL, mEGLConfig);
                        GPUImageRenderer.onSurfaceChanged(mGL, width, height);
                    }
                    // setImageBitmap and the filter setup are queued and carried out inside
                    // onDrawFrame, so frames are drawn after this call. glReadPixels then reads
                    // what the second frame left in the pbuffer.
                    GPUImageRenderer.setImageBitmap(original, false);
                    if (!Thread.currentThread().getName().equals(threadName)) {
                        Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
                        filtered = null;
                    } else {
                        GPUImageRenderer.onDrawFrame(mGL);
                        GPUImageRenderer.onDrawFrame(mGL);
                        /* read the pixels back, flipping the rows vertically */
                        int bt[] = new int[width * height];
                        IntBuffer ib = IntBuffer.allocate(width * height);
                        mGL.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
                        int[] ia = ib.array();
                        for (int i = 0; i < height; i++) {
                            for (int j = 0; j < width; j++) {
                                // GL rows start at the bottom and Bitmap rows at the top, so GL
                                // row i becomes bitmap row height − i − 1. With height 3, row 0
                                // goes to row 2 and row 2 goes to row 0, and pixels keep their
                                // order within a row.
                                bt[(height - i - 1) * width + j] = ia[i * width + j];
                            }
                        }
                        filtered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // The ints are copied as raw bytes, with no conversion per channel.
                        filtered.copyPixelsFromBuffer(IntBuffer.wrap(bt));
                    }
                    // The filter and image are freed while the context is still current. The two
                    // extra frames run the queued delete work, and only then is the context
                    // unbound and EGL released.
                    glImageLoader.destroy();
                    GPUImageRenderer.deleteImage();
                    GPUImageRenderer.onDrawFrame(mGL);
                    GPUImageRenderer.onDrawFrame(mGL);
                    mEGL10.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    mEGL10.eglDestroySurface(mEGLDisplay, mEGLSurface);
                    mEGL10.eglDestroyContext(mEGLDisplay, mEGLContext);
                    mEGL10.eglTerminate(mEGLDisplay);
                    effectRenderer.setFilter(glImageLoader);
                    effectRenderer.setImageBitmap(original, false);


                    // filtered is null only when a thread-name check failed.
                    activity.mainImage.setImageBitmap(filtered);


                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
    }
}
