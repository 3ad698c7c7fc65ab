/*
 * Robolectric tests of the command manager against a simulated ring. Each test starts with the
 * connect permission granted, Bluetooth on, and a ring placed and stored as the bound device;
 * connecting through the sync helper and then idling the main looper links it. The tests check
 * that connecting pushes the stored profile and goals, that alerts and goal reports reach the ring
 * with fixed codes, and that nothing is sent without a link or without the permission.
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

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.type.CRPGoalsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ble.DeviceStore;
import ble.command.BleCommandManager;
import ble.command.DataSyncHelper;
import dao.HeartRateAlertDao;
import settings.GoalsSettings;
import settings.UserAge;
import settings.UserHeight;
import settings.UserSex;
import settings.UserStride;
import settings.UserWeight;

@RunWith(RobolectricTestRunner.class)
public class BleCommandManagerTest {
    private static final String ADDRESS = "AA:BB:CC:00:00:20";
    private CRPBleDevice ring;

    @Before
    public void setUp() {
        grant(Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth(true);
        ring = placeRing("Ring", ADDRESS);
        // Stores the placed ring as bound, so a connect call has a device to link to.
        DeviceStore.getInstance().save("Ring", ADDRESS);
    }

    @After
    public void tearDown() {
        // Switches the simulated rings off and idles, so the next test does not start with a live
        // link.
        RingTestSupport.reset();
    }

    @Test
    public void connectingSendsTheStoredUserInfoAndGoals() {
        UserHeight.setHeight(182);
        UserWeight.setWeight(77);
        UserSex.setSex(0);
        UserAge.setAge(41);
        UserStride.setStride(80);
        GoalsSettings.setDailySteps(12000);
        GoalsSettings.setTrainingDayEnabled(true);
        GoalsSettings.setTrainingDays(4);
        GoalsSettings.setTrainingCalories(500);

        DataSyncHelper.connect();
        // The main looper is run so the connection and the settings push complete before the ring
        // is read.
        idle();

        assertEquals(182, ring.getUserInfo().getHeight());
        assertEquals(77, ring.getUserInfo().getWeight());
        // A stored sex of 0 arrives as 1 on the ring, so the value is mapped rather than copied.
        assertEquals(1, ring.getUserInfo().getSex());
        assertEquals(41, ring.getUserInfo().getAge());
        assertEquals(80, ring.getUserInfo().getStride());
        assertEquals(12000, ring.getDailyGoals().getSteps());
        assertTrue(ring.getTrainingDayGoals().isEnable());
        assertEquals(4, ring.getTrainingDayGoals().getTrainingDays());
        assertEquals(500, ring.getTrainingDayGoals().getCalories());
    }

    @Test
    public void alertAndGoalCodesReachTheRing() {
        DataSyncHelper.connect();
        idle();
        // A fresh alert record starts disabled, so the ring's enabled state below can only come
        // from the send.
        assertFalse(new HeartRateAlertDao().getAlert().getEnable());
        BleCommandManager manager = BleCommandManager.getInstance();

        // With a live link and the permission the send returns true, and the ring holds both the
        // flag and the 150 threshold.
        assertTrue(manager.sendHeartRateAlertAsync((byte) 150, true));
        assertTrue(ring.isHeartRateAlertEnabled());
        assertEquals(150, ring.getHeartRateAlertValue());

        manager.reportGoalsComplete(CRPGoalsType.DISTANCE);
        // These asserts pin the exact code sent for each goal type; PACE gives -1 for daily goals
        // and -2 for training goals, so each report path is checked on its own.
        assertEquals(3, ring.getGoalsComplete());
        manager.reportGoalsComplete(CRPGoalsType.PACE);
        assertEquals(-1, ring.getGoalsComplete());
        manager.reportTrainingGoalsComplete(CRPGoalsType.STEPS);
        assertEquals(0, ring.getTrainingGoalsComplete());
        manager.reportTrainingGoalsComplete(CRPGoalsType.PACE);
        assertEquals(-2, ring.getTrainingGoalsComplete());
    }

    @Test
    public void nothingIsSentWithoutALinkOrThePermission() {
        BleCommandManager manager = BleCommandManager.getInstance();
        // Before any connect the send reports false, and a full settings sync leaves the ring
        // without user info.
        assertFalse(manager.sendHeartRateAlertAsync((byte) 120, true));
        manager.syncAllSettings();
        assertNull(ring.getUserInfo());

        DataSyncHelper.connect();
        idle();
        // Revoking the connect permission after linking makes both the send and the reset report
        // false and keeps the alert off.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        assertFalse(manager.sendHeartRateAlertAsync((byte) 120, true));
        assertFalse(manager.resetAsync());
        assertFalse(ring.isHeartRateAlertEnabled());
    }
}
