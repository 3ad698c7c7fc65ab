/*
 * Watches call state and, when phone alerts are enabled in the message-push config, passes the
 * number of each ringing call to CallNotifier. register adds one shared receiver for phone-state
 * broadcasts, and each broadcast attaches a PhoneStateListener through TelephonyManager. That
 * listener drops repeated and too-rapid states using static fields holding the last state and its
 * time. isCallActive reads the same state, and unregister removes both the receiver and the
 * listener.
 */
package com.dravelio.ring.user.indicatorlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import messagehelper.CallNotifier;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.MessagePushEntity;

import messagepush.MessagePushConfig;

import logging.AppLogger;

public class PhoneStateReceiver extends BroadcastReceiver {

    private String phoneNumber;
    /**
     * Static, so the filter and isCallActive share one record across the process; register resets
     * it to idle.
     */
    private static int lastCallState;
    private static long lastCallStateTime;
    private static PhoneStateReceiver instance = new PhoneStateReceiver();

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppLogger.debug("onCallStateChanged state: " + state);
            AppLogger.debug("onCallStateChanged phoneNumber: " + incomingNumber);
            // Ignore repeated states and changes other than idle arriving within one second.
            if (state == lastCallState || state != TelephonyManager.CALL_STATE_IDLE && System.currentTimeMillis() - lastCallStateTime < 1000) {
                AppLogger.info("the same callState");
                return;
            }
            // The setting is read again from MessagePushConfig on every change, so switching it on
            // or off applies to the next call.
            if (isPhoneNotifyEnabled()) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    phoneNumber = incomingNumber;
                    CallNotifier.getInstance().onIncomingCall(RingApplication.getContext(), phoneNumber);
                }
            }
            // State and time are recorded even when alerts are off, so isCallActive stays
            // accurate.
            lastCallState = state;
            lastCallStateTime = System.currentTimeMillis();
            AppLogger.debug("previousState: " + lastCallState);
        }
    };

    private synchronized void listenPhoneState(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private boolean isPhoneNotifyEnabled() {
        MessagePushConfig config = new MessagePushConfig();
        MessagePushEntity messagePushEntity = config.getMessagePush();
        // A missing entity or a null flag counts as disabled.
        if (messagePushEntity != null && messagePushEntity.getPhoneEnable() != null) {
            return messagePushEntity.getPhoneEnable();
        }
        return false;
    }

    public static void register(Context context) {
        AppLogger.debug("PhoneStateReceiver register");
        // Starting from idle means a first idle broadcast is treated as a repeat and ignored,
        // while ringing passes.
        lastCallState = TelephonyManager.CALL_STATE_IDLE;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction("android.intent.action.PHONE_STATE");
        context.registerReceiver(instance, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("PhoneStateReceiver onReceive");
        listenPhoneState(context, intent);
    }

    /**
     * True from the first accepted ringing or off-hook state until an idle state is recorded.
     */
    public static boolean isCallActive() {
        return lastCallState != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Unregisters the shared instance that register added, and LISTEN_NONE detaches the listener
     * that the broadcasts attached.
     */
    public static void unregister(Context context) {
        context.unregisterReceiver(instance);
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(instance.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
}
