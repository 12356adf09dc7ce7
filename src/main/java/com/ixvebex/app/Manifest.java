/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.ixvebex.app;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.ixvebex.app.permission.MIPUSH_RECEIVE";
    }
}
