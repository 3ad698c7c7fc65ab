/*
 * Holds one workout's identity, timing, goal, totals, heart-rate and step statistics, and sample
 * lists kept as strings. It is the record SharedViewModel's runningWorkoutRecord channel passes
 * on. copy lets an existing object take over another's values while keeping its own id. Almost
 * every field is boxed, so unset values read as null; only saveTime is a primitive and reads zero
 * until set.
 */
package com.dravelio.ring.common.db.entity;

import java.util.Date;

/**
 * One workout: its totals, heart-rate statistics and state (0 ended, 1 running, 2 paused).
 */
public class WorkOutRecordsEntity {
    /**
     * Boxed, so a record that has not been given an id reads null.
     */
    private Long id;
    private String address;
    /**
     * Setters and copy share the Date objects rather than clone them, so changing one in place
     * changes every record that holds it.
     */
    private Date startDate;
    private Date endDate;
    /**
     * trainingType and type are separate codes whose values this class does not define.
     */
    private Integer trainingType;
    private Integer type;
    /**
     * Session totals; this class attaches no units to them.
     */
    private Integer step;
    private Integer distance;
    private Float calories;
    private Integer trainingSeconds;
    /**
     * goalType and goalValue are stored as given and never checked against the totals here.
     */
    private Integer goalType;
    private Integer goalValue;
    /**
     * Unboxing a null state, as in a comparison with an int, throws NullPointerException.
     */
    private Integer trainingState;
    /**
     * Primitive, so the getter and copy give 0 for a record whose save time was never set.
     */
    private long saveTime;
    /**
     * The three lists are held as strings; this class neither parses nor checks their format.
     */
    private String hrList;
    private String stepFrequencyList;
    private String stepStrideList;
    /**
     * minHr, maxHr and heartRate are independent fields; nothing here keeps minHr at or below
     * maxHr.
     */
    private Integer minHr;
    private Integer maxHr;
    private Integer heartRate;
    /**
     * Five per-zone minute counts stored independently; none is derived from trainingSeconds here.
     */
    private Integer lightMinutes;
    private Integer weightMinutes;
    private Integer aerobicMinutes;
    private Integer anaerobicMinutes;
    private Integer maxMinutes;
    private Float climb;
    private Integer averageStepFrequency;
    private Float averageStepStride;
    /**
     * A path string only; the file it names is neither opened nor checked here.
     */
    private String filePath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Integer getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(Integer trainingType) {
        this.trainingType = trainingType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Integer getTrainingSeconds() {
        return trainingSeconds;
    }

    public void setTrainingSeconds(Integer trainingSeconds) {
        this.trainingSeconds = trainingSeconds;
    }

    public Integer getGoalType() {
        return goalType;
    }

    public void setGoalType(Integer goalType) {
        this.goalType = goalType;
    }

    public Integer getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(Integer goalValue) {
        this.goalValue = goalValue;
    }

    public Integer getTrainingState() {
        return trainingState;
    }

    public void setTrainingState(Integer trainingState) {
        this.trainingState = trainingState;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getHrList() {
        return hrList;
    }

    public void setHrList(String hrList) {
        this.hrList = hrList;
    }

    public String getStepFrequencyList() {
        return stepFrequencyList;
    }

    public void setStepFrequencyList(String stepFrequencyList) {
        this.stepFrequencyList = stepFrequencyList;
    }

    public String getStepStrideList() {
        return stepStrideList;
    }

    public void setStepStrideList(String stepStrideList) {
        this.stepStrideList = stepStrideList;
    }

    public Integer getMinHr() {
        return minHr;
    }

    public void setMinHr(Integer minHr) {
        this.minHr = minHr;
    }

    public Integer getMaxHr() {
        return maxHr;
    }

    public void setMaxHr(Integer maxHr) {
        this.maxHr = maxHr;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getLightMinutes() {
        return lightMinutes;
    }

    public void setLightMinutes(Integer lightMinutes) {
        this.lightMinutes = lightMinutes;
    }

    public Integer getWeightMinutes() {
        return weightMinutes;
    }

    public void setWeightMinutes(Integer weightMinutes) {
        this.weightMinutes = weightMinutes;
    }

    public Integer getAerobicMinutes() {
        return aerobicMinutes;
    }

    public void setAerobicMinutes(Integer aerobicMinutes) {
        this.aerobicMinutes = aerobicMinutes;
    }

    public Integer getAnaerobicMinutes() {
        return anaerobicMinutes;
    }

    public void setAnaerobicMinutes(Integer anaerobicMinutes) {
        this.anaerobicMinutes = anaerobicMinutes;
    }

    public Integer getMaxMinutes() {
        return maxMinutes;
    }

    public void setMaxMinutes(Integer maxMinutes) {
        this.maxMinutes = maxMinutes;
    }

    public Float getClimb() {
        return climb;
    }

    public void setClimb(Float climb) {
        this.climb = climb;
    }

    public Integer getAverageStepFrequency() {
        return averageStepFrequency;
    }

    public void setAverageStepFrequency(Integer averageStepFrequency) {
        this.averageStepFrequency = averageStepFrequency;
    }

    public Float getAverageStepStride() {
        return averageStepStride;
    }

    public void setAverageStepStride(Float averageStepStride) {
        this.averageStepStride = averageStepStride;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Takes every field of the given record but its id.
     */
    public void copy(WorkOutRecordsEntity other) {
        // Starts with address and skips id, so the target keeps its own id while every other field
        // matches the source; a null other throws NullPointerException here.
        address = other.address;
        startDate = other.startDate;
        endDate = other.endDate;
        trainingType = other.trainingType;
        type = other.type;
        step = other.step;
        distance = other.distance;
        calories = other.calories;
        trainingSeconds = other.trainingSeconds;
        goalType = other.goalType;
        goalValue = other.goalValue;
        trainingState = other.trainingState;
        // saveTime is copied by value; the boxed and string fields share the source's objects,
        // which cannot change, while the Date fields share mutable objects.
        saveTime = other.saveTime;
        hrList = other.hrList;
        stepFrequencyList = other.stepFrequencyList;
        stepStrideList = other.stepStrideList;
        minHr = other.minHr;
        maxHr = other.maxHr;
        heartRate = other.heartRate;
        lightMinutes = other.lightMinutes;
        weightMinutes = other.weightMinutes;
        aerobicMinutes = other.aerobicMinutes;
        anaerobicMinutes = other.anaerobicMinutes;
        maxMinutes = other.maxMinutes;
        climb = other.climb;
        averageStepFrequency = other.averageStepFrequency;
        averageStepStride = other.averageStepStride;
        // filePath is the last field; a field added to the class must be added here too, or copy
        // leaves it unchanged.
        filePath = other.filePath;
    }
}
