/*
 * Runs three permission chains for IndicatorLightActivity, each with the same three-way check. If
 * the permissions are already held, it calls the next stage on the activity; if a rationale is
 * due, it hands the activity a retry callback; otherwise it asks the system with a fixed request
 * code. Codes 2, 3 and 4 belong to answer-call, call-log and SMS. onRequestPermissionsResult sends
 * a fully granted code to the same next stage as the already-granted branch, so both paths meet.
 */
package com.dravelio.ring.user.indicatorlight;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permission.PermissionCallback;
import permission.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    private static final String[] smsPermissions = new String[]{Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS};

    private static final String[] callLogPermissions = new String[]{Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    private static final String[] answerCallPermissions = new String[]{Manifest.permission.ANSWER_PHONE_CALLS};


    /**
     * The retry callbacks hold the activity only weakly, so a pending callback does not keep a
     * destroyed activity alive, and retryRequest does nothing once the activity is gone. Each
     * callback re-requests its array with the code the result handler expects.
     */
    private static final class CallPermissionCallback implements PermissionCallback {
        private final WeakReference<IndicatorLightActivity> activityRef;

        @Override
        public void retryRequest() {
            IndicatorLightActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Code 3 leads the result handler on to requestAnswerCallPermission.
            ActivityCompat.requestPermissions(target, callLogPermissions, 3);
        }

        private CallPermissionCallback(@NonNull IndicatorLightActivity target) {
            activityRef = new WeakReference<>(target);
        }
    }

    private static final class SmsPermissionCallback implements PermissionCallback {
        private final WeakReference<IndicatorLightActivity> activityRef;

        @Override
        public void retryRequest() {
            IndicatorLightActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Code 4 leads the result handler on to requestSmsPermission.
            ActivityCompat.requestPermissions(target, smsPermissions, 4);
        }

        private SmsPermissionCallback(@NonNull IndicatorLightActivity target) {
            activityRef = new WeakReference<>(target);
        }
    }

    private static final class AnswerCallPermissionCallback implements PermissionCallback {
        private final WeakReference<IndicatorLightActivity> activityRef;

        @Override
        public void retryRequest() {
            IndicatorLightActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            // Code 2 leads the result handler on to the phone-state tip.
            ActivityCompat.requestPermissions(target, answerCallPermissions, 2);
        }

        private AnswerCallPermissionCallback(@NonNull IndicatorLightActivity target) {
            activityRef = new WeakReference<>(target);
        }
    }

    /**
     * Final permission stage of the call chain; requestAnswerCallPermission reaches it only on API
     * 26 and up.
     */
    static void requestAnswerPhonePermission(@NonNull final IndicatorLightActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, answerCallPermissions)) {
            target.showPhoneStatePermissionTip();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, answerCallPermissions)) {
            target.showAnswerCallRationale(new AnswerCallPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, answerCallPermissions, 2);
        }
    }

    /**
     * Entry point of the call chain, called from requestCallPermissions.
     */
    static void requestCallPermissions(@NonNull final IndicatorLightActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, callLogPermissions)) {
            target.requestAnswerCallPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, callLogPermissions)) {
            target.showCallRationale(new CallPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, callLogPermissions, 3);
        }
    }

    /**
     * Continues a chain once the system granted every permission of its request.
     */
    static void onRequestPermissionsResult(@NonNull IndicatorLightActivity target, int requestCode, int[] grantResults) {
        // The system delivers empty arrays when a request is cancelled, and that also ends the
        // chain.
        if (grantResults.length == 0) {
            return;
        }
        // Any single denial stops the chain without a message; for example, results [granted,
        // denied, granted] for code 3 go no further.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Codes other than 2, 3 and 4 are ignored.
        if (requestCode == 2) {
            target.showPhoneStatePermissionTip();
        } else if (requestCode == 3) {
            target.requestAnswerCallPermission();
        } else if (requestCode == 4) {
            target.requestSmsPermission();
        }
    }

    /**
     * Entry point of the SMS chain, called from requestSmsPermissions.
     */
    static void requestSmsPermissions(@NonNull final IndicatorLightActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, smsPermissions)) {
            target.requestSmsPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, smsPermissions)) {
            target.showSmsRationale(new SmsPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, smsPermissions, 4);
        }
    }
}
