package com.raldenex.user;

/**
 * A menu the user may open: its name, icon and route path (without the leading "/").
 */
public class SysMenus {

    public String name;
    public String logoUrl;
    public String path;
}
