/*
 * Starts and finishes the request for the single notification permission on behalf of
 * MainActivity. requestWithCheck decides whether to ask at all. The activity must pass its own
 * permission result to onRequestPermissionsResult, which filters by REQUEST_CODE before sorting
 * the answer. Both methods and the retry callback ask with the same array and code, so every
 * prompt's answer comes back through that one filter.
 */
package com.dravelio.ring;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permission.PermissionCallback;
import permission.PermissionUtils;

/**
 * Runs MainActivity's notification permission request (Android 13 and later): granted goes to
 * onNotificationPermissionGranted, a rationale through onShowRationaleForStorage, a denial to
 * showDeniedForStorage, and "don't ask again" to checkNotificationPermission.
 */
final class PermissionHelper {
    /**
     * onRequestPermissionsResult ignores any other request code, since that answer belongs to a
     * different request.
     */
    private static final int REQUEST_CODE = 5;
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.POST_NOTIFICATIONS};

    /**
     * Holds the activity weakly, so a retry after the activity is gone does nothing instead of
     * keeping it alive.
     */
    private static final class NotificationPermissionCallback implements PermissionCallback {
        private final WeakReference<MainActivity> activityRef;

        private NotificationPermissionCallback(@NonNull MainActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public void retryRequest() {
            MainActivity target = activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void requestWithCheck(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onNotificationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.onShowRationaleForStorage(new NotificationPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as when the prompt is cancelled, counts as not granted; only the
        // first entry is read because PERMISSIONS holds one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            target.onNotificationPermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.checkNotificationPermission();
        } else {
            target.showDeniedForStorage();
        }
    }
}
