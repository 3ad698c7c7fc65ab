/*
 * Opens the SOS and factory reset screens from Other settings. Checks what reaches the simulated
 * ring, what the screens show, and how they react to pairing, disconnects, the back key and
 * Bluetooth turning off. RxJava's computation scheduler is swapped for a TestScheduler, so timers
 * on it move only when a test advances the clock. Shared view model channels are set to known
 * values around each test because they persist across tests.
 */
package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.user.UserScreens.dialogText;
import static com.dravelio.ring.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.othersetting.OtherSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import ble.command.DataSyncHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import settings.SosSettings;

/** SOS and factory reset, each opened from its row in Other settings. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {
    /**
     * Virtual clock: time on it stands still until advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before any screen opens, so computation timers the screens create run on the
        // virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The channels outlive a test; start from "no reset reported yet".
        RingApplication.sharedViewModel.firmwareResetState.setValue(0);
    }

    @After
    public void tearDown() {
        // Puts the real RxJava schedulers back.
        RxJavaPlugins.reset();
        // The shared Bluetooth flag is set back to true before the next test, since one test here
        // broadcasts Bluetooth off.
        RingApplication.sharedViewModel.bluetoothPoweredOn.setValue(true);
        RingTestSupport.reset();
    }

    /**
     * Opens Other settings, taps the given row and starts the screen that tap asked for, typed as
     * the caller expects.
     */
    private static <T extends Activity> T openRow(MainActivity main, int row) throws Exception {
        OtherSettingActivity other = UserScreens.open(main, new Intent(main, OtherSettingActivity.class));
        other.findViewById(row).performClick();
        return UserScreens.next(other);
    }

    @Test
    public void pairedSosSwitchSendsReadsBackResendsAndTurnsOffOnDisconnect() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        // Marked as bonded, so turning the switch on sends SOS rather than starting pairing,
        // unlike the unpaired test.
        shadowOf(ring.getBluetoothDevice()).setBondState(BluetoothDevice.BOND_BONDED);
        MainActivity main = UserScreens.startApp(ring);
        CompoundButton sos = openRow(main, R.id.tv_sos).findViewById(R.id.sbtn_sos);

        sos.setChecked(true);
        idle();
        assertTrue(ring.isSosEnabled());
        // The choice is stored on the phone as well as on the ring.
        assertTrue(SosSettings.isSosEnabled());

        ring.disconnect();
        idle();
        // While the ring is away, the switch shows off.
        assertFalse(sos.isChecked());
        // Reconnecting resends the state chosen before the drop, not the switch's "off".
        DataSyncHelper.connect();
        idle();
        assertTrue(ring.isSosEnabled());
    }

    @Test
    public void unpairedSosSwitchPairsInstead() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        // Not bonded, but a pairing request will succeed.
        shadowOf(ring.getBluetoothDevice()).setCreatedBond(true);
        MainActivity main = UserScreens.startApp(ring);
        // Preset to false, so a later TRUE can only come from the pairing the switch starts.
        RingApplication.sharedViewModel.bondResult.setValue(false);
        CompoundButton sos = openRow(main, R.id.tv_sos).findViewById(R.id.sbtn_sos);

        sos.setChecked(true);
        idle();
        // Pairing happens instead of sending, so the ring's SOS stays off.
        assertFalse(ring.isSosEnabled());
        assertEquals(Boolean.TRUE, RingApplication.sharedViewModel.bondResult.getValue());
    }

    @Test
    public void ringResetsAndSuccessIsShown() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);
        // Opening the reset screen starts the reset at once; no further tap is made before the
        // checks below.
        Activity reset = openRow(main, R.id.tv_factory_reset);

        // The reset leaves the ring with no user info.
        assertNull(ring.getUserInfo());
        assertEquals("The ring is back to its factory settings.", dialogText());
        assertEquals("The ring is back to its factory settings.", text(reset, R.id.tv_reset_state));
        // The success icon is checked through the drawable resource it was built from.
        assertEquals(R.drawable.ic_user_firmware_reset_succeeded,
                shadowOf(((ImageView) reset.findViewById(R.id.iv_reset)).getDrawable()).getCreatedFromResId());

        // A second reset with the ring away is not sent, so the last success is not shown again.
        ring.disconnect();
        idle();
        // The new screen's state text differs from the success message.
        assertNotEquals("The ring is back to its factory settings.", text(openRow(main, R.id.tv_factory_reset), R.id.tv_reset_state));
    }

    /**
     * With the ring away, the reset never completes, so this checks the waiting state: back is
     * refused, the timeout comes at tick 30, and Bluetooth off replaces that message.
     */
    @Test
    public void resetWaitsOnBackTimesOutAtTick30AndStopsWithBluetoothOff() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);
        ring.disconnect();
        idle();
        Activity reset = openRow(main, R.id.tv_factory_reset);

        // Back is refused during a reset: a dialog asks the user to wait and the screen stays
        // open.
        reset.onBackPressed();
        assertEquals("Please wait until the reset has finished.", dialogText());
        assertFalse(reset.isFinishing());

        // Ticks count from 0 at the first second, so tick 30 comes at 31 s.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        idle();
        // After 30 s the latest tick is 29, so the wait message still shows; one more second
        // brings tick 30 and the timeout message.
        assertEquals("Please wait until the reset has finished.", dialogText());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("The ring did not answer. Keep it close and try again.", dialogText());

        // Sends the system Bluetooth state broadcast with STATE_OFF, the way the adapter reports
        // being switched off.
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("Bluetooth is off, so the reset cannot finish. Turn Bluetooth on and try again.", dialogText());
    }
}
