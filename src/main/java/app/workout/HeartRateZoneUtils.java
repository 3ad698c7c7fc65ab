package app.workout;

import java.util.List;

import util.HeartRateAlertDefaults;

/**
 * Heart-rate statistics of a workout's samples.
 */
public class HeartRateZoneUtils {

    /**
     * {min, max, average}; {0, 0, 0} for no readings.
     */
    public static int[] getMinMaxAverage(List<Integer> heartRates) {
        int min = 0;
        int max = 0;
        int sum = 0;
        int count = 0;
        for (int hr : heartRates) {
            min = count == 0 ? hr : Math.min(min, hr);
            max = Math.max(max, hr);
            sum += hr;
            count++;
        }
        return new int[]{min, max, count == 0 ? 0 : sum / count};
    }

    /**
     * Minutes in the five zones {light, weight, aerobic, anaerobic, max}: 50-60, 60-70, 70-80,
     * 80-90 and from 90 percent of the maximum heart rate. Each sample stands for sampleSeconds.
     */
    public static int[] getZoneMinutes(List<Integer> heartRates, int sampleSeconds) {
        int maxHr = HeartRateAlertDefaults.getMaxHeartRate();
        int[] seconds = new int[5];
        for (int hr : heartRates) {
            int zone = hr * 10 / maxHr - 5;
            if (zone >= 0) {
                seconds[Math.min(zone, 4)] += sampleSeconds;
            }
        }
        int[] minutes = new int[5];
        for (int i = 0; i < 5; i++) {
            minutes[i] = seconds[i] / 60;
        }
        return minutes;
    }
}
