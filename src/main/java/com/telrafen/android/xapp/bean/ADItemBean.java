package com.telrafen.android.xapp.bean;

/**
 * One banner ad: its name, the page it opens and its picture.
 */
public class ADItemBean {

    public String name;
    public String url;
    public String image;
}
