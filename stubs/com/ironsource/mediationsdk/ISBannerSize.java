package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource ad SDK's banner sizes.
 */
public class ISBannerSize {

    public static final ISBannerSize BANNER = new ISBannerSize();
}
