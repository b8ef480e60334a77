package com.telrafen.android.xapp.network.response;

import com.telrafen.android.xapp.network.bean.VaccineOrder;

import java.util.List;

/**
 * One page of orders and the count of all matching orders.
 */
public class OrderListResponse {

    public List<VaccineOrder> records;
    public int total;
}
