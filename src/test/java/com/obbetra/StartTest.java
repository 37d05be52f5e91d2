/*
 * Finds the app's launcher activity through the package manager and starts it as a launcher would.
 * It checks that this activity is the splash and that creating it fills the static endpoint and ad
 * id fields with the values of the matching environment variables. The fields are nulled first and
 * checked after create() alone, before the posted remote config read can replace the ad ids. The
 * activity is then carried to visible, and its get-start button must be shown.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obbetra.Activity.SplashActivity;
import com.obbetra.Common.AppController;

import app.ads.AppUtils;
import app.editor.common.ApiClient;

/** The app starts at its launcher activity with the endpoint values of the settings. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsSplashWithTheSettings() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Takes the first activity in this package that answers MAIN with the LAUNCHER category;
        // the intent then names it, so it is sent as a launch intent.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(pkg, launcher.activityInfo.name);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        // Cleared so the assertions below can only pass if creating the activity sets the fields
        // again.
        AppController.adUnitId = AppController.nativeAdUnitId = ApiClient.baseUrl = AppUtils.imageSearchUrl = null;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).create();
        // The native values, before the remote config read (posted to the main looper) replaces the ad ids.
        assertEquals(System.getenv("OBBETRA_HOST_URL"), AppController.adUnitId);
        assertEquals(System.getenv("OBBETRA_BACKGROUND_REMOVER_URL"), AppController.nativeAdUnitId);
        assertEquals(System.getenv("OBBETRA_PIXABAY_BASE_URL"), ApiClient.baseUrl);
        assertEquals(System.getenv("OBBETRA_PIXABAY_SEARCH_URL"), AppUtils.imageSearchUrl);
        // Retrofit's base URL must match, which shows the client was built from the value that
        // creation set.
        assertEquals(ApiClient.baseUrl, ApiClient.retrofit.baseUrl().toString());
        // Both must be non-empty, so the run fails when the environment does not provide them.
        assertFalse(AppController.adUnitId.isEmpty() || AppUtils.imageSearchUrl.isEmpty());

        Activity splash = controller.start().resume().visible().get();
        // Runs posted work before the button's visibility is read.
        TestSupport.idle();
        View getStart = splash.findViewById(R.id.btnGetStart);
        assertTrue(getStart.isShown());
    }
}
