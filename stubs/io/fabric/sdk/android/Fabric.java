/* Stand-in for Fabric (io.fabric.sdk.android): keeps the kits it is given and logs their names; reports nothing anywhere. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static final String TAG = "Fabric";

    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(Arrays.asList(kits.clone()));
        for (Kit kit : kits) {
            Log.i(TAG, "with kit " + kit.getClass().getSimpleName());
        }
        return instance;
    }
}
