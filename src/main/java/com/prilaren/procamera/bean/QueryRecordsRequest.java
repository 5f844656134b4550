/*
 * Request body pairing a device code with a union id; the constructor sets both fields.
 */
package com.prilaren.procamera.bean;

public class QueryRecordsRequest {
    public static final String TAG = "WxToonHubGiftRequest";
    public String deviceCode;
    public String unionId;
    public QueryRecordsRequest(String deviceCode, String unionId){
        this.deviceCode = deviceCode;
        this.unionId = unionId;
    }
}
