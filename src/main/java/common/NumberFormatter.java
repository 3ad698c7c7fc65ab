package common;

import java.text.DecimalFormat;

public class NumberFormatter {

    // The number in the given DecimalFormat pattern.
    public static String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
