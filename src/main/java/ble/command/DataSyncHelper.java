package ble.command;

import com.crrepa.ble.conn.CRPBleConnection;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.SharedViewModel;
import com.dravelio.ring.common.db.entity.ActivityEntity;
import com.dravelio.ring.common.db.entity.HeartRateEntity;

import java.util.Date;

import app.workout.WorkOutRecordMerger;
import ble.BleManager;
import dao.ActivityDao;
import device.AddressProvider;

/**
 * Connects the bound ring and turns what it reports into the app's channels. Reports arrive on
 * the main thread.
 */
public class DataSyncHelper {
    /** The link that is up, as handed to BleCommandManager; null while none is. */
    static CRPBleConnection connection;
    /** The link last opened, up or still opening. */
    private static CRPBleConnection link;

    public static void connect() {
        String address = AddressProvider.getAddress();
        if (address == null) {
            return;
        }
        final CRPBleConnection opened = BleManager.getInstance().getBleDevice(address).connect();
        if (opened == link) {
            return;
        }
        link = opened;
        opened.setConnectionStateListener(state -> onConnectionState(opened, state));
        opened.setStepChangeListener((steps, distance, calories) -> {
            ActivityEntity activity = new ActivityEntity();
            activity.setDate(new Date());
            activity.setSteps(steps);
            activity.setDistance(distance);
            activity.setCalories(calories);
            ActivityDao.getInstance().save(activity);
            RingApplication.sharedViewModel.activityEvent.setValue(activity);
        });
        opened.setHeartRateChangeListener(heartRate -> {
            HeartRateEntity entity = new HeartRateEntity();
            entity.setDate(new Date());
            entity.setHeartRate(heartRate);
            RingApplication.sharedViewModel.heartRateEvent.setValue(entity);
        });
        opened.setTrainingListener(WorkOutRecordMerger::mergeTrainingInfo);
        // 2 is the state ResetActivity takes as a finished reset.
        opened.setResetListener(() -> RingApplication.sharedViewModel.firmwareResetState.setValue(2));
    }

    public static void disconnect() {
        if (link != null) {
            link.close();
        }
    }

    private static void onConnectionState(CRPBleConnection opened, int state) {
        SharedViewModel channels = RingApplication.sharedViewModel;
        BleCommandManager manager = BleCommandManager.getInstance();
        if (state == 2) {
            connection = opened;
            manager.setConnection(opened);
            channels.connectStateEvent.setValue(2);
            channels.ringConnectedState.setValue(true);
            channels.syncStateEvent.setValue(true);
            manager.syncTimeAsync();
            // The version is read afresh, even if a query before was lost.
            manager.clearFirmwareVersionCallback();
            manager.queryDeviceState();
            manager.queryHeartRateAlertAsync();
            manager.syncAllSettings();
            channels.syncStateEvent.setValue(false);
        } else if (state == 0) {
            if (link == opened) {
                link = null;
            }
            if (connection == opened) {
                connection = null;
                manager.setConnection(null);
            }
            // A version query still out will not be answered.
            manager.enableBandFirmwareCallback();
            channels.connectStateEvent.setValue(0);
            channels.ringConnectedState.setValue(false);
            // Firmware news from the ring no longer holds once it is gone.
            channels.firmwareClearEvent.setValue(true);
        }
    }
}
