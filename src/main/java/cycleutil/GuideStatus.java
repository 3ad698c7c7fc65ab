package cycleutil;

import repository.PhysiologicalPeriodRepository;

/**
 * The cycle guide is complete once a cycle setting is stored.
 */
public class GuideStatus {

    public static boolean isGuideComplete() {
        return new PhysiologicalPeriodRepository().getLatest() != null;
    }
}
