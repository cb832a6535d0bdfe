/* Stand-in for the PlayHaven SDK's FullScreen (com.playhaven.android.view): the activity that would show a placement; it has no content here. */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {

    // An intent for this activity; with no content, the placement and flags carry nothing.
    public static Intent createIntent(Context context, Placement placement, int flags) {
        return new Intent(context, FullScreen.class);
    }
}
