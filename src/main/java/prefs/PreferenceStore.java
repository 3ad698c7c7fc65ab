/*
 * Gives typed reads and writes over the "ring_settings" preference file through one shared
 * instance. Every call looks the file up again from the application context. Writes use apply, so
 * later reads in this process see them at once while the disk write finishes in the background.
 * Reading a key that was stored under another type throws ClassCastException.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravelio.ring.RingApplication;

/**
 * The app's settings and flags, in one SharedPreferences file.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Needs RingApplication's context to be set; the SharedPreferences object is fetched per call,
     * not cached.
     */
    private SharedPreferences prefs() {
        return RingApplication.getContext().getSharedPreferences("ring_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
