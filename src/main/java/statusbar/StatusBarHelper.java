package statusbar;

import android.app.Activity;

/**
 * Status bar styling.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
