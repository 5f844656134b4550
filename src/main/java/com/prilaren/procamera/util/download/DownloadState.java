/*
 * Download status values; ING marks a transfer still in progress.
 */
package com.prilaren.procamera.util.download;

public enum DownloadState {
    UNKNOWN,
    SUCCESS,
    FAIL,
    ING,
}
