/*
 * Lazily created singleton holding one OkHttpClient. ConfigManager and DownloadManager2 create the
 * client on first use when it is still null, and then they share it.
 */
package app.support;

import okhttp3.OkHttpClient;

// 单例模式
public class HttpManager {

    public static HttpManager instance;

    public OkHttpClient client;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

}
