package com.raldenex.net.base;

import com.google.gson.JsonElement;

/**
 * The envelope of every backend answer: code (XCallback.SUCCESS on success), msg, and data, which
 * becomes the callback's value.
 */
public class XResponse {

    public String code;
    public String msg;
    public JsonElement data;
}
