package app.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * Server and resource addresses, request headers and the request-error hook. The base URL comes
 * from the system property "app.server.url" (or setBaseUrl) and defaults to a server on this
 * machine; the resource path is served under it.
 */
public class AppConfig {
    public static final String BASE_URL_PROPERTY = "app.server.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";
    private static final String TAG = "AppConfig";

    public static volatile AppConfig instance;

    public final Server server = new Server();
    public String resPath = "res";
    public String deviceBrand = Build.BRAND;
    public String deviceModel = Build.MODEL;

    public static class Server {
        public String baseUrl;
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public AppConfig() {
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = DEFAULT_BASE_URL;
        }
        server.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public Server getServer() {
        return server;
    }

    /**
     * useRes true: a file under the resource (CDN) path; false: an API path on the server.
     */
    public String getUrl(boolean useRes, String path) {
        String base = useRes ? server.baseUrl + resPath + "/" : server.baseUrl;
        if (path == null) {
            return base;
        }
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    public String getUserAgent() {
        return "Android/" + Build.VERSION.RELEASE + " (" + deviceBrand + "; " + deviceModel + ")";
    }

    /**
     * e is null for an HTTP error status; code is -1 when no response came.
     */
    public void reportError(Exception e, int code, String url) {
        Log.w(TAG, "request failed: " + code + " " + url, e);
    }
}
