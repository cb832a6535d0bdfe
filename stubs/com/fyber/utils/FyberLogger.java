/* Stand-in for the Fyber SDK's FyberLogger (com.fyber.utils): the stand-in SDK writes no log lines, so no listener is ever called. */
package com.fyber.utils;

public class FyberLogger {

    // The callers name no level, so none is listed.
    public enum Level {
    }

    public static void addLoggerListener(LoggerListener listener) {
    }
}
