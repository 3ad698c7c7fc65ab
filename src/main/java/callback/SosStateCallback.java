package callback;

import com.crrepa.ble.conn.callback.CRPSosStateCallback;

import settings.SosSettings;

/**
 * Keeps the SOS state the ring reports.
 */
public class SosStateCallback implements CRPSosStateCallback {

    @Override
    public void onSosState(boolean enabled) {
        SosSettings.setSosEnabled(enabled);
    }
}
