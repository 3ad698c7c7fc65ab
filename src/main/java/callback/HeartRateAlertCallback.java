package callback;

import com.crrepa.ble.conn.callback.CRPHeartRateAlertCallback;

import prefs.PreferenceStore;

/**
 * Keeps the heart-rate alert the ring reports (switch and threshold in bpm).
 */
public class HeartRateAlertCallback implements CRPHeartRateAlertCallback {

    @Override
    public void onHeartRateAlert(boolean enabled, int value) {
        PreferenceStore.getInstance().putBoolean("heart_rate_alert_enabled", enabled);
        PreferenceStore.getInstance().putInt("heart_rate_alert_value", value);
    }
}
