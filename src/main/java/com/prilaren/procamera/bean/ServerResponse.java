/*
 * Generic reply holding a result code, a message and a data string.
 */
package com.prilaren.procamera.bean;

public class ServerResponse {

    public int resultCode;
    public String msg;
    public String data;
}
