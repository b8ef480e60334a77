package com.raldenex.net.base;

/**
 * Where the backend is. The base URL is a setting: the system property "vaccine.baseUrl" when
 * given, else the backend on this machine at port 8080; it may also be assigned before a call.
 * The page URLs are pages of that backend. apiVersion, when set, is the path prefix of the calls
 * made through XHttp.post.
 */
public class XConfig {

    public static String baseUrl = System.getProperty("vaccine.baseUrl", "http://localhost:8080/");

    public static String apiVersion = "";

    public static String userPrivacyURL = baseUrl + "static/agreement.html";

    public static String privacyURL = baseUrl + "static/privacy.html";

    public static String aboutURL = baseUrl + "static/about.html";
}
