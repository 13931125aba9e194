/*
 * Wraps calls to a target whose methods return RxJava Observables. When a call fails with
 * SessionExpiredException, it logs in again with the saved password and calls the method again.
 * invoke defers the target call inside flatMap, so each resubscription repeats it. retryWhen turns
 * a session error into reLogin(), whose single emission triggers that resubscription, while other
 * errors end the stream. reLogin sets tokenInjectPending, so the next target call has any
 * @Field("token") argument replaced with the stored token.
 */
package com.cloud.api.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.Api;
import com.cloud.api.CloudApi;
import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.SessionExpiredException;
import com.hikvision.common.util.DeviceUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.http.Field;
import rx.Observable;
import rx.functions.Func1;

/**
 * 动态代理
 */
public class LoginRetryHandler implements InvocationHandler {

    /**
     * set after a re-login, so the new token is injected into the next call
     */
    private volatile boolean tokenInjectPending;

    private Api service;

    /**
     * Used for the saved UserSession, the login Retrofit client and device details.
     */
    private final Context context;

    /**
     * 被代理对象
     */
    private Object target;

    public LoginRetryHandler(Context context, Object target, Api service) {
        this.target = target;
        this.service = service;
        this.context = context;
    }

    /**
     * The class lock covers only reading the saved credentials and building the request; the login
     * itself runs later, when retryWhen subscribes.
     */
    private Observable<?> reLogin() {
        synchronized (LoginRetryHandler.class) {
            // Needs a saved UserInfo with a user name, password and type.
            final UserInfo userInfo = UserSession.load(context).getUserInfo();
            final String accountName = userInfo.getUserName();
            final String pwd = userInfo.getPassword();
            final int userType = userInfo.getUserType();
            // only user type 1 sends the located city
            String locateCity = userType == 1 ?
                    UserSession.load(context).getLocateCity() : "";

            return CloudApi.createRetrofit(context).loginByPassword(accountName, pwd, locateCity,
                    userType, 2, DeviceUtils.getDeviceId(context),
                    DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                    .flatMap(new Func1<LoginInfo, Observable<?>>() {
                        @Override
                        public Observable<?> call(LoginInfo data) {
                            // The flag is set and the session saved before the emission below, so
                            // the resubscribed call reads the new token.
                            tokenInjectPending = true;
                            // Copies this login's password and type into the saved user info,
                            // because a later reLogin reads them back from there.
                            data.getUserInfo().setPassword(pwd);
                            data.getUserInfo().setUserType(userType);
                            UserSession.load(context).saveLogin(data);
                            return Observable.just(true);
                        }
                    });
        }
    }

    /**
     * 把新的token注入可能被执行的方法
     */
    private void injectToken(Method method, Object[] args) {
        if (!tokenInjectPending) {
            return;
        }

        // With no token saved the flag stays set, so the next call tries again.
        if (TextUtils.isEmpty(UserSession.load(context).getToken())) {
            return;
        }

        // There is one array per parameter in declaration order, so index lines up with args.
        Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

        if (parameterAnnotationsArray != null && parameterAnnotationsArray.length > 0) {

            for (int index = 0; index < parameterAnnotationsArray.length; index++) {

                Annotation[] annotations = parameterAnnotationsArray[index];

                for (Annotation annotation : annotations) {

                    if (annotation instanceof Field) {
                        Field field = (Field) annotation;
                        if ("token".equals(field.value())) {
                            // Writes into the shared args array, so later resubscriptions of this
                            // call reuse the new token.
                            args[index] = UserSession.load(context).getToken();
                        }
                    }
                }
            }
        }

        // Cleared even if the method had no token parameter, so only the first call after a
        // re-login, and calls retried after a re-login, are scanned.
        tokenInjectPending = false;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // The one-element array lets the anonymous classes mark a retry; it is shared by every
        // resubscription of this one call.
        final boolean[] retried = new boolean[1];
        return Observable.just((Object) null).flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object o) {
                try {
                    synchronized (LoginRetryHandler.this) {
                        // The flag is shared by all calls, and another call may already have
                        // cleared it, so a retried call forces it on to make sure its own token is
                        // replaced.
                        if (tokenInjectPending || retried[0]) {
                            tokenInjectPending = true;
                            injectToken(method, args);
                        }
                    }
                    //把方法参数原样转交给被代理对象target
                    return (Observable<?>) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Reflection wraps what the target throws; passing on the cause lets retryWhen
                    // see a SessionExpiredException directly.
                    e.printStackTrace();
                    return Observable.error(e.getCause());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Every SessionExpiredException, including one after a retry, leads to
                        // another re-login; if that login fails, its error ends the stream.
                        if (throwable instanceof SessionExpiredException) {
                            retried[0] = true;
                            return reLogin();
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }
}
