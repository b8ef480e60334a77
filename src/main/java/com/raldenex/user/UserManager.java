/*
 * Keeps the signed-in session (user, token, store, organization, role list and menu permissions)
 * in static fields backed by CacheDBHelper entries. getUser, getToken, getStore and
 * getOrganization load their entry only when the field is null and fall back to a new empty
 * instance, so they never return null. The save methods write the cache first and then replace the
 * static field. getRole and getPermission instead re-read and re-parse a JSON string on every
 * call. isLogined, isProxy and isBindPhone derive their answers from these getters, and logout
 * wipes both the fields and most cached entries.
 */
package com.raldenex.user;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldenex.libs.cache.CacheDBHelper;
import com.raldenex.utils.AppUtils;
import com.raldenex.utils.json.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class UserManager {
    /**
     * Each field is the in-memory copy of one cache entry; for the lazy getters, null means the
     * entry has not been loaded yet.
     */
    private static User user = null;
    private static TokenBean tokenBean = null;
    private static Store store = null;
    private static Organization organization = null;
    private static Role proxyRole = null;
    private static List<Role> roles = null;
    private static List<SysMenus> sysMenus = null;
    private static boolean isAllRoles = false;

    /**
     * The "xapp-userinfo" entry is read only while the field is null, so a value set by saveUser
     * is returned without touching the cache.
     */
    public static User getUser(){
        if(user == null){
            user = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("xapp-userinfo", User.class);
            if(user == null)user = new User();
        }
        return user;
    }

    public static TokenBean getToken(){
        if(tokenBean == null){
            tokenBean = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("TokenBean", TokenBean.class);
            if(tokenBean == null)tokenBean = new TokenBean();
        }
        return tokenBean;
    }

    /**
     * True only when the permission list holds a menu whose name equals the fixed menu name
     * compared below; a null list gives false.
     */
    public static boolean isProxy() {
        List<SysMenus> menus =UserManager.getPermission() ;
        if (menus == null) {
            return false;
        }
        for (SysMenus menu : menus) {
            if (menu.name.equals("订单审核")) {
                return true;
            }
        }
        return false;
    }

    public static Store getStore() {
        if (store == null) {
            store = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("store", Store.class);
            if (store == null) store = new Store();
        }
        return store;
    }

    /**
     * Parses the "roles" entry as a JSON array of Role on each call. If several roles have code
     * PROXY, the last one wins. If none has it, a new Role with an empty code is returned, so
     * callers can compare code without a null check. When the entry is empty, proxyRole keeps its
     * previous value, which is null before any successful parse.
     */
    public static Role getRole() {
        String uroles = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("roles", String.class);
        //商代中是否有代理账号
        if (!TextUtils.isEmpty(uroles)) {
            Type type = new TypeToken<List<Role>>() {
            }.getType();
            List<Role> roleList = GsonUtils.getInstance().fromJson(uroles, type);
            proxyRole = null;
            for (Role role : roleList) {
                if (null != role && !TextUtils.isEmpty(role.code)) {
                    if (role.code.equals("PROXY")) {
                        proxyRole = role;
                    }
                }
            }
            if (proxyRole == null) {
                proxyRole = new Role();
                proxyRole.code = "";
            }
        }
        return proxyRole;
    }


    public static Organization getOrganization() {
        if (organization == null) {
            organization = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("organization", Organization.class);

            if (organization == null) organization = new Organization();
        }
        return organization;
    }

    /**
     * An empty "sysmenu" entry leaves sysMenus as it was, so the last saved or parsed list, or
     * null, is returned.
     */
    public static List<SysMenus> getPermission() {
        String menus = CacheDBHelper.getInstance(AppUtils.getApp()).getCache("sysmenu", String.class);
        if (!TextUtils.isEmpty(menus)) {
            Type type = new TypeToken<List<SysMenus>>() {
            }.getType();
            sysMenus = GsonUtils.getInstance().fromJson(menus, type);

        }
        return sysMenus;
    }


    /**
     * For user, token and store, the save calls below replace the fresh objects with null. The
     * next getter call then reloads from the cleared entry and ends with an empty instance.
     * proxyRole keeps the new Role, whose code is not set here. The organization field and its
     * entry are left unchanged.
     */
    public static void logout() {
        user = new User();
        tokenBean = new TokenBean();
        store = new Store();
        proxyRole = new Role();
        UserManager.saveUser(null);
        UserManager.saveStore(null);
        UserManager.saveToken(null);
        UserManager.saveRoles(null);
        UserManager.savePermission(null);
    }

    /**
     * Both a positive user id and a non-empty access token are required; if either is missing, the
     * result is false.
     */
    public static boolean isLogined(){
        User user = UserManager.getUser();
        if(user == null)return false;
        if(user.getUser_id() > 0){
            TokenBean tokenBean = UserManager.getToken();
            if(tokenBean == null || tokenBean.access_token.length() == 0){
                return  false;
            }
        }else{
            return false;
        }
        return true;
    }

    public static boolean isBindPhone(){
        User user = UserManager.getUser();
        if(user == null)return false;
        if(TextUtils.isEmpty(user.getPhone())){
            return  false;
        }
        return true;
    }

    /**
     * The cache is written before the field is updated; logout passes null here to reset both.
     */
    public static void saveStore(Store saveVal){
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("store", saveVal, Integer.MAX_VALUE);
        store = saveVal;
    }

    public static void saveUser(User saveVal){
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("xapp-userinfo", saveVal, Integer.MAX_VALUE);
        user = saveVal;
    }

    public static void saveToken(TokenBean saveVal){
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("TokenBean", saveVal, Integer.MAX_VALUE);
        tokenBean = saveVal;
    }

    public static void saveOrganization(Organization saveVal) {
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("organization", saveVal, Integer.MAX_VALUE);
        organization = saveVal;
    }

    public static void saveRoles(List<Role> saveVal) {
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("roles", saveVal, Integer.MAX_VALUE);
        roles = saveVal;
    }

    public static void savePermission(List<SysMenus> saveVal) {
        CacheDBHelper.getInstance(AppUtils.getApp()).saveCache("sysmenu", saveVal, Integer.MAX_VALUE);
        sysMenus = saveVal;
    }


}
