/*
 * Covers GetStartActivity, DashboardActivity and WebViewActivity under Robolectric. The @Before
 * method resets static state the screens read: file provider roots, ad unit ids and editorType.
 * Navigation behind an interstitial is checked in two steps: nothing is started on the click, and
 * the next screen's intent appears only after the looper idles. assertSharesIcon, assertMarketView
 * and assertEntry hold the checks shared by several tests: sharing the app icon, opening the store
 * page, and the dashboard buttons.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.obbetra.Activity.DashboardActivity;
import com.obbetra.Activity.GetStartActivity;
import com.obbetra.Activity.ImageSelectorActivity;
import com.obbetra.Activity.MyCreationActivity;
import com.obbetra.Activity.SelectImageActivity;
import com.obbetra.Activity.WebViewActivity;
import com.obbetra.Common.AppController;

import app.ads.AppUtils;
import app.ads.EditorType;

/** GetStartActivity, DashboardActivity and WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Before
    public void adIds() throws Exception {
        TestSupport.forgetFileProviderRoots();
        AppController.adUnitId = "test-interstitial";
        AppController.nativeAdUnitId = "test-native";
        // Cleared so that each dashboard entry is seen setting the editor type itself.
        AppUtils.editorType = null;
    }

    @Test
    public void getStartShareAppWritesIconAndOffersChooser() {
        GetStartActivity getStart = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        getStart.findViewById(R.id.llShareApp).performClick();
        assertSharesIcon(getStart);
    }

    @Test
    public void getStartStartNowOpensDashboardAfterInterstitial() {
        GetStartActivity getStart = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        TestSupport.idle();
        getStart.findViewById(R.id.llStartNow).performClick();
        // Right after the click nothing has started; the dashboard opens only once posted work
        // runs.
        assertNull(shadowOf(getStart).peekNextStartedActivity());
        TestSupport.idle();
        TestSupport.startNext(getStart, DashboardActivity.class);
    }

    @Test
    public void getStartRateUsAndBack() {
        GetStartActivity getStart = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        getStart.findViewById(R.id.llRateUs).performClick();
        assertMarketView(getStart);
        getStart.onBackPressed();
        // The first back press does not finish the screen at once; it finishes only after the
        // looper idles.
        assertFalse(getStart.isFinishing());
        TestSupport.idle();
        assertTrue(getStart.isFinishing());
    }

    @Test
    public void dashboardDrawerItems() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.idle();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        NavigationView nav = dashboard.findViewById(R.id.nav_view);

        drawer.openDrawer(GravityCompat.START, false);
        // Home only closes the drawer and starts no screen.
        nav.getMenu().performIdentifierAction(R.id.navHome, 0);
        // The drawer slides shut on draw frames, which the host doesn't draw: step them here.
        assertTrue(TestSupport.waitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        }));
        assertNull(shadowOf(dashboard).peekNextStartedActivity());

        nav.getMenu().performIdentifierAction(R.id.navInviteFriend, 0);
        assertSharesIcon(dashboard);

        nav.getMenu().performIdentifierAction(R.id.navRateUs, 0);
        assertMarketView(dashboard);

        nav.getMenu().performIdentifierAction(R.id.navPrivacyPolicy, 0);
        WebViewActivity web = TestSupport.startNext(dashboard, WebViewActivity.class);
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.tvTitleToolbar)).getText().toString());
        // The privacy page loads the link from the strPrivacyLink string resource.
        assertEquals(dashboard.getString(R.string.strPrivacyLink), shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void dashboardEntriesSetEditorTypeAndOpenTheirScreens() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestSupport.idle();
        assertEntry(dashboard, R.id.llBackgroundEraser, EditorType.BACKGROUND_ERASER, ImageSelectorActivity.class, null);
        assertEntry(dashboard, R.id.llPhotoWithCelebrities, EditorType.PHOTO_WITH_CELEBRITY, ImageSelectorActivity.class, null);
        assertEntry(dashboard, R.id.llPhotoCollage, EditorType.PHOTO_COLLAGE, SelectImageActivity.class, false);
        // Cleared again so the next check shows that the mixer button sets PHOTO_COLLAGE itself,
        // rather than keeping the value the collage button left.
        AppUtils.editorType = null;
        assertEntry(dashboard, R.id.llMultiplePhotoMixer, EditorType.PHOTO_COLLAGE, SelectImageActivity.class, true);
        // Preset so that My Creation is shown to leave an existing editor type as it was.
        AppUtils.editorType = EditorType.BACKGROUND_ERASER;
        assertEntry(dashboard, R.id.btnMyCreation, EditorType.BACKGROUND_ERASER, MyCreationActivity.class, null);
    }

    @Test
    public void dashboardUpdateCheckOffersNothingWithoutStoreAndBackLeaves() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Task<AppUpdateInfo> check = dashboard.appUpdateManager.getAppUpdateInfo();
        assertTrue(TestSupport.waitFor(check::isComplete));
        // With no store on the host, the update check completes unsuccessfully, and no prompt or
        // toast follows.
        assertFalse(check.isSuccessful());
        assertNull(shadowOf(dashboard).peekNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        dashboard.onBackPressed();
        TestSupport.idle();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void webViewShowsLinkUnderTitleAndBackStepsThroughHistory() {
        Intent intent = new Intent().putExtra("title", "Help").putExtra("link", "https://example.com/a.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.tvTitleToolbar)).getText().toString());
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://example.com/a.html", shadowOf(webView).getLastLoadedUrl());

        // The page and a link followed from it (the host's web engine keeps the history).
        shadowOf(webView).pushEntryToHistory("https://example.com/a.html");
        shadowOf(webView).pushEntryToHistory("https://example.com/b.html");
        web.onBackPressed();
        // With two history entries, back calls goBack once and stays open on a.html.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals("https://example.com/a.html", webView.copyBackForwardList().getCurrentItem().getUrl());
        assertFalse(web.isFinishing());
        // Now at the first history entry, a back key press finishes the activity instead of going
        // back.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    private static void assertEntry(DashboardActivity dashboard, int id, EditorType type, Class<?> screen, Boolean scrapBook) {
        dashboard.findViewById(id).performClick();
        // Each entry starts nothing on the click itself; its screen opens after idling.
        assertNull(shadowOf(dashboard).peekNextStartedActivity());
        TestSupport.idle();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(type, AppUtils.editorType);
        if (scrapBook != null) {
            // The default is the opposite of the expected value, so a missing "scrap_book" extra
            // fails the check.
            assertEquals(scrapBook, started.getBooleanExtra("scrap_book", !scrapBook));
        }
    }

    private static void assertSharesIcon(Activity activity) {
        // The share flow writes the icon as shareimage.jpg in the external cache; it must decode
        // as an image.
        File icon = new File(activity.getExternalCacheDir(), "shareimage.jpg");
        assertNotNull(BitmapFactory.decodeFile(icon.getPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Through the app's file provider, readable by the app that takes it.
        assertEquals(FileProvider.getUriForFile(activity, "com.obbetra.contentprovider", icon), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Masking isolates the read-grant flag, which lets the receiving app open the URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The shared text is AppUtils.storeUrl.
        assertEquals(AppUtils.storeUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static void assertMarketView(Activity activity) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.obbetra", view.getDataString());
    }
}
