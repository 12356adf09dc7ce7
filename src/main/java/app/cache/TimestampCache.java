/*
 * Holds two process-wide maps from string keys to long values, shared by every caller through
 * static fields. Only timestamps is created on demand, by getTimestamps or putTimestamp; deadlines
 * is never created here.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class TimestampCache {

    public static Map<String, Long> timestamps;
    public static Map<String, Long> deadlines;

    /**
     * Empties and nulls both maps, so the next getTimestamps or putTimestamp starts from a fresh
     * map.
     */
    public static void clearAll() {
        if (timestamps != null) {
            timestamps.clear();
            timestamps = null;
        }
        if (deadlines != null) {
            deadlines.clear();
            deadlines = null;
        }
    }

    public static Map<String, Long> getTimestamps() {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        return timestamps;
    }

    public static void putTimestamp(String key, long timestamp) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        timestamps.put(key, timestamp);
    }
}
