/*
 * Reconciles a workout summary read from the ring (CRPTrainingInfo) with the stored workout record
 * that has the same start time, then brings the UI and the ring into line with the result.
 * mergeTrainingInfo is the public entry. It looks up the stored record by start time and either
 * inserts a new record or, depending on whether the ring reports an end time and whether the
 * stored training state is 0, finishes, refreshes, deletes or keeps the record. Finishing and
 * refreshing both recompute heart-rate statistics through fillHeartRateStats and persist through
 * one shared DAO. Depending on the branch and on which screen is on top, it may open the
 * statistics or workout page, post the record to the shared view model, or send END or PAUSE to
 * the ring.
 */
package app.workout;

import android.content.Intent;

import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.bean.CRPTrainingInfo;
import com.crrepa.ble.conn.type.CRPGoalsType;
import com.crrepa.ble.conn.type.CRPTrainingState;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.BandDataStatisticsActivity;
import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.health.workout.gps.GpsBaseMapWorkoutActivity;
import com.dravelio.ring.health.workout.gps.GpsBaseWorkOutStatisticsActivity;
import com.dravelio.ring.health.workout.popular.PopularWorkoutActivity;
import com.dravelio.ring.miunda.R;

import ble.command.RingWorkoutManager;
import dao.WorkOutRecordDao;
import dates.DateFormatter;
import activity.ActivityStackManager;
import device.AddressProvider;
import json.JsonUtil;
import logging.AppLogger;
import goal.GoalCalculator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkOutRecordMerger {
    /**
     * Shared by every method here that reads or writes records, except deleteRecordByStart, which
     * creates its own DAO instance.
     */
    private static final WorkOutRecordDao recordDao = new WorkOutRecordDao();

    /**
     * Min, max, average and the five zone-minute totals are computed only from the ring's positive
     * samples, while the stored hrList becomes the merge of the entity's previously saved list
     * with those samples. Zero or negative readings are dropped first, so a null or all-zero ring
     * list leaves validHrList empty.
     */
    private static void fillHeartRateStats(WorkOutRecordsEntity entity, CRPTrainingInfo info) {
        List<Integer> hrList = info.getHrList();
        List<Integer> validHrList = new ArrayList<>();
        if (hrList != null) {
            int size = hrList.size();
            AppLogger.log("toTrainingHeartRateEntity: " + hrList);
            for (int i = 0; i < size; i++) {
                int value = hrList.get(i);
                if (value > 0) {
                    validHrList.add(value);
                }
            }
        }

        // The saved JSON list is copied into a new ArrayList before merging.
        List<Integer> history = new ArrayList<>(JsonUtil.jsonToList(entity.getHrList(), Integer[].class));
        List<Integer> merged = mergeHeartRateLists(history, validHrList);
        AppLogger.log("hj mergeHrList = " + merged);

        // The returned arrays are read by position: min, max and average here, then five zone
        // totals mapped in order to light, weight, aerobic, anaerobic and max minutes.
        int[] heartRateValues = HeartRateZoneUtils.getMinMaxAverage(validHrList);
        entity.setMinHr(heartRateValues[0]);
        entity.setMaxHr(heartRateValues[1]);
        entity.setHeartRate(heartRateValues[2]);
        int[] zoneMinutes = HeartRateZoneUtils.getZoneMinutes(validHrList, 10);
        entity.setLightMinutes(zoneMinutes[0]);
        entity.setWeightMinutes(zoneMinutes[1]);
        entity.setAerobicMinutes(zoneMinutes[2]);
        entity.setAnaerobicMinutes(zoneMinutes[3]);
        entity.setMaxMinutes(zoneMinutes[4]);
        entity.setHrList(JsonUtil.toJson(merged));
    }

    /**
     * Removes the stored record with this exact start time, if there is one; mergeTrainingInfo
     * calls it for an ended workout that is too short to keep.
     */
    private static void deleteRecordByStart(long startTime) {
        WorkOutRecordDao recordDao = new WorkOutRecordDao();
        WorkOutRecordsEntity workOutRecordsEntity = recordDao.queryByStartTime(startTime);
        if (workOutRecordsEntity != null) {
            recordDao.delete(workOutRecordsEntity);
        }
    }

    /**
     * Picks the GPS statistics screen or the band statistics screen from the training type and
     * passes the database id as an int. The record must therefore already be saved with a non-null
     * id, or intValue() throws.
     */
    private static void openStatisticsPage(WorkOutRecordsEntity workOutRecord) {
        Intent intent;
        if (WorkOutTrainingType.isGpsWorkOut(workOutRecord.getTrainingType())) {
            intent = GpsBaseWorkOutStatisticsActivity.createIntent(RingApplication.getContext(), workOutRecord.getId().intValue(), workOutRecord.getType(), false);
        } else {
            intent = BandDataStatisticsActivity.createIntent(RingApplication.getContext(), workOutRecord.getId().intValue(), workOutRecord.getTrainingType(), 12, false);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RingApplication.getContext().startActivity(intent);
    }

    /**
     * Reopens the live workout screen for an unfinished record, either the GPS map screen or the
     * popular workout screen. It passes the goal, the training type and the stored training state.
     * A null stored goal type is treated as NOT_GOALS, and the goal value goes through
     * GoalCalculator.convertGoalValue for the resolved type.
     */
    private static void openWorkoutPage(WorkOutRecordsEntity workOutRecord) {
        CRPTrainingGoalsInfo trainingGoalsInfo = buildGoalsInfo(workOutRecord.getGoalType() == null ? CRPGoalsType.NOT_GOALS.getValue() : workOutRecord.getGoalType(), workOutRecord.getGoalValue());
        CRPGoalsType goalType = trainingGoalsInfo.getType();
        int goalValue = GoalCalculator.convertGoalValue(trainingGoalsInfo.getType(), workOutRecord.getGoalValue());
        Intent intent;
        if (WorkOutTrainingType.isGpsWorkOut(workOutRecord.getTrainingType())) {
            intent = GpsBaseMapWorkoutActivity.createGoalIntent(RingApplication.getContext(), goalType, goalValue, workOutRecord.getTrainingType(), workOutRecord.getTrainingState());
        } else {
            intent = PopularWorkoutActivity.createGoalIntent(RingApplication.getContext(), goalType, goalValue, workOutRecord.getTrainingType(), workOutRecord.getTrainingState());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RingApplication.getContext().startActivity(intent);
    }

    /**
     * Maps an integer goal code to a CRPGoalsType by comparing it with each enum's value; any code
     * other than steps, calories, pace or time becomes NOT_GOALS, and the value is kept as given.
     * For example, CALORIES.getValue() with 300 yields a CALORIES goal of 300.
     */
    private static CRPTrainingGoalsInfo buildGoalsInfo(int goalType, int goalValue) {
        CRPGoalsType goalsType = CRPGoalsType.NOT_GOALS;
        if (goalType == CRPGoalsType.STEPS.getValue()) {
            goalsType = CRPGoalsType.STEPS;
        } else if (goalType == CRPGoalsType.CALORIES.getValue()) {
            goalsType = CRPGoalsType.CALORIES;
        } else if (goalType == CRPGoalsType.PACE.getValue()) {
            goalsType = CRPGoalsType.PACE;
        } else if (goalType == CRPGoalsType.TIME.getValue()) {
            goalsType = CRPGoalsType.TIME;
        }
        return new CRPTrainingGoalsInfo(goalsType, goalValue);
    }

    /**
     * Builds an unsaved entity from the ring summary: device address, start and end dates from
     * millisecond timestamps, the normalized training type, counters, active seconds and goal. The
     * heart-rate fields are filled afterwards by buildRecord.
     */
    private static WorkOutRecordsEntity createRecordFromInfo(CRPTrainingInfo trainingInfo) {
        WorkOutRecordsEntity workOutRecordsEntity = new WorkOutRecordsEntity();
        workOutRecordsEntity.setAddress(AddressProvider.getAddress());
        Date trainingStartDate = new Date();
        trainingStartDate.setTime(trainingInfo.getStartTime());
        Date trainingEndDate = new Date();
        trainingEndDate.setTime(trainingInfo.getEndTime());
        AppLogger.log("trainingStartDate: " + trainingStartDate
                + "trainingEndDate: " + trainingEndDate);
        workOutRecordsEntity.setStartDate(trainingStartDate);   //开始时间
        workOutRecordsEntity.setEndDate(trainingEndDate);       //结束时间
        workOutRecordsEntity.setTrainingType(toBaseTrainingType(trainingInfo.getType()));               //运动类型
        AppLogger.log("trainingType: " + trainingInfo.getType()
                + "Step: " + trainingInfo.getSteps()
                + "Distance: " + trainingInfo.getDistance()
                + "Calories: " + trainingInfo.getCalories());
        workOutRecordsEntity.setStep(trainingInfo.getSteps());
        workOutRecordsEntity.setDistance(trainingInfo.getDistance());
        workOutRecordsEntity.setCalories(trainingInfo.getCalories());

        AppLogger.log("trainingSeconds: " + trainingInfo.getValidTime()
                + "goalType: " + trainingInfo.getGoalType()
                + "getGoalValue: " + trainingInfo.getGoalValue());
        workOutRecordsEntity.setTrainingSeconds(trainingInfo.getValidTime());
        workOutRecordsEntity.setGoalType(trainingInfo.getGoalType());
        workOutRecordsEntity.setGoalValue(trainingInfo.getGoalValue());
        // An end time of exactly 0 is treated as an unfinished workout, so the record gets state
        // 1; any other end time gives state 0, the same finished state that finishRecord writes.
        if (trainingInfo.getEndTime() == 0) {
            workOutRecordsEntity.setTrainingState(1);
        } else {
            workOutRecordsEntity.setTrainingState(0);
        }
        return workOutRecordsEntity;
    }

    //GPS运动类型转换为对应的普通运动类型
    private static int toBaseTrainingType(int trainingType) {
        // GPS walking and on-foot map to WALKING, GPS running and trail running map to RUNNING,
        // and GPS cycling maps to CYCLING. Any other GPS type, like every non-GPS type, is
        // returned unchanged.
        if (WorkOutTrainingType.isGpsWorkOut(trainingType)) {
            if (trainingType == WorkOutTrainingType.GPS_WALKING.getValue() || trainingType == WorkOutTrainingType.GPS_ON_FOOT.getValue()) {
                return WorkOutTrainingType.WALKING.getValue();
            } else if (trainingType == WorkOutTrainingType.GPS_RUNNING.getValue() || trainingType == WorkOutTrainingType.GPS_TRAIL_RUNNING.getValue()) {
                return WorkOutTrainingType.RUNNING.getValue();
            } else if (trainingType == WorkOutTrainingType.GPS_CYCLING.getValue()) {
                return WorkOutTrainingType.CYCLING.getValue();
            }
        }
        return trainingType;
    }

    private static boolean isWorkoutScreenOnTop() {
        // A live workout screen is detected by a substring match on the top activity's local class
        // name, so any activity whose name contains one of the three names counts.
        String topActivityName = ActivityStackManager.getInstance().getTopActivity().getLocalClassName();
        AppLogger.log("topActivityName :" + topActivityName);
        if (topActivityName.contains("GpsAMapWorkoutActivity") || topActivityName.contains("GpsGoogleMapWorkoutActivity") || topActivityName.contains("PopularWorkoutActivity")) {
            return true;
        } else {
            return false;
        }
    }

    //前面用已保存的心率，后面用戒指的心率
    private static List<Integer> mergeHeartRateLists(List<Integer> previousHeartRateList, List<Integer> ringHeartRateList) {
        // When the saved list is shorter, the result has the ring list's length. It keeps saved
        // values only at indices below the saved list's last index and uses ring values from there
        // on. Otherwise the saved list is returned as is and the ring data is ignored. Example:
        // saved [70,72,75] and ring [68,71,74,80] give endIndex 2, so indices 0 and 1 come from
        // saved and 2 and 3 from ring: [70,72,74,80]. An empty saved list gives endIndex -1 and a
        // copy of the ring list.
        AppLogger.log("hj previousHeartRateList = " + previousHeartRateList);
        AppLogger.log("hj ringHeartRateList = " + ringHeartRateList);
        List<Integer> mergeHrList = new ArrayList<>();
        if (previousHeartRateList.size() < ringHeartRateList.size()) {
            int endIndex = previousHeartRateList.size() - 1;
            for (int i = 0; i < ringHeartRateList.size(); i++) {
                if (endIndex > i) {
                    mergeHrList.add(previousHeartRateList.get(i));
                } else {
                    mergeHrList.add(ringHeartRateList.get(i));
                }
            }
        } else {
            mergeHrList.addAll(previousHeartRateList);
        }
        return mergeHrList;
    }

    //运动更新或刷新该记录  只有数据需要增加 不需要退出这个页面
    private static void updateRunningRecord(WorkOutRecordsEntity workOutRecordsEntity, CRPTrainingInfo trainingInfo) {
        // The end date is overwritten from the ring. Active seconds, steps, distance and calories
        // take the larger of the ring and stored values, so a refresh never lowers a counter. The
        // goal is replaced by the ring's. Unlike finishRecord, this leaves the training state
        // alone and does not post workoutRecordsChanged.
        Date trainingEndDate = new Date();
        trainingEndDate.setTime(trainingInfo.getEndTime());
        workOutRecordsEntity.setEndDate(trainingEndDate);
        int validTime = Math.max(trainingInfo.getValidTime(), workOutRecordsEntity.getTrainingSeconds());
        int step = Math.max(trainingInfo.getSteps(), workOutRecordsEntity.getStep());
        int distance = Math.max(trainingInfo.getDistance(), workOutRecordsEntity.getDistance());
        float calories = Math.max(trainingInfo.getCalories(), workOutRecordsEntity.getCalories());
        workOutRecordsEntity.setTrainingSeconds(validTime);
        workOutRecordsEntity.setStep(step);
        workOutRecordsEntity.setDistance(distance);
        workOutRecordsEntity.setCalories(calories);
        workOutRecordsEntity.setGoalType(trainingInfo.getGoalType());
        workOutRecordsEntity.setGoalValue(trainingInfo.getGoalValue());
        fillHeartRateStats(workOutRecordsEntity, trainingInfo);
        recordDao.update(workOutRecordsEntity);
    }

    /**
     * The branch depends on two facts: whether the ring's end time is above 0, and whether the
     * stored training state is 0, which finishRecord writes. For example, a summary with end time
     * 0 and a stored record in state 1 reaches the last branch and refreshes the running workout.
     */
    public static void mergeTrainingInfo(CRPTrainingInfo info) {
        AppLogger.log("hj mergeWorkOutRecords");
        if (info.getStartTime() < 1000L) {
            return; //完全没运动就填0了
        }
        // Records are matched only by exact start time in milliseconds.
        WorkOutRecordsEntity recordExistedInDb = recordDao.queryByStartTime(info.getStartTime());
        if (recordExistedInDb == null) {
            insertNewRecord(info);
        } else {
            // When both sides have finished, the ring's data replaces the stored record only if
            // the ring's end time is later or the stored saveTime is above 0; otherwise the stored
            // values stay.
            if (info.getEndTime() > 0 && recordExistedInDb.getTrainingState() == 0) {
                if (recordExistedInDb.getEndDate().getTime() < info.getEndTime()) {
                    AppLogger.log("hj 该条锻炼记录结束时间大于数据库的结束时间，那就同步戒指的");
                    finishRecord(recordExistedInDb, info, 0);
                } else if (recordExistedInDb.getSaveTime() > 0) {
                    AppLogger.log("hj 该条锻炼记录保存时间大与0代表保存有异常，那就同步戒指的");
                    finishRecord(recordExistedInDb, info, 0);
                } else {
                    AppLogger.log("hj info.getEndTime() = " + DateFormatter.format(new Date(info.getEndTime()), RingApplication.getContext().getString(R.string.hour_minute_24_format)));
                    AppLogger.log("hj 该条锻炼记录戒指结束了，app也结束了 使用app的数据 不做处理");
                }
            } else if (info.getEndTime() > 0 && recordExistedInDb.getTrainingState() != 0) {//结束了的锻炼
                // An ended workout with fewer than 60 active seconds is deleted instead of
                // finished.
                if (info.getValidTime() < 60) {
                    deleteRecordByStart(info.getStartTime());
                    return;
                }
                finishRecord(recordExistedInDb, info, 0);
                //如果运动界面在最顶部 要跳到统计界面
                if (isWorkoutScreenOnTop()) {
                    // By this point finishRecord has set state 0 and saved the record, so the
                    // statistics page opens on the finished record.
                    openStatisticsPage(recordExistedInDb);
                }
            } else if (info.getEndTime() <= 0 && recordExistedInDb.getTrainingState() == 0) {//结束了的锻炼但是戒指没有结束 状态丢失的情况 需要告诉戒指结束
                // The stored goal is read before finishRecord runs, because finishRecord
                // overwrites the goal type and value from the ring's info; the END command carries
                // the app's goal. endMode 1 stamps the end date with the current time, since the
                // ring gave no end time.
                int goalType = recordExistedInDb.getGoalType() == null ? CRPGoalsType.NOT_GOALS.getValue() : recordExistedInDb.getGoalType();
                int goalValue = recordExistedInDb.getGoalValue();
                finishRecord(recordExistedInDb, info, 1);
                RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.END, buildGoalsInfo(goalType, goalValue));
            } else if (info.getEndTime() <= 0 && recordExistedInDb.getTrainingState() != 0) {//未结束的锻炼
                AppLogger.log("hj 该条锻炼记录戒指没结束，app也没结束。");
                updateRunningRecord(recordExistedInDb, info);
                if (recordExistedInDb.getTrainingState() == 2) {//暂停状态的话需要告诉戒指
                    // This goal is read after updateRunningRecord, so it is the goal just copied
                    // from the ring.
                    int goalType = recordExistedInDb.getGoalType() == null ? CRPGoalsType.NOT_GOALS.getValue() : recordExistedInDb.getGoalType();
                    int goalValue = recordExistedInDb.getGoalValue();
                    RingWorkoutManager.getInstance().sendTrainingState(CRPTrainingState.PAUSE, buildGoalsInfo(goalType, goalValue));
                }
                // If a workout screen is already showing, the refreshed record is posted to
                // runningWorkoutRecord; otherwise the workout page is opened for it.
                if (isWorkoutScreenOnTop()) {
                    RingApplication.sharedViewModel.runningWorkoutRecord.postValue(recordExistedInDb);
                } else {
                    openWorkoutPage(recordExistedInDb);
                }
            }
        }
    }

    /**
     * Saves a workout that has no stored record yet. An ended workout with 60 or fewer active
     * seconds, or with zero calories, is discarded without saving. A workout with no end time is
     * saved, and its workout page is then opened.
     */
    private static void insertNewRecord(CRPTrainingInfo trainingInfo) {
        WorkOutRecordsEntity entity = buildRecord(trainingInfo);
        if (entity == null) {
            return;
        }
        if (trainingInfo.getEndTime() > 0 && trainingInfo.getValidTime() <= 60) {
            return;
        }
        if (trainingInfo.getEndTime() > 0 && trainingInfo.getCalories() == 0) {
            return;
        }
        recordDao.insert(entity);
        RingApplication.sharedViewModel.workoutRecordsChanged.postValue(true);
        if (trainingInfo.getEndTime() <= 0) {
            openWorkoutPage(entity);
        }
    }

    /**
     * endMode 0 uses the ring's end time as the end date, and any other value uses the current
     * time. Active seconds come straight from the ring, while steps, distance and calories keep
     * the larger of ring and stored values. State and saveTime are both set to 0, so later merges
     * see a finished record with no pending save. Heart-rate stats are recomputed before the
     * update, and observers are then notified through workoutRecordsChanged.
     */
    private static void finishRecord(WorkOutRecordsEntity workOutRecordsEntity, CRPTrainingInfo trainingInfo, int endMode) {
        Date trainingEndDate = new Date();
        trainingEndDate.setTime(trainingInfo.getEndTime());
        if (endMode == 0) {
            workOutRecordsEntity.setEndDate(trainingEndDate);
        } else {//endMode == 1
            Date date = new Date();
            workOutRecordsEntity.setEndDate(date);
        }
        int validTime = trainingInfo.getValidTime();
        int step = Math.max(trainingInfo.getSteps(), workOutRecordsEntity.getStep());
        int distance = Math.max(trainingInfo.getDistance(), workOutRecordsEntity.getDistance());
        float calories = Math.max(trainingInfo.getCalories(), workOutRecordsEntity.getCalories());
        workOutRecordsEntity.setTrainingSeconds(validTime);
        workOutRecordsEntity.setStep(step);
        workOutRecordsEntity.setDistance(distance);
        workOutRecordsEntity.setCalories(calories);
        workOutRecordsEntity.setGoalType(trainingInfo.getGoalType());
        workOutRecordsEntity.setGoalValue(trainingInfo.getGoalValue());
        workOutRecordsEntity.setTrainingState(0);
        workOutRecordsEntity.setSaveTime(0L);
        fillHeartRateStats(workOutRecordsEntity, trainingInfo);
        recordDao.update(workOutRecordsEntity);
        RingApplication.sharedViewModel.workoutRecordsChanged.postValue(true);
    }

    /**
     * Returns an unsaved entity with its heart-rate fields filled, or null only for null input,
     * which insertNewRecord treats as nothing to insert.
     */
    public static WorkOutRecordsEntity buildRecord(CRPTrainingInfo trainingInfo) {
        if (trainingInfo == null) {
            AppLogger.error("CRPTrainingInfo is null");
            return null;
        }
        WorkOutRecordsEntity workOutRecordsEntity = createRecordFromInfo(trainingInfo);
        fillHeartRateStats(workOutRecordsEntity, trainingInfo);
        return workOutRecordsEntity;
    }

}
