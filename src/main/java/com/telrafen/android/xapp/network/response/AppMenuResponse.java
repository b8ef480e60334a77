package com.telrafen.android.xapp.network.response;

import com.raldenex.user.SysMenus;

import java.util.List;

/**
 * The workbench: the menus of the user and the order states its tabs list.
 */
public class AppMenuResponse {

    public List<SysMenus> sysMenus;
    public List<RoleStatusRelations> roleStatusRelations;

    public static class RoleStatusRelations {
        public int orderStatusCode;
        public String orderStatusName;
    }
}
