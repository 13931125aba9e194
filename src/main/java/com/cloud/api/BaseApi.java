/*
 * Builds the Retrofit and OkHttp setup that CloudApi's service interfaces run on, and adapts raw
 * ApiResponse streams into streams of plain data. One static Retrofit is created lazily on the
 * first createService or createProxyService call and shared by every BaseApi instance afterwards.
 * createProxyService wraps the Retrofit implementation in a dynamic proxy backed by
 * LoginRetryHandler. The two transformers move the request onto an io thread and use wrapResponse
 * to turn each ApiResponse into either its data or an ApiException.
 */
package com.cloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.converter.JsonConverterFactory;
import com.cloud.api.exception.ApiException;
import com.cloud.api.http.ContextCookieJar;
import com.cloud.api.http.ContextSource;
import com.cloud.api.http.HeaderInterceptor;
import com.cloud.api.proxy.LoginRetryHandler;
import com.cloud.api.response.ApiResponse;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BaseApi implements Api {

    /**
     * Static and shared by every instance, so the base URL and client chosen at first creation
     * stay in use until the process ends.
     */
    private static Retrofit retrofit;

    private final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    /**
     * Lazy creation: only the context passed on the first call is used to read the base URL and
     * build the client; later calls ignore their context.
     */
    private static Retrofit createRetrofit(Context context) {

        if (retrofit == null) {

            // A non-empty debug URL stored in UserSession overrides the built-in default; it is
            // only read when the Retrofit is first created.
            String baseUrl = UserSession.load(context).getDebugMspUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "http://www.parking.example/msp/";
            }

            retrofit = new Retrofit.Builder()
                    .client(createHttpClient(context))
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

    /**
     * Builds a client with 10-second connect, write and read timeouts, cookies kept through
     * ContextCookieJar, and the logging interceptor registered before the header interceptor.
     */
    public static OkHttpClient createHttpClient(Context context){

        try {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE means the logging interceptor is installed but writes nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            HeaderInterceptor headerInterceptor = new HeaderInterceptor();

            // Cookies are stored and loaded through a ContextSource built on the given context.
            ContextCookieJar cookieJar = new ContextCookieJar(new ContextSource(context));
            return builder.connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor)
                    .build();
        } catch (Exception e) {
            // Any exception thrown while building the client is rethrown unchecked, so callers
            // never have to declare it.
            throw new RuntimeException(e);
        }
    }

    // Emits the response data, or an ApiException carrying the server's code and message
    public <T> Observable<T> wrapResponse(final ApiResponse<T> response) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                if (response.isSuccess()) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onNext(response.getData());
                } else {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(new ApiException(response.getCode(), response.getMsg()));
                }

                if (!subscriber.isUnsubscribed())
                    subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns Retrofit's implementation unwrapped, so calls made through it skip
     * LoginRetryHandler.
     */
    public <T> T createService(final Class<T> clazz) {
        return createRetrofit(context).create(clazz);
    }

    // Routes every call of the service through LoginRetryHandler
    public <T> T createProxyService(final Class<T> clazz) {
        // The handler receives both the unproxied Retrofit implementation and this BaseApi; the
        // unchecked cast holds because the proxy implements only clazz.
        T instance = createRetrofit(context).create(clazz);
        return (T) Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class<?>[]{clazz},
                new LoginRetryHandler(context, instance, this)
        );
    }

    /**
     * Raw-typed transformer that expects an Observable of ApiResponse; any other element type
     * fails at the cast inside flatMap.
     */
    final Observable.Transformer ioToMain = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            // observeOn comes before flatMap, so wrapResponse and everything after it run on the
            // Android main thread while the HTTP call runs on an io thread.
            return ((Observable)observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1() {
                @Override
                public Object call(Object o) {
                    return wrapResponse((ApiResponse)o);
                }
            });
        }
    };

    /**
     * Same unwrapping as ioToMain but without observeOn, so subscribers receive the data or the
     * ApiException on an io thread.
     */
    final Observable.Transformer io = new Observable.Transformer() {
        @Override
        public Object call(Object observable) {
            return ((Observable)observable).subscribeOn(Schedulers.io()).flatMap(new Func1() {
                @Override
                public Object call(Object o) {
                    return wrapResponse((ApiResponse)o);
                }
            });
        }
    };

    /**
     * Every type parameter gets the same raw transformer object; the generic signature only makes
     * the cast unchecked for callers.
     */
    protected <T> Observable.Transformer<ApiResponse<T>, T> ioToMainTransformer() {
        return ioToMain;
    }

    /**
     * Like ioToMainTransformer, this hands back a single shared object with an unchecked generic
     * cast.
     */
    protected <T> Observable.Transformer<ApiResponse<T>, T> ioTransformer() {
        return io;
    }
}
