package com.telrafen.android.xapp.network.response;

import com.telrafen.android.xapp.network.bean.VaccineStore;

import java.util.List;

/**
 * The vaccines of one store group, in the order of the groups of ListByMedicalStoreResponse.
 */
public class ProxyVaccineStoreListResponse {

    public List<VaccineStore> product;
}
