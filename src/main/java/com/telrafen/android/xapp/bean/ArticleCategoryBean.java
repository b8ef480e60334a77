/*
 * Holds one article category: id, sort value, name, description and mode.
 */
package com.telrafen.android.xapp.bean;

public class ArticleCategoryBean {

    public long id;
    public int sort;
    public String name;
    public  String describe;

    public int mode;
}
