/*
 * Describes a named option with a default value and an encoder that writes a chosen value into a
 * disk-cache digest. Equality and hashing use only the key string, so options serve as map keys in
 * Options. Instances come from the static factories. ofKey and ofDefault use an encoder that
 * writes nothing, so those options never change a cache key.
 */
package app.image2;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    private static final CacheKeyUpdater<Object> NO_OP_ENCODER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        byte[] keyBytes, Object value, MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    private final String key;
    private final T defaultValue;
    private final CacheKeyUpdater<T> encoder;
    /**
     * UTF-8 bytes of the key, computed on the first digest; volatile publishes them across
     * threads, and concurrent first calls just compute equal arrays.
     */
    private volatile byte[] keyBytes;

    private Option(
            String key, T defaultValue, CacheKeyUpdater<T> encoder) {
        // Preconditions rejects a null or empty key and a null encoder by throwing.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.encoder = Preconditions.checkNotNull(encoder);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Two options with the same key but different defaults or encoders compare equal.
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    public static <T> Option<T> ofEncoded(
            String key, T defaultValue, CacheKeyUpdater<T> encoder) {
        return new Option(
                key, defaultValue, encoder);
    }

    private static <T> CacheKeyUpdater<T> emptyEncoder() {
        return (CacheKeyUpdater<T>) NO_OP_ENCODER;
    }

    public static <T> Option<T> ofKey(String key) {
        return new Option(key, null, Option.<T>emptyEncoder());
    }

    public static <T> Option<T> ofDefault(String key, T defaultValue) {
        return new Option(key, defaultValue, Option.<T>emptyEncoder());
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public void updateDigest(T value, MessageDigest messageDigest) {
        encoder.update(getKeyBytes(), value, messageDigest);
    }

    public interface CacheKeyUpdater<T> {
        void update(
                byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
