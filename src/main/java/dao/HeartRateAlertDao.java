package dao;

import com.dravelio.ring.common.db.entity.HeartRateAlertEntity;

import prefs.PreferenceStore;

/**
 * The heart-rate alert the ring last reported (stored by callback.HeartRateAlertCallback).
 */
public class HeartRateAlertDao {

    // The stored alert, or null if the ring never reported one.
    public HeartRateAlertEntity getAlert() {
        PreferenceStore store = PreferenceStore.getInstance();
        int hr = store.getInt("heart_rate_alert_value", -1);
        return hr < 0 ? null : new HeartRateAlertEntity(store.getBoolean("heart_rate_alert_enabled", false), hr);
    }
}
