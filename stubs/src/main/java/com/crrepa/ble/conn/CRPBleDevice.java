// Stand-in for the ring SDK's device (com.crrepa.ble is not served): one ring and what it keeps.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.bean.CRPActivityReminderInfo;
import com.crrepa.ble.conn.bean.CRPDailyGoalsInfo;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.bean.CRPTrainingDayGoalsInfo;
import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.crrepa.ble.conn.type.CRPTrainingState;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The ring keeps what a connection sends it and answers queries from that. Answers and reports
 * arrive on the main thread, and only while the link is up. The public methods below the
 * getters let a test or a try play the ring's part.
 */
public class CRPBleDevice {
    private final String name;
    private final String address;
    private final boolean inRange;
    String firmwareVersion;
    CRPBleConnection connection;
    boolean connected;

    /**
     * In this stub the battery starts at a fixed 100 and changes only through setBattery, whereas
     * a real ring reports its own charge.
     */
    int battery = 100;
    CRPUserInfo userInfo;
    CRPDailyGoalsInfo dailyGoals;
    CRPTrainingDayGoalsInfo trainingDayGoals;
    CRPActivityReminderInfo activityReminder;
    boolean sosEnabled;
    CRPReadBookMode readBookMode = CRPReadBookMode.PAGE_UP_DOWN;
    boolean remoteControlEnabled;
    CRPRemoteControlType remoteControlType = CRPRemoteControlType.SHORT_VIDEO;
    boolean heartRateAlertEnabled;
    byte heartRateAlertValue;
    byte goalsComplete;
    byte trainingGoalsComplete;
    byte message;
    int messageCount;
    int screenWidth;
    int screenHeight;
    long clockSetAt;
    byte trainingType;
    CRPTrainingState trainingState;
    CRPTrainingGoalsInfo trainingGoals;
    int lastCommand;
    List<Integer> supportMessages = new ArrayList<>();
    final Map<CRPFirmwareCheckType, CRPFirmwareVersionInfo> releases = new EnumMap<>(CRPFirmwareCheckType.class);
    CRPFirmwareVersionInfo offeredFirmware;
    int otaRun;

    public CRPBleDevice(String name, String address, String firmwareVersion, boolean inRange) {
        this.name = name;
        this.address = address;
        this.firmwareVersion = firmwareVersion;
        this.inRange = inRange;
    }

    static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isInRange() {
        return inRange;
    }

    public BluetoothDevice getBluetoothDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /**
     * Opens the link, or returns the one already open or opening. Its state listener hears 2 once
     * the ring answers, or 0 when it is out of range or Bluetooth is off.
     */
    public synchronized CRPBleConnection connect() {
        if (connection == null) {
            final CRPBleConnection link = new CRPBleConnection(this);
            connection = link;
            post(() -> {
                synchronized (this) {
                    if (connection != link) {
                        return;
                    }
                    // In this stub the outcome rests only on the inRange flag and whether the
                    // adapter is enabled; no Bluetooth connection to a ring is attempted as the
                    // SDK does.
                    connected = inRange && BluetoothAdapter.getDefaultAdapter().isEnabled();
                    if (!connected) {
                        connection = null;
                    }
                }
                link.onState(connected ? 2 : 0);
            }, 0);
        }
        return connection;
    }

    public synchronized void disconnect() {
        final CRPBleConnection link = connection;
        connection = null;
        connected = false;
        otaRun++;
        if (link != null) {
            post(() -> link.onState(0), 0);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public CRPUserInfo getUserInfo() {
        return userInfo;
    }

    public CRPDailyGoalsInfo getDailyGoals() {
        return dailyGoals;
    }

    public CRPTrainingDayGoalsInfo getTrainingDayGoals() {
        return trainingDayGoals;
    }

    public boolean isSosEnabled() {
        return sosEnabled;
    }

    public boolean isRemoteControlEnabled() {
        return remoteControlEnabled;
    }

    public CRPRemoteControlType getRemoteControlType() {
        return remoteControlType;
    }

    public CRPReadBookMode getReadBookMode() {
        return readBookMode;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public boolean isHeartRateAlertEnabled() {
        return heartRateAlertEnabled;
    }

    public int getHeartRateAlertValue() {
        return heartRateAlertValue & 0xFF;
    }

    public byte getGoalsComplete() {
        return goalsComplete;
    }

    public byte getTrainingGoalsComplete() {
        return trainingGoalsComplete;
    }

    public byte getMessage() {
        return message;
    }

    /** How many messages the ring was sent. */
    public int getMessageCount() {
        return messageCount;
    }

    public CRPTrainingState getTrainingState() {
        return trainingState;
    }

    public int getLastCommand() {
        return lastCommand;
    }

    /** The ring's battery changes; a negative level means charging. */
    public void setBattery(int level) {
        battery = level;
        CRPBleConnection link = connection;
        if (link != null) {
            link.answer(() -> link.batteryListener.onBattery(level), link.batteryListener);
        }
    }

    public void reportSteps(int steps, int distance, float calories) {
        CRPBleConnection link = connection;
        if (link != null) {
            link.answer(() -> link.stepListener.onStepChange(steps, distance, calories), link.stepListener);
        }
    }

    public void reportHeartRate(int heartRate) {
        CRPBleConnection link = connection;
        if (link != null) {
            link.answer(() -> link.heartRateListener.onHeartRate(heartRate), link.heartRateListener);
        }
    }

    public void reportTraining(CRPTrainingInfo info) {
        CRPBleConnection link = connection;
        if (link != null) {
            link.answer(() -> link.trainingListener.onTrainingInfo(info), link.trainingListener);
        }
    }

    public void setSupportMessages(List<Integer> types) {
        supportMessages = new ArrayList<>(types);
    }

    /** A release the firmware server offers this ring on the given channel. */
    public void publishFirmware(CRPFirmwareCheckType type, CRPFirmwareVersionInfo info) {
        releases.put(type, info);
    }
}
