/*
 * Passes each named user action to the app logger as an info line prefixed "event ", through one
 * shared instance.
 */
package analytics;

import logging.AppLogger;

/**
 * Records the user's actions by name.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        AppLogger.info("event " + event);
    }
}
