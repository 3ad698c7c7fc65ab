package listener;

import com.crrepa.ble.conn.listener.CRPBatteryListener;
import com.dravelio.ring.RingApplication;

import band.BatteryProvider;

/**
 * Keeps the battery level the ring reports and posts it to batteryEvent.
 */
public class BatteryListener implements CRPBatteryListener {

    @Override
    public void onBattery(int level) {
        BatteryProvider.setBatteryLevel(level);
        RingApplication.sharedViewModel.batteryEvent.setValue(level);
    }
}
