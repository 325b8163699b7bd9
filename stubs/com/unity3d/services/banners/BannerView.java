/*
 * Stand-in for the Unity Ads SDK, which is not served: no ad ever loads or shows.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

/** An empty view where the banner would be. */
public class BannerView extends View {

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    public void setListener(IListener listener) {
    }

    /**
     * Loads nothing; the SDK fetches a banner.
     */
    public void load() {
    }
}
