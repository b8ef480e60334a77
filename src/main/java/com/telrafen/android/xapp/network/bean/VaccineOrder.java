package com.telrafen.android.xapp.network.bean;

import java.util.List;

/**
 * A vaccination order as the backend sends it: statusCode is the state (10 awaiting proxy review,
 * 9 policy check, 1 awaiting review, 3 rejected, 4 scheduling and write-off, 5 completed), status
 * its display text.
 */
public class VaccineOrder extends Order {

    public long id;
    public String orderSn;
    public int statusCode;
    public String status;
    public String note;
    public String createTime;
    public String productName;
    public String productImg;
    public String productPrice;
    public String payAmount;
    public String totalAmount;
    public String preferentialAmount;
    public String invoiceAmount;
    public String organizationName;
    public String orgProvince;
    public String orgCity;
    public String orgRegion;
    public String orgDetailAddress;
    public String userName;
    public String userPhone;
    public int userAge;
    public String userSex;
    public String memberIdCard;
    public String proxyUserSign;
    public String insuranceNo;
    public String cardFrontImage;
    public String cardBackImage;
    public String prescribeImgUrl;
    public String prescribeStatus;
    public String medicineManName;
    public String medicineManPhone;
    public int medicineManAge;
    public String medicineManSex;
    public int serviceNumber;
    public List<ItemProductPriceDtos> itemProductPriceDtos;
    public List<Appoint> appointList;

    /**
     * One priced item of the order.
     */
    public static class ItemProductPriceDtos {
        public String itemProductName;
        public int itemProductNumber;
        public String itemProductTotalPrice;
    }

    /**
     * One service of the order: its number, its date and its state text.
     */
    public static class Appoint {
        public int sort;
        public String verificationDate;
        public String status;
    }
}
