package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's Audience Network SDK, which is not served: initializing does nothing.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
