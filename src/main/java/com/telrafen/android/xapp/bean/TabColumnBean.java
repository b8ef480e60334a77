package com.telrafen.android.xapp.bean;

/**
 * One pager tab: its id (a status code or category id), its title and, for articles, the mode.
 */
public class TabColumnBean {

    public int id;
    public String name;
    public int mode;

    public void setName(String name) {
        this.name = name;
    }
}
