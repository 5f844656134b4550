/*
 * Per-file download outcome, where ING means a download is in progress.
 */
package app.support.download;

// 文件下载的状态
public enum DownloadState2 {
    SUCCESS,
    FAIL,
    ING
}
