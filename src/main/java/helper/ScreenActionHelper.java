package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravelio.ring.RingApplication;

/**
 * Follows the screen turning on, off and being unlocked, and posts each to the screen action
 * channel.
 */
public class ScreenActionHelper extends BroadcastReceiver {
    // The app starts in use, so unlocked.
    private static String lastAction = Intent.ACTION_USER_PRESENT;

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new ScreenActionHelper(), filter);
    }

    public static String getLastAction() {
        return lastAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        lastAction = intent.getAction();
        RingApplication.sharedViewModel.screenActionEvent.setValue(lastAction);
    }
}
