/*
 * Stand-in for the Unity Ads SDK, which is not served: no ad ever loads or shows.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    public static void addListener(IUnityAdsListener listener) {
    }

    public static void removeListener(IUnityAdsListener listener) {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public static void show(Activity activity, String placementId) {
    }
}
