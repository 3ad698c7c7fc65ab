package helper;

import prefs.PreferenceStore;

public class WorkoutFlagHelper {

    // j: stores whether a workout is running.
    public static void j(boolean running) {
        PreferenceStore.getInstance().putBoolean("workout_running", running);
    }
}
