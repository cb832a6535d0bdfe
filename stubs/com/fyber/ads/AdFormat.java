/* Stand-in for the Fyber SDK's AdFormat (com.fyber.ads): which kind of ad a "not available" answer is about. */
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL,
    OFFER_WALL,
    REWARDED_VIDEO
}
