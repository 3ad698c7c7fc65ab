/*
 * True when the default locale's language is Chinese, whatever its region or script.
 */
package util;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
