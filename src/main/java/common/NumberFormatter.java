package common;

import java.text.DecimalFormat;

public class NumberFormatter {

    // b: the number in the given DecimalFormat pattern.
    public static String b(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
