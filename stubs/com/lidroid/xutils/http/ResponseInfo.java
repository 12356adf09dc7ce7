package com.lidroid.xutils.http;

/**
 * Stands in for xUtils 2's response: the body text, or the downloaded file.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
