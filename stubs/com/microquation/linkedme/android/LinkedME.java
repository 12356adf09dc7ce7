// Stands in for LinkedME's com.microquation.linkedme.android.LinkedME (deep-link service, not
// served): the session the application starts once the user has agreed. No link service here:
// deep links reach MiddleActivity only through the LinkProperties an intent carries.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME instance;

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }
}
