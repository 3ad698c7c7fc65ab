package helper;

import prefs.PreferenceStore;

public class UnitUtils {

    // Whether distances are shown in imperial units (a stored setting, metric until set).
    public static boolean isImperialUnits() {
        return PreferenceStore.getInstance().getBoolean("imperial_units", false);
    }
}
