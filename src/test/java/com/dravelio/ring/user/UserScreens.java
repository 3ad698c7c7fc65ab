package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ble.DeviceStore;

/**
 * Starts the app with a bound ring and opens the user tab's screens with the intents the app
 * builds for them.
 */
final class UserScreens {
    static final String ADDRESS = "AA:BB:CC:00:00:50";

    /** The app started with the ring bound; it connects when the ring is on and in reach. */
    static MainActivity startApp(CRPBleDevice ring) {
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        bluetooth(true);
        DeviceStore.getInstance().save("Ring", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    static CRPBleDevice ring() {
        return RingTestSupport.placeRing("Ring", ADDRESS);
    }

    /** Starts what `from` asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Activity from, Intent intent) throws ClassNotFoundException {
        from.startActivity(intent);
        return next(from);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }
}
