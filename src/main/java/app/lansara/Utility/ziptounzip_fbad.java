/*
 * Keeps one Facebook Audience Network interstitial ad for the whole app behind a lazily created
 * shared instance. initFB builds the ad and its listener and starts a load. showFBInterstitialAd
 * then shows the ad if it is loaded; otherwise it requests a load and calls the caller's close
 * listener at once. When a shown ad is dismissed, the stored close listener runs and the next ad
 * is preloaded. A load error triggers one retry until the next show resets the flag.
 */
package app.lansara.Utility;

import android.content.Context;
import android.util.Log;

import app.lansara.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ziptounzip_fbad {

    private static ziptounzip_fbad sharedFbInstance = null;
    /**
     * Static and null until initFB runs; load and show both check it, so before initFB a show call
     * only runs the listener.
     */
    private static InterstitialAd fbinterstitialAd;
    InterstitialAdListener adListener;
    /**
     * Allows one error retry between shows; it is set on the first error and cleared each time an
     * ad is shown.
     */
    public boolean isReloaded = false;
    /**
     * Set on each successful show and run on dismissal; it is never cleared, so the last one set
     * stays attached.
     */
    public FBAdCloseListener adCloseListener;

    public static ziptounzip_fbad getSharedInstance() {
        if (sharedFbInstance == null) {
            sharedFbInstance = new ziptounzip_fbad();
        }
        return sharedFbInstance;
    }

    public interface FBAdCloseListener {
        public void onAdClosed();
    }

    public void initFB(Context context) {
        fbinterstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_interstitial_id));
        adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if (adCloseListener != null){
                    adCloseListener.onAdClosed();
                }
                // Preloads the next ad right after dismissal, so a later show can find one ready.
                loadFBInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Retry loading only once
                if (!isReloaded) {
                    isReloaded = true;
                    loadFBInterstitialAd();
                }
                // Ad error callback
                Log.e("facebookads","adwrror" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("facebookads","loadeedd");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        loadFBInterstitialAd();
    }

    public void showFBInterstitialAd(boolean isCloseAll,FBAdCloseListener listener) {
        // Both values of isCloseAll take the same steps.
        if (isCloseAll){
            if (canShowFBInterstitialAd()) {
                isReloaded= false;
                adCloseListener = listener;
                fbinterstitialAd.show();
            } else {
                // With no ad ready, a load is requested and the caller continues at once through
                // onAdClosed, without waiting for the load.
                loadFBInterstitialAd();
                listener.onAdClosed();
            }
        }else {
            if (canShowFBInterstitialAd()) {
                isReloaded= false;
                adCloseListener = listener;
                fbinterstitialAd.show();
            } else {
                loadFBInterstitialAd();
                listener.onAdClosed();
            }
        }
    }

    public void loadFBInterstitialAd() {
        // Skips the load when initFB has not run, or when a loaded ad is already waiting to be
        // shown.
        if (fbinterstitialAd == null || fbinterstitialAd.isAdLoaded()) {
            return;
        }

        InterstitialAd.InterstitialLoadAdConfig config = fbinterstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        fbinterstitialAd.loadAd(config);
    }

    private boolean canShowFBInterstitialAd() {
        return fbinterstitialAd != null && fbinterstitialAd.isAdLoaded();
    }

}
