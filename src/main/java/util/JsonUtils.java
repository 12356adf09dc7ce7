package util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON through fastjson. Null, empty or malformed text gives null, so callers only check for
 * null; a list of null or empty text is empty (CommentAdapter2 iterates it as it is).
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Type type) {
        // Whitespace-only text is caught here, before fastjson sees it.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        // fastjson reports bad text or a type it cannot bind as a RuntimeException, so both give
        // null.
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null or blank text gives an empty list, but malformed text gives null, so callers still have
     * to check for null.
     */
    public static <T> List<T> getList(String json, Class<T> cls) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The value of one top-level field as text; null when the field or the object is missing.
     */
    public static String getString(String json, String key) {
        JSONObject object = toObject(json);
        return object == null ? null : object.getString(key);
    }

    /**
     * The value of one top-level field as a number; 0 when the field or the object is missing.
     */
    public static int getInt(String json, String key) {
        JSONObject object = toObject(json);
        if (object == null) {
            return 0;
        }
        // A field that cannot be read as a number, such as "abc", also reads 0. A 0 result cannot
        // tell missing from zero.
        try {
            return object.getIntValue(key);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Shared by getString and getInt. Blank or unparsable text gives null, which they turn into
     * null and 0.
     */
    private static JSONObject toObject(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
