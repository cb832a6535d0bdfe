/* Stand-in for Fabric (io.fabric.sdk.android): logs the names of the kits it is given; reports nothing anywhere. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static final String TAG = "Fabric";

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "with kit " + kit.getClass().getSimpleName());
        }
        return new Fabric();
    }
}
