package callback;

import com.crrepa.ble.conn.callback.CRPFirmwareVersionCallback;

import prefs.PreferenceStore;

/**
 * Receives the ring's firmware version and keeps it. While a query is out, isCallbackReturned
 * is false.
 */
public class FirmwareVersionState implements CRPFirmwareVersionCallback {
    private static final String KEY_VERSION = "ring_firmware_version";
    private boolean callbackReturned = true;

    /**
     * The version the ring last reported, null before any.
     */
    public static String getVersion() {
        return PreferenceStore.getInstance().getString(KEY_VERSION, null);
    }

    @Override
    public void onFirmwareVersion(String version) {
        PreferenceStore.getInstance().putString(KEY_VERSION, version);
        callbackReturned = true;
    }

    public void clear() {
        PreferenceStore.getInstance().remove(KEY_VERSION);
        callbackReturned = true;
    }

    public boolean isCallbackReturned() {
        return callbackReturned;
    }

    public void onQueryStart() {
        callbackReturned = false;
    }

    public void setCallbackReturned(boolean callbackReturned) {
        this.callbackReturned = callbackReturned;
    }
}
