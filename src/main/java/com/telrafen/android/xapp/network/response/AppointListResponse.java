package com.telrafen.android.xapp.network.response;

/**
 * Real-name appointment list; Appoint is one of its rows.
 */
public class AppointListResponse {

    public static class Appoint {
        public String img;
        public String productTypeName;
        public String name;
        public int age;
        public String mobile;
        public String createTime;
    }
}
