package helper;

import prefs.PreferenceStore;

public class UnitUtils {

    // b: whether distances are shown in imperial units (a stored setting, metric until set).
    public static boolean b() {
        return PreferenceStore.getInstance().getBoolean("imperial_units", false);
    }
}
