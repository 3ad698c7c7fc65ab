package band;

import prefs.PreferenceStore;

/**
 * The ring's last reported battery level; a negative level means charging.
 */
public class BatteryProvider {
    private static final String KEY_BATTERY = "ring_battery_level";

    public static int getBatteryLevel() {
        return PreferenceStore.getInstance().getInt(KEY_BATTERY, 0);
    }

    public static void setBatteryLevel(int level) {
        PreferenceStore.getInstance().putInt(KEY_BATTERY, level);
    }

    /**
     * Too low for work that drains the ring, such as a firmware upgrade. Charging is never low.
     */
    public static boolean isLowBattery() {
        int level = getBatteryLevel();
        return 0 <= level && level <= 5;
    }
}
