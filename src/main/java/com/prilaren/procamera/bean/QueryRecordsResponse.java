/*
 * Privilege records plus an array of limited goods ids from a query.
 */
package com.prilaren.procamera.bean;

public class QueryRecordsResponse{
    public PrivilegeRecord[] record;

    public String[] limitedGoodsIds;
}
