/*
 * Drives the firmware flow against a simulated ring: the ring publishes an available version, and
 * the app's version check fills the shared view model. FirmwareInfoConverter then turns that value
 * into the FirmwareModel the screens receive. The tests click through the upgrade dialog, the
 * firmware and upgrade screens and the about page, reading results from views, the latest dialog
 * and the next started intent. Each test places the ring and starts the app through UserScreens
 * before any check.
 */
package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.user.UserItemModel.SettingType.FIRMWARE;
import static com.dravelio.ring.user.UserScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.about.AboutActivity;
import com.dravelio.ring.user.firmware.FirmwareActivity;
import com.dravelio.ring.user.firmware.FirmwareInfoConverter;
import com.dravelio.ring.user.firmware.FirmwareModel;
import com.dravelio.ring.user.firmware.FirmwareUpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ble.command.BleCommandManager;
import ble.command.DataSyncHelper;
import callback.FirmwareVersionState;

/** Firmware and upgrade screens, and the about page's beta check that leads to them. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {

    /**
     * Runs after every test, so state that one test leaves in the shared support is cleared before
     * the next one starts.
     */
    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    /** The check the user tab makes; returns the model it builds from the answer. */
    private static FirmwareModel offer(CRPBleDevice ring, int type) {
        // The type is put into the published info as given; the first two tests pass 2 and then
        // click the dialog that appears, and the screen test passes 0.
        ring.publishFirmware(CRPFirmwareCheckType.NORMAL, new CRPFirmwareVersionInfo("1.1.0", "Longer battery life", type));
        BleCommandManager.getInstance().checkFirmwareVersionAsync(UserScreens.ADDRESS, CRPFirmwareCheckType.NORMAL);
        // Idling lets the check's answer land in sharedViewModel before it is read; without it
        // getValue could still hold an earlier answer or none.
        idle();
        return FirmwareInfoConverter.convert(RingApplication.sharedViewModel.firmwareVersionInfo.getValue());
    }

    private static FirmwareModel upgradeModel(Activity from) {
        // Reads, without starting it, the intent the activity asked for last; its model extra can
        // be null, which the last test expects.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FirmwareUpgradeActivity.class.getName(), intent.getComponent().getClassName());
        return (FirmwareModel) intent.getSerializableExtra("firmware_model");
    }

    /**
     * Firmware is published before the app starts, then the link is dropped and restored, so a
     * version request and a reconnect both pass before the row's badge is checked.
     */
    @Test
    public void userTabMarksTheRowAndAForcedUpgradeRunsTheOtaToTheEnd() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        ring.publishFirmware(CRPFirmwareCheckType.NORMAL, new CRPFirmwareVersionInfo("1.1.0", "Longer battery life", 0));
        MainActivity main = UserScreens.startApp(ring);
        BleCommandManager.getInstance().requestFirmwareVersion();
        ring.disconnect();
        idle();
        DataSyncHelper.connect();
        idle();
        assertEquals(View.VISIBLE, UserScreens.userRow(main, FIRMWARE).findViewById(R.id.iv_item_badge).getVisibility());
        // Confirming the dialog that follows a type-2 offer starts the upgrade screen.
        offer(ring, 2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Activity upgrade = UserScreens.next(main);
        assertEquals("New version 1.1.0", text(upgrade, R.id.tv_firmware_version));
        // Three seconds of main-looper time lets the upgrade run until its progress reaches 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(100, ((ProgressBar) upgrade.findViewById(R.id.progress_upgrade)).getProgress());
        assertEquals("Upgrade finished.", text(upgrade, R.id.tv_upgrade_state));
        // After the run, the stored version reads as the offered 1.1.0 rather than the 1.0.0 the
        // ring reports as installed.
        assertEquals("1.1.0", FirmwareVersionState.getVersion());
    }

    /**
     * The same dialog is tried three times, with one condition changed each time to show which
     * check wins; with no network and 5 % battery, the battery message comes first.
     */
    @Test
    public void upgradeDialogChecksConnectionThenBatteryThenNetwork() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);
        UserScreens.userRow(main, FIRMWARE);
        offer(ring, 2);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // No active network for the whole test, so only the ring's state changes between clicks.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ring.setBattery(5);
        idle();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.measure_low_battery_hint), UserScreens.dialogText());
        // With battery at 80, only the missing network is left, so its message appears.
        ring.setBattery(80);
        idle();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.net_disconnected), UserScreens.dialogText());
        // Battery goes low again and the ring drops; the send-fail message, not the low-battery
        // one, shows that the connection is checked before the battery.
        ring.setBattery(5);
        idle();
        ring.disconnect();
        idle();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.band_setting_send_fail), UserScreens.dialogText());
        // None of the three refusals started the upgrade screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firmwareScreenShowsTheVersionsAndOffersTheUpgrade() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);
        // A type-0 model with a false flag opens the firmware screen, which shows the ring's own
        // 1.0.0.
        Activity firmware = UserScreens.open(main, FirmwareActivity.getCallingIntent(main, offer(ring, 0), false));
        assertEquals("Installed version: 1.0.0", text(firmware, R.id.tv_firmware_version));
        // Tapping the new-version text opens a screen that shows the offered release note.
        firmware.findViewById(R.id.tv_firmware_new_version).performClick();
        assertEquals("Longer battery life", text(UserScreens.next(firmware), R.id.tv_change_note));

        // A null model gives the upgrade screen nothing to install, so it reports the ring as up
        // to date.
        Activity upToDate = UserScreens.open(main, FirmwareUpgradeActivity.getCallingIntent(main, null, false));
        assertEquals("The ring's firmware is up to date.", text(upToDate, R.id.tv_firmware_version));
    }

    @Test
    public void aboutShowsVersionHidesLegalRowsAndChecksBetaFirmware() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        // Published under the beta check type, so only a beta check gets this answer.
        ring.publishFirmware(CRPFirmwareCheckType.BETA, new CRPFirmwareVersionInfo("2.0.0-beta", "New sleep stages", 1));
        MainActivity main = UserScreens.startApp(ring);
        Activity about = UserScreens.open(main, new Intent(main, AboutActivity.class));
        assertEquals("v1.0", text(about, R.id.tv_app_verison));
        assertEquals(View.GONE, about.findViewById(R.id.rl_software_license).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.rl_privacy_policy).getVisibility());

        about.findViewById(R.id.rl_beta_firmware_update).performClick();
        // Idling lets the beta answer come back before the upgrade intent is read.
        idle();
        assertEquals("2.0.0-beta", upgradeModel(about).getVersion());
    }

    /**
     * With the ring away, the beta check is not sent, so the upgrade screen starts at once with no
     * model and no idle is needed before reading the intent.
     */
    @Test
    public void aboutBetaCheckNotSentOpensUpgradeAtOnceWithoutModel() throws Exception {
        CRPBleDevice ring = UserScreens.ring();
        MainActivity main = UserScreens.startApp(ring);
        ring.disconnect();
        idle();
        Activity about = UserScreens.open(main, new Intent(main, AboutActivity.class));
        about.findViewById(R.id.rl_beta_firmware_update).performClick();
        assertNull(upgradeModel(about));
    }
}
