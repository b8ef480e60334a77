package com.raldenex.utils.json;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    /** The object as JSON text. */
    public static String toString(Object o) {
        return GSON.toJson(o);
    }
}
