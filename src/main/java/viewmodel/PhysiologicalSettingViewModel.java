/*
 * Holds the cycle a user is entering and mirrors each value into observable data for the screen.
 * Every update method sets a plain field at once and then posts the value, so isCycleFinished and
 * saveCycle read the latest input even before observers run. load feeds the stored cycle through
 * those same update methods. The reset methods post picker requests seeded with the current value
 * or a default.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;

import java.util.Date;

import repository.PhysiologicalPeriodRepository;

/**
 * The cycle being set up: last period date, period days and cycle days (0 while unset).
 */
public class PhysiologicalSettingViewModel {
    /**
     * These defaults only seed the pickers while a value is unset; saveCycle never stores them.
     */
    private static final int DEFAULT_MENSTRUAL_DAYS = 5;
    private static final int DEFAULT_CYCLE_DAYS = 28;

    private final PhysiologicalPeriodRepository repository = new PhysiologicalPeriodRepository();
    private Date last;
    private int menstrual;
    private int cycle;
    private final MutableLiveData<Date> lastDate = new MutableLiveData<>();
    private final MutableLiveData<String> menstrualDays = new MutableLiveData<>();
    private final MutableLiveData<String> cycleDays = new MutableLiveData<>();
    private final MutableLiveData<Date> datePickerRequest = new MutableLiveData<>();
    private final MutableLiveData<Integer> menstrualPickerRequest = new MutableLiveData<>();
    private final MutableLiveData<Integer> cyclePickerRequest = new MutableLiveData<>();

    /** Shows the stored cycle, if any, as the starting values. */
    public void load() {
        // With nothing stored, nothing is posted and the fields keep null and 0, so
        // isCycleFinished stays false.
        PhysiologicalPeriodEntity entity = repository.getLatest();
        if (entity != null) {
            updateLastDate(entity.getLastMenstrualDate());
            updateMenstrualDays(entity.getMenstrualPeriod());
            updateCycleDays(entity.getPhysiologicalPeriod());
        }
    }

    public void updateLastDate(Date date) {
        last = date;
        lastDate.postValue(date);
    }

    public void updateMenstrualDays(int days) {
        menstrual = days;
        // The count is posted as plain text, so 6 becomes "6".
        menstrualDays.postValue(String.valueOf(days));
    }

    public void updateCycleDays(int days) {
        cycle = days;
        cycleDays.postValue(String.valueOf(days));
    }

    public boolean isCycleFinished() {
        // All three values must be set: a stored date with 6 period days but a cycle of 0 gives
        // false.
        return last != null && menstrual > 0 && cycle > 0;
    }

    public void saveCycle() {
        // There is no completeness check here: the fields go out as they stand, in a fresh entity
        // passed to insert on each call.
        PhysiologicalPeriodEntity entity = new PhysiologicalPeriodEntity();
        entity.setLastMenstrualDate(last);
        entity.setMenstrualPeriod(menstrual);
        entity.setPhysiologicalPeriod(cycle);
        repository.insert(entity);
    }

    /** Asks for the date picker, on the current date or today. */
    public void resetLast() {
        datePickerRequest.postValue(last != null ? last : new Date());
    }

    public void resetMenstrual() {
        // With no period length yet the picker opens on 5 days; once 6 has been picked it opens on
        // 6.
        menstrualPickerRequest.postValue(menstrual > 0 ? menstrual : DEFAULT_MENSTRUAL_DAYS);
    }

    public void resetCycle() {
        cyclePickerRequest.postValue(cycle > 0 ? cycle : DEFAULT_CYCLE_DAYS);
    }

    public MutableLiveData<Date> getLastDate() {
        return lastDate;
    }

    public MutableLiveData<String> getMenstrualDays() {
        return menstrualDays;
    }

    public MutableLiveData<String> getCycleDays() {
        return cycleDays;
    }

    public MutableLiveData<Date> getDatePickerRequest() {
        return datePickerRequest;
    }

    public MutableLiveData<Integer> getMenstrualPickerRequest() {
        return menstrualPickerRequest;
    }

    public MutableLiveData<Integer> getCyclePickerRequest() {
        return cyclePickerRequest;
    }
}
