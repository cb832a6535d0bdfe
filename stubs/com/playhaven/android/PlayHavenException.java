/* Stand-in for the PlayHaven SDK's PlayHavenException (com.playhaven.android): a failed configure or placement. */
package com.playhaven.android;

public class PlayHavenException extends Exception {

    public PlayHavenException(String message) {
        super(message);
    }
}
