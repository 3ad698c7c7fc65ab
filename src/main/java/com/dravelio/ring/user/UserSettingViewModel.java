/*
 * Supplies the user-settings screen with its data as LiveData: a list of setting entries that
 * depends on feature switches, a fixed list of five smart-touch modes, and a customer-service
 * availability flag fetched from a remote API. The constructor builds the settings list
 * synchronously and starts the service query, whose result arrives later on the main thread. Other
 * methods pass device work to the BLE layer: bonding an unpaired ring, asking the ring for its
 * smart-touch details and sending the phone's screen size. The bonding outcome is not kept here
 * but posted to the application-wide shared view model.
 */
package com.dravelio.ring.user;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.customer.model.CustomerServiceStateEntity;
import com.dravelio.ring.user.touch.SmartTouchModel;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import ble.BleManager;

import device.FeatureSwitch;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

import ble.command.BleCommandManager;
import ble.command.BondManager;

import api.CustomerServiceApi;

import io.reactivex.schedulers.Schedulers;

import device.AddressProvider;

public class UserSettingViewModel extends ViewModel {

    /**
     * Entries for the settings list, rebuilt in full by loadUserItems and exposed read-only
     * through getUserItems.
     */
    MutableLiveData<List<UserItemModel>> userItems = new MutableLiveData<>();

    /**
     * Stays unset until the customer-service query succeeds with status 0; true means the reported
     * count is above zero.
     */
    MutableLiveData<Boolean> customerServiceState = new MutableLiveData<>();
    /**
     * Filled only when loadSmartTouchItems is called; the constructor does not fill it.
     */
    MutableLiveData<List<SmartTouchModel>> smartTouchItems = new MutableLiveData<>();

    /**
     * Runs on the thread that creates the ViewModel, and loadUserItems uses setValue, which
     * LiveData allows only on the main thread.
     */
    public UserSettingViewModel() {
        loadUserItems();
        loadCustomerServiceState();
    }

    /**
     * Bonds with the ring at the given address if it is not yet bonded, and reports the attempt's
     * result to the shared view model.
     */
    @SuppressLint("CheckResult")
    public void pairDevice(String deviceAddress) {
        // Wraps the address in an Observable only to move the bonding work onto the main thread;
        // the Disposable returned by subscribe is discarded, hence the CheckResult suppression.
        Observable.just(deviceAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void accept(String address) throws Exception {
                        AppLogger.debug("hj blePair ");

                        // Resolves the Android BluetoothDevice through the BLE manager's record
                        // for this address.
                        BluetoothDevice device = BleManager.getInstance().getBleDevice(address).getBluetoothDevice();

                        AppLogger.debug("hj device.getBondState() =" + device.getBondState());

                        // 未配对时发起配对
                        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            // Only a device in BOND_NONE gets a bond request; a device that is
                            // already bonding or bonded causes no call, and nothing is posted, so
                            // observers of bondResult see no update in that case.
                            boolean result = new BondManager().createBond(device);
                            RingApplication.sharedViewModel.bondResult.postValue(result);
                            AppLogger.debug("hj createBond: " + result);
                        }
                    }

                });
    }

    /**
     * Only sends the query; the reply is delivered through BleCommandManager, not returned here.
     */
    public void querySmartTouch() {
        AppLogger.debug("hj querySmartTouch");
        //向设备查询智能触控信息
        BleCommandManager.getInstance().queryRemoteControlDetailsAsync();
    }

    /**
     * Reads the default display's size in pixels and sends it to the ring as width then height,
     * e.g. a 1080 x 2400 display sends 1080 and 2400.
     */
    public void syncScreenMetrics(Context context) {
        //软件同步到设备，手机屏幕的宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 获取屏幕的宽和高
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        BleCommandManager.getInstance().sendScreenResolutionAsync(screenWidth, screenHeight);
    }

    /**
     * Builds the five smart-touch modes in display order: short video, reading, music, photo and
     * slideshow. Each entry pairs an icon and a name with a string describing its gesture and the
     * CRPRemoteControlType it stands for.
     */
    public void loadSmartTouchItems() {
        List<SmartTouchModel> mapList = new ArrayList<>();

        SmartTouchModel smartTouchModel = new SmartTouchModel();
        smartTouchModel.setIcon(R.drawable.ic_operation_guide_video);
        smartTouchModel.setName(R.string.touch_control_short_video);
        // Short video and music share the swipe-and-double-click gesture text, reading and
        // slideshow share the slide text, and photo uses double-click alone.
        smartTouchModel.setActive(R.string.touch_control_swipe_up_and_down_double_click);
        smartTouchModel.setTouchType(CRPRemoteControlType.SHORT_VIDEO);
        mapList.add(smartTouchModel);

        SmartTouchModel smartTouchModelRead = new SmartTouchModel();
        smartTouchModelRead.setIcon(R.drawable.ic_operation_guide_read);
        smartTouchModelRead.setName(R.string.touch_control_read);
        smartTouchModelRead.setActive(R.string.touch_control_slide_up_and_down);
        smartTouchModelRead.setTouchType(CRPRemoteControlType.READER);
        mapList.add(smartTouchModelRead);

        SmartTouchModel smartTouchModelMusic = new SmartTouchModel();
        smartTouchModelMusic.setIcon(R.drawable.ic_operation_guide_music);
        smartTouchModelMusic.setName(R.string.touch_control_music);
        smartTouchModelMusic.setActive(R.string.touch_control_swipe_up_and_down_double_click);
        smartTouchModelMusic.setTouchType(CRPRemoteControlType.PLAYER);
        mapList.add(smartTouchModelMusic);

        SmartTouchModel smartTouchModelPhoto = new SmartTouchModel();
        smartTouchModelPhoto.setIcon(R.drawable.ic_operation_guide_photo);
        smartTouchModelPhoto.setName(R.string.touch_control_photograph);
        smartTouchModelPhoto.setActive(R.string.touch_control_double_click);
        smartTouchModelPhoto.setTouchType(CRPRemoteControlType.CAMERA);
        mapList.add(smartTouchModelPhoto);

        SmartTouchModel smartTouchModelSlideshow = new SmartTouchModel();
        smartTouchModelSlideshow.setIcon(R.drawable.ic_operation_guide_slide);
        smartTouchModelSlideshow.setName(R.string.touch_control_slideshow);
        smartTouchModelSlideshow.setActive(R.string.touch_control_slide_up_and_down);
        smartTouchModelSlideshow.setTouchType(CRPRemoteControlType.PPT);
        mapList.add(smartTouchModelSlideshow);

        // setValue replaces the whole list, so calling this again publishes a new, equal list; it
        // must run on the main thread.
        this.smartTouchItems.setValue(mapList);
    }

    /**
     * Builds the settings entries in display order; three of them depend on runtime conditions, so
     * the list holds between four and seven items. For example, with the indicator-light and
     * firmware switches off on API 23 or later it holds goal, profile, others, about and customer
     * service.
     */
    public void loadUserItems() {
        List<UserItemModel> items = new ArrayList<>();
        //指示灯
        if (FeatureSwitch.isIndicatorLightEnabled()) {
            UserItemModel indicatorLightItem = new UserItemModel();
            indicatorLightItem.setIconRes(R.drawable.ic_home_user_indicator_light);
            indicatorLightItem.setNameRes(R.string.touch_control_indicator_light);
            indicatorLightItem.setType(UserItemModel.SettingType.INDICATOR_LIGHT);
            items.add(indicatorLightItem);
        }

        UserItemModel goalItem = new UserItemModel();
        goalItem.setIconRes(R.drawable.ic_home_user_goal);
        goalItem.setNameRes(R.string.goal_setting_title);
        goalItem.setType(UserItemModel.SettingType.GOAL);
        items.add(goalItem);

        UserItemModel profileItem = new UserItemModel();
        profileItem.setIconRes(R.drawable.ic_home_user_profile);
        profileItem.setNameRes(R.string.info_setting_title);
        profileItem.setType(UserItemModel.SettingType.PROFILE);
        items.add(profileItem);

        UserItemModel otherItem = new UserItemModel();
        otherItem.setIconRes(R.drawable.ic_home_user_others);
        otherItem.setNameRes(R.string.other_settings_title);
        otherItem.setType(UserItemModel.SettingType.OTHERS);
        items.add(otherItem);

        // Uses the same firmware switch that AboutActivity reads to show its beta firmware row.
        if (AddressProvider.isFirmwareEnabled()) {
            UserItemModel firmwareItem = new UserItemModel();
            firmwareItem.setIconRes(R.drawable.ic_home_user_firmware);
            firmwareItem.setNameRes(R.string.firmware_title);
            firmwareItem.setType(UserItemModel.SettingType.FIRMWARE);

            items.add(firmwareItem);
        }

        UserItemModel aboutItem = new UserItemModel();
        aboutItem.setIconRes(R.drawable.ic_home_user_about);
        aboutItem.setNameRes(R.string.about_title);
        aboutItem.setType(UserItemModel.SettingType.ABOUT);
        items.add(aboutItem);

        // The customer-service entry appears only from API 23 (Android M) upward; on older
        // versions it is left out whatever customerServiceState holds.
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            UserItemModel customerItem = new UserItemModel();
            customerItem.setIconRes(R.drawable.ic_home_user_customer);
            customerItem.setNameRes(R.string.customer_service_title);
            customerItem.setType(UserItemModel.SettingType.CUSTOMER_SERVICE);
            items.add(customerItem);
        }
        userItems.setValue(items);
    }

    /**
     * Queries the customer-service state for this install, identified by ANDROID_ID and the
     * localized app name. The request runs on the IO scheduler and results are delivered on the
     * main thread, where setValue is allowed.
     */
    public void loadCustomerServiceState() {
        String deviceId = Settings.Secure.getString(RingApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String appName = RingApplication.getContext().getString(R.string.app_name);

        CustomerServiceApi.getInstance()
                .getApi()
                .queryState(deviceId, appName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerServiceStateEntity>() {
                    @Override
                    public void onNext(CustomerServiceStateEntity response) {
                        // A null response or any non-zero status leaves customerServiceState
                        // unchanged. For example, status 0 with a count of 2 sets true, and a
                        // count of 0 sets false.
                        if (response != null && response.getStatus() == 0) {
                            //status=0 时才更新客服状态
                            boolean state = response.getState().getNum() > 0;
                            customerServiceState.setValue(state);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // On error nothing is posted, so observers keep whatever value the flag
                    // already had, possibly none.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Returns the mutable instance itself, so callers can also set it.
     */
    public MutableLiveData<Boolean> getCustomerServiceState() {
        return customerServiceState;
    }

    public MutableLiveData<List<SmartTouchModel>> getSmartTouchItems() {
        return smartTouchItems;
    }

    public LiveData<List<UserItemModel>> getUserItems() {
        return userItems;
    }
}
