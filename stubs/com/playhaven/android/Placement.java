/* Stand-in for the PlayHaven SDK's Placement (com.playhaven.android): no content server here, so every preload answers contentFailed. */
package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Placement {

    private PlacementListener listener;

    public Placement(String placementTag) {
    }

    public void setListener(PlacementListener listener) {
        this.listener = listener;
    }

    public void preload(Context context) {
        final PlacementListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.contentFailed(Placement.this, new PlayHavenException("no content available"));
            }
        });
    }
}
