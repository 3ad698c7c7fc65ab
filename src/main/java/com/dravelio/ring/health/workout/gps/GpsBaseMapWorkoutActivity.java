/*
 * Runs a GPS-tracked workout screen. A five-tick countdown starts a session on the ring, and a
 * once-a-second timer then counts time, collects per-minute step stats and heart-rate samples, and
 * saves the record. Location fixes come in through onLocationUpdate, are filtered, and the
 * accepted ones add distance and a drawn track segment. Steps and calories arrive from the shared
 * view model as day totals and are turned into workout increments. trainingState (0, 1, 2) decides
 * what each handler does, and the record is keyed by startDate so an unfinished session can be
 * restored with its track file.
 */
package com.dravelio.ring.health.workout.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.workout.HeartRateZoneUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.type.CRPGoalsType;
import com.crrepa.ble.conn.type.CRPTrainingState;
import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.ActivityEntity;
import com.dravelio.ring.common.db.entity.HeartRateAlertEntity;
import com.dravelio.ring.common.db.entity.HeartRateEntity;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.databinding.ActivityGpsWorkoutBinding;
import com.dravelio.ring.health.workout.WorkOutDataType;
import com.dravelio.ring.health.workout.WorkOutGoalSettingActivity;
import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.miunda.R;

import ble.command.RingWorkoutManager;

import dao.ActivityDao;
import dao.HeartRateAlertDao;
import dao.WorkOutRecordDao;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import ble.AccountManager;

import device.AddressProvider;
import helper.ScreenActionHelper;
import helper.UnitUtils;
import helper.WorkoutFlagHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.DistanceUtils;
import util.HeartRateAlertDefaults;
import json.JsonUtil;
import util.MapServiceUtils;
import util.ScreenWakeHelper;
import util.TrackFileUtils;

import location.LocationData;

import dialog.CommonDialogBuilder;
import dialog.HeartRateAlertDialog;

import goal.GoalCalculator;

import logging.AppLogger;

import statusbar.StatusBarHelper;

import dates.DateFormatter;
import util.DensityUtil;
import common.MeterUnitConverter;
import common.NumberFormatter;

import service.BluetoothEnableRequester;

import activity.ActivityStackManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Abstract base. Subclasses supply locating (startLocating, stopLocating), map drawing (drawPoint,
 * drawTrackSegment) and getActivityType, and this class owns the timing, filtering, goal display
 * and persistence.
 */
public abstract class GpsBaseMapWorkoutActivity extends BaseVbActivity<ActivityGpsWorkoutBinding> implements View.OnClickListener {

    /**
     * 60*60*3 = 10800 seconds, a three-hour cap. tickSecond calls finishTraining once
     * elapsedSeconds reaches it.
     */
    int maxDurationSeconds = 60*60*3;

    /**
     * Registered in onCreate and unregistered in onDestroy. If location is switched off while
     * running, onProvidersChanged either saves or discards the workout.
     */
    private final ProvidersChangedReceiver providersReceiver = new ProvidersChangedReceiver();

    /**
     * Whole seconds of running time. onTick adds one per second only in state 1, and onResume
     * overwrites it from the wall clock.
     */
    private int elapsedSeconds = 0;
    // 0: not started, 1: running, 2: paused
    private int trainingState = 0;

    /**
     * Set false after the disconnect dialog shows and in onPause, and true again on reconnection,
     * so one disconnection shows the dialog at most once.
     */
    private boolean canShowDisconnectDialog = true;
    /**
     * Built on first use and reused, so repeated disconnections never stack dialogs.
     */
    private MaterialDialog disconnectDialog = null;
    private HeartRateAlertDialog heartRateAlertDialog = null;
    /**
     * Meters summed from accepted fixes only. It is kept as a double and cast to int for display
     * and storage.
     */
    private double totalDistance = 0;
    /**
     * Day totals last reported by the ring. Each report is compared with these to get the
     * increment since the previous report.
     */
    private int lastSteps = 0;
    private int stepCount = 0;
    /**
     * Baseline for the ring's day calorie total, handled the same way as lastSteps.
     */
    private float lastCalories = 0;
    private float totalCalories = 0;
    /**
     * One reading per ten seconds of running time, with zero readings skipped. buildRecord
     * computes min, max, average and zone minutes from it using a ten-second spacing.
     */
    private final List<Integer> heartRates = new ArrayList<>();
    /**
     * Steps counted in each completed minute of running time.
     */
    private final List<Integer> stepFrequencies = new ArrayList<>();
    /**
     * Meters per step for each completed minute, or 0 for a minute with no steps.
     */
    private final List<Float> stepStrides = new ArrayList<>();
    /**
     * Altitude of each fix that added distance. buildRecord derives the climb from it.
     */
    private final List<Double> altitudes = new ArrayList<>();

    /**
     * -1 means there is no anchor yet. Distance is measured only once both coordinates hold a real
     * fix.
     */
    private double lastLatitude = -1;
    private double lastLongitude = -1;

    /**
     * Fixes received in state 1 or 2 since the last accepted point. It sets the allowed jump at 50
     * m per fix.
     */
    private int locationCount = 0;
    /**
     * Distance and steps within the current minute, reset by recordMinuteStats at each 60-second
     * mark.
     */
    private float minuteDistance;
    private int minuteSteps;

    /**
     * Set when training starts or a record is restored. saveRecord and openStatistics use it to
     * find the stored record, and it names the track file, so it must be set before any save.
     */
    private Date startDate;
    /**
     * Time of the last disconnection, cleared on reconnect. saveRecord stores it as saveTime while
     * the ring is disconnected.
     */
    private Date screenOffDate;
    /**
     * Taken in onPause while running. onResume uses it to add the time spent away.
     */
    private Date pauseDate;

    private final LocationAlarmReceiver alarmReceiver = new LocationAlarmReceiver();
    /**
     * Partial wake lock, made non-reference-counted so a single release frees it however many
     * times it was acquired.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * The alarm and its pending intent are created in initAlarm and cancelled on unlock and in
     * onDestroy.
     */
    private AlarmManager alarmManager;
    private PendingIntent alarmPendingIntent;

    /**
     * Accepted fixes, plus a 0,0 marker at each pause. This list is what gets written to the track
     * file.
     */
    private final List<TrainingLocationPoint> trackPoints = new ArrayList<>();
    /**
     * Every fix received, including rejected ones, each tagged with the reason it was left out of
     * the track.
     */
    private final List<TrainingLocationPoint> allPoints = new ArrayList<>();
    /**
     * Snapshot of elapsedSeconds at onPause, used as the base in onResume.
     */
    private int savedElapsedSeconds;

    /**
     * Null whenever the timer is not running, so startTimer can check it to avoid starting a
     * second subscription.
     */
    private Disposable timerDisposable;
    private Disposable countDownDisposable;

    /**
     * Default used when the intent carries no goal type.
     */
    private CRPGoalsType goalType = CRPGoalsType.NOT_GOALS;
    /**
     * Its unit depends on the goal type: minutes for TIME, calories for CALORIES, km or miles for
     * DISTANCE, and pace minutes for PACE, as the display methods use it.
     */
    private float goalValue;

    private ActivityResultLauncher<Intent> goalSettingLauncher;
    /**
     * Read once when the activity is constructed. A unit change made during a workout has no
     * effect here.
     */
    private final boolean imperialUnits = UnitUtils.isImperialUnits();
    /**
     * The first time GPS is found off, a settings dialog is shown. On any later check the activity
     * finishes instead.
     */
    private boolean locationDialogShown = false;
    /**
     * Set once the in-app heart-rate dialog has been shown. While it is true, checkHeartRateAlert
     * returns at once.
     */
    private boolean heartRateDialogShown = false;
    /**
     * Latest heart rate, 0 until a reading arrives. onTick samples it only when it is nonzero.
     */
    private int heartRate = 0;

    /**
     * 2 means connected and 0 means disconnected. It decides whether the heart rate is displayed
     * and which saveTime is stored.
     */
    private int bleState;
    /**
     * Kept in fields because observeForever is not tied to a lifecycle, so onDestroy must remove
     * these by hand.
     */
    private Observer<HeartRateEntity> heartRateObserver;
    private Observer<ActivityEntity> stepsObserver;

    /**
     * setupGoalViews assigns these to screen slots depending on the goal. The update methods write
     * through them, so they stay null until setupGoalViews runs.
     */
    private TextView mainValueView;
    private TextView detailView1;
    private TextView detailView2;
    private TextView detailView3;

    @Override
    protected void initBinding() {
        // Extras come from createGoalIntent. An intent from createIntent carries only the training
        // type, so the goal falls back to NOT_GOALS with value 0 and the state to 0.
        goalType = (CRPGoalsType) getIntent().getSerializableExtra("training_goal_type");
        if (goalType == null) {
            goalType = CRPGoalsType.NOT_GOALS;
        }
        goalValue = getIntent().getFloatExtra("training_goal_value", 0);
        // A nonzero state marks an unfinished workout that restoreUnfinished should reload.
        trainingState = getIntent().getIntExtra("training_state", 0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarHelper.setLayoutFullScreen(this);
        StatusBarHelper.setLightStatusBar(this);
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, 0, 0);

        setTitle();
        binding.btnTrainingPause.setOnClickListener(this);
        binding.btnGoalSetting.setOnClickListener(this);
        binding.btnScreenLock.setOnClickListener(this);
        binding.btnTrainingStart.setOnClickListener(this);
        binding.btnTrainingEnd.setOnClickListener(this);
        binding.ivTitleBack.setOnClickListener(this);
        binding.ivLocation.setOnClickListener(this);
        binding.tvStartNow.setOnClickListener(this);

        // Also registers the alarm receiver and creates the alarm. onDestroy cancels and releases
        // these, so they must exist before the activity can be destroyed.
        initWakeLock(this);
        registerProvidersReceiver(this);

        // registerForActivityResult must be called before the activity is started, which is why it
        // is done in onCreate rather than on click.
        goalSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoalResult);
        // Starting value for bleState until the connection event reports a change.
        bleState = AccountManager.getInstance().isConnected() ? 2 : 0;
        // This observer only updates the connection badge and screenOffDate. The disconnect dialog
        // is handled by onConnectionState, which registerObservers adds once training runs.
        RingApplication.sharedViewModel.connectStateEvent.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                bleState = integer;
                switch (integer) {
                    case 0:
                        screenOffDate = new Date();
                        showBleDisconnectedState();
                        break;
                    case 2:
                        screenOffDate = null;
                        showConnectedState();
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the timer, cancels the alarm and frees the wake lock, then unregisters both
        // receivers registered in onCreate.
        stopTimer();
        alarmManager.cancel(alarmPendingIntent);
        wakeLock.release();
        unregisterReceivers(this);
        unregisterProvidersReceiver(this);
        // The forever observers exist only after training started or was restored, hence the null
        // checks.
        if (stepsObserver != null) {
            RingApplication.sharedViewModel.activityEvent.removeObserver(stepsObserver);
        }
        if (heartRateObserver != null) {
            RingApplication.sharedViewModel.heartRateEvent.removeObserver(heartRateObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed unless the setup panel is showing, so it does nothing during the
        // countdown or a workout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.llTrainingSetting.getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses disconnect dialogs while the activity is in the background, until a
        // reconnection re-enables them.
        canShowDisconnectDialog = false;
        if (trainingState == 1) {
            pauseDate = new Date();
            savedElapsedSeconds = elapsedSeconds;
        }
    }

    @Override
    protected void onResume() {
        // When running, the time count becomes the paused snapshot plus the wall-clock gap,
        // whatever the timer counted meanwhile. For example, 120 s saved and 30 s away gives 150.
        super.onResume();
        if (trainingState == 1) {
            Date resumeDate = new Date();
            if (pauseDate != null) {
                int addSeconds = DateFormatter.secondsBetween(pauseDate, resumeDate);
                elapsedSeconds = savedElapsedSeconds + addSeconds;
            }
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each button forwards to its handler. tv_start_now skips the rest of the countdown.
        switch (view.getId()) {
            case R.id.iv_title_back:
                onBackClicked();
                break;
            case R.id.iv_location:
                onLocationClicked();
                break;
            case R.id.btn_training_pause:
                onPauseClicked();
                break;
            case R.id.btn_training_start:
                startTrainingClicked();
                break;
            case R.id.btn_goal_setting:
                openGoalSetting();
                break;
            case R.id.btn_screen_lock:
                showScreenLock();
                break;
            case R.id.btn_training_end:
                onEndClicked();
                break;
            case R.id.tv_start_now:
                startTraining();
            default:
                break;
        }
    }

    /**
     * Returns -1 when the extra is missing. setTitle then matches nothing and getWorkOutDataType
     * receives -1.
     */
    private int getTrainingType() {
        return getIntent().getIntExtra("training_type", -1);
    }

    /**
     * Matches by position, so the training_names array must be in the same order as
     * WorkOutTrainingType.values().
     */
    private void setTitle() {
        String[] trainings = getResources().getStringArray(R.array.training_names);
        WorkOutTrainingType[] trainingItems = WorkOutTrainingType.values();
        for (int i = 0; i < trainingItems.length; i++) {
            if (getTrainingType() == trainingItems[i].getValue()) {
                binding.tvTitle.setText(trainings[i]);
            }
        }
    }

    /**
     * Seeds the baselines with today's totals so that only steps and calories reported after this
     * point count toward the workout.
     */
    private void loadTodayActivity() {
        ActivityEntity activity = ActivityDao.getInstance().queryByDate(new Date());
        if (activity != null) {
            lastSteps = activity.getSteps();
            lastCalories = activity.getCalories();
        }
    }

    /**
     * goalValue is cast to int before conversion, so 5.5 becomes 5, and convertGoalValue turns it
     * into the form sent to the ring.
     */
    private CRPTrainingGoalsInfo buildGoalsInfo() {
        CRPTrainingGoalsInfo goalsInfo;
        if (goalType != null) {
            goalsInfo = new CRPTrainingGoalsInfo(goalType, GoalCalculator.convertGoalValue(goalType, (int) goalValue));
        } else {
            goalsInfo = new CRPTrainingGoalsInfo(CRPGoalsType.NOT_GOALS, (int) goalValue);
        }
        return goalsInfo;
    }

    /**
     * A confirmed goal from the settings screen replaces the current one and immediately starts
     * the countdown.
     */
    private void onGoalResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            goalType = (CRPGoalsType) result.getData().getSerializableExtra("training_goal_type");
            goalValue = result.getData().getFloatExtra("training_goal_value", 0);
            AppLogger.debug("goalType: " + goalType + ", goalValue: " + goalValue);
            startTrainingClicked();
        }
    }

    public void onBackClicked() {
        finish();
    }

    public void onLocationClicked() {
        drawCurrentLocation();
    }

    /**
     * Toggles on the button's label. While it reads pause, the workout is running and pausing
     * reveals the end button. Otherwise it resumes.
     */
    public void onPauseClicked() {
        if (TextUtils.equals(binding.btnTrainingPause.getText().toString(), getString(R.string.gps_training_pause))) {
            binding.btnScreenLock.setVisibility(View.GONE);
            binding.btnTrainingEnd.setVisibility(View.VISIBLE);
            binding.btnTrainingPause.setText(R.string.gps_training_continue);
            pauseTraining();
        } else {
            binding.btnScreenLock.setVisibility(View.VISIBLE);
            binding.btnTrainingEnd.setVisibility(View.GONE);
            binding.btnTrainingPause.setText(R.string.gps_training_pause);
            resumeTraining();
        }
    }

    public void startTrainingClicked() {
        // Checks location services in general and then the GPS provider in particular, each with
        // its own dialog, before anything changes on screen.
        if (!MapServiceUtils.isLocationEnabled(this)) {
            showGpsDisabledDialog();
            return;
        }

        if (!isGpsEnabled(this)) {
            showLocationOffDialog();
            return;
        }
        binding.rlCountDownTimer.setVisibility(View.VISIBLE);
        binding.rlTitleBar.setVisibility(View.GONE);
        binding.llTrainingSetting.setVisibility(View.GONE);
        updateGoalText(this, goalType, goalValue);
        setupGoalViews();
        // Emits 0 to 4, the first at once and then one per second. Ticks 0, 1 and 2 show 3, 2 and
        // 1, tick 3 shows the go text, and tick 4 gives -1, which calls startTraining.
        countDownDisposable = Observable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(elapsedSeconds -> {
                    onCountDownTick(elapsedSeconds);
                });
    }

    private boolean isGpsEnabled(Context context) {
        return MapServiceUtils.isGpsProviderEnabled(context);
    }

    /**
     * Uses the same launcher as onCreate, so the result comes back through onGoalResult.
     */
    public void openGoalSetting() {
        Intent intent = WorkOutGoalSettingActivity.createIntent(this, getTrainingType(), 1);
        goalSettingLauncher.launch(intent);
    }

    /**
     * Hides the controls behind the unlock view until its progress completes, and keeps the screen
     * on meanwhile.
     */
    public void showScreenLock() {
        binding.llTrainingState.setVisibility(View.GONE);
        binding.rlScreenUnlock.setVisibility(View.VISIBLE);
        binding.progressViewUnlock.setOnCompleteListener(this::unlockScreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void unlockScreen() {
        binding.llTrainingState.setVisibility(View.VISIBLE);
        binding.rlScreenUnlock.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reached from the last countdown tick or from tv_start_now. countDownDisposable is set only
     * by startTrainingClicked, so this must follow it.
     */
    public void startTraining() {
        binding.rlCountDownTimer.setVisibility(View.GONE);
        countDownDisposable.dispose();
        resumeTrainingUi();
    }

    /**
     * The wake lock times out after 600000 ms (10 minutes). The alarm fires at once and then every
     * 60 s, and each firing restarts locating through LocationAlarmReceiver.
     */
    private void startAlarm() {
        wakeLock.acquire(10 * 60 * 1000L);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 60 * 1000, alarmPendingIntent);
    }

    /**
     * Called from both startNewTraining and restoreRecord. Steps and heart rate use forever
     * observers so that updates still arrive while the activity is in the background.
     */
    private void registerObservers() {
        heartRateObserver = entity -> onHeartRate(entity);
        stepsObserver = entity -> onStepsUpdate(entity);
        RingApplication.sharedViewModel.activityEvent.observeForever(stepsObserver);
        RingApplication.sharedViewModel.heartRateEvent.observeForever(heartRateObserver);
        RingApplication.sharedViewModel.connectStateEvent.observe(this, integer -> onConnectionState(integer));
        // Each emission of a running record is applied through restoreRecord, which also
        // re-registers observers and starts the timer if needed.
        RingApplication.sharedViewModel.runningWorkoutRecord.observe(this, openType -> restoreRecord(openType));
    }

    /**
     * Only runs when the intent asked for a restore. It reloads the newest stored record and then
     * its track file.
     */
    protected void restoreUnfinished() {
        if (trainingState != 0) {
            WorkOutRecordDao recordDao = new WorkOutRecordDao();
            WorkOutRecordsEntity records = recordDao.queryLatest();
            restoreRecord(records);
            loadTrack(records);
        }
    }

    /**
     * Reverses buildRecord: counters, lists and startDate come from the record, and the screen is
     * set up like resumeTrainingUi but without sending a new start command to the ring.
     */
    private void restoreRecord(WorkOutRecordsEntity entity) {
        elapsedSeconds = entity.getTrainingSeconds();
        stepCount = entity.getStep();
        totalDistance = entity.getDistance().intValue();
        totalCalories = entity.getCalories();
        // Baselines are refreshed now so that steps taken while the workout was closed are not
        // added to it.
        loadTodayActivity();

        // These strings were written by buildRecord with JsonUtil.toJson, and the lists are
        // cleared first so a second restore does not duplicate entries.
        List<Integer> hrList = JsonUtil.jsonToList(entity.getHrList(), Integer[].class);
        heartRates.clear();
        heartRates.addAll(hrList);
        List<Integer> stepFrequencyList = JsonUtil.jsonToList(entity.getStepFrequencyList(), Integer[].class);
        stepFrequencies.clear();
        stepFrequencies.addAll(stepFrequencyList);
        List<Float> stepStrideList = JsonUtil.jsonToList(entity.getStepStrideList(), Float[].class);
        stepStrides.clear();
        stepStrides.addAll(stepStrideList);

        updateGoalText(this, goalType, goalValue);
        setupGoalViews();
        updateCaloriesDisplay(totalCalories);
        updateTimeDisplay(elapsedSeconds);
        updateDistanceDisplay((int) totalDistance);

        // Taking startDate from the record makes later saves update this row rather than insert a
        // new one.
        startDate = entity.getStartDate();
        StatusBarHelper.setLayoutFullScreen(this);
        binding.rlCountDownTimer.setVisibility(View.GONE);
        binding.llTrainingDetail.setVisibility(View.VISIBLE);
        binding.llTrainingSetting.setVisibility(View.GONE);
        binding.rlTitleBar.setVisibility(View.GONE);
        // The restored state decides the buttons: running shows pause and lock, while paused shows
        // continue and end.
        if (trainingState == 1) {
            binding.btnScreenLock.setVisibility(View.VISIBLE);
            binding.btnTrainingEnd.setVisibility(View.GONE);
            binding.btnTrainingPause.setText(R.string.gps_training_pause);
        } else {
            binding.btnScreenLock.setVisibility(View.GONE);
            binding.btnTrainingEnd.setVisibility(View.VISIBLE);
            binding.btnTrainingPause.setText(R.string.gps_training_continue);
        }
        // Moves the signal and connection indicators 54 dp down and the connection one to the end
        // edge, the same layout used when a new workout starts.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llSignal.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dpToPx(this, 54f);
        binding.llSignal.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams connectLayoutParams = (RelativeLayout.LayoutParams) binding.llConnect.getLayoutParams();
        connectLayoutParams.topMargin = DensityUtil.dpToPx(this, 54f);
        connectLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        connectLayoutParams.rightMargin = DensityUtil.dpToPx(this, 20f);
        binding.llConnect.setLayoutParams(connectLayoutParams);
        BluetoothEnableRequester.showWorkoutRunning(this, getTrainingType());
        registerObservers();
        startTimer();
    }

    /**
     * Without a goal, this shows only the distance unit. With one, it shows "/" and the goal:
     * DISTANCE 5 gives "/5.00" followed by the unit, and TIME 30 gives "/" followed by a
     * 1800-second duration.
     */
    public void updateGoalText(Context context, CRPGoalsType goalType, float goalValue) {
        String goalValueText;
        String unitText;
        if (imperialUnits) {
            unitText = context.getString(R.string.unit_miles);
            goalValueText = unitText;
        } else {
            unitText = context.getString(R.string.unit_km);
            goalValueText = unitText;
        }
        if (goalType != CRPGoalsType.NOT_GOALS) {
            switch (goalType) {
                case TIME:
                    // goalValue is cast to int before multiplying by 60, so 30.7 minutes becomes
                    // 1800 s.
                    goalValueText = GoalCalculator.formatDuration(this, (int) goalValue * 60);
                    break;
                case CALORIES:
                    goalValueText = (int) goalValue + context.getString(R.string.unit_calorie);
                    break;
                case PACE:
                    goalValueText = TrackFileUtils.formatPace((int) goalValue, 0);
                    break;
                case DISTANCE:
                    goalValueText = NumberFormatter.format(goalValue, "0.00") + goalValueText;
                    break;
                default:
                    break;
            }
            goalValueText = "/" + goalValueText;
        }
        setGoalText(goalValueText);
    }

    /**
     * Readings outside state 1 are ignored, so they are neither shown, sampled nor checked for
     * alerts.
     */
    private void onHeartRate(HeartRateEntity entity) {
        if (trainingState != 1) return;
        heartRate = entity.getHeartRate();
        AppLogger.debug("gps hrObserver hr :" + heartRate);
        updateHeartRateText(heartRate);
        checkHeartRateAlert(heartRate);
    }

    /**
     * Ring values are day totals. Outside state 1 only the baseline moves, so steps taken while
     * paused never count.
     */
    private void onStepsUpdate(ActivityEntity activity) {
        int steps = activity.getSteps();
        float calories = activity.getCalories();
        if (trainingState != 1) {
            lastSteps = steps;
            lastCalories = calories;
            return;
        }

        AppLogger.debug(" gps stepsObserver steps :" + steps);
        // A total below the baseline, such as a reset to 0, moves the baseline down so the
        // increment is 0 rather than negative.
        if (steps < lastSteps) {
            lastSteps = steps;
        }

        // For example, a baseline of 1000 and a report of 1040 adds 40 to both the workout and the
        // current minute.
        int addSteps = steps - lastSteps;
        stepCount += addSteps;
        minuteSteps += addSteps;
        lastSteps = steps;

        if (calories < lastCalories) {
            lastCalories = calories;
        }

        float addCalories = calories - lastCalories;
        totalCalories += addCalories;
        lastCalories = calories;
        updateCaloriesDisplay(totalCalories);
    }

    /**
     * Created once with a single OK button that only dismisses it.
     */
    private void showDisconnectDialog() {
        if (disconnectDialog == null) {
            disconnectDialog = new CommonDialogBuilder(this)
                    .content(R.string.dialog_training_disconnected_may_inaccurate_data)
                    .positiveText(R.string.dialog_ok)
                    .onPositive((dialog, which) -> dismissDisconnectDialog(dialog, which))
                    .cancelable(false).build();
        }
        if (!disconnectDialog.isShowing()) {
            disconnectDialog.show();
            canShowDisconnectDialog = false;
        }
    }

    /**
     * Any state other than 2 counts as a disconnection here.
     */
    private void onConnectionState(Integer state) {
        if (state == 2) {
            canShowDisconnectDialog = true;
        } else {
            if (canShowDisconnectDialog) {
                showDisconnectDialog();
            }
        }
    }

    /**
     * Up to 60 s, ending means discarding. After that, a disconnected ring leads to a
     * save-and-stop dialog, and otherwise the data check decides whether the end dialog appears.
     */
    private void onEndClicked() {
        if (elapsedSeconds <= 60) {
            showEndConfirmDialog(R.string.training_end_less_than_dialog_title);
            return;
        } else {
            if (!AccountManager.getInstance().isConnected()) {
                showBleDisconnectDialog(R.string.dialog_ble_disconnected_when_stop_content);
                return;
            }
        }
        if (hasEnoughData()) {
            showEndTrainingDialog();
        }

    }

    /**
     * Shows the discard dialog itself when it returns false. Steps are required only for types
     * whose data type is ALL or NO_PACE_AND_DISTANCE.
     */
    private boolean hasEnoughData() {
        if (totalCalories <= 0 || trackPoints.isEmpty() || totalDistance <= 0) {
            showEndConfirmDialog(R.string.training_little_data_dialog_title);
            return false;
        } else {
            WorkOutDataType workOutDataType = WorkOutTrainingType.getWorkOutDataType(getTrainingType());
            if (workOutDataType == WorkOutDataType.ALL || workOutDataType == WorkOutDataType.NO_PACE_AND_DISTANCE) {
                if (stepCount <= 0) {
                    showEndConfirmDialog(R.string.training_little_data_dialog_title);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Confirming goes to finishAndExit, which deletes the stored record instead of keeping it.
     */
    private void showEndConfirmDialog(@StringRes int messageId) {
        new CommonDialogBuilder(this)
                .content(messageId)
                .positiveText(R.string.dialog_end)
                .negativeText(R.string.dialog_cancel)
                .onPositive((dialog, which) -> onConfirmEnd(dialog, which)).onNegative((dialog, which) -> dismissCancelDialog(dialog, which))
                .cancelable(false)
                .show();
    }

    /**
     * Confirming goes to finishTraining, which saves the record and opens the statistics.
     */
    private void showEndTrainingDialog() {
        new CommonDialogBuilder(this)
                .title(R.string.training_end_dialog_title)
                .content(R.string.training_end_dialog_content)
                .positiveText(R.string.dialog_end)
                .negativeText(R.string.dialog_cancel)
                .onPositive((dialog, which) -> onEndConfirmed(dialog, which)).onNegative((dialog, which) -> dismissNeutralDialog(dialog, which))
                .cancelable(false)
                .show();
    }

    /**
     * The second call finishes the activity rather than asking again.
     */
    public void showLocationOffDialog() {
        if (locationDialogShown) {
            finish();
            return;
        }
        locationDialogShown = true;
        new CommonDialogBuilder(this)
                .title(R.string.dialog_gps_training_not_turn_on_location_title)
                .positiveText(R.string.dialog_gps_training_not_turn_on_location_go_setting)
                .negativeText(R.string.dialog_gps_training_not_turn_on_location_cancel)
                .onPositive((dialog, which) -> onLocationSettingsConfirm(dialog, which))
                .onNegative((dialog, which) -> onLocationDialogCancel(dialog, which))
                .build().show();
    }

    /**
     * Cancelable with no action on cancel, so the user stays on the setup screen.
     */
    private void showGpsDisabledDialog() {
        new CommonDialogBuilder(this)
                .content(R.string.gps_training_enable_gps_hint)
                .cancelable(true)
                .negativeText(R.string.dialog_cancel)
                .positiveText(R.string.dialog_ok)
                .onPositive((dialog, which) -> onGpsSettings(dialog, which))
                .build().show();
    }

    private void showBleDisconnectedState() {
        binding.ivConnect.setImageResource(R.drawable.ic_device_disconnect);
        binding.tvConnect.setText(R.string.ble_disconnected);
        binding.tvConnect.setTextColor(ContextCompat.getColor(this, R.color.assist_assist_2_a9));
        binding.ivDisconnect1.setVisibility(View.VISIBLE);
        binding.ivDisconnect3.setVisibility(View.VISIBLE);
        binding.ivDisconnect4.setVisibility(View.VISIBLE);
    }

    private void showConnectedState() {
        binding.ivConnect.setImageResource(R.drawable.ic_device_connected);
        binding.tvConnect.setText(R.string.ble_connected);
        binding.tvConnect.setTextColor(ContextCompat.getColor(this, R.color.main_main));
        binding.ivDisconnect1.setVisibility(View.GONE);
        binding.ivDisconnect3.setVisibility(View.GONE);
        binding.ivDisconnect4.setVisibility(View.GONE);
    }

    /**
     * Its only button saves the workout as finished and opens the statistics without sending an
     * end command to the ring.
     */
    private void showBleDisconnectDialog(@StringRes int messageId) {
        new CommonDialogBuilder(this)
                .content(messageId)
                .positiveText(R.string.dialog_ok)
                .onPositive((dialog, which) -> onStopWhenDisconnected(dialog, which))
                .cancelable(false)
                .show();
    }

    /**
     * The dialog is built once with the first alert threshold, and later calls reuse it with that
     * value.
     */
    private void showHeartRateAlert(Activity activity, int alertHeartRate) {
        if (heartRateAlertDialog == null) {
            heartRateAlertDialog = new HeartRateAlertDialog(activity, alertHeartRate);
        }
        if (!heartRateAlertDialog.isShowing()) {
            heartRateAlertDialog.show();
            heartRateDialogShown = true;
        }

    }

    private void onCountDownTick(Long tick) throws Exception {
        updateCountDown(binding.tvCountDown, tick.intValue());
    }

    /**
     * Maps a tick to the remaining count, 3 - tick. A negative result ends the countdown instead
     * of drawing.
     */
    private void updateCountDown(TextView tvCountDown, int seconds) {
        int countDownTime = 3 - seconds;
        if (countDownTime < 0) {
            startTraining();
            return;
        }
        String timeStr = String.valueOf(countDownTime);
        tvCountDown.setText(countDownTime == 0 ? getString(R.string.go) : timeStr);
        animateTextView(tvCountDown);
    }

    /**
     * Each step fades in over 1 s while scaling from 0.5x to 1.5x around its center, matching the
     * one-second ticks.
     */
    private void animateTextView(TextView textView) {
        textView.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        animationSet.addAnimation(alphaAnimation);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);

        textView.startAnimation(animationSet);
    }

    /**
     * Finishes the countdown view, asks to be exempted from battery optimizations, moves the
     * indicators, then starts the session and the timer.
     */
    private void resumeTrainingUi() {
        StatusBarHelper.setLayoutFullScreen(this);
        binding.rlCountDownTimer.setVisibility(View.GONE);
        binding.llTrainingDetail.setVisibility(View.VISIBLE);
        ScreenWakeHelper.getInstance().requestIgnoreBatteryOptimizations(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.llSignal.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dpToPx(this, 54f);
        binding.llSignal.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams connectLayoutParams = (RelativeLayout.LayoutParams) binding.llConnect.getLayoutParams();
        connectLayoutParams.topMargin = DensityUtil.dpToPx(this, 54f);
        connectLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        connectLayoutParams.rightMargin = DensityUtil.dpToPx(this, 20f);
        binding.llConnect.setLayoutParams(connectLayoutParams);
        startNewTraining(getTrainingType());
        BluetoothEnableRequester.showWorkoutRunning(this, getTrainingType());
        startTimer();
    }

    /**
     * By default the large view shows distance, detail 1 time, detail 2 pace and detail 3
     * calories. A TIME, PACE or CALORIES goal swaps that metric into the large view and puts
     * distance in its detail slot. A DISTANCE goal keeps the default.
     */
    private void setupGoalViews() {
        mainValueView = binding.tvTrainingCurrentValue;
        detailView1 = binding.tvTrainingDetail1;
        detailView2 = binding.tvTrainingDetail2;
        detailView3 = binding.tvTrainingDetail3;
        binding.tvTrainingDetailName1.setText(R.string.gps_training_goal_setting_time_title);
        binding.tvTrainingDetailName2.setText(R.string.training_pace);
        binding.tvTrainingDetailName3.setText(R.string.unit_calorie);

        int distanceUnit;
        if (imperialUnits) {
            distanceUnit = R.string.unit_miles;
        } else {
            distanceUnit = R.string.unit_km;
        }

        if (goalType == CRPGoalsType.NOT_GOALS) {
            binding.lineTrainingDefault.setVisibility(View.VISIBLE);
        } else {
            binding.progressbarTrainingGoal.setVisibility(View.VISIBLE);
            switch (goalType) {
                case TIME:
                    mainValueView = binding.tvTrainingDetail1;
                    detailView1 = binding.tvTrainingCurrentValue;
                    binding.tvTrainingDetailName1.setText(distanceUnit);
                    break;
                case PACE:
                    mainValueView = binding.tvTrainingDetail2;
                    detailView2 = binding.tvTrainingCurrentValue;
                    binding.tvTrainingDetailName2.setText(distanceUnit);
                    // updatePaceDisplay scales pace against twice the goal, so the goal pace
                    // itself lands at 50, which this marker shows.
                    binding.progressbarTrainingGoal.setSecondaryProgress(50);
                    break;
                case CALORIES:
                    mainValueView = binding.tvTrainingDetail3;
                    detailView3 = binding.tvTrainingCurrentValue;
                    binding.tvTrainingDetailName3.setText(distanceUnit);
                    break;
                default:
                    break;
            }
        }
        mainValueView.setText(R.string.data_blank);
        detailView2.setText("--'--\"");
        detailView1.setText(R.string.data_blank);
        detailView3.setText(R.string.data_blank);
    }

    /**
     * Sets state 0 before saving so the record is stored as finished, then clears the running flag
     * and opens the statistics.
     */
    private void onStopWhenDisconnected(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        trainingState = 0;
        saveRecord();
        WorkoutFlagHelper.setWorkoutRunning(false);
        openStatistics();
    }

    private void onConfirmEnd(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        finishAndExit();
    }

    /**
     * Looks up the record saved under startDate, so a save must have happened first. It also posts
     * a change event so that record lists refresh.
     */
    public void openStatistics() {
        RingApplication.sharedViewModel.workoutRecordsChanged.postValue(true);
        startActivity(GpsBaseWorkOutStatisticsActivity.createIntent(this, new WorkOutRecordDao().queryByStartTime(startDate.getTime()).getId().intValue(), getActivityType(), false));
        finish();
        BluetoothEnableRequester.cancelWorkoutRunning(this);
    }

    public abstract int getActivityType();

    private void onEndConfirmed(MaterialDialog dialog, DialogAction which) {
        finishTraining();
    }

    /**
     * Request code 17 is passed to the location-settings screen, and its result is not handled
     * here.
     */
    private void onLocationSettingsConfirm(MaterialDialog dialog, DialogAction which) {
        MapServiceUtils.openLocationSettings(this, 17);
    }

    private void onLocationDialogCancel(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    private void onGpsSettings(MaterialDialog dialog, DialogAction which) {
        MapServiceUtils.openLocationSettings(this, 17);
        dialog.dismiss();
    }

    private static void dismissCancelDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private static void dismissDisconnectDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private static void dismissNeutralDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    public void registerProvidersReceiver(Context context) {
        IntentFilter locationProvidersChanged = new IntentFilter();
        locationProvidersChanged.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Listens for location providers being switched on or off while the activity lives.
        context.registerReceiver(providersReceiver, locationProvidersChanged);
    }

    public void unregisterProvidersReceiver(Context context) {
        context.unregisterReceiver(providersReceiver);
    }

    /**
     * Creates the wake lock, alarm receiver and alarm, and routes screen events to onScreenAction
     * for the activity's lifetime.
     */
    public void initWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, GpsBaseMapWorkoutActivity.class.getName());
        wakeLock.setReferenceCounted(false);

        registerAlarmReceiver(context);
        initAlarm(context);

        RingApplication.sharedViewModel.screenActionEvent.observe(this, action -> onScreenAction(action));
    }

    /**
     * Screen-off starts the alarm and wake lock. Unlocking cancels both and restarts locating at
     * once. Screen-on alone only logs.
     */
    private void onScreenAction(String action) {
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            AppLogger.info("开屏");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppLogger.info("锁屏");
            startAlarm();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            AppLogger.info("解锁");
            alarmManager.cancel(alarmPendingIntent);
            wakeLock.release();

            stopLocating();
            startLocating();
        }
    }

    private void registerAlarmReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.crrepa.band.location.alarm");
        context.registerReceiver(alarmReceiver, intentFilter);
    }

    /**
     * From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_MUTABLE is
     * passed there and no flag on older versions.
     */
    private void initAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.crrepa.band.location.alarm");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void unregisterReceivers(Context context) {
        unregisterAlarmReceiver(context);
    }

    private void unregisterAlarmReceiver(Context context) {
        context.unregisterReceiver(alarmReceiver);
    }

    /**
     * Acts only when location is turned off while running. It uses the same limits as ending by
     * hand: too little data discards the workout, and otherwise it is saved and the statistics
     * open.
     */
    public void onProvidersChanged(Context context) {
        if (!MapServiceUtils.isLocationEnabled(context)) {
            // 手动关闭gps
            if (trainingState == 1) {
                if (elapsedSeconds <= 60
                        || totalCalories <= 0
                        || trackPoints.isEmpty()
                        || totalDistance <= 0) {
                    finishAndExit();

                } else {
                    WorkOutDataType workOutDataType = WorkOutTrainingType.getWorkOutDataType(getTrainingType());
                    if (workOutDataType == WorkOutDataType.ALL
                            || workOutDataType == WorkOutDataType.NO_PACE_AND_DISTANCE) {
                        if (stepCount <= 0) {
                            finishAndExit();
                            return;
                        }
                    }
                    finishTraining();
                }
            }
        }
    }

    /**
     * Order matters: startDate and state 1 are set before the ring is told to start, and baselines
     * are loaded before observers attach, so the first report adds nothing.
     */
    public void startNewTraining(int trainingType) {
        startDate = new Date();
        trainingState = 1;
        RingWorkoutManager.getInstance().startTraining((byte) trainingType, buildGoalsInfo());
        loadTodayActivity();
        registerObservers();

    }

    /**
     * Does nothing if a timer already exists, so restoring and resuming cannot double the tick
     * rate.
     */
    public void startTimer() {
        if (timerDisposable == null) {
            timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(elapsedSeconds -> {
                        onTick(elapsedSeconds);
                    });
        }
    }

    /**
     * Also clears pauseDate, so an onResume after stopping adds no gap.
     */
    public void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
            pauseDate = null;
        }
    }

    /**
     * Ticks outside state 1 do nothing. The minute check runs before the increment, and the
     * heart-rate sample after it, at 10, 20, 30 seconds and so on.
     */
    private void onTick(Long tick) throws Exception {
        if (trainingState == 1) {
            recordMinuteStats();
            tickSecond();
            saveRecord();
            if (elapsedSeconds % 10 == 0) {
                if (heartRate != 0) {
                    heartRates.add(heartRate);
                }
            }
        }
    }

    /**
     * Runs when the count has just reached a multiple of 60. For example, 90 steps and 67.5 m in
     * that minute give a frequency of 90 and a stride of 0.75.
     */
    private void recordMinuteStats() {
        if (elapsedSeconds != 0 && elapsedSeconds % 60 == 0) {
            AppLogger.debug("currentMinutesSteps: " + minuteSteps + " , currentMinutesDistance: " + minuteDistance);
            stepFrequencies.add(minuteSteps);

            if (minuteSteps != 0) {
                stepStrides.add(minuteDistance / minuteSteps);
            } else {
                stepStrides.add(0f);
            }

            minuteDistance = 0;
            minuteSteps = 0;
        }
    }

    /**
     * Reaching the cap ends the workout from inside the tick, which saves and opens the
     * statistics.
     */
    private void tickSecond() {
        elapsedSeconds++;
        updateTimeDisplay(elapsedSeconds);
        if (elapsedSeconds >= maxDurationSeconds) {
            finishTraining();
        }
    }

    public abstract void startLocating();

    public abstract void stopLocating();

    /**
     * Locating stops first, then the paused state is saved and sent to the ring, then a 0,0 marker
     * splits the track.
     */
    public void pauseTraining() {
        stopLocating();
        pauseRecording();
        addZeroPoint();
    }

    public void pauseRecording() {
        trainingState = 2;
        saveRecord();
        RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.PAUSE, buildGoalsInfo());
    }

    public void resumeTraining() {
        resumeRecording();
        startLocating();
    }

    /**
     * State 1 is set before saving so the stored record shows the workout running again.
     */
    public void resumeRecording() {
        trainingState = 1;
        saveRecord();
        RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.RESUME, buildGoalsInfo());
    }

    /**
     * endState sets state 0 before the save, so the record is stored as finished. After that,
     * saveRecord leaves a stored state-0 record untouched.
     */
    public void finishTraining() {
        endState();
        stopLocating();
        saveRecord();
        openStatistics();
    }

    public void endState() {
        trainingState = 0;
        RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.END, buildGoalsInfo());
        WorkoutFlagHelper.setWorkoutRunning(false);
    }

    /**
     * With a TIME goal, progress is elapsed / (goal × 60) × 100. For example, 900 s into a
     * 30-minute goal gives 50.
     */
    public void updateTimeDisplay(int elapsed) {
        if (goalType == CRPGoalsType.TIME) {
            int progress = (int) ((elapsed / (goalValue * 60) * 100));
            binding.progressbarTrainingGoal.setProgress(progress);
        }
        detailView1.setText(GoalCalculator.formatDuration(this, elapsed));

    }

    /**
     * With a PACE goal of 5 minutes, goalSeconds is 600: a 300 s pace gives 50, 450 s gives 25,
     * and anything slower than 600 s is clamped to 0.
     */
    public void updatePaceDisplay(int secondsPerKm) {
        int progress = 0;
        if (goalType == CRPGoalsType.PACE) {
            if (0 < secondsPerKm) {
                int goalSeconds = (int) (goalValue * 60) * 2;
                AppLogger.debug("seconds: " + secondsPerKm);
                progress = (int) (((goalSeconds - secondsPerKm) * 1.0f) / goalSeconds * 100);
                if (progress < 0) {
                    progress = 0;
                }
            }
            AppLogger.debug("renderPace: " + progress);
            binding.progressbarTrainingGoal.setProgress(progress);
        }

        // For example, 330 s shows 5'30". Under a minute, or 200 minutes and over, the placeholder
        // is shown instead.
        int minutes = secondsPerKm / 60;
        int seconds = secondsPerKm % 60;
        if (minutes >= 200 || minutes == 0) {
            detailView2.setText("--'--\"");
        } else {
            detailView2.setText(TrackFileUtils.formatPace(minutes, seconds));
        }
    }

    public void updateHeartRateText(int heartRate) {
        if (binding != null) {
            // The value is shown only while connected. Otherwise a blank mark replaces it.
            if (bleState == 2) {
                binding.tvTrainingHr.setText(String.valueOf(heartRate));
            } else {
                binding.tvTrainingHr.setText(R.string.data_blank);
            }
        }
    }

    public void updateCaloriesDisplay(float calories) {
        // Zero or negative calories show the blank mark and leave the goal progress as it was.
        if (calories <= 0) {
            detailView3.setText(getString(R.string.data_blank));
        } else {
            detailView3.setText(NumberFormatter.format(calories, "#.##"));
            if (goalType == CRPGoalsType.CALORIES) {
                // For example, 150 of a 300-calorie goal gives 50.
                int progress = (int) ((calories / (goalValue) * 100));
                binding.progressbarTrainingGoal.setProgress(progress);

            }
        }
    }

    public void updateDistanceDisplay(int distance) {
        // Meters become miles or kilometers here, so the goal comparison in updateDistanceText
        // uses display units.
        updateDistanceText(imperialUnits ? MeterUnitConverter.metersToMiles(distance) : ((double) distance / 1000));
    }

    public void updateDistanceText(double distance) {

        if (distance == 0) {
            mainValueView.setText(R.string.data_blank);
        } else {
            mainValueView.setText(NumberFormatter.format(distance, "#.##"));
        }
        if (goalType == CRPGoalsType.DISTANCE) {
            // For example, 2.5 of a 5 km goal gives 50. With no distance goal, only the text
            // changes.
            int progress = (int) ((distance / (goalValue) * 100));
            binding.progressbarTrainingGoal.setProgress(progress);
        }
    }

    /**
     * Speed is meters per second. For example, 2.5 m/s gives 400 s per km, which the 1.6 factor
     * turns into 640 s per mile. A speed of 0 or less gives 0, which shows the placeholder.
     */
    public void updatePace(float speed) {
        float secondsPerKm = 0f;
        if (0 < speed) {
            secondsPerKm = 1000 / speed;
            if (imperialUnits) {
                secondsPerKm = 1.6f * secondsPerKm;
            }
        }
        updatePaceDisplay((int) secondsPerKm);
    }

    public void updateAccuracy(float accuracy) {
        binding.gpsSignalView.setLocationAccuracy(accuracy);
    }

    /**
     * Each fix is added to allPoints with a flag for why it was kept out of the track, in this
     * order: not started, paused, inaccurate, same place, too far. Only the remaining fixes join
     * trackPoints.
     */
    public void onLocationUpdate(LocationData locationData) {
        float accuracy = locationData.getAccuracy();
        AppLogger.debug("定位精度：" + accuracy);
        updateAccuracy(accuracy);
        // 纬度
        double latitude = locationData.getLatitude();
        // 经度
        double longitude = locationData.getLongitude();
        double altitude = locationData.getAltitude();

        // 速度
        float speed = locationData.getSpeed();

        TrainingLocationPoint locationPoint = new TrainingLocationPoint(latitude, longitude, speed, accuracy, altitude);
        if (trainingState == 0) {
            AppLogger.debug("未开始锻炼...");
            locationPoint.setStart(false);
            allPoints.add(locationPoint);
            return;
        }
        // Counted before the pause check, so fixes received while paused also widen the allowed
        // jump.
        locationCount++;
        if (trainingState == 2) {
            AppLogger.debug("暂停中...");
            locationPoint.setPause(true);
            allPoints.add(locationPoint);
            return;
        }

        AppLogger.debug("速度：" + speed);
        // Pace is updated from every running fix, including those the accuracy and distance checks
        // then reject.
        updatePace(speed);

        if (20 < accuracy) {
            // 丢弃精度大于20的点
            locationPoint.setAccuracyBigger(true);
            allPoints.add(locationPoint);
            return;
        }

        AppLogger.debug("latitude: " + latitude + ", longitude: " + longitude);
        if (latitude == lastLatitude && longitude == lastLongitude) {
            // 与上次经纬度一样
            AppLogger.info("与上次经纬度一样！");
            locationPoint.setSamePoint(true);
            allPoints.add(locationPoint);
            return;
        }

        // The first accepted fix only sets the anchor. Distance, drawing and altitude start with
        // the second.
        if (lastLongitude != -1 && lastLatitude != -1) {
            double diatance = DistanceUtils.distanceBetween(locationData.getProvider(), lastLatitude, lastLongitude, latitude, longitude);

            AppLogger.debug("diatance: " + diatance);

            AppLogger.debug("locationCount: " + locationCount);
            // The allowed jump grows by 50 m per fix since the last accepted one. For example,
            // after 3 fixes a jump over 150 m is rejected.
            if (locationCount * 50 < diatance) {
                AppLogger.info("定位出现偏差，与上次定位距离过大！");
                locationPoint.setFarPoint(true);
                allPoints.add(locationPoint);
                return;
            }
            AppLogger.info("开始绘制运动轨迹");
            drawTrackSegment(lastLatitude, lastLongitude, latitude, longitude);
            totalDistance += diatance;
            minuteDistance += diatance;
            updateDistanceDisplay((int) totalDistance);
            altitudes.add(altitude);
        }
        // After acceptance, the counter resets and this fix becomes the anchor for the next
        // distance.
        locationCount = 0;
        lastLatitude = latitude;
        lastLongitude = longitude;
        trackPoints.add(locationPoint);
        allPoints.add(locationPoint);
    }

    /**
     * The 0,0 marker is what loadTrack skips. lastLatitude and lastLongitude keep their values, so
     * measuring resumes from the last real fix.
     */
    public void addZeroPoint() {
        trackPoints.add(new TrainingLocationPoint(0.0, 0.0));
    }

    public void setGoalText(String goalText) {
        binding.tvTrainingGoalValue.setText(goalText);
    }

    public abstract void drawPoint(double lat, double lon);

    /**
     * Does nothing until a first fix has been accepted or restored.
     */
    public void drawCurrentLocation() {
        if (lastLatitude != -1 && lastLongitude != -1) {
            drawPoint(lastLatitude, lastLongitude);
        }
    }

    public abstract void drawTrackSegment(double lastLatitude, double lastLongitude, double latitude, double longitude);

    /**
     * Appends the stored points to trackPoints and redraws them as segments. The last real point
     * becomes the anchor, so live fixes continue the line.
     */
    protected void loadTrack(WorkOutRecordsEntity records) {
        String path = records.getFilePath();
        trackPoints.addAll(TrackFileUtils.readTrack(path));
        for (int i = 0; i < trackPoints.size(); i++) {
            TrainingLocationPoint point = trackPoints.get(i);
            double latitude = point.getLatitude();
            double longitude = point.getLongitude();
            // A 0,0 pause marker is no place: it draws nothing and is not the anchor.
            if (latitude == 0 && longitude == 0) {
                continue;
            }
            double altitude = point.getAltitude();
            altitudes.add(altitude);

            if (lastLongitude != -1 && lastLatitude != -1) {
                drawTrackSegment(lastLatitude, lastLongitude, latitude, longitude);
            }

            lastLatitude = latitude;
            lastLongitude = longitude;
        }
    }

    /**
     * Called every running second and on each state change. While connected saveTime is 0; after a
     * disconnection it is the disconnect time; otherwise it is left unset.
     */
    public void saveRecord() {
        WorkOutRecordsEntity records = buildRecord();
        if (bleState == 2) {
            records.setSaveTime(0L);
        } else if (screenOffDate != null) {
            records.setSaveTime(screenOffDate.getTime());
        }
        records.setAddress(AddressProvider.getAddress());
        WorkOutRecordDao workOutRecordDao = new WorkOutRecordDao();
        WorkOutRecordsEntity workOutRecordsEntity = workOutRecordDao.queryByStartTime(startDate.getTime());
        if (workOutRecordsEntity != null) {
            // A stored record already marked finished is never overwritten, so saves after an end
            // leave it as it was.
            if (workOutRecordsEntity.getTrainingState() == 0) {
                return;
            }
            workOutRecordsEntity.copy(records);
            workOutRecordDao.update(workOutRecordsEntity);
        } else {
            workOutRecordDao.insert(records);
        }
    }

    /**
     * Removes the record stored under startDate, if there is one, when a workout is discarded.
     */
    private void deleteTodayRecord() {
        WorkOutRecordDao workOutRecordDao = new WorkOutRecordDao();
        WorkOutRecordsEntity workOutRecordsEntity = workOutRecordDao.queryByStartTime(startDate.getTime());
        if (workOutRecordsEntity != null) {
            workOutRecordDao.delete(workOutRecordsEntity);
        }
    }

    private WorkOutRecordsEntity buildRecord() {
        WorkOutRecordsEntity records = new WorkOutRecordsEntity();
        records.setStartDate(startDate);
        records.setEndDate(new Date());
        records.setDistance((int) totalDistance);
        records.setCalories(totalCalories);
        records.setStep(stepCount);
        records.setTrainingType(getTrainingType());
        // Index 0 is the minimum, 1 the maximum and 2 the average. The zone array that follows
        // gives minutes for five zones, from 10-second samples.
        int[] heartRateNumber = HeartRateZoneUtils.getMinMaxAverage(heartRates);
        records.setMaxHr(heartRateNumber[1]);
        records.setMinHr(heartRateNumber[0]);
        records.setHeartRate(heartRateNumber[2]);
        int[] hrs = HeartRateZoneUtils.getZoneMinutes(heartRates, 10);
        records.setLightMinutes(hrs[0]);
        records.setWeightMinutes(hrs[1]);
        records.setAerobicMinutes(hrs[2]);
        records.setAnaerobicMinutes(hrs[3]);
        records.setMaxMinutes(hrs[4]);

        records.setHrList(JsonUtil.toJson(heartRates));

        records.setTrainingSeconds(elapsedSeconds);
        records.setGoalValue(GoalCalculator.convertGoalValue(goalType, (int) goalValue));
        records.setClimb(GoalCalculator.getClimb(altitudes));

        records.setStepFrequencyList(JsonUtil.toJson(stepFrequencies));
        records.setStepStrideList(JsonUtil.toJson(stepStrides));


        // Steps per minute over the whole time. For example, 1800 steps in 900 s gives 120.
        int averageStepFrequency = 0;
        if (elapsedSeconds != 0) {
            averageStepFrequency = (int) (stepCount / ((float) elapsedSeconds * 1.0f / 60));
        }

        // Meters per step. For example, 1500 m over 2000 steps gives 0.75, and with 0 steps it
        // stays 0.
        float averageStepStride = 0f;
        if (stepCount != 0) {
            averageStepStride = (float) totalDistance / stepCount;
        }
        records.setAverageStepFrequency(averageStepFrequency);
        records.setAverageStepStride(averageStepStride);

        if (goalType != null) {
            records.setGoalType((int) goalType.getValue());
        }
        records.setType(getActivityType());
        records.setTrainingState(trainingState);

        String pointsToJson = JsonUtil.toJson(trackPoints);
        JsonUtil.toJson(allPoints);
        // The file is named by the start time, so every save of a workout uses the same name. The
        // path is recorded only when a file is returned.
        File trackFile = TrackFileUtils.saveTrack(String.valueOf(startDate.getTime()), pointsToJson);
        if (trackFile != null) {
            records.setFilePath(trackFile.getPath());
        }
        return records;
    }

    /**
     * Sends END to the ring and deletes the stored record rather than saving it, then returns to
     * the main screen.
     */
    public void finishAndExit() {
        endState();
        stopLocating();
        deleteTodayRecord();
        startActivity(MainActivity.getCallingIntent(this));
        BluetoothEnableRequester.cancelWorkoutRunning(this);
        finish();
    }

    /**
     * The threshold comes from the stored alert if there is one, otherwise from the default. A
     * stored but disabled alert means no alert at all.
     */
    private void checkHeartRateAlert(int heartRate) {
        if (heartRateDialogShown) {
            return;
        }
        int hr = HeartRateAlertDefaults.getMaxHeartRate();
        HeartRateAlertDao heartRateAlertDao = new HeartRateAlertDao();
        HeartRateAlertEntity heartRateAlertEntity = heartRateAlertDao.getAlert();
        if (heartRateAlertEntity != null) {
            if (!heartRateAlertEntity.getEnable()) {
                return;
            }
            hr = heartRateAlertEntity.getHr();
        }
        // if hr less than alert hr, not need alert
        if (heartRate < hr) {
            heartRateDialogShown = false;
            return;
        }
        String action = ScreenActionHelper.getLastAction();
        // When the last screen action was an unlock and an activity is open, the dialog shows over
        // the top activity. Otherwise the alert goes through the system context, which does not
        // set heartRateDialogShown, so it can fire again on later readings.
        if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // unlock
            if (ActivityStackManager.getInstance().getActivityCount() > 0) {
                showHeartRateAlert(ActivityStackManager.getInstance().getTopActivity(), hr);
            } else {
                BluetoothEnableRequester.showHeartRateAlert(RingApplication.getContext(), hr);
            }
        } else {
            BluetoothEnableRequester.showHeartRateAlert(RingApplication.getContext(), hr);
        }
    }

    class ProvidersChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every provider change goes to onProvidersChanged, which checks the location state
            // itself.
            onProvidersChanged(context);
        }
    }

    class LocationAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarting locating on each alarm tick is what keeps fixes coming while the screen
            // is off.
            AppLogger.info("重新获取定位");
            if (TextUtils.equals(intent.getAction(), "com.crrepa.band.location.alarm")) {
                stopLocating();
                startLocating();
            }
        }
    }

    /**
     * Picks the map subclass by whether Google Play services are available, and carries goal and
     * state so initBinding can restore them.
     */
    public static Intent createGoalIntent(Context context, CRPGoalsType goalsType, float goalsValue, int trainingType, int trainingState) {
        Intent intent;
        if (MapServiceUtils.isGooglePlayServicesAvailable(context)) {
            intent = new Intent(context, GpsGoogleMapWorkoutActivity.class);
        } else {
            intent = new Intent(context, GpsAMapWorkoutActivity.class);
        }
        intent.putExtra("training_goal_type", goalsType);
        intent.putExtra("training_goal_value", goalsValue);
        intent.putExtra("training_type", trainingType);
        intent.putExtra("training_state", trainingState);
        return intent;
    }

    /**
     * Carries only the training type, so the workout starts with no goal and in state 0.
     */
    public static Intent createIntent(Context context, int trainingType) {
        Intent intent;
        if (MapServiceUtils.isGooglePlayServicesAvailable(context)) {
            intent = new Intent(context, GpsGoogleMapWorkoutActivity.class);
        } else {
            intent = new Intent(context, GpsAMapWorkoutActivity.class);
        }

        intent.putExtra("training_type", trainingType);
        return intent;
    }

}
