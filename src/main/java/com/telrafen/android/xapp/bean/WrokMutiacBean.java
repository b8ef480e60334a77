/*
 * Pairs an item payload of any type with an int code that says what kind of list row it is. The
 * constants are the known codes, and the code can be set at construction or changed later with
 * setType.
 */
package com.telrafen.android.xapp.bean;

/**
 * 多类型列表项
 **/
public class WrokMutiacBean<T> {

    /**
     * All codes are distinct but not declared in numeric order: 0 to 9 and 11 to 22 are used, 10
     * is not, and TYPE_EMPTY sits apart at 1111.
     */
    public static final int TYPE_FUN = 0;
  /**  接种工作历史
   * * */
    public static final int TYPE_SCHEDULE = 1;
   /** 订单详情
    * * */
    public static final int TYPE_ORDER_INFO = 2;
    public static final int TYPE_ORDER_INFO_USER_PRICE = 15;
    public static final int TYPE_ORDER_INFO_PRICE = 16;
    /**  订单详情 核销 list
     * * */
    public static final int TYPE_ORDER_WRITEOFF_INFO = 17;
    /** 代理人订单详情
     * * */
    public static final int TYPE_PROXY_ORDER_INFO = 18;
   /** 代理人核验 header
    * * */
    public static final int TYPE_PROXY_CHECK_HEADER = 19;

    /** 代理人核验 footer
     * * */
     public static final int TYPE_PROXY_CHECK_FOOTER = 20;
   /** 权益模块 header
     * * */
    public static final int TYPE_WELFARE_HEADER = 21;
    /** 权益模块 footer
     * * */
    public static final int TYPE_WELFARE_FOOTER = 22;

    /** 订单详情 接种图片
     * * */
    public static final int TYPE_MUTIIMAGE = 3;

    /** 输入 小票号。购药发票号
     * * */
    public static final int TYPE_INPUT_TICKET = 5;
    /** 小票标题信息
     * * */
    public static final int TYPE_LINE_TITLE_BILL = 4;

    /** 物流信息标题信息
     * * */
    public static final int TYPE_LINE_TITLE_EXPRESS = 6;
   /** 预告标题信息
    * * */
    public static final int TYPE_LINE_TITLE_PRE = 7;
    /** 基本检查 header
     * * */
    public static final int TYPE_CHECK_HEADER = 8;
    /** 基本检查 footer
     * * */
    public static final int TYPE_CHECK_FOOTER = 9;
    /** 订单状态
     * * */
    public static final int TYPE_ORDER_STATE = 11;
    /** 接种列表 header / content / footer
     * * */
    public static final int TYPE_SCHEDULE_HEADER = 12;
    public static final int TYPE_SCHEDULE_CONTENT = 13;
    public static final int TYPE_SCHEDULE_FOOTER = 14;

    /** 空
     * * */
    public static final int TYPE_EMPTY = 1111;


    public int type;
    public T obj;

    /**
     * Stores both values as given, with no check that type is one of the constants or that obj is
     * non-null.
     */
    public WrokMutiacBean(int type, T obj) {
        this.type = type;
        this.obj = obj;
    }

    /**
     * Changes the row kind of an existing item; obj is left as it is.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves obj null, for rows such as headers, footers or the empty row that need only their
     * code.
     */
    public WrokMutiacBean(int type) {
        this.type = type;
    }
}
