package com.ixvebex.library.util;

import com.ixvebex.library.net.RequestBuilder;

/**
 * Stands in for the older library's request parameters (HttpClient's request): a path and its
 * parameters, sent the way NetClient sends a RequestBuilder.
 */
public class HttpParams {

    private final RequestBuilder builder = RequestBuilder.create();

    public static HttpParams create() {
        return new HttpParams();
    }

    public HttpParams url(String url) {
        builder.url(url);
        return this;
    }

    public HttpParams param(String key, Object value) {
        builder.param(key, value);
        return this;
    }

    public RequestBuilder toRequest() {
        return builder;
    }
}
