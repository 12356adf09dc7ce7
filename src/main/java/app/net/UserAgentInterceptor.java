package app.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import vd.d0_2;
import vd.e0_2;
import vd.f0_2;
import vd.g0_2;
import vd.y_2;
import vd.z_2;

public class UserAgentInterceptor implements y_2 {

    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public f0_2 intercept(y_2.a_2 chain) throws IOException {

        // request preparation
        d0_2 original = chain.V();
        // Rebuilds the request with a fixed User-Agent, keeping the original method and body.
        d0_2 request = original.h()
                .a("User-Agent", "Android")
                .f(original.g(),
                        original.a())
                .b();
        request.e();

        e0_2 requestBody = request.a();
        if (requestBody != null) {
            ie.e_2 eBuffer = new ie.e_2();
            // Writes the body into a separate buffer so it can be decoded as text in the declared
            // charset, falling back to UTF-8.
            requestBody.writeTo(eBuffer);

            Charset charset = this.charset;
            z_2 contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.c(this.charset);
            }

            eBuffer.q0(charset);
        }

        // response
        f0_2 response = chain.a(request);
        g0_2 responseBody = response.a();

        ie.g_2 source = responseBody.source();
        // Requests the whole body into the source's buffer so it can be read without consuming the
        // stream the caller reads later.
        source.U(Long.MAX_VALUE); // Buffer the entire body.
        ie.e_2 buffer = source.S();

        Charset charset = this.charset;
        z_2 contentType = responseBody.contentType();
        if (contentType != null) {
            // An unsupported declared charset is logged and UTF-8 kept.
            try {
                charset = contentType.c(this.charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        response.f();
        // Reads a clone so the buffered bytes stay intact for the caller.
        buffer.clone().q0(charset);

        return response;
    }
}
