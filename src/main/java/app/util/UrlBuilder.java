/*
 * Builds resource URLs from AppConfig: one method appends a trimmed path and a millisecond
 * timestamp query, and the other delegates to AppConfig.getUrl.
 */
package app.util;

import android.text.TextUtils;

import app.config.AppConfig;

public class UrlBuilder {
    public static String buildVersionedUrl(String str) {
        AppConfig config = AppConfig.getInstance();
        String trimmed = str.trim();
        // Example: baseUrl B, resPath R and " a.png " give "BR/a.png?v=" followed by the current
        // millis. A blank path returns null, and a null one throws.
        return !TextUtils.isEmpty(trimmed)
                ? String.format("%s%s%s", config.getServer().baseUrl + config.resPath + "/" + trimmed, "?v=", Long.valueOf(System.currentTimeMillis()))
                : null;
    }

    public static String resolveUrl(String str) {
        return AppConfig.getInstance().getUrl(true, str);
    }
}
