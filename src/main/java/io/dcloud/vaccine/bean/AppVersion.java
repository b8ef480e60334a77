package io.dcloud.vaccine.bean;

/**
 * A published app version: its versionCode as text, where to get it, and isForce 1 when the
 * update may not be declined.
 */
public class AppVersion {

    public String versionCode;
    public String url;
    public int isForce;
}
