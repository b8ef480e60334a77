package com.raldenex.user;

import java.util.List;

/**
 * The signed-in user as the backend describes it, stored whole by UserManager. userSign is the
 * user's proxy sign, sent in query maps, so it is never null.
 */
public class User {

    public long user_id;
    public String phone;
    public String nickname;
    public String headImgUrl;
    public String userSign = "";
    public List<Organization> organizations;
    public List<Role> roles;
    public List<SysMenus> sysMenus;

    public long getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }
}
