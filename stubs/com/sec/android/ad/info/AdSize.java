/* Stand-in for the Samsung AdHub SDK's AdSize (com.sec.android.ad.info): the banner sizes SamsungAdHubManager picks from. */
package com.sec.android.ad.info;

public enum AdSize {
    BANNER_320x50,
    BANNER_640x100,
    TABLET_300x250,
    TABLET_728x90
}
