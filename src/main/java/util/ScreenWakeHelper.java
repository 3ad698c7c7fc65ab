package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Keeps a workout's location coming while the screen is off.
 */
public class ScreenWakeHelper {
    private static final ScreenWakeHelper INSTANCE = new ScreenWakeHelper();

    public static ScreenWakeHelper getInstance() {
        return INSTANCE;
    }

    // Asks the user to exempt the app from battery optimisation, unless it already is.
    public void requestIgnoreBatteryOptimizations(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
