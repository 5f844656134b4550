/*
 * Record of one item, its expired flag and its expiry time value.
 */
package com.prilaren.procamera.bean;

public class PrivilegeRecord {
    public String item;

    /**
     * 该item是否已过期
     */
    public boolean expired;


    /**
     * 该item过期时间点
     */
    public long expiredTime;
}
