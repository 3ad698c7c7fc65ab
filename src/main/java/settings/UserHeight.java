package settings;

import prefs.PreferenceStore;

/**
 * The user's height in cm, stored; 170 until set.
 */
public class UserHeight {
    private static final String KEY = "user_height";

    public static int getHeight() {
        return PreferenceStore.getInstance().getInt(KEY, 170);
    }

    public static void setHeight(int value) {
        PreferenceStore.getInstance().putInt(KEY, value);
    }
}
