/*
 * Converts whole metres to miles, at 1609.344 metres per mile.
 */
package common;

public class MeterUnitConverter {

    public static double metersToMiles(int meters) {
        return meters / 1609.344;
    }
}
