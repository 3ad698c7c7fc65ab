/*
 * Robolectric tests that drive the GPS workout screen from the outside and check what it shows,
 * what it tells the ring and what it stores. setUp empties the records table and installs `clock`
 * as the Rx computation scheduler, so timers move only when a test advances them. It also makes
 * main-thread Rx run inline, grants permissions, places a saved ring and builds MainActivity. Each
 * test first calls open(), or builds the screen from an intent, which sets `gps` and `controller`
 * for the helpers. It then feeds clicks, fixes, ring reports and clock steps, and reads text
 * views, dialogs, the ring's training state, the latest record and the next started screen.
 */
package com.dravelio.ring.health.workout;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.RingTestSupport.placeRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.type.CRPTrainingState;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.workout.gps.GpsBaseWorkOutStatisticsActivity;
import com.dravelio.ring.health.workout.gps.GpsGoogleMapWorkoutActivity;
import com.dravelio.ring.health.workout.gps.TrainingLocationPoint;
import com.dravelio.ring.miunda.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ble.DeviceStore;
import ble.command.BleCommandManager;
import dao.WorkOutRecordDao;
import dialog.HeartRateAlertDialog;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import util.TrackFileUtils;

/**
 * GPS workouts started from the activity tab, fed fixes through the location shadow and steps
 * and heart rates through the ring.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsWorkoutTest {
    /**
     * Installed as the Rx computation scheduler in setUp, so countdowns and per-second ticks run
     * only when seconds() or triggerActions() moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Its shadow both switches location and the GPS provider on or off and delivers the fixes made
     * by fix().
     */
    private final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    private CRPBleDevice ring;
    private MainActivity main;
    /**
     * Kept so a test can destroy the screen and check what it releases.
     */
    private ActivityController<Activity> controller;
    /**
     * The screen under test; click(), text(), fix() and nextScreen() all read it, so it must be
     * set first.
     */
    private Activity gps;

    @Before
    public void setUp() {
        // The database outlives a test.
        AppDatabase.getInstance().getWritableDatabase().delete("work_out_records", null, null);
        // Set before MainActivity is built, so computation timers it or the workout screen create
        // afterwards land on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // A trampoline runs main-thread work at once on the calling thread, so a view reads its
        // new text right after the triggering call.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), true);
        // The same name and address go to the placed ring and to DeviceStore, so the device the
        // app has saved is the one the test controls.
        bluetooth(true);
        ring = placeRing("Ring", "AA:BB:CC:00:00:88");
        DeviceStore.getInstance().save("Ring", "AA:BB:CC:00:00:88");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        // Resetting both plugins gives later tests their normal schedulers again; the handlers set
        // in setUp are global.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RingTestSupport.reset();
    }

    /** Opens the outdoor run from the activity tab. */
    private void open() throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_activity);
        idle();
        ((ViewGroup) main.findViewById(R.id.ll_workout_types)).getChildAt(2).performClick();
        idle();
        // The tab only starts the screen by intent; that intent is then replayed into a real
        // activity.
        open(shadowOf(main).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The class comes from the intent by reflection, so a test follows whichever GPS screen
        // the app chose; setup() takes it through create, start and resume.
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        gps = controller.get();
    }

    private void start() {
        click(R.id.btn_training_start);
        // Four seconds cover the countdown: three for "3", "2", "1" and one more after "GO" before
        // the details show.
        seconds(4);
    }

    private void seconds(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
    }

    private void click(int id) {
        gps.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) gps.findViewById(id)).getText().toString();
    }

    private void fix(double latitude, float accuracy, float speed) {
        // Each fix first moves the main looper on by a second, so successive fixes carry
        // elapsed-realtime stamps a second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        // Longitude stays at 11.0, so fixes differ only in latitude: 0.0003° is about 33 m and
        // 0.01° about 1.1 km.
        location.setLongitude(11.0);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    /** The latest dialog's content, or its title if it has none. */
    private static String dialog() {
        // The cast fails if the latest dialog is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return (dialog.getContentView().getText().length() > 0 ? dialog.getContentView() : dialog.getTitleView()).getText().toString();
    }

    private static void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one;
        // with none left this throws.
        return shadowOf(gps).getNextStartedActivity().getComponent().getClassName();
    }

    private WorkOutRecordsEntity saved() {
        // Because setUp empties the table, the latest record is the one this test's workout wrote.
        return new WorkOutRecordDao().queryLatest();
    }

    @Test
    public void locationAndGpsSwitchesGateTheStart() throws Exception {
        open();
        // With location off, start asks to enable GPS, and its positive answer opens the system
        // location settings.
        shadowOf(locations).setLocationEnabled(false);
        click(R.id.btn_training_start);
        assertEquals(gps.getString(R.string.gps_training_enable_gps_hint), dialog());
        answer(DialogAction.POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(gps).getNextStartedActivity().getAction());

        shadowOf(locations).setLocationEnabled(true);
        // With location on but the GPS provider off, start shows the not-turned-on dialog, and
        // pressing start again finishes the screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(R.id.btn_training_start);
        assertEquals(gps.getString(R.string.dialog_gps_training_not_turn_on_location_title), dialog());
        click(R.id.btn_training_start);
        assertTrue(gps.isFinishing());
    }

    @Test
    public void countsGoodFixesTheRingsDeltasAndHeartRateThenSaves() throws Exception {
        // The ring's own alert, on at 190 bpm, is what the workout checks against.
        BleCommandManager.getInstance().sendHeartRateAlertAsync((byte) 190, true);
        BleCommandManager.getInstance().queryHeartRateAlertAsync();
        // A step baseline before the workout: the later 5120 and 112.5 are read as deltas from
        // 5000 and 100.
        ring.reportSteps(5000, 3000, 100f);
        idle();
        open();
        click(R.id.btn_training_start);
        // triggerActions runs what is due now without moving time, so the first countdown value is
        // already shown.
        clock.triggerActions();
        StringBuilder countdown = new StringBuilder(text(R.id.tv_count_down));
        for (int i = 0; i < 3; i++) {
            seconds(1);
            countdown.append(text(R.id.tv_count_down));
        }
        assertEquals("321GO", countdown.toString());
        // One second after "GO" the details appear, and the ring is told to resume.
        seconds(1);
        assertEquals(View.VISIBLE, gps.findViewById(R.id.ll_training_detail).getVisibility());
        assertEquals(CRPTrainingState.RESUME, ring.getTrainingState());

        // The first fix is the start point and adds no distance.
        fix(48.0, 5, 3);
        fix(48.0, 5, 3);        // the same point
        fix(48.0003, 30, 3);    // too inaccurate
        fix(48.01, 5, 3);       // a jump of 1.1 km after 3 fixes (150 m allowed)
        assertEquals(gps.getString(R.string.data_blank), text(R.id.tv_training_current_value));
        fix(48.0003, 5, 3);     // 33 m, allowed 200 m after 4 fixes
        // 0.0003° of latitude is about 33 m, shown as 0.03 km.
        assertEquals("0.03", text(R.id.tv_training_current_value));
        // At 3 m/s a kilometre takes 1000 / 3 = 333 s, which is 5'33".
        assertEquals("5'33\"", text(R.id.tv_training_detail_2));
        // At 20 m/s a kilometre takes 50 s.
        fix(48.0003, 50, 20);   // under a minute per km
        assertEquals("--'--\"", text(R.id.tv_training_detail_2));

        ring.reportSteps(5120, 3100, 112.5f);
        ring.reportHeartRate(150);
        idle();
        // 112.5 − 100 = 12.5; likewise the saved step count is 5120 − 5000 = 120.
        assertEquals("12.5", text(R.id.tv_training_detail_3));
        assertEquals("150", text(R.id.tv_training_hr));
        // 150 bpm is below the 190 limit, so no alert yet.
        assertNull(ShadowDialog.getLatestDialog());
        // After 70 s, a 195 bpm reading, above the 190 limit, raises the HeartRateAlertDialog.
        seconds(70);
        ring.reportHeartRate(195);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HeartRateAlertDialog);

        // The end button is used only after pausing, as in the other tests.
        click(R.id.btn_training_pause);
        click(R.id.btn_training_end);
        assertEquals(gps.getString(R.string.training_end_dialog_content), dialog());
        answer(DialogAction.POSITIVE);
        WorkOutRecordsEntity record = saved();
        assertEquals(0, (int) record.getTrainingState());
        assertEquals(CRPTrainingState.END, ring.getTrainingState());
        assertEquals(Arrays.asList(33, 120, 150), Arrays.asList(record.getDistance(), record.getStep(), record.getMaxHr()));
        // Two accepted fixes and the pause marker.
        assertEquals(3, TrackFileUtils.readTrack(record.getFilePath()).size());
        Intent statistics = shadowOf(gps).getNextStartedActivity();
        // The statistics intent is replayed into its activity, which shows 33 m as 0.03 km.
        TextView shown = Robolectric.buildActivity(GpsBaseWorkOutStatisticsActivity.class, statistics).setup().get().findViewById(R.id.tv_statistics);
        assertTrue(shown.getText().toString().contains("Distance: 0.03 km\nSteps: 120"));
    }

    @Test
    public void pausesResumesLocksAndDiscardsAShortWorkout() throws Exception {
        open();
        start();
        // One fix before pausing; the fix taken while paused must add no distance.
        fix(48.0, 5, 3);
        click(R.id.btn_training_pause);
        assertEquals(gps.getString(R.string.gps_training_continue), text(R.id.btn_training_pause));
        assertEquals(CRPTrainingState.PAUSE, ring.getTrainingState());
        fix(48.0003, 5, 3);
        click(R.id.btn_training_pause);
        assertEquals(gps.getString(R.string.gps_training_pause), text(R.id.btn_training_pause));
        assertEquals(CRPTrainingState.RESUME, ring.getTrainingState());
        assertEquals(gps.getString(R.string.data_blank), text(R.id.tv_training_current_value));
        // The record and its track are already stored while the workout runs; the track ends with
        // a latitude-0 point, the marker written on pause.
        List<TrainingLocationPoint> track = TrackFileUtils.readTrack(saved().getFilePath());
        assertEquals(0.0, track.get(track.size() - 1).getLatitude(), 0);

        click(R.id.btn_screen_lock);
        assertEquals(View.GONE, gps.findViewById(R.id.ll_training_state).getVisibility());
        // Only a press is sent and then held for 1.5 s of looper time; that is enough to unlock.
        gps.findViewById(R.id.progress_view_unlock).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, gps.findViewById(R.id.ll_training_state).getVisibility());
        // With the screen off, location is woken every minute until the screen goes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) gps.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Taken before ending, because the short workout's record is deleted and must then be
        // looked up by its start.
        long start = saved().getStartDate().getTime();
        click(R.id.btn_training_pause);
        click(R.id.btn_training_end);
        // A workout of a few seconds gets the too-short dialog; confirming it ends the ring's
        // workout, deletes the record and returns to MainActivity.
        assertEquals(gps.getString(R.string.training_end_less_than_dialog_title), dialog());
        answer(DialogAction.POSITIVE);
        assertEquals(CRPTrainingState.END, ring.getTrainingState());
        assertNull(new WorkOutRecordDao().queryByStartTime(start));
        assertEquals(MainActivity.class.getName(), nextScreen());
        // Destroying the screen cancels the wake-up alarm set when the screen went off.
        controller.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Sent after destroy with no assertion, so the test passes as long as handling it does not
        // throw.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
    }

    @Test
    public void endsWithoutDataOnlyAfterAskingAndSavesWhenTheRingIsGone() throws Exception {
        open();
        start();
        // 61 s of workout with no fixes gives the little-data dialog; NEGATIVE keeps the workout
        // running.
        seconds(61);
        click(R.id.btn_training_pause);
        click(R.id.btn_training_end);
        assertEquals(gps.getString(R.string.training_little_data_dialog_title), dialog());
        answer(DialogAction.NEGATIVE);

        // After the reset the screen shows the disconnected text, and ending then asks a different
        // question; confirming saves the record as ended and opens statistics.
        RingTestSupport.reset();
        assertEquals(gps.getString(R.string.ble_disconnected), text(R.id.tv_connect));
        click(R.id.btn_training_end);
        assertEquals(gps.getString(R.string.dialog_ble_disconnected_when_stop_content), dialog());
        answer(DialogAction.POSITIVE);
        assertEquals(0, (int) saved().getTrainingState());
        assertEquals(GpsBaseWorkOutStatisticsActivity.class.getName(), nextScreen());
    }

    @Test
    public void aGoalFromTheGoalScreenStartsTheCountdownAndFillsTheBar() throws Exception {
        open();
        // The goal comes back as an activity result: the goal screen's result intent is fed to the
        // GPS screen.
        click(R.id.btn_goal_setting);
        Intent request = shadowOf(gps).getNextStartedActivity();
        WorkOutGoalSettingActivity goal = Robolectric.buildActivity(WorkOutGoalSettingActivity.class, request).setup().get();
        goal.findViewById(R.id.rb_goal_time).performClick();
        ((TextView) goal.findViewById(R.id.et_goal_value)).setText("1");
        goal.findViewById(R.id.btn_goal_ok).performClick();
        shadowOf(gps).receiveResult(request, Activity.RESULT_OK, shadowOf(goal).getResultIntent());
        // A goal result starts the countdown at once, without pressing start.
        assertEquals(View.VISIBLE, gps.findViewById(R.id.rl_count_down_timer).getVisibility());
        assertEquals("/01:00", text(R.id.tv_training_goal_value));
        seconds(4 + 29);
        assertEquals("00:30", text(R.id.tv_training_current_value));
        // 30 s of a 60 s goal fills half the bar.
        assertEquals(50, ((ProgressBar) gps.findViewById(R.id.progressbar_training_goal)).getProgress());
    }

    @Test
    public void aRunningWorkoutReopensRestoredAndEndsAtThreeHours() throws Exception {
        long start = System.currentTimeMillis();
        WorkOutRecordsEntity record = new WorkOutRecordsEntity();
        record.setStartDate(new Date(start));
        record.setTrainingType(WorkOutTrainingType.GPS_RUNNING.getValue());
        // State 1 marks a running workout; with 10795 s it is 5 s short of 3 hours.
        record.setTrainingState(1);
        record.setTrainingSeconds(10795);
        record.setStep(600);
        record.setDistance(1500);
        record.setCalories(30f);
        record.setGoalValue(0);
        record.setFilePath(TrackFileUtils.saveTrack("restored", "[{\"latitude\":48.0,\"longitude\":11.0},{\"latitude\":48.01,\"longitude\":11.0},"
                + "{\"latitude\":0.0,\"longitude\":0.0}]").getPath());
        new WorkOutRecordDao().insert(record);
        // End time 0 keeps the ring's workout running; the app answers by starting the GPS screen
        // from the application.
        ring.reportTraining(new CRPTrainingInfo(WorkOutTrainingType.GPS_RUNNING.getValue(), start, 0, 100, 10, 10, 1f, null, 0, 0));
        idle();
        open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 10795 s is 2:59:55, and 1500 m shows as 1.5 km. The ring's 100 s is less, so the stored
        // time is shown.
        assertEquals("2:59:55", text(R.id.tv_training_detail_1));
        assertEquals("1.5", text(R.id.tv_training_current_value));

        // From the last real point, 48.01, this is 0.0004° north, about 44 m, giving the 1544 m
        // checked below.
        fix(48.0104, 5, 3);
        seconds(1);
        // The ring's next report reaches the open screen, which takes its longer time.
        ring.reportTraining(new CRPTrainingInfo(WorkOutTrainingType.GPS_RUNNING.getValue(), start, 0, 10797, 10, 10, 1f, null, 0, 0));
        idle();
        assertEquals("2:59:57", text(R.id.tv_training_detail_1));
        // Three more seconds from 10797 reach 10800 s, 3 hours. The workout then ends, saved as
        // ended with 1500 + 44 m and four track points.
        seconds(3);
        assertEquals(CRPTrainingState.END, ring.getTrainingState());
        WorkOutRecordsEntity ended = new WorkOutRecordDao().queryByStartTime(start);
        assertEquals(0, (int) ended.getTrainingState());
        // The restored track goes on from its last place, not from its closing pause marker.
        assertEquals(1544, (int) ended.getDistance());
        assertEquals(4, TrackFileUtils.readTrack(ended.getFilePath()).size());
        assertEquals(GpsBaseWorkOutStatisticsActivity.class.getName(), nextScreen());
    }

    @Test
    public void switchingLocationOffEndsItByTheSameRules() throws Exception {
        open();
        start();
        // 30 s is below a minute, so turning location off discards the workout as a short end
        // would, and returns to MainActivity.
        seconds(30);
        long start = saved().getStartDate().getTime();
        shadowOf(locations).setLocationEnabled(false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle();
        assertNull(new WorkOutRecordDao().queryByStartTime(start));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void theGoogleMapScreenTakesFixesToo() {
        // Built straight from an intent with a cycling type, not from the activity tab.
        Intent intent = new Intent(main, GpsGoogleMapWorkoutActivity.class).putExtra("training_type", WorkOutTrainingType.GPS_CYCLING.getValue());
        gps = Robolectric.buildActivity(GpsGoogleMapWorkoutActivity.class, intent).setup().get();
        start();
        fix(48.0, 5, 4);
        // At 4 m/s a kilometre takes 250 s, which is 4'10", after a single fix.
        assertEquals("4'10\"", text(R.id.tv_training_detail_2));
    }
}
