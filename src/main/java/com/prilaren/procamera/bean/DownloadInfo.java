/*
 * Pairs a remote url with a local path, both set by the constructor.
 */
package com.prilaren.procamera.bean;

public class DownloadInfo {

    /**
     * 服务器地址
     */
    public String url;

    /**
     * 本地地址
     */
    public String path;

    public DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
