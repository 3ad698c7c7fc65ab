/*
 * Lists the whole-day choices for the period-length and cycle-length pickers.
 */
package options;

import java.util.ArrayList;
import java.util.List;

/**
 * The day counts the cycle pickers offer.
 */
public class PhysiologicalOptions {

    public static List<Integer> menstrualOptions() {
        return range(2, 14);
    }

    public static List<Integer> cycleOptions() {
        return range(20, 60);
    }

    /**
     * Inclusive at both ends: range(2, 14) gives 13 values, 2 through 14. If from is greater than
     * to, the list is empty.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }
}
