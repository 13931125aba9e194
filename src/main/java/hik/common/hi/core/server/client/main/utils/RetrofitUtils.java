/*
 * Builds a Retrofit instance with a Gson converter. Its HTTP client is set up from SSL parameters
 * derived from a certificate file, plus a hostname check that accepts only the host of the base
 * URL. The one-argument form takes the certificate from HiCertificateManager. Either form returns
 * null when no SSL parameters come back, when the URL is empty, or when Retrofit rejects the URL.
 */
package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

import hik.common.hi.core.server.client.certificate.HiCertificateManager;
import hik.common.hi.core.server.client.main.https.HttpsUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.y;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    public static Retrofit getRetrofit(String baseUrl) {
        HiCertificateManager certificateManager = HiCertificateManager.getInstance();
        File certificate = certificateManager.getCertificate();
        return getRetrofit(baseUrl, certificate);
    }

    public static Retrofit getRetrofit(final String baseUrl, File certificate) {
        String url = baseUrl;
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSSLParams(certificate);
        if (sslParams == null) {
            return null;
        }

        y.a_2 okBuilder = null;
        // The builder call gets the socket factory alone, or the factory together with the trust
        // manager, depending on whether the SSL parameters carry one.
        if (sslParams.trustManager == null) {
            okBuilder = new y.a_2().a(sslParams.sslSocketFactory);
        } else {
            okBuilder = new y.a_2().a(sslParams.sslSocketFactory, sslParams.trustManager);
        }

        y client = okBuilder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Compares against the caller's baseUrl rather than the slash-appended url; both
                // give the same host.
                if (isBaseHost(baseUrl, hostname)) {
                    return true;
                } else {
                    return false;
                }
            }
        }).a();
        builder.client(client);

        // A null or empty URL yields null here instead of reaching Retrofit's baseUrl.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Retrofit retrofit;
        try {
            retrofit = builder.baseUrl(url).
                    addConverterFactory(GsonConverterFactory.create()).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            retrofit = null;
        }
        return retrofit;
    }

    /**
     * Takes the host of baseUrl through java.net.URI and compares it case-insensitively with the
     * hostname being verified. A null input, a URL without a host, or a syntax error each give
     * false.
     */
    private static boolean isBaseHost(String baseUrl, String hostname) {
        if (baseUrl == null || hostname == null) {
            return false;
        }
        try {
            String host = new URI(baseUrl.trim()).getHost();
            if (host == null) {
                return false;
            }
            // URI returns IPv6 hosts in brackets, e.g. [fe80::1], while the verifier receives
            // fe80::1, so the brackets are dropped before comparing.
            if (host.startsWith("[") && host.endsWith("]")) {
                host = host.substring(1, host.length() - 1);
            }
            return host.equalsIgnoreCase(hostname);
        } catch (URISyntaxException e) {
            return false;
        }
    }

}
