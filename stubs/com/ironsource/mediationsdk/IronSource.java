/*
 * Only createBanner and loadBanner act; loadBanner fails at once via the banner's listener instead
 * of requesting an ad.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource ad SDK, which is not served: it serves no ad, so every banner load
 * reports onBannerAdLoadFailed.
 */
public class IronSource {

    public enum AD_UNIT { BANNER }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "No ads to show"));
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }
}
