package common;

public class MeterUnitConverter {

    // f: metres in miles.
    public static double f(int meters) {
        return meters / 1609.344;
    }
}
