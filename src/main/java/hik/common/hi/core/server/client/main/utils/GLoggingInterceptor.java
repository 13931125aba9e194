/*
 * Logs each OkHttp call through GLog under the okhttp tag. Before the request goes on, it writes
 * the URL and, when there is a body, the body text. After the chain returns, it logs the URL, a
 * copy of up to 1 MiB of the response body, the elapsed time in milliseconds and the headers, then
 * passes the response back unchanged.
 */
package hik.common.hi.core.server.client.main.utils;

import okio.Buffer;

import com.gxlog.GLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;

/**
 * 使用gxlog
 **/

public class GLoggingInterceptor implements Interceptor {

    private static final String TAG = "okhttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public GLoggingInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();

        Buffer buffer = new Buffer();
        String parameters = "";
        Charset charset = UTF8;
        if (null != requestBody) {

            // The body is written into a local buffer so it can be read back as text; the charset
            // falls back to UTF-8 when the content type names none.
            requestBody.writeTo(buffer);


            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            parameters = buffer.readString(charset);
            GLog.i(TAG, String.format("send: [%s] %n params: [%s]", request.url(), parameters));
        } else {
            GLog.i(TAG, String.format("send: [%s]", request.url()));
        }

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        try {
            // peekBody copies at most 1048576 bytes (1 MiB) into a separate body, so whoever gets
            // the response can still read the real body.
            ResponseBody responseBody = response.peekBody(1048576L);
            // Nanoseconds to milliseconds: a gap of 12,345,678 ns is logged as 12.3ms.
            double timeCost = (t2 - t1) / 1e6d;
            GLog.i(TAG, String.format("receive: [%s] %n[%s] %.1fms%n%s",
                    response.request().url(), responseBody.string(), timeCost, response.headers()));

        } catch (IOException e) {
            // A failed peek only loses this log line; the response is still returned below.
            e.printStackTrace();
            GLog.i(TAG, "e:" + e.getMessage());
        }

        return response;
    }
}
