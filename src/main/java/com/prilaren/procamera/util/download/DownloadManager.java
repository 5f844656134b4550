/*
 * Wraps DownloadHelper for callers that only want a final DownloadState. One method handles a
 * single file, the other a queue of files fetched one after another. Both report SUCCESS at once
 * for any file already present at its path.
 */
package com.prilaren.procamera.util.download;

import com.prilaren.procamera.bean.DownloadInfo;
import com.risingcabbage.hd.camera.cn.R;

import app.camera.ValueCallback;
import app.util.ToastUtils;

import java.io.File;
import java.util.Queue;

public class DownloadManager {
    /**
     * The url serves as both tag and in-flight key. Every update is forwarded on OkHttp's threads,
     * so the callback sees ING once per chunk before SUCCESS or FAIL. If the url is already
     * downloading, the callback is never called.
     */
    public static void checkAndDownload(String url, String filePath, ValueCallback<DownloadState> callback) {
        if (new File(filePath).exists()) {
            callback.accept(DownloadState.SUCCESS);
        } else {
            DownloadHelper.getInstance().download(url, url, filePath, new DownloadHelper.ProgressListener() {
                @Override
                public void update(String tag, long total, long contentLength, DownloadState state) {
                    callback.accept(state);
                }
            });
        }
    }

    /**
     * Consumes the queue one head at a time; the next step starts only from the previous SUCCESS,
     * so downloads run strictly in sequence. Example: [a missing, b present, c missing] fetches a,
     * skips b, fetches c, then reports SUCCESS. A FAIL stops the chain and leaves the rest queued.
     */
    public static void downloadRes(Queue<DownloadInfo> dlQueue, ValueCallback<DownloadState> callback) {
        if (dlQueue.isEmpty()) {
            callback.accept(DownloadState.SUCCESS);
            return;
        }

        DownloadInfo dlInfo = dlQueue.remove();
        try {
            boolean fileExists = new File(dlInfo.path).exists();
            if (fileExists) {
                if (dlQueue.isEmpty()) {
                    callback.accept(DownloadState.SUCCESS);
                } else {
                    downloadRes(dlQueue, callback);
                }
                return;
            }
            // All items share the tag downloadRes, so cancelling that tag reaches whichever item
            // is currently downloading.
            DownloadHelper.getInstance().download("downloadRes", dlInfo.url, dlInfo.path, new DownloadHelper.ProgressListener() {
                @Override
                public void update(String tag, long total, long contentLength, DownloadState state) {
                    if (state == DownloadState.ING) {
                        return;
                    }

                    if (state == DownloadState.FAIL) {
                        callback.accept(DownloadState.FAIL);
                        ToastUtils.showToastRes(R.string.download_res_failed);
                    } else if (state == DownloadState.SUCCESS) {
                        if (dlQueue.isEmpty()) {
                            callback.accept(DownloadState.SUCCESS);
                        } else {
                            downloadRes(dlQueue, callback);
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            ToastUtils.showToastRes(R.string.download_res_failed);
            e.printStackTrace();
        }
    }
}
