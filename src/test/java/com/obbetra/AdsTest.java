/*
 * Drives the app's ad entry points under Robolectric and checks what the callers see.
 * AdHelper.showInterstitial is called with and without an interstitial unit id; each time it must
 * call its close callback once and take down the shared loading dialog. Opening GetStartActivity
 * with a native unit id set or left empty decides whether its advertisement slot gets a filled
 * native ad view. Tests share state through static fields of AppController, AdHelper and AppUtils,
 * so each one sets the unit id it needs before acting. TestSupport.idle lets queued work run
 * before the checks.
 */
package com.obbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import com.obbetra.Activity.GetStartActivity;
import com.obbetra.Common.AppController;

import app.ads.AdHelper;
import app.ads.AppUtils;

/** Every ad call of AdHelper reaches its listener through the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialReachesTheCallerWithAndWithoutAnAdUnitId() {
        GetStartActivity activity = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();

        // With an empty unit id the dialog still shows at first, and the callback only arrives
        // after idling, which the count of 1 confirms.
        AppController.adUnitId = "";
        AdHelper.showInterstitial(activity, closed::incrementAndGet);
        assertTrue(AppUtils.loadingDialog.isShowing());
        TestSupport.idle();
        assertEquals(1, closed.get());
        assertFalse(AppUtils.loadingDialog.isShowing());

        AppController.adUnitId = "test-interstitial";
        AdHelper.showInterstitial(activity, closed::incrementAndGet);
        TestSupport.idle();
        assertEquals(2, closed.get());
        assertFalse(AppUtils.loadingDialog.isShowing());
        // Once the shown ad has closed, AdHelper.interstitialAd is left null.
        assertNull(AdHelper.interstitialAd);
    }

    @Test
    public void nativeAdFillsTheAdvertisementSlot() {
        // Set before the activity is built so that its setup already sees the id.
        AppController.nativeAdUnitId = "test-native";
        GetStartActivity activity = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        TestSupport.idle();
        RelativeLayout slot = activity.findViewById(R.id.rlAdvertisement);
        assertEquals(1, slot.getChildCount());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) slot.getChildAt(0);
        assertEquals("test-native", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // A positive width shows that the ad view was laid out and not just added.
        assertTrue(ad.findViewById(R.id.ad_headline).getWidth() > 0);
        // Body, call to action, stars and advertiser stay INVISIBLE while the icon is GONE, so
        // only the icon gives up its space in the layout.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_call_to_action).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_stars).getVisibility());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_advertiser).getVisibility());
        assertFalse(AppUtils.loadingDialog.isShowing());
    }

    @Test
    public void nativeAdWithoutAnAdUnitIdLeavesTheSlotEmptyAndClosesTheDialog() {
        AppController.nativeAdUnitId = "";
        GetStartActivity activity = Robolectric.buildActivity(GetStartActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.rlAdvertisement)).getChildCount());
        assertFalse(AppUtils.loadingDialog.isShowing());
    }
}
