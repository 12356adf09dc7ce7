package com.ixvebex.library.net;

import android.content.Context;

/**
 * Stands in for the older library's request callback: the same contract as ResponseCallback (data
 * parsed into T, the data's JSON text when T is not named).
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {

    public HttpCallback(Context context) {
        super(context);
    }
}
