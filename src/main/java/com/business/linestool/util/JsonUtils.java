package com.business.linestool.util;

import com.google.gson.Gson;

/**
 * Object to JSON text, for request bodies.
 */
public final class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
