package com.ixvebex.library.net;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives one request's result on the main thread: the envelope's data parsed into T, or the
 * server's message (or the network error) on failure. T = String gets the data's JSON text.
 */
public abstract class ResponseCallback<T> {

    /**
     * Handed back to onSuccess and onFailure.
     */
    private final Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Context context, T data);

    public abstract void onFailure(Context context, String message);

    public Context getContext() {
        return context;
    }

    /** code: the envelope's ret when the server refused, none for a network error. */
    void deliverFailure(String message, int... code) {
        // The code is dropped here; ResultCallbackWithCode passes it on.
        onFailure(context, message);
    }

    /** The T the subclass names, or String when it names none. */
    Type dataType() {
        Class<?> c = getClass();
        // Walks up from the subclass: if A extends B and B extends ResponseCallback<User>, User is
        // found at B.
        while (c != null && c != ResponseCallback.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable or a wildcard falls back to String.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
            }
            c = c.getSuperclass();
        }
        // A raw subclass gets String.
        return String.class;
    }
}
