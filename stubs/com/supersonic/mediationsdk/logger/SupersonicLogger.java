/* Stand-in for the Supersonic mediation SDK's SupersonicLogger (com.supersonic.mediationsdk.logger): only its tag type is used; the stand-in SDK writes no log lines. */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {

    // The callers name no tag, so none is listed.
    public enum SupersonicTag {
    }
}
