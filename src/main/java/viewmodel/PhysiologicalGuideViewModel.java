package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dravelio.frame.base.BaseVbFragment;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalGuideFirstFragment;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalGuideSettingFragment;

/**
 * The guide's steps: the first step, then the setting step, then the request to open the calendar.
 */
public class PhysiologicalGuideViewModel {
    private final MutableLiveData<BaseVbFragment> currentFragment = new MutableLiveData<>();
    private final MutableLiveData<Boolean> nextEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> calendarRequest = new MutableLiveData<>();

    public void load() {
        currentFragment.postValue(PhysiologicalGuideFirstFragment.newInstance());
    }

    /**
     * nextEnabled is true on the first step: the setting step follows, with "next" disabled until
     * it is complete. Once it is (false), the calendar is requested.
     */
    public void goNext(boolean nextEnabled) {
        if (nextEnabled) {
            currentFragment.postValue(PhysiologicalGuideSettingFragment.newInstance());
            this.nextEnabled.postValue(false);
        } else {
            calendarRequest.postValue(true);
        }
    }

    public MutableLiveData<BaseVbFragment> getCurrentFragment() {
        return currentFragment;
    }

    public MutableLiveData<Boolean> isNextEnabled() {
        return nextEnabled;
    }

    public MutableLiveData<Boolean> getCalendarRequest() {
        return calendarRequest;
    }
}
