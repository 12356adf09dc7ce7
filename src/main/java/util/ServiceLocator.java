package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A key-value store kept in SharedPreferences, one file per store class, so values survive a
 * restart and the keys of two stores never mix. {@link #get(Class)} hands out one instance per
 * class; the put methods return the store so writes can be chained.
 */
public class ServiceLocator {

    /**
     * Read and written only inside the synchronized get, which keeps one store per class.
     */
    private static final Map<Class<?>, ServiceLocator> STORES = new HashMap<>();

    public static synchronized <T extends ServiceLocator> T get(Class<T> cls) {
        ServiceLocator store = STORES.get(cls);
        if (store == null) {
            try {
                // Each store class needs an accessible no-argument constructor. Without one, get
                // throws IllegalArgumentException.
                store = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create store " + cls.getName(), e);
            }
            STORES.put(cls, store);
        }
        // This cannot fail, because the map's key is the instance's own class.
        return cls.cast(store);
    }

    /**
     * The file name is the store's class name.
     */
    protected SharedPreferences prefs(Context context) {
        // The application context lets an Activity or any other Context open the same file.
        return context.getApplicationContext()
                .getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * A value written as a number is read back as its text; a missing key reads "".
     */
    public String getString(Context context, String key) {
        // Values are read through getAll() rather than a typed getter, so a value stored under
        // another type converts instead of throwing ClassCastException.
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A value written as text is read back as a number; a missing or unreadable value reads 0.
     */
    public int getInt(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean getBoolean(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only the text "true", in any case, reads true. A missing key, a number or any other text
        // reads false.
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    public ServiceLocator putString(Context context, String key, String value) {
        // commit() writes before returning, so a read right after sees the value. It blocks the
        // calling thread meanwhile.
        prefs(context).edit().putString(key, value).commit();
        return this;
    }

    public ServiceLocator putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
        return this;
    }

    public ServiceLocator putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
        return this;
    }

    public ServiceLocator remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
        return this;
    }

    /**
     * Empties only this store's file; other stores keep their keys.
     */
    public void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
