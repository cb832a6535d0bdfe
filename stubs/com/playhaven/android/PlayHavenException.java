/* Stand-in for the PlayHaven SDK's PlayHavenException (com.playhaven.android): a placement's failure; configure declares it too. */
package com.playhaven.android;

public class PlayHavenException extends Exception {

    public PlayHavenException(String message) {
        super(message);
    }
}
