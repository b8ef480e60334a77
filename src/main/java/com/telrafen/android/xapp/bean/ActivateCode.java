/*
 * Holds one activation code, its activation address, its validity start and end times, and related
 * ids.
 */
package com.telrafen.android.xapp.bean;

/**
 * 激活码
 **/
public class ActivateCode {
    public int systemId;
    public String activateCode;//激活码
    public String activateUrl;//激活地址
    public String expiryStartDate;  //有效期开始时间
    public String expiryEndDate;  //有效期结束时间
    public String proxyUserSign;
    public long sysEquitiesUserProxyRelationId;
}
