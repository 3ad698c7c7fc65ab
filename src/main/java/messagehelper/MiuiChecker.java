package messagehelper;

import android.os.Build;

/**
 * Whether the phone runs MIUI, whose own permission switches need a visit to its settings.
 */
public class MiuiChecker {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
