package tips;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import util.SettingsNavigator;

/**
 * Opens MIUI's permission page of this app, or the system's app page where there is none.
 */
public class MiuiPermissionHelper {

    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SettingsNavigator.openAppSettings(activity);
        }
    }
}
