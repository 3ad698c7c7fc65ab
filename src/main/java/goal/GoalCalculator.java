package goal;

import android.content.Context;

import com.crrepa.ble.conn.type.CRPGoalsType;

import java.util.List;
import java.util.Locale;

/**
 * Workout goal values and the figures shown against them.
 */
public class GoalCalculator {

    /**
     * The goal value as the ring and the records keep it: whole units, 0 without a goal.
     */
    public static int convertGoalValue(CRPGoalsType type, int value) {
        return type == null || type == CRPGoalsType.NOT_GOALS ? 0 : Math.max(0, value);
    }

    // A duration in seconds as h:mm:ss, or mm:ss under an hour.
    public static String formatDuration(Context context, int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    // The climb in metres, the sum of the rises between successive altitudes.
    public static float getClimb(List<Double> altitudes) {
        double climb = 0;
        for (int i = 1; i < altitudes.size(); i++) {
            climb += Math.max(0, altitudes.get(i) - altitudes.get(i - 1));
        }
        return (float) climb;
    }
}
