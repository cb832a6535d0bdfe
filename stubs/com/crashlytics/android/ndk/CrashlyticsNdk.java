/* Stand-in for Crashlytics NDK (com.crashlytics.android.ndk): a Fabric kit with nothing to report to. */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
