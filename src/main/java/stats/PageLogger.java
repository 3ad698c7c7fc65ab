/*
 * Logs each page opening through AppLogger as one info line holding the page name and description.
 */
package stats;

import logging.AppLogger;

/**
 * Records which pages are opened.
 */
public class PageLogger {
    private static final PageLogger INSTANCE = new PageLogger();

    public static PageLogger getInstance() {
        return INSTANCE;
    }

    /**
     * String concatenation prints a null page or desc as "null".
     */
    public void recordPage(String page, String desc) {
        AppLogger.info("page " + page + " " + desc);
    }
}
