package com.dravelio.ring;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.dravelio.ring.common.db.entity.ActivityEntity;
import com.dravelio.ring.common.db.entity.HeartRateEntity;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalSettingFinishEvent;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalToCalenderEvent;
import com.dravelio.ring.user.touch.SmartTouchModel;

/**
 * The app-wide channels, held once by RingApplication.
 */
public class SharedViewModel extends ViewModel {
    /** Bundle with "extra_tab_item_id": the tab selected. */
    public final MutableLiveData<Bundle> tabChangeEvent = new MutableLiveData<>();
    public final MutableLiveData<PhysiologicalToCalenderEvent> physiologicalEvents = new EventLiveData<>();
    public final MutableLiveData<PhysiologicalSettingFinishEvent> settingFinishEvents = new MutableLiveData<>();
    /** 0 disconnected, 2 connected. */
    public final MutableLiveData<Integer> connectStateEvent = new MutableLiveData<>();
    /** A device was bound (true) or unbound (false). */
    public final MutableLiveData<Boolean> connectedEvent = new MutableLiveData<>();
    public final MutableLiveData<Integer> batteryEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> syncStateEvent = new MutableLiveData<>();
    public final MutableLiveData<CRPFirmwareVersionInfo> firmwareVersionInfo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> firmwareClearEvent = new MutableLiveData<>();
    public final MutableLiveData<SmartTouchModel> smartTouchEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> notificationUpdateEvent = new MutableLiveData<>();
    /** 2 means the factory reset succeeded; not replayed to later reset screens. */
    public final MutableLiveData<Integer> firmwareResetState = new EventLiveData<>();
    public final MutableLiveData<Boolean> bluetoothPoweredOn = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bondResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ringConnectedState = new MutableLiveData<>();
    /** A running workout the ring updated, for an open workout screen; not replayed to later ones. */
    public final MutableLiveData<WorkOutRecordsEntity> runningWorkoutRecord = new EventLiveData<>();
    public final MutableLiveData<Boolean> workoutRecordsChanged = new MutableLiveData<>();
    /** Today's activity totals. */
    public final MutableLiveData<ActivityEntity> activityEvent = new MutableLiveData<>();
    /** The latest heart rate. */
    public final MutableLiveData<HeartRateEntity> heartRateEvent = new MutableLiveData<>();
    /** The latest screen action (screen on, off, user present). */
    public final MutableLiveData<String> screenActionEvent = new MutableLiveData<>();
}
