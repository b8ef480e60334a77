package com.raldenex.user;

/**
 * The access token handed out at sign-in; empty while signed out.
 */
public class TokenBean {

    public String access_token = "";
}
