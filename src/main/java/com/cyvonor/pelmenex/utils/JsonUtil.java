package com.cyvonor.pelmenex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON conversion through Gson; JSON keys are the field names.
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so this one shared instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static String objetcToJson(Object o) {
        return gson.toJson(o);
    }

    /**
     * The text "null" gives null.
     */
    public static <T> T jsonToObject(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }

    /**
     * The TypeToken carries the generic element type that a Class cannot, as in new
     * TypeToken<List<Foo>>(){}.
     */
    public static <T> T jsonToList(String json, TypeToken<T> t) {
        return gson.fromJson(json, t.getType());
    }
}
