package settings;

import prefs.PreferenceStore;

/**
 * The user's stride in cm, stored; 70 until set.
 */
public class UserStride {
    private static final String KEY = "user_stride";

    public static int getStride() {
        return PreferenceStore.getInstance().getInt(KEY, 70);
    }

    public static void setStride(int value) {
        PreferenceStore.getInstance().putInt(KEY, value);
    }
}
