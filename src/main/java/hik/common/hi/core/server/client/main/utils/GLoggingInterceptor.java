package hik.common.hi.core.server.client.main.utils;

import c.c_2;

import com.gxlog.GLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ab;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.v;
import okhttp3.w;

/**
 * 使用gxlog
 **/

public class GLoggingInterceptor implements v {

    private static final String TAG = "okhttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public GLoggingInterceptor() {
    }

    @Override
    public ad intercept(v.a_2 chain) throws IOException {
        ab request = chain.request();

        ac requestBody = request.d();

        c_2 buffer = new c_2();
        String parameters = "";
        Charset charset = UTF8;
        if (null != requestBody) {

            requestBody.writeTo(buffer);


            w contentType = requestBody.contentType();
            if (contentType != null) {
                // Without a content type, the body is decoded as UTF-8.
                charset = contentType.a(UTF8);
            }
            parameters = buffer.a(charset);
            GLog.i(TAG, String.format("send: [%s] %n params: [%s]", request.a(), parameters));
        } else {
            GLog.i(TAG, String.format("send: [%s]", request.a()));
        }

        long t1 = System.nanoTime();
        ad response = chain.proceed(request);
        long t2 = System.nanoTime();

        try {
            ae responseBody = response.a(1048576L);
            // Nanoseconds to milliseconds: 2,500,000 ns logs as 2.5ms.
            double timeCost = (t2 - t1) / 1e6d;
            GLog.i(TAG, String.format("receive: [%s] %n[%s] %.1fms%n%s",
                    response.a().a(), responseBody.string(), timeCost, response.g()));

        } catch (IOException e) {
            e.printStackTrace();
            GLog.i(TAG, "e:" + e.getMessage());
        }

        return response;
    }
}
