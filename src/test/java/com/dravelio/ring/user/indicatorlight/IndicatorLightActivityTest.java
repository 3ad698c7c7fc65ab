/*
 * Tests the message-alert screen opened from the user tab's indicator-light row. setUp gives the
 * ring support for phone, SMS and app messages and saves a default MessagePushEntity, so each test
 * starts from stored defaults. Each test opens the screen through openFromUserTab, then flips
 * switches by adapter position: 0 is phone, 1 is SMS and 2 is app alerts, as the permission and
 * saving checks show. The tests cover per-type permission requests, saving on back, the MIUI
 * permission page, a disconnected ring, the notification-listener hint, and phone-state changes
 * reaching the ring. tearDown resets the shared state.
 */
package com.dravelio.ring.user.indicatorlight;

import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.common.db.entity.MessagePushEntity;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.UserItemModel;
import com.dravelio.ring.user.UserScreens;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ble.AccountManager;
import messagepush.MessagePushConfig;
import notification.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class IndicatorLightActivityTest {
    /**
     * The exact permissions and order the phone row must request; assertArrayEquals compares
     * element by element, so order matters.
     */
    private static final String[] CALL = {Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    private static final String[] SMS = {Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS};
    private final Application app = RuntimeEnvironment.getApplication();
    private CRPBleDevice ring;
    private IndicatorLightActivity activity;

    @Before
    public void setUp() {
        ring = UserScreens.ring();
        // Three supported types give the three rows that the first test counts.
        ring.setSupportMessages(Arrays.asList(NotificationItem.TYPE_PHONE, NotificationItem.TYPE_SMS, NotificationItem.TYPE_APP));
        new MessagePushConfig().saveMessagePush(new MessagePushEntity());
    }

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    /** The app starts and links the ring; then the user tab's indicator-light row is tapped. */
    private void openFromUserTab() throws Exception {
        MainActivity main = UserScreens.startApp(ring);
        UserScreens.userRow(main, UserItemModel.SettingType.INDICATOR_LIGHT).performClick();
        activity = UserScreens.next(main);
        // Clears what opening the screen started, so later getNextStartedActivity calls see only
        // activities the indicator screen starts.
        shadowOf(activity).clearNextStartedActivities();
    }

    private SwitchButton row(int position) {
        RecyclerView list = activity.findViewById(R.id.rcv_message_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so positions
        // 0 to 2 are the only ones used.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sbtn_message);
    }

    @Test
    public void listShowsStoredSwitchesAsksEachTypesPermissionsAndBackSaves() throws Exception {
        MessagePushEntity stored = new MessagePushEntity();
        stored.setSmsEnable(true);
        new MessagePushConfig().saveMessagePush(stored);
        openFromUserTab();
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rcv_message_list)).getAdapter().getItemCount());
        assertFalse(row(0).isChecked());
        assertTrue(row(1).isChecked());

        row(0).performClick();
        PermissionsRequest calls = shadowOf(activity).getLastRequestedPermission();
        // The phone row asks with request code 3, and the SMS row with 4.
        assertEquals(3, calls.requestCode);
        assertArrayEquals(CALL, calls.requestedPermissions);
        grant(CALL);
        // An int array of zeros means every permission is granted, since PERMISSION_GRANTED is 0.
        // The screen is then expected to ask for ANSWER_PHONE_CALLS in a separate request.
        activity.onRequestPermissionsResult(3, CALL, new int[3]);
        assertArrayEquals(new String[]{Manifest.permission.ANSWER_PHONE_CALLS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The stored entity had SMS on, so the first click turns the row off and the second turns
        // it on again. Only that second click triggers the SMS permission request.
        row(1).performClick();
        row(1).performClick();
        PermissionsRequest sms = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, sms.requestCode);
        assertArrayEquals(SMS, sms.requestedPermissions);
        grant(SMS);
        activity.onRequestPermissionsResult(4, SMS, new int[2]);
        // Once SMS permissions are granted, an observer is expected on the SMS content URI.
        assertFalse(shadowOf(app.getContentResolver()).getContentObservers(Telephony.Sms.CONTENT_URI).isEmpty());

        // Back saves the switches: phone was turned on, SMS ended on, and app alerts were never
        // touched.
        activity.onBackPressed();
        MessagePushEntity saved = new MessagePushConfig().getMessagePush();
        assertTrue(saved.getPhoneEnable());
        assertTrue(saved.getSmsEnable());
        assertFalse(saved.getAppEnable());
    }

    @Test
    public void onMiuiThePhoneStatePermissionPageAndTipComeOncePerScreen() throws Exception {
        // Xiaomi as the manufacturer takes the MIUI path. Both permission sets are granted first,
        // so switching phone on goes straight to the MIUI page.
        ShadowBuild.setManufacturer("Xiaomi");
        grant(CALL);
        grant(Manifest.permission.ANSWER_PHONE_CALLS);
        openFromUserTab();
        row(0).performClick();
        // The MIUI permission page is expected to be started with this app's package name in
        // extra_pkgname.
        assertEquals(activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getStringExtra("extra_pkgname"));
        String tip = activity.getString(R.string.miui_phone_state_permission);
        assertEquals(tip, ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // Turning the row off and on again must start no second page while the same screen stays
        // open.
        row(0).performClick();
        row(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheRingAwayASwitchGoesBackOffWithTheBluetoothTipAndTheRingIsCalledBack() throws Exception {
        openFromUserTab();
        // With the link dropped, switching phone on is expected to spring back off and show the
        // Bluetooth toast. The screen is also expected to connect the ring again.
        ring.disconnect();
        idle();
        row(0).performClick();
        idle();
        assertFalse(row(0).isChecked());
        assertEquals(activity.getString(R.string.notification_bluetooth_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().isConnected());
    }

    @Test
    public void hintLinkOpensTheRestartTipAndListenerDialogCancelTurnsAppAlertsOff() throws Exception {
        openFromUserTab();
        TextView hint = activity.findViewById(R.id.tv_accessibility_hint);
        ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        String tip = activity.getString(R.string.restart_notification_listener_tips, activity.getString(R.string.app_name));
        assertEquals(tip, ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // Turning app alerts on brings up a dialog. Its negative button must leave the switch off.
        row(2).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(row(2).isChecked());
    }

    @Test
    public void ringingCallReachesTheRingOncePerStateChangeWithPhoneAlertsOn() throws Exception {
        grant(CALL);
        grant(Manifest.permission.ANSWER_PHONE_CALLS);
        openFromUserTab();
        row(0).performClick();
        // Back saves phone alerts as on before any call arrives.
        activity.onBackPressed();
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

        // Two RINGING states in a row count as one ring. After IDLE and the wait, a new RINGING
        // counts again, which gives a total of 2.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        Thread.sleep(1100);
        // A hang-up within 1 s still ends the call, so the next call rings the ring again.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Each message the screen sends to the ring adds one to its count, and getMessage returns
        // the last type sent.
        assertEquals(2, ring.getMessageCount());
        assertEquals(NotificationItem.TYPE_PHONE, ring.getMessage());
    }

    @Test
    public void withPhoneAlertsOffACallReachesNothing() throws Exception {
        grant(CALL);
        openFromUserTab();
        activity.onBackPressed();
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        idle();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // Only the call permissions were granted and the phone row was never switched on, so a
        // ringing call must send nothing to the ring.
        assertEquals(0, ring.getMessageCount());
    }
}
