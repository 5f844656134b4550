/*
 * Request body carrying a device code, union id and gift code; the constructor sets all three, and
 * TAG is a constant string.
 */
package com.prilaren.procamera.bean;

/**
 * WxGiftRequest
 * 服务号中礼品码兑换权益时发给服务器用的
 */
public class WxGiftRequest {
    public static final String TAG = "WxGiftRequest";

    public String deviceCode;
    public String unionId;
    public String giftCode;

    public WxGiftRequest(String deviceCode, String unionId, String giftCode){
        this.deviceCode = deviceCode;
        this.unionId = unionId;
        this.giftCode = giftCode;
    }
}
