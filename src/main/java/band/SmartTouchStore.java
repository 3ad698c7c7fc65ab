/*
 * Reads and writes the smart-touch JSON string under one preference key; reading gives null until
 * something has been saved.
 */
package band;

import prefs.PreferenceStore;

/**
 * The smart-touch mode as JSON of a SmartTouchModel.
 */
public class SmartTouchStore {
    private static final String KEY_SMART_TOUCH = "smart_touch";

    public static String getSmartTouchJson() {
        return PreferenceStore.getInstance().getString(KEY_SMART_TOUCH, null);
    }

    public static void saveSmartTouchJson(String json) {
        PreferenceStore.getInstance().putString(KEY_SMART_TOUCH, json);
    }
}
