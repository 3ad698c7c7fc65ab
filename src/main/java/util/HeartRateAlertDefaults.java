package util;

import settings.UserAge;

public class HeartRateAlertDefaults {

    // The default alert threshold, the user's maximum heart rate (220 less the age).
    public static int getMaxHeartRate() {
        return 220 - UserAge.getAge();
    }
}
