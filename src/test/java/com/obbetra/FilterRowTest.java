/*
 * Checks ImageEditor2Activity's filter row on a 60×60 yellow Temp.png. It opens the effects panel
 * and expects 20 entries. Tapping entry 1 starts the filter job, which is followed until it fails
 * at the EGL call. The test relies on TestSupport.waitFor surfacing that failure as a
 * RuntimeException whose cause is the LinkageError. Tapping entry 0 then puts the original bitmap
 * object back into the preview.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.Activity.ImageEditor2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import app.ads.AppUtils;
import app.data.EffectAdapter;

/**
 * ImageEditor2Activity's filter row. Filters 1 to 19 render through EGL, which needs a device's
 * GPU: under Robolectric the job is followed up to that call.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterRowTest {

    @Test
    public void filterRowLoadsTheLookupAndFilterZeroShowsTheOriginal() throws Exception {
        TestSupport.writePng(TestSupport.filled(60, 60, Color.YELLOW), AppUtils.getAppFolderPath(".Temp") + "Temp.png");
        ImageEditor2Activity editor = Robolectric.buildActivity(ImageEditor2Activity.class).setup().get();
        assertEquals(Color.YELLOW, editor.originalBitmap.getPixel(30, 30));
        editor.effectsButton.performClick();
        assertEquals(View.VISIBLE, editor.effectLayout.getVisibility());
        RecyclerView row = editor.effectRecycler;
        assertEquals(20, row.getAdapter().getItemCount());
        // View holders exist only after the RecyclerView has laid out, hence the wait before
        // clicking one.
        assertTrue(TestSupport.waitFor(() -> row.findViewHolderForAdapterPosition(1) != null));

        // The device reports OpenGL ES 2.0; the lookup image loads and the renderer is set up up to
        // the EGL call, which Robolectric has no native side for.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reports OpenGL ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) editor.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        ((EffectAdapter.EffectHolder) row.findViewHolderForAdapterPosition(1)).icon.performClick();
        try {
            // The condition is never true, so the call can only end by throwing; reaching fail
            // means the background job never raised an error.
            TestSupport.waitFor(() -> false);
            fail("the lookup image did not reach the filter");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof LinkageError);
            assertTrue(e.getCause().getMessage().contains("EGLImpl"));
        }
        // Entry 1 remains selected even though rendering failed.
        assertEquals(1, ((EffectAdapter) row.getAdapter()).selectedPosition);

        assertTrue(TestSupport.waitFor(() -> row.findViewHolderForAdapterPosition(0) != null));
        ((EffectAdapter.EffectHolder) row.findViewHolderForAdapterPosition(0)).icon.performClick();
        TestSupport.idle();
        // Filter 0 shows the original bitmap object itself, not a copy.
        assertSame(editor.originalBitmap, ((BitmapDrawable) editor.mainImage.getDrawable()).getBitmap());
    }
}
