/* Stand-in for the Amazon Mobile Ads SDK's AdProperties (com.amazon.device.ads): passed with onAdLoaded, which never happens here. */
package com.amazon.device.ads;

public class AdProperties {
}
