/* Stand-in for the Fyber SDK's LoggerListener (com.fyber.utils): receives the SDK's log lines. */
package com.fyber.utils;

public interface LoggerListener {

    void log(FyberLogger.Level level, String tag, String message, Exception exception);
}
