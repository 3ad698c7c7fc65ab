/*
 * Builds MainActivity with or without a saved ring, switches to the user tab and checks its list.
 * It covers which setting rows appear, the screens they start, the bound-device header with name,
 * state and battery, and device removal. It also covers the smart touch switch and its mode
 * dialog, the touch guide's clips, and the customer service badge. A ring saved in DeviceStore
 * decides the header and whether the indicator light and firmware rows exist; placing the ring as
 * well lets the app connect. Row indices skip the adapter's header, so helpers add the header
 * count to get positions.
 */
package com.dravelio.ring.user;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.RingTestSupport.placeRing;
import static com.dravelio.ring.user.UserItemModel.SettingType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.airbnb.lottie.LottieAnimationView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.about.AboutActivity;
import com.dravelio.ring.user.customer.CustomerWebActivity;
import com.dravelio.ring.user.device.DeviceScanActivity;
import com.dravelio.ring.user.firmware.FirmwareActivity;
import com.dravelio.ring.user.goalsetting.GoalSettingActivity;
import com.dravelio.ring.user.indicatorlight.IndicatorLightActivity;
import com.dravelio.ring.user.othersetting.OtherSettingActivity;
import com.dravelio.ring.user.profile.ProfileActivity;
import com.dravelio.ring.user.touch.GuideActivity;
import com.dravelio.ring.user.touch.SmartTouchModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.CustomerServiceApi;
import band.SmartTouchStore;
import ble.DeviceStore;
import customerservice.CustomerServiceServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import json.JsonUtil;
import prefs.PreferenceStore;

/**
 * A tall screen lets the header and every row be laid out at once, so findViewById and
 * findViewHolderForAdapterPosition find them without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class UserTabTest {
    private static final String ADDRESS = "AA:BB:CC:00:00:04";
    /**
     * Kept so a test can drive the lifecycle, as the badge test does with pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @After
    public void tearDown() {
        RingTestSupport.reset();
        // Undoes the IO scheduler swap made by the badge test.
        RxJavaPlugins.reset();
    }

    /**
     * Saves the ring as bound; with placed false no ring is in reach, so the header stays at
     * Connecting…. A placed ring reports message support 1 and 2 and 80 % battery.
     */
    private CRPBleDevice bindRing(boolean placed) {
        bluetooth(true);
        CRPBleDevice ring = placed ? placeRing("Ring 4", ADDRESS) : null;
        if (placed) {
            ring.setSupportMessages(Arrays.asList(1, 2));
            ring.setBattery(80);
        }
        DeviceStore.getInstance().save("Ring 4", ADDRESS);
        return ring;
    }

    /**
     * Each call builds a fresh MainActivity, so anything read after a second call comes from what
     * was stored, not from the old views.
     */
    private void openUserTab() {
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_user);
        idle();
        list = activity.findViewById(R.id.rcv_user_band_options);
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /**
     * The index counts setting rows only; the header count is added to get the adapter position.
     */
    private View row(int index) {
        return list.findViewHolderForAdapterPosition(index + ((UserSettingAdapter) list.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    private List<UserItemModel.SettingType> rowTypes() {
        List<UserItemModel.SettingType> types = new ArrayList<>();
        for (UserItemModel item : ((UserSettingAdapter) list.getAdapter()).getData()) {
            types.add(item.getType());
        }
        return types;
    }

    /**
     * Takes the next started intent off the queue, so a second call returns null unless another
     * start happened.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensOnceEach() {
        bindRing(true);
        openUserTab();
        // With a ring bound, all seven rows appear in this order.
        assertEquals(Arrays.asList(INDICATOR_LIGHT, GOAL, PROFILE, OTHERS, FIRMWARE, ABOUT, CUSTOMER_SERVICE), rowTypes());
        Class<?>[] screens = {IndicatorLightActivity.class, GoalSettingActivity.class, ProfileActivity.class,
                OtherSettingActivity.class, FirmwareActivity.class, AboutActivity.class, CustomerWebActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // For seven rows, row 0 gets the first background, row 6 the last one, and rows 1 to 5
            // the middle one.
            int background = i == 0 ? R.drawable.selector_item_bg_first
                    : i == screens.length - 1 ? R.drawable.selector_item_bg_last : R.drawable.selector_user_item_bg;
            assertEquals(background, shadowOf(row(i).getBackground()).getCreatedFromResId());
            row(i).performClick();
            // Two clicks, yet the second started() returning null shows that only one start was
            // recorded.
            row(i).performClick();
            assertEquals(screens[i].getName(), started());
            assertNull(started());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    @Test
    public void unboundHeaderAddsADevice() {
        openUserTab();
        // With nothing bound, the indicator light and firmware rows are left out and the header
        // offers to add a device.
        assertEquals(Arrays.asList(GOAL, PROFILE, OTHERS, ABOUT, CUSTOMER_SERVICE), rowTypes());
        list.findViewById(R.id.btn_bound_device).performClick();
        assertEquals(DeviceScanActivity.class.getName(), started());
    }

    @Test
    public void boundHeaderShowsTheRingAndItsBattery() {
        CRPBleDevice ring = bindRing(true);
        openUserTab();
        assertEquals("Ring 4", text(R.id.tv_user_device_name));
        assertEquals(ADDRESS, text(R.id.tv_user_device_address));
        assertEquals("Connected", text(R.id.tv_user_device_connect_state));
        assertEquals("80%", text(R.id.tv_user_device_battery));
        View bar = list.findViewById(R.id.iv_user_device_battery);
        // At 80 % the bar is 16 wide with the first battery drawable.
        assertEquals(16, bar.getLayoutParams().width);
        assertEquals(R.drawable.ic_battery_1, shadowOf(bar.getBackground()).getCreatedFromResId());

        // A battery of -1 shows as charging: a 20-wide bar with the charging drawable and the
        // percentage text hidden.
        ring.setBattery(-1);
        idle();
        assertEquals(R.drawable.ic_battery_charging, shadowOf(bar.getBackground()).getCreatedFromResId());
        assertEquals(20, bar.getLayoutParams().width);
        assertEquals(View.GONE, list.findViewById(R.id.tv_user_device_battery).getVisibility());

        // With Bluetooth off and the ring gone, the state text changes and the bar switches to its
        // d drawable.
        bluetooth(false);
        ring.disconnect();
        idle();
        assertEquals("Bluetooth is off", text(R.id.tv_user_device_connect_state));
        assertEquals(R.drawable.ic_battery_d_1, shadowOf(bar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void removeDeviceAsksThenUnbinds() {
        // Saved but not placed, so the header shows Connecting…, and removal works without a
        // connection.
        bindRing(false);
        openUserTab();
        assertEquals("Connecting…", text(R.id.tv_user_device_connect_state));
        list.findViewById(R.id.btn_user_remove_device).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Nothing is removed until the dialog's positive button is pressed.
        assertNotNull(DeviceStore.getInstance().getBoundDevice());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertNull(DeviceStore.getInstance().getBoundDevice());
        // The header turns back into the add-device button, and the firmware row goes away with
        // the binding.
        assertNotNull(list.findViewById(R.id.btn_bound_device));
        assertNull(list.findViewById(R.id.btn_user_remove_device));
        assertFalse(rowTypes().contains(FIRMWARE));
    }

    @Test
    public void smartTouchIsRefusedAtLowBatteryOrWithoutTheRing() {
        CRPBleDevice ring = bindRing(true);
        ring.setBattery(5);
        openUserTab();
        SwitchButton toggle = list.findViewById(R.id.sbtn_smart_touch);
        toggle.setChecked(true);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_device_cant_user_touch_battery_low),
                ((TextView) tip.findViewById(R.id.tv_smart_touch_tips)).getText().toString());
        assertFalse(toggle.isChecked());

        ring.setBattery(60);
        idle();
        ring.disconnect();
        idle();
        // The switch is looked up again because the list may have rebound its views after the
        // battery and connection changes.
        toggle = list.findViewById(R.id.sbtn_smart_touch);
        toggle.setChecked(true);
        tip = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_device_touch_connnected),
                ((TextView) tip.findViewById(R.id.tv_smart_touch_tips)).getText().toString());
        assertFalse(ring.isRemoteControlEnabled());
        assertNull(started());
    }

    @Test
    public void smartTouchPairsSendsAndKeepsTheChosenMode() {
        CRPBleDevice ring = bindRing(true);
        openUserTab();
        // Set after the tab opens, so the pairing request the switch makes succeeds.
        shadowOf(ring.getBluetoothDevice()).setCreatedBond(true);
        SwitchButton toggle = list.findViewById(R.id.sbtn_smart_touch);
        toggle.setChecked(true);
        idle();
        assertEquals(GuideActivity.class.getName(), started());
        assertTrue(ring.isRemoteControlEnabled());
        assertEquals(Boolean.TRUE, RingApplication.sharedViewModel.bondResult.getValue());
        // The ring is sent the phone's display width and a positive height.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, ring.getScreenWidth());
        assertTrue(ring.getScreenHeight() > 0);
        // Turning the switch off and on again does not open the guide a second time.
        toggle.setChecked(false);
        toggle.setChecked(true);
        assertNull(started());

        list.findViewById(R.id.ll_home_user_touch_type).performClick();
        idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        RecyclerView modes = choose.findViewById(R.id.rcv_smart_touch_list);
        // Picks the left-read option on the mode list's item at position 1, which gives READER
        // with read mode OTHER.
        modes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_read_left).performClick();
        choose.findViewById(R.id.btn_ok).performClick();
        idle();
        // The choice is saved as JSON in SmartTouchStore as well as sent to the ring.
        SmartTouchModel stored = JsonUtil.fromJson(SmartTouchStore.getSmartTouchJson(), SmartTouchModel.class);
        assertEquals(CRPRemoteControlType.READER, stored.getTouchType());
        assertEquals(CRPReadBookMode.OTHER, stored.getReadBookMode());
        assertEquals(CRPRemoteControlType.READER, ring.getRemoteControlType());
        assertEquals(CRPReadBookMode.OTHER, ring.getReadBookMode());
        assertEquals("Reading", text(R.id.tv_home_user_touch_type));

        // A fresh MainActivity restores the switch, the mode row and its labels from what was
        // saved.
        openUserTab();
        assertTrue(((SwitchButton) list.findViewById(R.id.sbtn_smart_touch)).isChecked());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_home_user_touch_type).getVisibility());
        assertEquals("Reading", text(R.id.tv_home_user_touch_type));
        assertEquals("Slide left or right", text(R.id.tv_home_user_touch_active));
    }

    @Test
    public void touchGuidePlaysTheThreeClipsInTurnUntilBack() throws Exception {
        bindRing(true);
        openUserTab();
        list.findViewById(R.id.iv_home_user_tips).performClick();
        // Only created here, so the listeners are attached before the first clip starts.
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(activity).getNextStartedActivity()).create();
        LottieAnimationView clip = guide.get().findViewById(R.id.anim_guide);
        TextView caption = guide.get().findViewById(R.id.tv_anim_guide_description);
        List<String> played = new ArrayList<>();
        List<String> captions = new ArrayList<>();
        captions.add(caption.getText().toString());
        clip.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each clip is identified by the area marker its composition carries.
                for (String area : new String[]{"touch", "indicator", "measurement"}) {
                    if (clip.getComposition().getMarker(area + " area") != null) {
                        played.add(area);
                    }
                }
            }
        });
        caption.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                captions.add(s.toString());
            }
        });
        // Each clip loads off the main thread; the frames of one clip run in one idle.
        guide.start().postCreate(null).resume().visible();
        // Polls for up to 2000 rounds of 10 ms, about 20 s, until four clip starts are seen; the
        // real sleeps let background loading finish between idles.
        for (int wait = 0; wait < 2000 && played.size() < 4; wait++) {
            Thread.sleep(10);
            idle();
        }
        // Only the first four entries are compared, since more clips may have started by the time
        // the loop ends.
        assertEquals(Arrays.asList("touch", "indicator", "measurement", "touch"), played.subList(0, 4));
        assertEquals(Arrays.asList(guide.get().getString(R.string.touch_control_operation_guide_touch_area),
                guide.get().getString(R.string.touch_control_operation_guide_indicator_area),
                guide.get().getString(R.string.touch_control_operation_guide_measurement_area),
                guide.get().getString(R.string.touch_control_operation_guide_touch_area)), captions.subList(0, 4));

        guide.get().onBackPressed();
        assertTrue(guide.get().isFinishing());
        int count = played.size();
        // About one more second of polling after back.
        for (int wait = 0; wait < 100; wait++) {
            Thread.sleep(10);
            idle();
        }
        // At most one more clip may start after back, and none is running at the end.
        assertTrue(played.size() <= count + 1);
        assertFalse(clip.isAnimating());
    }

    @Test
    public void customerServiceBadgeFollowsTheServer() throws Exception {
        // Trampoline runs IO work on the calling thread, so the server's answer is in before the
        // tab is checked.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The phone id that the servers' messages are keyed by.
        Settings.Secure.putString(RingApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-4");
        // One server is named after this app and one after another app, and both hold a message
        // for this phone.
        CustomerServiceServer server = new CustomerServiceServer(0, RingApplication.getContext().getString(R.string.app_name));
        CustomerServiceServer otherApp = new CustomerServiceServer(0, "Other app");
        try {
            server.addMessage("phone-4", "Your ring has shipped.");
            otherApp.addMessage("phone-4", "Not for this app.");
            PreferenceStore.getInstance().putString(CustomerServiceApi.KEY_BASE_URL, server.getBaseUrl());
            openUserTab();
            // No ring is bound, so the rows are GOAL, PROFILE, OTHERS, ABOUT, CUSTOMER_SERVICE,
            // and index 4 is customer service.
            View badge = row(4).findViewById(R.id.iv_item_badge);
            assertEquals(View.VISIBLE, badge.getVisibility());

            server.stop();
            // With the server stopped, a pause and resume keeps the badge shown rather than
            // clearing it.
            controller.pause().resume();
            idle();
            assertEquals(View.VISIBLE, row(4).findViewById(R.id.iv_item_badge).getVisibility());

            // Pointing at the server with only another app's message leaves the badge invisible on
            // a fresh tab.
            PreferenceStore.getInstance().putString(CustomerServiceApi.KEY_BASE_URL, otherApp.getBaseUrl());
            openUserTab();
            assertEquals(View.INVISIBLE, row(4).findViewById(R.id.iv_item_badge).getVisibility());
        } finally {
            otherApp.stop();
        }
    }
}
