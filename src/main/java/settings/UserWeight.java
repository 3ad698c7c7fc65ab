package settings;

import prefs.PreferenceStore;

/**
 * The user's weight in kg, stored; 60 until set.
 */
public class UserWeight {
    private static final String KEY = "user_weight";

    public static int getWeight() {
        return PreferenceStore.getInstance().getInt(KEY, 60);
    }

    public static void setWeight(int value) {
        PreferenceStore.getInstance().putInt(KEY, value);
    }
}
