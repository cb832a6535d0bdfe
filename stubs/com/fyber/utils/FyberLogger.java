/* Stand-in for the Fyber SDK's FyberLogger (com.fyber.utils): keeps the registered listeners; the stand-in SDK writes no log lines. */
package com.fyber.utils;

import java.util.ArrayList;
import java.util.List;

public class FyberLogger {

    // The callers name no level, so none is listed.
    public enum Level {
    }

    private static final List<LoggerListener> listeners = new ArrayList<LoggerListener>();

    public static void addLoggerListener(LoggerListener listener) {
        listeners.add(listener);
    }
}
