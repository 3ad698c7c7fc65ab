/*
 * Stores each goal as an int preference under its own key, returning a fixed default until a value
 * is set. The get and put helpers route every int goal through PreferenceStore, while the
 * training-day switch is a boolean. Defaults: training days 3, 10000 steps, 400 kcal, 60 minutes;
 * daily 8000 steps, 300 kcal, 30 minutes.
 */
package settings;

import prefs.PreferenceStore;

/**
 * The user's goals, stored with defaults: the daily goals and those of a training day (steps,
 * kcal, minutes; the number of training days a week).
 */
public class GoalsSettings {

    /**
     * def is returned only when the key is absent; any stored value, even 0, wins.
     */
    private static int get(String key, int def) {
        return PreferenceStore.getInstance().getInt(key, def);
    }

    /**
     * No range check: zero or negative goals are stored as given.
     */
    private static void put(String key, int value) {
        PreferenceStore.getInstance().putInt(key, value);
    }

    /**
     * Off until the user turns it on.
     */
    public static boolean isTrainingDayEnabled() {
        return PreferenceStore.getInstance().getBoolean("goal_training_day_enabled", false);
    }

    public static void setTrainingDayEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean("goal_training_day_enabled", enabled);
    }

    public static int getTrainingDays() {
        return get("goal_training_days", 3);
    }

    public static void setTrainingDays(int days) {
        put("goal_training_days", days);
    }

    public static int getTrainingSteps() {
        return get("goal_training_steps", 10000);
    }

    public static void setTrainingSteps(int steps) {
        put("goal_training_steps", steps);
    }

    public static int getTrainingCalories() {
        return get("goal_training_calories", 400);
    }

    public static void setTrainingCalories(int calories) {
        put("goal_training_calories", calories);
    }

    public static int getTrainingTime() {
        return get("goal_training_time", 60);
    }

    public static void setTrainingTime(int minutes) {
        put("goal_training_time", minutes);
    }

    public static int getDailySteps() {
        return get("goal_daily_steps", 8000);
    }

    public static void setDailySteps(int steps) {
        put("goal_daily_steps", steps);
    }

    public static int getDailyCalories() {
        return get("goal_daily_calories", 300);
    }

    public static void setDailyCalories(int calories) {
        put("goal_daily_calories", calories);
    }

    public static int getDailyTrainingTime() {
        return get("goal_daily_training_time", 30);
    }

    public static void setDailyTrainingTime(int minutes) {
        put("goal_daily_training_time", minutes);
    }
}
