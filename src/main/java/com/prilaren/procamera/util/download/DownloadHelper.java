/*
 * Downloads files over HTTP with one shared OkHttp client, either asynchronously with progress
 * callbacks or blocking on the caller's thread. Three maps link the calls together. listenerMap,
 * keyed by url, marks which urls are in flight and turns away duplicates. stateMap, keyed by file
 * path, records each file's DownloadState. callMap, keyed by caller tag, holds the Call that
 * cancelDownload and synDownload cancel. Both paths stream the body into a sibling file named path
 * + "temp" and rename it onto the target only after the whole body is written.
 */
package com.prilaren.procamera.util.download;

import android.util.Log;

import app.util2.AppUtils;
import app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadHelper {
    public static final String TAG = "DownloadHelper";
    public static volatile DownloadHelper instance;//缓存实例

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two helpers.
     */
    public static DownloadHelper getInstance(){
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) instance = new DownloadHelper();
            }
        }
        return instance;
    }

    public OkHttpClient client;
    public Map<String, ProgressListener> listenerMap = Collections.synchronizedMap(new HashMap<>());
    public Map<String, DownloadState> stateMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by caller tag; a new call under a tag replaces the old entry, so cancelDownload
     * reaches only the most recent call for that tag.
     */
    public HashMap<String, Call> callMap;

    public interface ProgressListener {
        /**
         * total is the bytes received so far. contentLength is the body length, or on FAIL a code
         * for where it failed: 0 for a network failure, -1 for a non-success HTTP status, -2 for
         * an error while reading or writing.
         */
        void update(String tag, long total, long contentLength, DownloadState state);
    }

    public DownloadHelper() {
        client = AppUtils.createHttpClient();
        callMap = new HashMap<>();
    }

    /**
     * Cancelling makes OkHttp end an enqueued call through onFailure, so download's listener gets
     * FAIL and the file is marked FAIL; the entry itself stays in callMap, and a tag with no call
     * is ignored.
     */
    public void cancelDownload(String tag) {
        Log.e(TAG, "cancelDownload: tag=" + tag);
        if (callMap == null) {
            return;
        }
        Call call = callMap.get(tag);
        if (call == null) {
            return;
        }

        call.cancel();
    }

    /**
     * Returns at once; the transfer runs on OkHttp's dispatcher threads, so every listener.update
     * call arrives off the calling thread.
     */
    public void download(String tag, String url, String filePath, ProgressListener listener) {
        Request request = new Request.Builder().url(url)
                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                .build();
        // Check and insert happen under one lock, so two callers racing on the same url cannot
        // both start it; the second returns with no callback at all, and its listener is never
        // registered.
        synchronized (listenerMap) {
            if (listenerMap.get(url) != null) {
                return;
            }
            listenerMap.put(url, listener);
        }
        // Marked ING before enqueueing so getFileState reports the download as running straight
        // away.
        stateMap.put(filePath, DownloadState.ING);

        long beginTime = System.currentTimeMillis();
        Call downloadCall = client.newCall(request);
        callMap.put(tag, downloadCall);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onResponse: 下载文件失败", e);
                AppConfig.getInstance().reportError(e, -1, url);

                // Network-level failures, including a cancelled call, land here with contentLength
                // 0; removing the url lets the same url be downloaded again later.
                stateMap.put(filePath, DownloadState.FAIL);
                listenerMap.remove(url);
                if (listener != null) {
                    listener.update(tag, 0, 0, DownloadState.FAIL);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The old target is removed once the status is a success. While the download runs
                // the path is absent, so a file at filePath is always a finished rename.
                File file = new File(filePath);

                // The body is written here, never straight to filePath; a leftover temp file from
                // an earlier attempt is deleted first.
                File tempFile = new File(filePath + "temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                AppUtils.createFile(tempFile.getAbsolutePath());

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // OkHttp reports -1 when the length is unknown; then every progress update
                    // carries -1 as contentLength, and the SUCCESS update passes -1, -1.
                    long total = response.body().contentLength();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "onResponse error:" + response.code() + url);
                        AppConfig.getInstance().reportError(null, response.code(), url);

                        stateMap.put(filePath, DownloadState.FAIL);
                        listenerMap.remove(url);
                        if (listener != null) {
                            listener.update(tag, 0, -1, DownloadState.FAIL);
                        }
                        sendAnalysis(response, false, beginTime);
                        response.close();
                        return;
                    }

                    if (file.exists()) {
                        file.delete();
                        Log.d(TAG, "onResponse: 删除文件 " + filePath);
                    }

                    is = response.body().byteStream();
                    long sum = 0;
                    fos = new FileOutputStream(tempFile);
                    // Each read returns at most 2048 bytes, so a 5000-byte body whose reads fill
                    // the buffer gives updates with sum 2048, 4096, 5000; shorter reads only add
                    // more updates.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (listener != null) {
                            listener.update(tag, sum, total, DownloadState.ING);
                        }
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                    // Renamed only after both streams are flushed and closed, so the target path
                    // receives the complete body.
                    tempFile.renameTo(file);
                    stateMap.put(filePath, DownloadState.SUCCESS);
                    if (listener != null) {
                        listener.update(tag, total, total, DownloadState.SUCCESS);
                    }
                    sendAnalysis(response, true, beginTime);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: 写文件失败", e);
                    stateMap.put(filePath, DownloadState.FAIL);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    if (listener != null) {
                        listener.update(tag, 0, -2, DownloadState.FAIL);
                    }

                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ie) {
                        Log.e(TAG, "关闭流失败", ie);
                    }

                    sendAnalysis(response, false, beginTime);
                }
                // Reached after success or a caught error, freeing the url for a later download;
                // the non-success branch already removed it before returning.
                listenerMap.remove(url);
            }
        });
    }

    public DownloadState getFileState(String filePath) {
        // A path that was never recorded reads as FAIL, not UNKNOWN, so an unseen path looks the
        // same as a failed one.
        return stateMap.get(filePath) == null ? DownloadState.FAIL : stateMap.get(filePath);
    }

    public void setFileState(String filePath, DownloadState fileState) {
        stateMap.put(filePath, fileState);
    }

    /**
     * Blocks the calling thread until the body is written, so it must not run on Android's main
     * thread. It returns true only after the temp file is written and renamed. It first cancels
     * any call under the same tag, and it neither notifies listeners nor touches stateMap or
     * listenerMap.
     */
    public boolean synDownload(String tag, String url, File file) {
        Call call = callMap.get(tag);
        if (call != null) {
            call.cancel();
            callMap.remove(tag);
        }

        Request request = new Request.Builder().url(url)
                .addHeader("User-Agent", AppConfig.getInstance().getUserAgent())
                .build();

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Call synCall = client.newCall(request);
            callMap.put(tag, synCall);
            // execute runs the request on this thread; a cancelDownload with this tag makes it
            // throw IOException, which ends in the catch and returns false.
            Response response =  synCall.execute();

            if (!response.isSuccessful()) {
                AppConfig.getInstance().reportError(null, response.code(), url);
                response.close();
                callMap.remove(tag);
                return false;
            }

            //下载的时候先生成临时文件，下载完成后才renameTo成目标文件
            File tempFile = new File(file.getPath() + "temp");
            if (tempFile.exists()) {
                tempFile.delete();
            }

            byte[] buf = new byte[2048];
            int len = 0;

            is = response.body().byteStream();
            fos = new FileOutputStream(tempFile);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
            tempFile.renameTo(file);
            // The tag's entry is removed on every exit path, so a finished call is not cancelled
            // later through the same tag.
            callMap.remove(tag);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ie) {
                Log.e(TAG, "关闭流失败", ie);
            }
            callMap.remove(tag);
            return false;
        }
    }

    private void sendAnalysis(Response response, boolean requestSuccess, long beginTime) {
    }
}
