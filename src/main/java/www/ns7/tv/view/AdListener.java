/*
 * Gives an interstitial ad a listener whose overridden callbacks for display, dismissal, errors,
 * loading, clicks and logged impressions all have empty bodies, so each of these events is
 * ignored.
 */
package www.ns7.tv.view;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AdListener implements InterstitialAdListener {

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
