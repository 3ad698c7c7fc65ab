package settings;

import prefs.PreferenceStore;

/**
 * The SOS switch as the ring last reported it.
 */
public class SosSettings {
    private static final String KEY_SOS = "sos_enabled";

    public static boolean isSosEnabled() {
        return PreferenceStore.getInstance().getBoolean(KEY_SOS, false);
    }

    public static void setSosEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(KEY_SOS, enabled);
    }
}
