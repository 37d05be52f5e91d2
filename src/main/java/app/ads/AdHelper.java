package app.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.u.u;

import c.f.b.b.a.x.k;
import c.f.b.b.g.a.am2;
import c.f.b.b.g.a.cm2;
import c.f.b.b.g.a.fb;
import c.f.b.b.g.a.g5;
import c.f.b.b.g.a.m8;
import c.f.b.b.g.a.ql2;
import c.f.b.b.g.a.qm2;
import c.f.b.b.g.a.r5;
import c.f.b.b.g.a.vl2;
import c.f.b.b.g.a.xk2;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.obbetra.Common.AppController;
import com.obbetra.R;

/**
 * Static helpers for interstitial and native ads. All state is in static fields, so calls from
 * different activities share it.
 */
public class AdHelper {
    /**
     * Holds the latest loaded interstitial. It is set on load and cleared on load failure and by
     * InterstitialCloseAdapter.b().
     */
    public static c.f.b.b.a.v.b_2 interstitialAd;

    /**
     * Shows a blocking loading dialog, loads an interstitial and shows it as soon as it arrives.
     * The listener may be null; it is called on load failure or through
     * InterstitialCloseAdapter.a().
     */
    public static void showInterstitial(Activity activity, AdHelper.AdClosedListener listener) {
        try {
            // The dialog is not cancelable, so each callback below must dismiss it.
            AppUtils.showLoadingDialog(activity);
            c.f.b.b.a.v.a_2.a_3 requestBuilder = new c.f.b.b.a.v.a_2.a_3();
            c.f.b.b.a.v.a_2 request = new c.f.b.b.a.v.a_2(requestBuilder, null);
            c.f.b.b.a.v.b_2.a(activity, AppController.adUnitId, request, new c.f.b.b.a.v.c_2() {
                @Override
                public void a(c.f.b.b.a.n error) {
                    // The caller is still told on failure, so a flow waiting on the ad can go on.
                    AppUtils.dismissLoadingDialog();
                    interstitialAd = null;
                    if (listener != null)
                        listener.onClosed();
                }

                @Override
                public void a(Object interstitialAd) {
                    // Stored before the callback is attached, so InterstitialCloseAdapter.b()
                    // clears this same field.
                    AdHelper.interstitialAd = (c.f.b.b.a.v.b_2) interstitialAd;
                    // The close callback is attached before the show call below.
                    InterstitialCloseAdapter closeAdapter = new InterstitialCloseAdapter(new AdHelper.AdCloseHandler(listener));
                    m8 loadedAd = (m8) AdHelper.interstitialAd;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        loadedAd.b.a(new cm2(closeAdapter));
                    } catch (RemoteException e) {
                        u.e("#007 Could not call remote method.", e);
                    }
                    AppUtils.dismissLoadingDialog();
                    if (AdHelper.interstitialAd != null) {
                        m8 shownAd = (m8) AdHelper.interstitialAd;
                        // A null activity is only logged; the show call still goes ahead with it.
                        if (activity == null) {
                            u.h("The activity for show is null, will proceed with show using the context provided when loading the ad.");
                        }
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            shownAd.b.d(new c.f.b.b.e.b_2<>(activity));
                        } catch (RemoteException e) {
                            u.e("#007 Could not call remote method.", e);
                        }
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and fills the activity's R.id.rlAdvertisement view, which its
     * layout must contain.
     */
    public static void loadNativeAd(Activity activity) {
        try {
            AppUtils.showLoadingDialog(activity);
            RelativeLayout container = activity.findViewById(R.id.rlAdvertisement);
            String nativeAdUnitId = AppController.nativeAdUnitId;
            c.f.b.b.a.p.a(activity, "context cannot be null");
            ql2 client = am2.j.b;
            fb adapterCreator = new fb();
            qm2 loaderBuilder = (qm2) new vl2(client, activity, nativeAdUnitId, adapterCreator).a(activity, false);
            k.a_2 loadedListener = new k.a_2() {
                // Inflates the loaded native ad into the container.
                @Override
                public void a(k unifiedNativeAd) {
                    // A null root means the layout's own root params are not taken from a parent;
                    // the view gets the container's defaults on addView.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.layout_admob_native_advanced, null);
                    populateNativeAdView(unifiedNativeAd, adView);

                    // Clears any earlier ad, so the container holds only one ad view.
                    try {
                        container.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    container.addView(adView);
                    // The dialog is dismissed only after the view is added. The other dismissals
                    // are in the listener below and in the outer catch.
                    AppUtils.dismissLoadingDialog();
                }
            };

            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.a(new r5(loadedListener));
            } catch (RemoteException e) {
                u.d("Failed to add google native ad listener", e);
            }

            c.f.b.b.a.c_2 adListener = new c.f.b.b.a.c_2() {
                @Override
                public void b(int i) {
                    // A second dismissal point besides the loaded callback, so the dialog does not
                    // rely on an ad arriving.
                    AppUtils.dismissLoadingDialog();
                }
            };

            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.a(new xk2(adListener));
            } catch (RemoteException e) {
                u.d("Failed to set AdListener.", e);
            }

            c.f.b.b.a.d_2 adLoader;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoader = new c.f.b.b.a.d_2(activity, loaderBuilder.z1());
            } catch (RemoteException e) {
                u.c("Failed to build AdLoader.", e);
                adLoader = null;
            }
            c.f.b.b.a.w.c_2.a_2 requestBuilder = new c.f.b.b.a.w.c_2.a_2();
            adLoader.a(new c.f.b.b.a.w.c_2(requestBuilder, null));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissLoadingDialog();
        }
    }

    /**
     * Same load as above, but into a given container and with no loading dialog, so nothing here
     * needs dismissing.
     */
    public static void loadNativeAd(Activity activity, RelativeLayout container) {
        try {
            String nativeAdUnitId = AppController.nativeAdUnitId;
            c.f.b.b.a.p.a(activity, "context cannot be null");
            ql2 client = am2.j.b;
            fb adapterCreator = new fb();
            qm2 loaderBuilder = (qm2) new vl2(client, activity, nativeAdUnitId, adapterCreator).a(activity, false);
            k.a_2 loadedListener = new k.a_2() {
                // Inflates the loaded native ad into the container.
                @Override
                public void a(k unifiedNativeAd) {
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.layout_admob_native_advanced, null);
                    populateNativeAdView(unifiedNativeAd, adView);
                    // Replaces any ad already in the container.
                    container.removeAllViews();
                    container.addView(adView);
                }
            };

            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.a(new r5(loadedListener));
            } catch (RemoteException e) {
                u.d("Failed to add google native ad listener", e);
            }

            c.f.b.b.a.c_2 adListener = new c.f.b.b.a.c_2() {
                @Override
                public void b(int i) {
                }
            };

            try {
                if (false) {
                    throw (RemoteException) null;
                }
                loaderBuilder.a(new xk2(adListener));
            } catch (RemoteException e) {
                u.d("Failed to set AdListener.", e);
            }

            c.f.b.b.a.d_2 adLoader;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoader = new c.f.b.b.a.d_2(activity, loaderBuilder.z1());
            } catch (RemoteException e) {
                u.c("Failed to build AdLoader.", e);
                adLoader = null;
            }
            c.f.b.b.a.w.c_2.a_2 requestBuilder = new c.f.b.b.a.w.c_2.a_2();
            adLoader.a(new c.f.b.b.a.w.c_2(requestBuilder, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the ad's fields into the inflated layout. The layout must hold every R.id.ad_* view,
     * since each is cast and used without null checks. Exceptions are caught and logged, which can
     * leave the view partly filled.
     */
    public static void populateNativeAdView(k nativeAd, UnifiedNativeAdView adView) {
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

            TextView headlineView = (TextView) adView.getHeadlineView();
            g5 nativeAdImpl = (g5) nativeAd;
            String headline = null;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // If this call fails, the headline stays null, and the text view then shows an
                // empty string.
                headline = nativeAdImpl.a.d();
            } catch (RemoteException e) {
                u.c("", e);
            }
            headlineView.setText(headline);

            // A missing field is set INVISIBLE and keeps its space. Only the icon uses GONE and
            // collapses.
            if (nativeAd.b() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.b());
            }

            if (nativeAd.c() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.c());
            }

            if (((g5) nativeAd).c_4 == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        ((g5) nativeAd).c_4.b_4);
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.d() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.d().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.a() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Called only after every view is registered and filled.
            adView.setNativeAd(nativeAd);

            c.f.b.b.a.t videoController = nativeAd.e();

            if (videoController.a()) {
                videoController.a(new c.f.b.b.a.t.a_2() {
                    @Override
                    public void a() {

                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once the interstitial flow ends, whether loading failed or the close callback ran.
     */
    public interface AdClosedListener {
        public void onClosed();
    }

    // Carries the caller's listener to the interstitial's full-screen callback.
    public static class AdCloseHandler {
        public final AdClosedListener listener;

        public AdCloseHandler(AdClosedListener listener) {
            this.listener = listener;
        }
    }
}
