/*
 * Stand-in for the Unity Ads SDK, which is not served: no ad ever loads or shows.
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
