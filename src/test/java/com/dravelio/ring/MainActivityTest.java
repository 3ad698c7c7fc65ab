/*
 * Robolectric tests of the main screen: the start tab and tab events, the request to turn
 * Bluetooth on, and the ring link on start. Tabs are followed through the navigation controller
 * and through the primary fragment of the host's child manager. The last test builds the activity
 * twice, so the second start sees the workout record inserted between the two builds.
 */
package com.dravelio.ring;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.RingTestSupport.placeRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.miunda.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ble.AccountManager;
import ble.DeviceStore;
import dao.WorkOutRecordDao;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    @Test
    public void opensOnTodayAndSwitchesTabs() {
        // The controller is kept so that a new intent can later be delivered to the same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
        assertEquals(R.id.navigation_today, nav.getCurrentDestination().getId());

        List<Integer> selected = new ArrayList<>();
        // Records the shared tab event as tab item ids, in the order they are posted.
        RingApplication.sharedViewModel.tabChangeEvent.observeForever(bundle -> selected.add(bundle.getInt("extra_tab_item_id")));
        // observeForever hands a newly added observer the current value at once, so that earlier
        // value is cleared before the test's own events.
        selected.clear();
        // A data intent before any tab was tapped stays on the start tab.
        controller.newIntent(MainActivity.wrapDataIntent(activity, new Date(), 1, false));
        idle();
        assertEquals(R.id.navigation_today, nav.getCurrentDestination().getId());
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        navView.setSelectedItemId(R.id.navigation_activity);
        idle();
        navView.setSelectedItemId(R.id.navigation_sleep);
        idle();
        // The fragment shown for the sleep tab is kept to compare after the tab is picked again.
        Fragment sleep = shownTab(activity);
        navView.setSelectedItemId(R.id.navigation_sleep);
        idle();

        assertEquals(R.id.navigation_sleep, nav.getCurrentDestination().getId());
        // Reselecting the current tab keeps the same fragment and posts no event, which is why the
        // list holds exactly three entries: today from the data intent, then activity, then sleep.
        assertSame(sleep, shownTab(activity));
        // Each event carries the tab selected.
        assertEquals(Arrays.asList(R.id.navigation_today, R.id.navigation_activity, R.id.navigation_sleep), selected);
    }

    @Test
    public void asksToTurnBluetoothOnOnlyWithABoundRing() {
        grant(Manifest.permission.POST_NOTIFICATIONS);
        bluetooth(false);
        // With Bluetooth off and no bound ring, no activity is started.
        MainActivity unbound = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(unbound).getNextStartedActivity());

        DeviceStore.getInstance().save("Ring", "AA:BB:CC:00:00:01");
        MainActivity bound = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once a ring is stored, a fresh activity asks the system to turn Bluetooth on.
        Intent request = shadowOf(bound).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
    }

    @Test
    public void connectsTheRingThenResumesARunningWorkout() {
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth(true);
        CRPBleDevice ring = placeRing("Ring", "AA:BB:CC:00:00:02");
        DeviceStore.getInstance().save("Ring", "AA:BB:CC:00:00:02");

        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(AccountManager.getInstance().isConnected());
        // A plain connect leaves the ring's last command at 0.
        assertEquals(0, ring.getLastCommand());

        WorkOutRecordsEntity running = new WorkOutRecordsEntity();
        running.setStartDate(new Date());
        // A record with a start date and training state 1 is what the next start treats as a
        // running workout.
        running.setTrainingState(1);
        new WorkOutRecordDao().insert(running);
        Robolectric.buildActivity(MainActivity.class).setup();
        // No idle is needed here: building the second activity already sends command 14 to the
        // ring.
        assertEquals(14, ring.getLastCommand());
    }

    private static Fragment shownTab(MainActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        // The primary navigation fragment of the host's child manager is the tab currently shown.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
