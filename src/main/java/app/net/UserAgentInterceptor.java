/*
 * Rewrites each outgoing OkHttp request with the User-Agent header set to "Android", then decodes
 * the request body and the fully buffered response body as text. It uses the content type's
 * charset, or UTF-8 when none is given. The decoded strings are not stored, and the response is
 * returned as received.
 */
package app.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class UserAgentInterceptor implements Interceptor {

    /**
     * Default charset used when a body's content type is absent.
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // request preparation
        Request original = chain.request();
        Request request = original.newBuilder()
                .header("User-Agent", "Android")
                .method(original.method(),
                        original.body())
                .build();
        request.url();

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer eBuffer = new Buffer();
            // Copies the body into a local buffer only so it can be decoded below.
            requestBody.writeTo(eBuffer);

            Charset charset = this.charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(this.charset);
            }

            eBuffer.readString(charset);
        }

        // response
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();

        BufferedSource source = responseBody.source();
        // Pulls the whole response body into the source's buffer before decoding.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = this.charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // If the declared charset is unsupported, the exception is printed and charset keeps
            // UTF-8.
            try {
                charset = contentType.charset(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        response.headers();
        // Reading from a clone leaves the buffered bytes in place, so the caller can still read
        // the response body.
        buffer.clone().readString(charset);

        return response;
    }
}
