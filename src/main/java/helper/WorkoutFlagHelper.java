package helper;

import prefs.PreferenceStore;

public class WorkoutFlagHelper {

    // Stores whether a workout is running.
    public static void setWorkoutRunning(boolean running) {
        PreferenceStore.getInstance().putBoolean("workout_running", running);
    }
}
