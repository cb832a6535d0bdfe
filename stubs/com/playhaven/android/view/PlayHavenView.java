/* Stand-in for the PlayHaven SDK's PlayHavenView (com.playhaven.android.view): only its dismiss type is used. */
package com.playhaven.android.view;

public class PlayHavenView {

    // The callers name no dismiss type, so none is listed.
    public enum DismissType {
    }
}
