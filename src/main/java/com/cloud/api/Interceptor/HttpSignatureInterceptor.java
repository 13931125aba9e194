/*
 * Rewrites outgoing POST requests that carry a form body and passes every other request through
 * unchanged. Each form field except an existing "sign" is copied. Fields "sr" and "ts" and a newly
 * computed "sign" are then appended. RequestSigner.sign computes the signature over the decoded
 * field values plus sr and ts.
 */
package com.cloud.api.Interceptor;

import android.text.TextUtils;

import com.cloud.api.util.RequestSigner;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpSignatureInterceptor implements Interceptor {

    private static final String POST = "POST";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().equals(POST) && request.body() instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) request.body();
            Map<String, String> params = new HashMap<String, String>();
            for (int i = 0; i < body.size(); i++) {
                // Drops any caller-supplied sign, so it is neither signed nor sent twice.
                if (TextUtils.equals("sign", body.encodedName(i)))
                    continue;
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                // The signature uses decoded values while the body keeps them encoded; if a name
                // repeats, only its last value is signed.
                params.put(body.encodedName(i), URLDecoder.decode(body.encodedValue(i), "UTF-8"));
            }

            String sr = String.valueOf(RequestSigner.generateSr());
            String ts = String.valueOf(System.currentTimeMillis());
            params.put("sr", sr);
            params.put("ts", ts);
            String sign = null;
            try {
                sign = RequestSigner.sign(params);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            // If signing throws NoSuchAlgorithmException or returns an empty string, the literal
            // no_sign is sent instead.
            sign = TextUtils.isEmpty(sign) ? "no_sign" : sign;

            // The body is rebuilt in this order: copied fields, then sr and ts, then sign last.
            body = builder
                    .addEncoded("sr", sr)
                    .addEncoded("ts", ts)
                    .addEncoded("sign", sign).build();

            request = request.newBuilder().post(body).build();
        }
        return chain.proceed(request);
    }
}
