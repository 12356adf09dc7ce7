package com.ixvebex.library.net;

import android.content.Context;

/**
 * A ResponseCallback whose failures come with the server's ret code (none for a network error)
 * through onFailureWithCode instead of onFailure.
 */
public abstract class ResultCallbackWithCode<T> extends ResponseCallback<T> {

    public ResultCallbackWithCode(Context context) {
        super(context);
    }

    public abstract void onFailureWithCode(Context context, String message, int... code);

    @Override
    void deliverFailure(String message, int... code) {
        // onFailure is never called here. code is empty for a network error or no envelope, and
        // {"ret":0} gives [0].
        onFailureWithCode(getContext(), message, code);
    }
}
