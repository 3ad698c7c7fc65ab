/*
 * Keeps at most one locale receiver per registered context and drops it again on unregister. When
 * the broadcast arrives, an activity context is recreated and any other context is left alone.
 */
package com.dravelio.ring.common.ble.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Recreates the registering activity when the system language changes, so its texts follow.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    /**
     * Weak keys let a garbage-collected context fall out of the map without an unregister call.
     */
    private static final Map<Context, LocaleChangeReceiver> receivers = new WeakHashMap<>();

    public static void register(Context context) {
        if (!receivers.containsKey(context)) {
            LocaleChangeReceiver receiver = new LocaleChangeReceiver();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            receivers.put(context, receiver);
        }
    }

    public static void unregister(Context context) {
        // remove returns null for a context never registered or already unregistered, so a second
        // unregister is a no-op.
        LocaleChangeReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof Activity) {
            ((Activity) context).recreate();
        }
    }
}
