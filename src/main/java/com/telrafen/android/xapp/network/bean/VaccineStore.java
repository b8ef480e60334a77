package com.telrafen.android.xapp.network.bean;

/**
 * A vaccine on sale: mark 0 is the organization's own, any other value a proxy's.
 */
public class VaccineStore {

    public String name;
    public String medicalImg;
    public String price;
    public int stock;
    public String unit;
    public int mark;
    public int serviceNumber;
}
