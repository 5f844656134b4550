/*
 * Shared registry of file downloads. tasks maps a URL to its listener, which may be null, and a
 * URL's presence marks its download as in flight. states maps a local file path to its
 * DownloadState2. client reuses HttpManager's OkHttpClient and creates it if it is absent.
 */
package app.support.download;

import app.support.HttpManager;
import app.util2.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DownloadManager2 {
    public Map<String, ProgressListener> tasks;
    public Map<String, DownloadState2> states;
    public OkHttpClient client;
    public static DownloadManager2 instance;

    public DownloadManager2() {
        this.tasks = new HashMap<String, ProgressListener>();
        new HashMap<>();
        this.states = new HashMap<String, DownloadState2>();
        HttpManager manager = HttpManager.getInstance();
        if (manager.client == null) {
            manager.client = AppUtils.createHttpClient();
        }
        this.client = manager.client;
    }

    /**
     * Receives the tag, bytes read so far, total length and current state. FileDownloadCallback
     * passes negative totals to signal failures.
     */
    public interface ProgressListener {
        void onProgress(String tag, long bytesRead, long contentLength, DownloadState2 state);
    }
}
