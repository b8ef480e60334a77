package com.telrafen.android.xapp.network.bean;

/**
 * An order. Posted on EventBus, it tells the order lists that an order changed; VaccineOrder
 * extends it, so posting a VaccineOrder reaches the Order subscribers too.
 */
public class Order {
}
