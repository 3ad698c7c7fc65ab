package util;

import settings.UserAge;

public class HeartRateAlertDefaults {

    // g: the default alert threshold, the user's maximum heart rate (220 less the age).
    public static int g() {
        return 220 - UserAge.getAge();
    }
}
