/*
 * Loads and displays Google Mobile Ads for the app's screens: a full-screen interstitial shown as
 * soon as it loads, and native ads inflated into a RelativeLayout. Ad unit ids are read from
 * AppController when each load starts, so they must be set before the call. The interstitial path
 * stores the loaded ad in a static field and wraps the caller's AdClosedListener in an
 * AdCloseHandler. It passes that handler to an InterstitialCloseAdapter, which reports the close.
 * Both native loaders fill their view through populateNativeAdView. The interstitial path and the
 * first native loader cover the wait with AppUtils' shared loading dialog.
 */
package app.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obbetra.Common.AppController;
import com.obbetra.R;

public class AdHelper {
    /**
     * Holds the latest loaded interstitial. It is set on load and cleared on load failure and by
     * InterstitialCloseAdapter.onAdShowedFullScreenContent().
     */
    public static InterstitialAd interstitialAd;

    /**
     * Shows a blocking loading dialog, loads an interstitial and shows it as soon as it arrives.
     * The listener may be null; it is called on load failure or through
     * InterstitialCloseAdapter.onAdDismissedFullScreenContent().
     */
    public static void showInterstitial(Activity activity, AdHelper.AdClosedListener listener) {
        // Only Resources.NotFoundException is caught here, so any other exception thrown while
        // building or starting the load reaches the caller.
        try {
            AppUtils.showLoadingDialog(activity);
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(activity, AppController.adUnitId, request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // A failed load still calls the listener, so the caller carries on as if the
                    // ad had been closed; the stored ad is cleared along with the dialog.
                    AppUtils.dismissLoadingDialog();
                    interstitialAd = null;
                    if (listener != null)
                        listener.onClosed();
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Stored before the callback is attached, so
                    // InterstitialCloseAdapter.onAdShowedFullScreenContent() clears this same field.
                    AdHelper.interstitialAd = interstitialAd;
                    // The handler is attached before show(), so the close callback is already in
                    // place when the ad goes full screen.
                    InterstitialCloseAdapter closeAdapter = new InterstitialCloseAdapter(new AdHelper.AdCloseHandler(listener));
                    AdHelper.interstitialAd.setFullScreenContentCallback(closeAdapter);
                    // The loading dialog is closed before the ad is shown, so it is gone when the
                    // user returns from the ad.
                    AppUtils.dismissLoadingDialog();
                    if (AdHelper.interstitialAd != null) {
                        AdHelper.interstitialAd.show(activity);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then fills the activity's rlAdvertisement layout with one native
     * ad. The dialog is dismissed on success, on load failure, and when setting up the load
     * throws.
     */
    public static void loadNativeAd(Activity activity) {
        try {
            AppUtils.showLoadingDialog(activity);
            // The container is looked up once, before the load, and the callback below keeps using
            // that reference.
            RelativeLayout container = activity.findViewById(R.id.rlAdvertisement);
            String nativeAdUnitId = AppController.nativeAdUnitId;
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, nativeAdUnitId);
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // Inflates the loaded native ad into the container.
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // Inflated with no parent, and the layout's root must be a UnifiedNativeAdView
                    // for this cast to hold.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.layout_admob_native_advanced, null);
                    populateNativeAdView(unifiedNativeAd, adView);

                    try {
                        // Earlier children, such as a previous ad, are removed so the container
                        // holds only the new ad.
                        container.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    container.addView(adView);
                    AppUtils.dismissLoadingDialog();
                }
            };

            loaderBuilder.forUnifiedNativeAd(loadedListener);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AppUtils.dismissLoadingDialog();
                }
            };

            loaderBuilder.withAdListener(adListener);

            AdLoader adLoader = loaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissLoadingDialog();
        }
    }

    /**
     * Loads the same way as the one-argument overload, but into a container the caller supplies
     * and without the loading dialog. A failed load leaves the container as it was.
     */
    public static void loadNativeAd(Activity activity, RelativeLayout container) {
        try {
            String nativeAdUnitId = AppController.nativeAdUnitId;
            AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, nativeAdUnitId);
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                // Inflates the loaded native ad into the container.
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.layout_admob_native_advanced, null);
                    populateNativeAdView(unifiedNativeAd, adView);
                    container.removeAllViews();
                    container.addView(adView);
                }
            };

            loaderBuilder.forUnifiedNativeAd(loadedListener);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            };

            loaderBuilder.withAdListener(adListener);

            AdLoader adLoader = loaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with the ad view, fills each one from the ad, and only then
     * attaches the ad with setNativeAd. A missing body, call to action, rating or advertiser hides
     * its view with INVISIBLE, which keeps its space in the layout. A missing icon uses GONE, so
     * the layout closes up around it. Price and store views are registered but get no values here.
     * Any exception, such as a view missing from the layout, is caught and printed.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // The headline is set without a null check, unlike the optional assets below.
            TextView headlineView = (TextView) adView.getHeadlineView();
            headlineView.setText(nativeAd.getHeadline());

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Attached after every asset is set, so the ad is bound to a fully populated view.
            adView.setNativeAd(nativeAd);

            // When the ad has video, an end-of-video callback is registered; its body is empty, so
            // the end of playback triggers nothing.
            VideoController videoController = nativeAd.getVideoController();

            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once the interstitial flow is over: after the shown ad is dismissed, or at once when
     * loading fails.
     */
    public interface AdClosedListener {
        public void onClosed();
    }

    // Carries the caller's listener to the interstitial's full-screen callback.
    public static class AdCloseHandler {
        /**
         * May be null; InterstitialCloseAdapter checks for null before calling it.
         */
        public final AdClosedListener listener;

        public AdCloseHandler(AdClosedListener listener) {
            this.listener = listener;
        }
    }
}
