package com.telrafen.android.xapp.network.response;

/**
 * One store group of the vaccine list.
 */
public class ListByMedicalStoreResponse {

    public String name;
}
