/*
 * Checks whether the default locale's language code is exactly "zh", whatever its region.
 */
package app.util;

import java.util.Locale;

public class LanguageUtils {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
