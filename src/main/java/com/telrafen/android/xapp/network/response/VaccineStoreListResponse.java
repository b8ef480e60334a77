package com.telrafen.android.xapp.network.response;

/**
 * Answer of the vaccine list by product type, which no screen calls.
 */
public class VaccineStoreListResponse {
}
