/*
 * Holds the goods id, message, raw data string and privilege records returned.
 */
package com.prilaren.procamera.bean;

/**
 * 接收加特权时的返回
 */
public class GiftResponse {

    public String goodsId;

    public String msg;

    public PrivilegeRecord[] record;

    public String data;
}
