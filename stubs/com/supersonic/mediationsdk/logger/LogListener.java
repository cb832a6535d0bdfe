/* Stand-in for the Supersonic mediation SDK's LogListener (com.supersonic.mediationsdk.logger): receives the SDK's log lines. */
package com.supersonic.mediationsdk.logger;

public interface LogListener {

    void onLog(SupersonicLogger.SupersonicTag tag, String message, int logLevel);
}
