package settings;

import prefs.PreferenceStore;

/**
 * The user's age in years, stored; 25 until set.
 */
public class UserAge {
    private static final String KEY = "user_age";

    public static int getAge() {
        return PreferenceStore.getInstance().getInt(KEY, 25);
    }

    public static void setAge(int value) {
        PreferenceStore.getInstance().putInt(KEY, value);
    }
}
