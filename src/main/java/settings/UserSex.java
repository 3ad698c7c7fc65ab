package settings;

import prefs.PreferenceStore;

/**
 * The user's sex (0 male, 1 female), stored; 0 until set.
 */
public class UserSex {
    private static final String KEY = "user_sex";

    public static int getSex() {
        return PreferenceStore.getInstance().getInt(KEY, 0);
    }

    public static void setSex(int value) {
        PreferenceStore.getInstance().putInt(KEY, value);
    }
}
