package com.ixvebex.library.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the app's server: a path (or full URL), its parameters and an optional JSON body.
 */
public class RequestBuilder {

    private String url;
    /**
     * Parameters are sent in the order added. Putting a key again replaces its value but keeps its
     * first place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object body;

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    /** A path relative to the server ("fcV5/second/secondList.do") or a full URL. */
    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A null value is left out. */
    public RequestBuilder param(String key, Object value) {
        if (value != null) {
            // 5 becomes "5" and true becomes "true".
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /** Sent as the JSON body; the parameters then go in the query string. */
    public RequestBuilder body(Object body) {
        // null switches back to form-encoded parameters.
        this.body = body;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Object getBody() {
        return body;
    }
}
