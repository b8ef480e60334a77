/*
 * Holds one member benefit with its logo, limits, discount, validity dates, reset schedule, notes,
 * signature and status, all as public fields. The nested WelFareService type holds one service's
 * discount, image, name and type.
 */
package com.telrafen.android.xapp.bean;

/**
 * 福利
 **/
public class WelfareBean {

    public long id;
    public String memberEquitiesName;
    public String memberEquitiesImg;//LOGO
    public long memberEquitiesId;//权益id
    public String memberEquitiesSubhead;//权益副标题
    public int memberEquitiesLimitedNumber;//限量份数
    public float memberEquitiesDiscount;
    public String memberEquitiesMemo;//注意事项
    public String memberEquitiesEffectiveRange;//适用范围
    public String memberEquitiesExpiryStartDate;//权益有效期开始时间
    public String memberEquitiesExpiryEndDate;//权益有效期结束时间
    public String memberEquitiesResetCycle;//重置周期
    public String memberEquitiesNextResetDate;//下次重置日期
    public String memberEquitiesResetRule;//重置规律
    public int systemId;
    public int memberEquitiesType;
    public String memberEquitiesNote;//备注
    public String proxyUserSign;//签名
    public int status;

    /**
     * As a non-static inner class, each WelFareService instance needs an enclosing WelfareBean
     * instance to be created.
     */
    public class WelFareService {
        public float memberEquitiesDiscount;
        public String memberEquitiesImg;
        public String serviceName;
        public int serviceType;
        public String serviceTypeDesc;
    }
}
