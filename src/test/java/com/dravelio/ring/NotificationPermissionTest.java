/*
 * Drives the main screen's notification permission flow by answering its request directly and
 * pressing dialog buttons. With a rationale allowed, repeated denials lead to a dialog whose allow
 * button asks again and whose other button closes the app; without a rationale, the dialog sends
 * the user to the app's system settings.
 */
package com.dravelio.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {
    private static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;

    @Test
    public void rationaleDialogAllowsOrLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // Building the activity is enough to request the notification permission first.
        assertEquals(PERMISSION, first.requestedPermissions[0]);

        rationale(activity, true);
        // The first denial asks once more; the second one explains in a dialog.
        deny(activity, first.requestCode);
        deny(activity, first.requestCode);
        ShadowActivity.PermissionsRequest beforeAllow = shadow.getLastRequestedPermission();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Allow makes a new permission request, seen as a different last request.
        assertNotSame(beforeAllow, shadow.getLastRequestedPermission());

        deny(activity, first.requestCode);
        latestDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        // Declining in the dialog finishes the main activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void neverAskAgainOffersTheSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        rationale(activity, false);
        // With no rationale, a single denial already shows the dialog.
        deny(activity, shadowOf(activity).getLastRequestedPermission().requestCode);

        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static void rationale(MainActivity activity, boolean show) {
        // Sets the answer the package manager gives when asked whether to show a rationale.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, show);
    }

    private static void deny(MainActivity activity, int requestCode) {
        // Feeds a denial straight to the activity's result callback, reusing the code of the
        // recorded request.
        activity.onRequestPermissionsResult(requestCode, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static MaterialDialog latestDialog() {
        // Assumes the newest dialog is a MaterialDialog; any other dialog fails the cast.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
