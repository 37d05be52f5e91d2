/*
 * Reports the end of a shown interstitial to the caller's listener. It clears AdHelper's stored ad
 * once the ad goes full screen, so a shown ad is not kept for reuse. A failure to show calls
 * nothing.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

// Full-screen callback attached to a loaded interstitial.
public class InterstitialCloseAdapter extends FullScreenContentCallback {
    public final AdHelper.AdCloseHandler closeHandler;

    public InterstitialCloseAdapter(AdHelper.AdCloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (closeHandler.listener != null)
            closeHandler.listener.onClosed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdHelper.interstitialAd = null;
    }
}
