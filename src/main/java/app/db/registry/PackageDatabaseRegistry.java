/*
 * Hands out one database provider per package name, created lazily and cached in a static map
 * guarded by a single lock. getInstance resolves the application context and delegates to
 * getInstanceFor, which builds an AppDatabaseImpl on the first request for a name and returns that
 * same object on later requests.
 */
package app.db.registry;

import provider.DatabaseProvider;

import android.content.Context;

import database.AppDatabaseImpl;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public abstract class PackageDatabaseRegistry implements DatabaseProvider {
    /**
     * Guards every read and write of the instances map.
     */
    private static final Object lock = new Object();
    /**
     * Maps package name to its provider; entries are added and never removed.
     */
    private static final Map<String, PackageDatabaseRegistry> instances = new HashMap<>();

    // Uses the application context and its package name
    public static PackageDatabaseRegistry getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        if (applicationContext != null) {
            context = applicationContext;
        }

        return getInstanceFor(context, context.getPackageName());
    }

    // One cached instance per package name
    public static PackageDatabaseRegistry getInstanceFor(Context context, String packageName) {
        // Makes the lookup and the insert one step, so two threads asking for a new name get the
        // same object.
        synchronized (lock) {
            PackageDatabaseRegistry result = instances.get(packageName);
            if (result == null) {
                // Only the context passed on this first call goes to the constructor; later calls
                // for the same name ignore theirs.
                result = new AppDatabaseImpl(context, packageName);
                instances.put(packageName, result);
            }

            return result;
        }
    }
}
