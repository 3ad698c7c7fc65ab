/*
 * Saves the ring's supported message types as a JSON list under one preference key and sets
 * notificationUpdateEvent to true so screens reload them; getSupportedTypes parses the list back.
 */
package callback;

import com.crrepa.ble.conn.callback.CRPSupportMessageCallback;
import com.dravelio.ring.RingApplication;

import java.util.List;

import json.JsonUtil;
import prefs.PreferenceStore;

/**
 * Keeps the message types the ring can show and tells the app the list changed.
 */
public class SupportMessageCallback implements CRPSupportMessageCallback {
    private static final String KEY_TYPES = "ring_support_messages";

    public static List<Integer> getSupportedTypes() {
        return JsonUtil.jsonToList(PreferenceStore.getInstance().getString(KEY_TYPES, null), Integer[].class);
    }

    @Override
    public void onSupportMessageList(List<Integer> types) {
        // Saved before the event is posted, so a listener that reads getSupportedTypes sees the
        // new list.
        PreferenceStore.getInstance().putString(KEY_TYPES, JsonUtil.toJson(types));
        RingApplication.sharedViewModel.notificationUpdateEvent.setValue(true);
    }
}
