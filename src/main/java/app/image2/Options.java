/*
 * Holds a set of option values and acts as a Key, so the stored values take part in equality,
 * hashing and the disk-cache digest. Lookups fall back to each option's default when no value is
 * set.
 */
package app.image2;

import java.security.MessageDigest;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    /**
     * Keyed by Option, which compares by key string, so setting an option twice replaces the
     * earlier value.
     */
    private final androidx.collection.ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each entry is digested through its own option's encoder, in the map's internal order.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateEntry(option, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void updateEntry(Option<T> option, Object value,
                                        MessageDigest messageDigest) {
        option.updateDigest((T) value, messageDigest);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // containsKey is checked first, so an explicitly stored null is returned instead of the
        // default.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
