package messagehelper;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Before a notification-access tip.
 */
public class DialogHelper {

    /**
     * Opens the notification-access settings the tip that follows talks about.
     */
    public static void prepareTip(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
