/*
 * Completes a download queued through DownloadManager2. It records the outcome for filePath in
 * manager.states and removes url from manager.tasks so the URL can be queued again. An optional
 * listener receives progress tagged with tag. The listener's totals encode the failure kind: 0 for
 * a transport error, -1 for an HTTP error and -2 for a write error.
 */
package app.support.download;

import android.util.Log;

import app.config.AppConfig;
import app.util2.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 将下载内容先写入临时文件，完成后重命名为目标文件。
 */
public class FileDownloadCallback implements Callback {

    public final DownloadManager2 manager;

    public final String url;

    public final String filePath;

    public final DownloadManager2.ProgressListener listener;

    public final String tag;

    public FileDownloadCallback(DownloadManager2 manager, String url, String filePath, DownloadManager2.ProgressListener listener, String tag) {
        this.manager = manager;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a transport failure FAIL is recorded, the URL is freed, and the listener receives 0
        // and 0.
        final DownloadState2 state = DownloadState2.FAIL;
        Log.e("DownloadHelper", new StringBuilder("onResponse: 下载文件失败=").append(url).toString(), e);
        AppConfig.getInstance().reportError(e, -1, url);
        manager.states.put(filePath, state);
        manager.tasks.remove(url);
        if (listener != null) {
            listener.onProgress(tag, 0, 0, state);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        final DownloadState2 downloadState2 = DownloadState2.SUCCESS;
        final DownloadState2 state = DownloadState2.FAIL;
        File file = new File(filePath);
        // The existing target is deleted before streaming starts, so after any failure no file
        // remains at filePath.
        if (file.exists()) {
            file.delete();   // 删除文件
            Log.d("DownloadHelper", "onResponse: 删除文件 " + filePath);
        }
        File tempFile = new File(filePath + "temp");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        AppUtils.createFile(tempFile.getAbsolutePath());
        try {
            // Read before the success check. OkHttp returns -1 when the length is unknown, and
            // that -1 also appears in the final SUCCESS callback.
            final long contentLength = response.body().contentLength();
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
                fileOutputStream = new FileOutputStream(tempFile);
                long bytesRead = 0;
                byte[] buffer = new byte[2048];
                int i;
                // With a 5000-byte body, and each read filling the 2048-byte buffer, the listener
                // sees bytesRead values of 2048, 4096 and 5000.
                while ((i = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, i);
                    bytesRead += i;
                    if (listener != null) {
                        listener.onProgress(tag, bytesRead, contentLength, DownloadState2.ING);
                    }
                }
                fileOutputStream.flush();
                inputStream.close();
                fileOutputStream.close();
                tempFile.renameTo(file);
                manager.states.put(filePath, downloadState2);
                if (listener != null) {
                    listener.onProgress(tag, contentLength, contentLength, downloadState2);
                }
            } else {
                Log.e("DownloadHelper", "onResponse error:" + response.code());
                response.close();
                AppConfig.getInstance().reportError(null, response.code(), url);
                manager.states.put(filePath, state);
                manager.tasks.remove(url);
                if (listener != null) {
                    listener.onProgress(tag, 0, -1, state);
                }
                // Returns early, so tasks is cleared here rather than at the end of the method.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DownloadHelper", "onResponse: 写文件失败", e);
            // FAIL is recorded and both files are removed, and tasks is cleared after the finally
            // block.
            manager.states.put(filePath, state);
            if (file.exists()) {
                file.delete();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (listener != null) {
                listener.onProgress(tag, 0, -2, state);
            }
        } finally {
            // Closes the streams on the exception path, where they were left open.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e2) {
                Log.e("DownloadHelper", "关闭流失败", e2);
            }
        }
        // Reached after success or a write error. Freeing the URL lets ConfigManager.updateConfig
        // queue it again.
        manager.tasks.remove(url);
    }
}
