/*
 * Robolectric tests for how the connected app turns ring training reports into stored workout
 * records and screens. setUp empties the records table, places a saved ring and builds
 * MainActivity. report() sends a CRPTrainingInfo with fixed 900 and 700 values and then runs the
 * loopers. Tests look records up by start time and check their state (0 ended; 1 and 2 as stored
 * or set while running), their merged values, the ring's training state and the pages the app
 * starts. The stored() helper seeds a record first, so merging can be checked against each state.
 */
package com.dravelio.ring.health.workout;

import static com.dravelio.ring.RingTestSupport.bluetooth;
import static com.dravelio.ring.RingTestSupport.grant;
import static com.dravelio.ring.RingTestSupport.idle;
import static com.dravelio.ring.RingTestSupport.placeRing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.type.CRPTrainingState;
import com.dravelio.ring.MainActivity;
import com.dravelio.ring.RingTestSupport;
import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.BandDataStatisticsActivity;
import com.dravelio.ring.health.workout.popular.PopularWorkoutActivity;
import com.dravelio.ring.miunda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ble.DeviceStore;
import ble.command.RingWorkoutManager;
import dao.WorkOutRecordDao;

/**
 * The ring's workout reports, as the connected app merges them into the stored records.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutReportsTest {
    /**
     * Used both as the reported type and as the stored record's type.
     */
    private static final int RUNNING = 1;
    /**
     * A fixed start in epoch milliseconds; tests add 1 or 2 ms to keep records apart, since they
     * are looked up by start time.
     */
    private static final long START = 1_700_000_000_000L;
    private final WorkOutRecordDao dao = new WorkOutRecordDao();
    private CRPBleDevice ring;

    @Before
    public void setUp() {
        // The database outlives a test.
        AppDatabase.getInstance().getWritableDatabase().delete("work_out_records", null, null);
        grant(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        bluetooth(true);
        ring = placeRing("Ring", "AA:BB:CC:00:00:81");
        DeviceStore.getInstance().save("Ring", "AA:BB:CC:00:00:81");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        RingTestSupport.reset();
    }

    private void report(int type, long start, long end, int seconds, float calories, List<Integer> hr) {
        // An end of 0 reports a workout still running on the ring; the 900 is read back as the
        // record's steps.
        ring.reportTraining(new CRPTrainingInfo(type, start, end, seconds, 900, 700, calories, hr, 0, 0));
        idle();
    }

    private static Intent nextStarted() {
        // The app starts these pages from the application, not from an activity, so the
        // application's queue is read; each call removes what it returns.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void storesOnlyFinishedWorkoutsOverAMinuteWithCalories() {
        // 61 s with calories is stored; exactly 60 s, or 99 s with 0 calories, is not.
        report(RUNNING, START, START + 61_000, 61, 12, null);
        report(RUNNING, START + 1, START + 60_000, 60, 12, null);
        report(RUNNING, START + 2, START + 99_000, 99, 0, null);

        WorkOutRecordsEntity stored = dao.queryByStartTime(START);
        assertEquals(0, (int) stored.getTrainingState());
        assertEquals(900, (int) stored.getStep());
        assertNull(dao.queryByStartTime(START + 1));
        assertNull(dao.queryByStartTime(START + 2));
        // Finished reports open no page.
        assertNull(nextStarted());
    }

    @Test
    public void aRunningWorkoutOpensItsLivePageWhichPausesAndEndsIt() {
        // A running report, end 0, opens the live page with the reported steps.
        report(RUNNING, START, 0, 30, 3, null);
        Intent live = nextStarted();
        assertEquals(PopularWorkoutActivity.class.getName(), live.getComponent().getClassName());
        PopularWorkoutActivity page = Robolectric.buildActivity(PopularWorkoutActivity.class, live).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_workout_values)).getText().toString().contains("Steps: 900"));

        page.findViewById(R.id.btn_workout_pause).performClick();
        assertEquals(CRPTrainingState.PAUSE, ring.getTrainingState());
        // Pausing on the page pauses the ring and stores state 2.
        assertEquals(2, (int) dao.queryByStartTime(START).getTrainingState());
        // The ring, still counting, reports again: the app's pause is sent again and the open page
        // gets the update.
        RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.RESUME, null);
        ring.reportTraining(new CRPTrainingInfo(RUNNING, START, 0, 40, 1200, 900, 4, null, 0, 0));
        idle();
        assertEquals(CRPTrainingState.PAUSE, ring.getTrainingState());
        assertTrue(((TextView) page.findViewById(R.id.tv_workout_values)).getText().toString().contains("Steps: 1200"));

        // Ending from the page ends the ring's workout; the record closes only with the ring's
        // final 90 s report, shown as 01:30.
        page.findViewById(R.id.btn_workout_end).performClick();
        assertEquals(CRPTrainingState.END, ring.getTrainingState());
        // The ring's final report closes the record and, with the page on top, opens its statistics.
        report(RUNNING, START, START + 90_000, 90, 5, null);
        assertEquals(0, (int) dao.queryByStartTime(START).getTrainingState());
        Intent statistics = nextStarted();
        assertEquals(BandDataStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        BandDataStatisticsActivity shown = Robolectric.buildActivity(BandDataStatisticsActivity.class, statistics).setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.tv_statistics)).getText().toString().contains("Duration: 01:30"));
    }

    @Test
    public void mergesWithTheStoredRecordByState() {
        // Both ended: a later ring end wins, an earlier one only when the save went wrong.
        WorkOutRecordsEntity ended = stored(START, 0, START + 100_000);
        report(RUNNING, START, START + 90_000, 90, 5, null);
        assertEquals(100, (int) dao.queryByStartTime(START).getTrainingSeconds());
        // A save time of START + 50 s, before the ring's end, lets the ring's 90 s replace the
        // stored 100 s.
        ended.setSaveTime(START + 50_000);
        dao.update(ended);
        report(RUNNING, START, START + 90_000, 90, 5, null);
        assertEquals(90, (int) dao.queryByStartTime(START).getTrainingSeconds());

        // Ring ended under a minute while the app still ran it on its live page: the record goes,
        // and no statistics page opens for it.
        report(RUNNING, START + 1, 0, 30, 3, null);
        // The live page opened by the running report is built, so it is on top when the ring's 50
        // s end arrives.
        Robolectric.buildActivity(PopularWorkoutActivity.class, nextStarted()).setup();
        report(RUNNING, START + 1, START + 50_000, 50, 5, null);
        assertNull(dao.queryByStartTime(START + 1));
        assertNull(nextStarted());

        // The app ended it but the ring still runs it: the ring is told to end.
        stored(START + 2, 0, START + 80_000);
        report(RUNNING, START + 2, 0, 40, 5, null);
        assertEquals(CRPTrainingState.END, ring.getTrainingState());
        // The stored end at START + 80 s is replaced by a later one.
        assertTrue(dao.queryByStartTime(START + 2).getEndDate().getTime() > START + 80_000);
    }

    @Test
    public void mergesHeartRatesAndCountsZoneMinutes() {
        WorkOutRecordsEntity record = stored(START, 1, START);
        record.setHrList("[100,110,120]");
        dao.update(record);
        List<Integer> ringHr = new java.util.ArrayList<>(Collections.nCopies(12, 160));
        // Twelve readings of 160, the first set to 0; the merged list has eleven entries.
        ringHr.set(0, 0);
        report(RUNNING, START, 0, 130, 5, ringHr);

        WorkOutRecordsEntity merged = dao.queryByStartTime(START);
        // Saved values lead until the ring'START longer list takes over; a 0 reading is dropped.
        assertEquals("[100,110,160,160,160,160,160,160,160,160,160]", merged.getHrList());
        // Minimum, maximum and average are all 160, so the saved 100 and 110 do not enter them.
        assertEquals(Arrays.asList(160, 160, 160), Arrays.asList(merged.getMinHr(), merged.getMaxHr(), merged.getHeartRate()));
        // 160 bpm is 82% of 195 (age 25): eleven 10 START samples give 1 minute of anaerobic.
        assertEquals(1, (int) merged.getAnaerobicMinutes());
    }

    /**
     * Inserts an ended or running record with fixed values (100 s, 10 steps, 10 m) and returns it,
     * so a test can change and update it.
     */
    private WorkOutRecordsEntity stored(long start, int state, long end) {
        WorkOutRecordsEntity record = new WorkOutRecordsEntity();
        record.setStartDate(new Date(start));
        record.setEndDate(new Date(end));
        record.setTrainingType(RUNNING);
        record.setTrainingState(state);
        record.setTrainingSeconds(100);
        record.setStep(10);
        record.setDistance(10);
        record.setCalories(1f);
        record.setGoalValue(0);
        dao.insert(record);
        return record;
    }
}
