// Stand-in for the ring SDK's connection (com.crrepa.ble is not served): commands and queries.
package com.crrepa.ble.conn;

import com.crrepa.ble.conn.bean.CRPActivityReminderInfo;
import com.crrepa.ble.conn.bean.CRPDailyGoalsInfo;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.bean.CRPTrainingDayGoalsInfo;
import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.callback.CRPFirmwareCheckCallback;
import com.crrepa.ble.conn.callback.CRPFirmwareHashCallback;
import com.crrepa.ble.conn.callback.CRPFirmwareVersionCallback;
import com.crrepa.ble.conn.callback.CRPHeartRateAlertCallback;
import com.crrepa.ble.conn.callback.CRPReadBookModeCallback;
import com.crrepa.ble.conn.callback.CRPSosStateCallback;
import com.crrepa.ble.conn.callback.CRPSupportMessageCallback;
import com.crrepa.ble.conn.listener.CRPActivityReminderListener;
import com.crrepa.ble.conn.listener.CRPBatteryListener;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPGoalsListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPOtaListener;
import com.crrepa.ble.conn.listener.CRPRemoteControlDetailsListener;
import com.crrepa.ble.conn.listener.CRPResetListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.crrepa.ble.conn.listener.CRPTrainingListener;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.crrepa.ble.conn.type.CRPTrainingState;

import java.util.ArrayList;

/**
 * A link to one ring. Commands change what the ring keeps; answers come from it, on the main
 * thread, and only while this link is the ring's open one.
 */
public class CRPBleConnection {
    private final CRPBleDevice ring;
    private CRPBleConnectionStateListener stateListener;
    CRPBatteryListener batteryListener;
    CRPStepChangeListener stepListener;
    CRPHeartRateChangeListener heartRateListener;
    CRPTrainingListener trainingListener;
    private CRPGoalsListener goalsListener;
    private CRPActivityReminderListener activityReminderListener;
    private CRPRemoteControlDetailsListener remoteControlDetailsListener;
    private CRPResetListener resetListener;

    CRPBleConnection(CRPBleDevice ring) {
        this.ring = ring;
    }

    void onState(int state) {
        if (stateListener != null) {
            stateListener.onConnectionStateChange(state);
        }
    }

    /** Runs the answer later if there is someone to hear it and the link is still up. */
    void answer(Runnable task, Object receiver) {
        if (receiver == null) {
            return;
        }
        CRPBleDevice.post(() -> {
            if (ring.connection == this && ring.connected) {
                task.run();
            }
        }, 0);
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    public void setBatteryListener(CRPBatteryListener listener) {
        batteryListener = listener;
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setTrainingListener(CRPTrainingListener listener) {
        trainingListener = listener;
    }

    public void setGoalsListener(CRPGoalsListener listener) {
        goalsListener = listener;
    }

    public void setActivityReminderListener(CRPActivityReminderListener listener) {
        activityReminderListener = listener;
    }

    public void setRemoteControlDetailsListener(CRPRemoteControlDetailsListener listener) {
        remoteControlDetailsListener = listener;
    }

    public void setResetListener(CRPResetListener listener) {
        resetListener = listener;
    }

    public void close() {
        if (ring.connection == this) {
            ring.disconnect();
        }
    }

    /**
     * In this stub the profile is only kept on the device object for tests to read back; the ring
     * SDK sends it to the ring over Bluetooth.
     */
    public void sendUserInfo(CRPUserInfo info) {
        ring.userInfo = info;
    }

    public void syncTime() {
        // This stub only records the phone's current time on the device object, while the SDK sets
        // the ring's clock.
        ring.clockSetAt = System.currentTimeMillis();
    }

    public void sendDailyGoals(CRPDailyGoalsInfo info) {
        ring.dailyGoals = info;
        answer(() -> goalsListener.onDailyGoals(info), goalsListener);
    }

    public void sendTrainingDayGoals(CRPTrainingDayGoalsInfo info) {
        ring.trainingDayGoals = info;
    }

    public void sendGoalsComplete(byte type) {
        ring.goalsComplete = type;
    }

    public void sendTrainingGoalsComplete(byte type) {
        ring.trainingGoalsComplete = type;
    }

    public void sendHeartRateAlert(boolean enable, byte value) {
        ring.heartRateAlertEnabled = enable;
        ring.heartRateAlertValue = value;
    }

    public void queryHeartRateAlert(CRPHeartRateAlertCallback callback) {
        answer(() -> callback.onHeartRateAlert(ring.heartRateAlertEnabled, ring.heartRateAlertValue & 0xFF), callback);
    }

    public void sendMessage(byte type) {
        ring.message = type;
        ring.messageCount++;
    }

    public void enableSos(boolean enable) {
        ring.sosEnabled = enable;
    }

    public void querySosState(CRPSosStateCallback callback) {
        answer(() -> callback.onSosState(ring.sosEnabled), callback);
    }

    public void querySupportMessageList(CRPSupportMessageCallback callback) {
        answer(() -> callback.onSupportMessageList(new ArrayList<>(ring.supportMessages)), callback);
    }

    public void sendReadBookMode(CRPReadBookMode mode) {
        ring.readBookMode = mode;
    }

    public void queryReadBookMode(CRPReadBookModeCallback callback) {
        answer(() -> callback.onReadBookMode(ring.readBookMode), callback);
    }

    public void sendRemoteControlState(boolean enable) {
        ring.remoteControlEnabled = enable;
    }

    public void sendRemoteControlType(CRPRemoteControlType type) {
        ring.remoteControlType = type;
    }

    public void queryRemoteControlDetails() {
        answer(() -> remoteControlDetailsListener.onRemoteControlDetails(ring.remoteControlEnabled, ring.remoteControlType),
                remoteControlDetailsListener);
    }

    public void sendScreenResolution(int width, int height) {
        ring.screenWidth = width;
        ring.screenHeight = height;
    }

    public void sendActivityReminder(CRPActivityReminderInfo info) {
        ring.activityReminder = info;
    }

    public void queryActivityReminder() {
        answer(() -> activityReminderListener.onActivityReminder(ring.activityReminder), activityReminderListener);
    }

    public void queryBattery() {
        answer(() -> batteryListener.onBattery(ring.battery), batteryListener);
    }

    public void queryFirmwareVersion(CRPFirmwareVersionCallback callback) {
        answer(() -> callback.onFirmwareVersion(ring.firmwareVersion), callback);
    }

    public void queryFirmwareHash(CRPFirmwareHashCallback callback) {
        // In this stub the hash is the hex form of the stored version string's hashCode, for
        // example whatever "1.0.0".hashCode() gives, rather than a value the ring reports as in
        // the SDK.
        answer(() -> callback.onFirmwareHash(Integer.toHexString(String.valueOf(ring.firmwareVersion).hashCode())), callback);
    }

    /** Offers the channel's release when it differs from the installed firmware. */
    public void checkFirmwareVersion(CRPFirmwareCheckCallback callback, String key, CRPFirmwareCheckType type) {
        CRPFirmwareVersionInfo release = ring.releases.get(type);
        answer(() -> {
            if (release != null && !release.getVersion().equals(ring.firmwareVersion)) {
                ring.offeredFirmware = release;
                callback.onNewFirmware(release);
            } else {
                callback.onLatestVersion();
            }
        }, callback);
    }

    /** Installs the release last offered, reporting progress in tenths. */
    public void startOta(CRPOtaListener listener) {
        // This stub simulates the install with timed main-looper posts, 0 to 100 percent in steps
        // of 10 every 200 ms (step 3 reports 30 at 600 ms), and then changes only the version
        // string; the SDK transfers a firmware image to the ring.
        final CRPFirmwareVersionInfo release = ring.offeredFirmware;
        final int run = ++ring.otaRun;
        if (release == null) {
            answer(() -> listener.onError("no firmware offered"), listener);
            return;
        }
        for (int step = 0; step <= 10; step++) {
            final int percent = step * 10;
            CRPBleDevice.post(() -> {
                if (ring.otaRun != run || ring.connection != this) {
                    return;
                }
                listener.onProgress(percent);
                if (percent == 100) {
                    ring.firmwareVersion = release.getVersion();
                    ring.offeredFirmware = null;
                    listener.onCompleted();
                }
            }, step * 200L);
        }
    }

    public void abortOta() {
        ring.otaRun++;
    }

    /** The ring forgets the phone, which also drops the link. */
    public void removeBond() {
        ring.disconnect();
    }

    /** Back to factory settings: everything the ring was sent is cleared. */
    public void reset() {
        ring.userInfo = null;
        ring.dailyGoals = null;
        ring.trainingDayGoals = null;
        ring.activityReminder = null;
        ring.sosEnabled = false;
        ring.remoteControlEnabled = false;
        ring.heartRateAlertEnabled = false;
        ring.trainingState = null;
        answer(() -> resetListener.onResetFinished(), resetListener);
    }

    public void sendTrainingState(CRPTrainingState state, CRPTrainingGoalsInfo goals) {
        ring.trainingState = state;
        ring.trainingGoals = goals;
    }

    /** Starts a workout of the given type; the ring then counts it as running. */
    public void startTraining(byte type, CRPTrainingGoalsInfo goals) {
        ring.trainingType = type;
        ring.trainingGoals = goals;
        ring.trainingState = CRPTrainingState.RESUME;
    }

    public void sendCommand(int command) {
        ring.lastCommand = command;
    }
}
