/*
 * Holds the card number before and after a medical insurance card switch.
 */
package com.telrafen.android.xapp.bean;

/**
 * 切换医保卡事件
 **/
public class InsuranceEvent {

    public String oldInsuranceNo;
    public String newInsuranceNo;
}
