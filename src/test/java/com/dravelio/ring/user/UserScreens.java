package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ble.DeviceStore;

/**
 * Starts the app with a bound ring and opens the user tab's screens with the intents the app
 * builds for them.
 */
public final class UserScreens {
    static final String ADDRESS = "AA:BB:CC:00:00:50";

    /** The app started with the ring bound; it connects when the ring is on and in reach. */
    public static MainActivity startApp(CRPBleDevice ring) {
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        bluetooth(true);
        DeviceStore.getInstance().save("Ring", ADDRESS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static CRPBleDevice ring() {
        return RingTestSupport.placeRing("Ring", ADDRESS);
    }

    /** Starts what `from` asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the user tab; returns its row of the given type. */
    public static View userRow(MainActivity main, UserItemModel.SettingType type) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_user);
        idle();
        RecyclerView list = main.findViewById(R.id.rcv_user_band_options);
        UserSettingAdapter adapter = (UserSettingAdapter) list.getAdapter();
        int i = 0;
        while (adapter.getData().get(i).getType() != type) {
            i++;
        }
        i += adapter.getHeaderLayoutCount();
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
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
