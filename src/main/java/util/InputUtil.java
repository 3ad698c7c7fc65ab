package util;

import android.widget.TextView;

public class InputUtil {

    /**
     * The field's whole positive number, or the fallback when it holds none.
     */
    public static int readPositiveInt(TextView field, int fallback) {
        try {
            int value = Integer.parseInt(field.getText().toString().trim());
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
