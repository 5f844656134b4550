/*
 * Receives download progress as a float percent and a final success flag.
 */
package com.prilaren.procamera.util.download;

public interface DownloadListener {
    void onUpdate(float percent);
    void onDone(boolean success);
}
