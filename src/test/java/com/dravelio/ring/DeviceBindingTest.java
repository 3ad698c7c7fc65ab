/*
 * Walks one ring through its whole life in a single test: scanning lists it, tapping the row binds
 * it and closes the scan screen, idling connects it, a battery change reaches the shared view
 * model, and unbinding clears the stored device, drops the link and resets the shared events. The
 * order matters, since each step reads the state the previous one left.
 */
package com.dravelio.ring;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.RingTestSupport.placeRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;

import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.device.DeviceScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import ble.AccountManager;
import ble.DeviceStore;
import device.DeviceUnbinder;
import device.FeatureSwitch;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    @Test
    public void scanBindConnectReportBatteryThenUnbind() {
        grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth(true);
        CRPBleDevice ring = placeRing("Ring R1", "AA:BB:CC:00:00:10");
        ring.setSupportMessages(Arrays.asList(1));
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
        // Advances the main looper by 11 seconds so the scan's timed work runs before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ListView list = scan.findViewById(R.id.lv_devices);
        assertEquals(1, list.getAdapter().getCount());

        // Binding, the connected event and finishing the scan screen all happen within the click,
        // before any idle.
        list.performItemClick(list, 0, 0);
        assertEquals("AA:BB:CC:00:00:10", DeviceStore.getInstance().getBoundDevice().getAddress());
        assertEquals("Ring R1", DeviceStore.getInstance().getBoundDevice().getName());
        assertEquals(Boolean.TRUE, RingApplication.sharedViewModel.connectedEvent.getValue());
        assertTrue(scan.isFinishing());
        // The link itself only comes up once the looper runs.
        idle();
        assertTrue(AccountManager.getInstance().isConnected());
        assertTrue(FeatureSwitch.isIndicatorLightEnabled());

        // A battery report from the ring reaches the shared view model after one idle.
        ring.setBattery(42);
        idle();
        assertEquals(Integer.valueOf(42), RingApplication.sharedViewModel.batteryEvent.getValue());

        DeviceUnbinder.unbind(RuntimeEnvironment.getApplication());
        idle();
        assertNull(DeviceStore.getInstance().getBoundDevice());
        assertEquals(Boolean.FALSE, RingApplication.sharedViewModel.connectedEvent.getValue());
        assertFalse(ring.isConnected());
        assertFalse(FeatureSwitch.isIndicatorLightEnabled());
        // After unbinding, the connection state event settles on 0.
        assertEquals(Integer.valueOf(0), RingApplication.sharedViewModel.connectStateEvent.getValue());
    }
}
