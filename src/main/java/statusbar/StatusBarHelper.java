package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Status bar styling.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    // Lays the content out behind the status bar, for a full-screen map.
    public static void setLayoutFullScreen(Activity activity) {
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // Dark status bar icons, for a light screen.
    public static void setLightStatusBar(Activity activity) {
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // The status bar colour with the given alpha (0 to 255).
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    private static void addUiFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }
}
