/*
 * Turns app requests into commands on one shared CRPBleConnection. Each public ...Async method
 * hands a private method that calls the connection to PermissionHelper.execute, and the ones
 * returning boolean pass its result on. setConnection must come first, because it stores the
 * connection and registers the listeners, while the query methods pass reusable callback fields.
 * syncAllSettings pushes stored profile and goal settings and then issues several queries.
 * requestFirmwareVersion uses a FirmwareVersionState to stop a new firmware query while that
 * state's returned flag is unset.
 */
package ble.command;

import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPActivityReminderInfo;
import com.crrepa.ble.conn.bean.CRPDailyGoalsInfo;
import com.crrepa.ble.conn.bean.CRPTrainingDayGoalsInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.callback.CRPFirmwareHashCallback;
import com.crrepa.ble.conn.listener.CRPOtaListener;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.crrepa.ble.conn.type.CRPGoalsType;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;

import settings.UserAge;
import settings.UserHeight;
import settings.UserSex;
import settings.UserStride;
import settings.UserWeight;
import settings.GoalsSettings;

import callback.FirmwareVersionState;
import callback.CheckCallback;
import callback.ReadBookModeCallback;
import callback.SosStateCallback;
import callback.SupportMessageCallback;
import callback.HeartRateAlertCallback;

import listener.BatteryListener;
import listener.GoalsListener;
import listener.ActivityReminderListener;
import listener.RemoteControlDetailsListener;

import logging.AppLogger;

public class BleCommandManager {
    /**
     * Null until setConnection. Most private command methods dereference it without a check, so
     * they need a connection first; only queryBattery and queryFirmwareVersion skip the call when
     * it is null.
     */
    private CRPBleConnection bleConnection;
    /**
     * Serves both as the callback given to queryFirmwareVersion and as the gate that
     * requestFirmwareVersion checks before sending another query.
     */
    private final FirmwareVersionState bandFirmwareVersion = new FirmwareVersionState();

    /**
     * These callbacks are created once and reused for every matching query, so answers to repeated
     * queries all reach the same instance; queryHeartRateAlert instead builds a fresh callback per
     * call.
     */
    private final CheckCallback checkCallback = new CheckCallback();
    private final SosStateCallback sosStateCallback = new SosStateCallback();
    private final SupportMessageCallback supportMessageCallback = new SupportMessageCallback();
    private final ReadBookModeCallback readBookModeCallback = new ReadBookModeCallback();
    private final BatteryListener batteryListener = new BatteryListener();

    private BleCommandManager() {

    }

    /**
     * The JVM creates the instance once, when getInstance first loads SingletonHolder, even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        private static final BleCommandManager instance = new BleCommandManager();
    }

    public static BleCommandManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null connection only clears the reference and registers nothing. Each non-null connection
     * gets new goals, activity-reminder and remote-control listeners, but the same batteryListener
     * instance.
     */
    public void setConnection(CRPBleConnection bleConnection) {
        this.bleConnection = bleConnection;
        if (this.bleConnection != null) {
            this.bleConnection.setGoalsListener(new GoalsListener());
            this.bleConnection.setBatteryListener(batteryListener);
            this.bleConnection.setActivityReminderListener(new ActivityReminderListener());
            this.bleConnection.setRemoteControlDetailsListener(new RemoteControlDetailsListener());
        }
    }

    public void syncAllSettings() {
        // Returns silently without a connection. With one, each step below is handed separately to
        // PermissionHelper.execute in this order: user info, training-day goals, daily goals, then
        // the remote-control, message-list and SOS queries.
        if (bleConnection == null) {
            return;
        }
        sendUserInfoAsync();
        pushTrainingDayGoals();
        pushDailyGoals();
        queryRemoteControlDetailsAsync();
        querySupportMessageListAsync();
        querySosStateAsync();
    }

    private void sendUserInfo() {
        // Settings are read inside the task itself, whereas pushTrainingDayGoals and
        // pushDailyGoals read theirs before handing the task over.
        int userAge = UserAge.getAge();
        int userHeight = UserHeight.getHeight();
        int userWeight = UserWeight.getWeight();
        int userStride = UserStride.getStride();
        // A stored sex of 0 counts as male and is sent as 1, and any other stored value is sent as
        // 0. Example: getSex() returns 0, so isMale is true and the gender argument becomes 1.
        boolean isMale = UserSex.getSex() == 0;
        // The constructor order is height, weight, gender, age, stride, which differs from the
        // order the values are read above.
        CRPUserInfo userInfo = new CRPUserInfo(userHeight, userWeight, isMale ? 1 : 0, userAge, userStride);
        bleConnection.sendUserInfo(userInfo);
    }

    private void pushTrainingDayGoals() {
        CRPTrainingDayGoalsInfo crpTrainingDayGoalsInfo = new CRPTrainingDayGoalsInfo();
        crpTrainingDayGoalsInfo.setEnable(GoalsSettings.isTrainingDayEnabled());
        // The byte cast keeps only the low 8 bits, so a stored count of 7 passes through as 7, but
        // values above 127 become negative in Java.
        crpTrainingDayGoalsInfo.setTrainingDays((byte) GoalsSettings.getTrainingDays());
        crpTrainingDayGoalsInfo.setSteps(GoalsSettings.getTrainingSteps());
        crpTrainingDayGoalsInfo.setCalories(GoalsSettings.getTrainingCalories());
        crpTrainingDayGoalsInfo.setTrainingTime(GoalsSettings.getTrainingTime());
        sendTrainingDayGoalsAsync(crpTrainingDayGoalsInfo);
    }

    private void pushDailyGoals() {
        CRPDailyGoalsInfo goalsInfo = new CRPDailyGoalsInfo();
        goalsInfo.setSteps(GoalsSettings.getDailySteps());
        goalsInfo.setCalories(GoalsSettings.getDailyCalories());
        goalsInfo.setTrainingTime(GoalsSettings.getDailyTrainingTime());
        sendDailyGoalsAsync(goalsInfo);
    }

    public void clearFirmwareVersionCallback() {
        this.bandFirmwareVersion.clear();
    }

    public void requestFirmwareVersion() {
        // When the previous query's callback has not returned, the request is logged and dropped,
        // not queued. enableBandFirmwareCallback reopens the gate.
        if (!this.bandFirmwareVersion.isCallbackReturned()) {
            AppLogger.warn("BandFirmwareVersionCallback not callback");
            return;
        }
        this.bandFirmwareVersion.onQueryStart();
        PermissionHelper.execute(this::queryFirmwareVersion);
    }

    public void enableBandFirmwareCallback() {
        // Sets the returned flag directly, so the next requestFirmwareVersion goes through even if
        // no answer came.
        this.bandFirmwareVersion.setCallbackReturned(true);
    }

    /**
     * Asks the ring for what the user tab shows of it: the battery level and the firmware version.
     */
    public void queryDeviceState() {
        // The battery query always goes to PermissionHelper.execute, while the firmware query may
        // be stopped by the gate in requestFirmwareVersion.
        queryBatteryAsync();
        requestFirmwareVersion();
    }

    /***** BLE Command ********************************************************************/

    private void abortOta() {
        this.bleConnection.abortOta();
    }

    public void abortOtaAsync() {
        PermissionHelper.execute(this::abortOta);
    }

    private void queryActivityReminder() {
        this.bleConnection.queryActivityReminder();
    }

    public boolean queryActivityReminderAsync() {
        return PermissionHelper.execute(this::queryActivityReminder);
    }

    private void queryBattery() {
        // Both this method and queryFirmwareVersion tolerate a missing connection, so
        // queryDeviceState can be called before setConnection without these two calls throwing.
        if (bleConnection != null) {
            this.bleConnection.queryBattery();
        }
    }

    public void queryBatteryAsync() {
        PermissionHelper.execute(this::queryBattery);
    }

    private void queryFirmwareHash(CRPFirmwareHashCallback callback) {
        this.bleConnection.queryFirmwareHash(callback);
    }

    public void queryFirmwareHashAsync(CRPFirmwareHashCallback callback) {
        PermissionHelper.execute(() -> queryFirmwareHash(callback));
    }

    private void queryFirmwareVersion() {
        if (bleConnection != null) {
            this.bleConnection.queryFirmwareVersion(this.bandFirmwareVersion);
        }
    }

    private void queryHeartRateAlert() {
        // A new HeartRateAlertCallback is made on every query, unlike the shared callback fields.
        this.bleConnection.queryHeartRateAlert(new HeartRateAlertCallback());
    }

    public boolean queryHeartRateAlertAsync() {
        return PermissionHelper.execute(this::queryHeartRateAlert);
    }

    private void queryReadBookMode() {
        this.bleConnection.queryReadBookMode(this.readBookModeCallback);
    }

    public void queryReadBookModeAsync() {
        PermissionHelper.execute(this::queryReadBookMode);
    }

    private void queryRemoteControlDetails() {
        this.bleConnection.queryRemoteControlDetails();
    }

    public void queryRemoteControlDetailsAsync() {
        PermissionHelper.execute(this::queryRemoteControlDetails);
    }

    private void querySosState() {
        this.bleConnection.querySosState(this.sosStateCallback);
    }

    public void querySosStateAsync() {
        PermissionHelper.execute(this::querySosState);
    }

    private void querySupportMessageList() {
        this.bleConnection.querySupportMessageList(this.supportMessageCallback);
    }

    public void querySupportMessageListAsync() {
        PermissionHelper.execute(this::querySupportMessageList);
    }

    private void removeBond() {
        this.bleConnection.removeBond();
    }

    public void removeBondAsync() {
        PermissionHelper.execute(this::removeBond);
    }

    private void reset() {
        this.bleConnection.reset();
    }

    public boolean resetAsync() {
        return PermissionHelper.execute(this::reset);
    }

    private void sendActivityReminder(CRPActivityReminderInfo reminder) {
        this.bleConnection.sendActivityReminder(reminder);
    }

    public boolean sendActivityReminderAsync(CRPActivityReminderInfo reminder) {
        return PermissionHelper.execute(() -> sendActivityReminder(reminder));
    }

    private void syncTime() {
        this.bleConnection.syncTime();

    }

    public void syncTimeAsync() {
        PermissionHelper.execute(this::syncTime);
    }

    private void sendDailyGoals(CRPDailyGoalsInfo dailyGoalsInfo) {
        this.bleConnection.sendDailyGoals(dailyGoalsInfo);
    }

    public void sendDailyGoalsAsync(CRPDailyGoalsInfo dailyGoalsInfo) {
        PermissionHelper.execute(() -> sendDailyGoals(dailyGoalsInfo));
    }

    public void reportGoalsComplete(final CRPGoalsType goalsType) {
        PermissionHelper.execute(new BleTask() {
            @Override
            public void call() {
                // Maps STEPS, CALORIES, TIME and DISTANCE to 0–3; any other type stays -1 and is
                // sent as byte 0xFF. Example: DISTANCE gives 3, sent as 0x03. A null goalsType
                // makes the switch throw NullPointerException when the task runs.
                int type = -1;
                switch (goalsType) {
                    case STEPS:
                        type = 0;
                        break;
                    case CALORIES:
                        type = 1;
                        break;
                    case TIME:
                        type = 2;
                        break;
                    case DISTANCE:
                        type = 3;
                        break;
                }
                bleConnection.sendGoalsComplete((byte) type);
            }
        });
    }

    private void sendHeartRateAlert(boolean enable, byte value) {
        this.bleConnection.sendHeartRateAlert(enable, value);
    }

    public boolean sendHeartRateAlertAsync(byte min, boolean enable) {
        // Parameters arrive as (min, enable), but the private method takes (enable, value), so the
        // lambda swaps them; keep both orders in step when changing either signature.
        return PermissionHelper.execute(() -> sendHeartRateAlert(enable, min));
    }

    private void sendMessage(byte type) {
        this.bleConnection.sendMessage(type);
    }

    public void sendMessageAsync(byte type) {
        PermissionHelper.execute(() -> sendMessage(type));
    }

    private void sendReadBookMode(CRPReadBookMode mode) {
        this.bleConnection.sendReadBookMode(mode);
    }

    public void sendReadBookModeAsync(CRPReadBookMode mode) {
        PermissionHelper.execute(() -> this.sendReadBookMode(mode));
    }

    private void sendRemoteControlState(boolean mode) {
        this.bleConnection.sendRemoteControlState(mode);
    }

    public void sendRemoteControlStateAsync(boolean mode) {
        PermissionHelper.execute(() -> sendRemoteControlState(mode));
    }

    private void sendRemoteControlType(CRPRemoteControlType remoteControlType) {
        this.bleConnection.sendRemoteControlType(remoteControlType);
    }

    public void sendRemoteControlTypeAsync(CRPRemoteControlType remoteControlType) {
        PermissionHelper.execute(() -> sendRemoteControlType(remoteControlType));
    }

    private void sendScreenResolution(int width, int height) {
        this.bleConnection.sendScreenResolution(width, height);
    }

    public void sendScreenResolutionAsync(final int width, final int height) {
        PermissionHelper.execute(() -> sendScreenResolution(width, height));
    }

    public void reportTrainingGoalsComplete(final CRPGoalsType goalsType) {
        PermissionHelper.execute(new BleTask() {
            @Override
            public void call() {
                // These values differ from reportGoalsComplete only in PACE: -2 becomes 0xFE after the
                // byte cast, and types not listed keep -1 (0xFF).
                int type = -1;
                switch (goalsType) {
                    case STEPS:
                        type = 0;
                        break;
                    case CALORIES:
                        type = 1;
                        break;
                    case TIME:
                        type = 2;
                        break;
                    case DISTANCE:
                        type = 3;
                        break;
                    case PACE:
                        type = -2;
                        break;
                }
                bleConnection.sendTrainingGoalsComplete((byte) type);
            }
        });
    }

    private void sendTrainingDayGoals(CRPTrainingDayGoalsInfo trainingDayGoalsInfo) {
        this.bleConnection.sendTrainingDayGoals(trainingDayGoalsInfo);
    }

    public void sendTrainingDayGoalsAsync(CRPTrainingDayGoalsInfo trainingDayGoalsInfo) {
        PermissionHelper.execute(() -> sendTrainingDayGoals(trainingDayGoalsInfo));
    }

    public void sendUserInfoAsync() {
        PermissionHelper.execute(this::sendUserInfo);
    }

    private void enableSos(boolean enable) {
        bleConnection.enableSos(enable);
    }

    public void enableSosAsync(boolean enable) {
        PermissionHelper.execute(() -> enableSos(enable));
    }

    private void checkFirmwareVersion(String version, CRPFirmwareCheckType checkType) {
        // Always passes the shared checkCallback, so the check's result reaches that callback; the
        // caller gets only execute's boolean.
        bleConnection.checkFirmwareVersion(checkCallback, version, checkType);
    }

    public boolean checkFirmwareVersionAsync(String version, CRPFirmwareCheckType checkType) {
        return PermissionHelper.execute(() -> checkFirmwareVersion(version, checkType));
    }

    private void startOta(CRPOtaListener otaListener) {
        bleConnection.startOta(otaListener);
    }

    public void startOtaAsync(CRPOtaListener otaListener) {
        PermissionHelper.execute(() -> startOta(otaListener));
    }
}
