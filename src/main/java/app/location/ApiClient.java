/*
 * Singleton wrapper that builds HTTP requests through HttpManager and queues them with a callback.
 */
package app.location;

import java.util.Map;

import tb.HttpManager;
import ub.HttpRequestBuilder;
import com.ixvebex.library.net.HttpCallback;
import wb.HttpRequest;

public class ApiClient {

    public static ApiClient instance = new ApiClient();

    private ApiClient(){}

    public static ApiClient getInstance(){
        return instance;
    }

    /**
     * The service that HttpManager creates for url must be an HttpRequestBuilder, or the cast
     * throws. Every request carries the given params and a User-Agent header of Android.
     */
    public HttpRequest buildRequest(String url, Map<String, String> params){
        HttpRequestBuilder builder = (HttpRequestBuilder) HttpManager.getInstance().createService(url);
        return builder.params(params)
                .url(url)
                .header("User-Agent", "Android")
                .build();
    }

    public void send(String url, Map<String, String> params, HttpCallback callback){
        HttpRequest request = buildRequest(url, params);
        request.enqueue(callback);
    }
}
