/*
 * Converts objects to and from JSON text through one shared Gson instance.
 */
package a.autocode.utils;

import com.google.gson.Gson;

public class QJsonCoder {

    private static final Gson GSON = new Gson();

    public static String toJsonString(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
