/*
 * Runs three blocking CAS calls through a Retrofit service: exchanging a CTGT for a CT, keeping a
 * CTGT alive, and logging out. Each method builds its request object, runs the Call synchronously
 * on the calling thread and extracts the body through the inherited getResponseBody. Failures
 * never throw. Server-side errors go to HiErrorManager.setLastError, and IOExceptions go to
 * dealWithConnectFailedEvent. The service proxy is created once in the constructor, and keepAlive
 * writes the refreshed CTGT back into the caller's account.
 */
package hik.common.hi.core.server.client.main.protocol;

import android.text.TextUtils;

import com.google.gson.f;
import com.google.gson.t;
import com.gxlog.GLog;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.ErrorResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import java.io.IOException;

import okhttp3.ae;

import retrofit2.Call;
import retrofit2.Response;

public class HiCasServiceApiImpl extends HiBaseApiImpl {
    private static final String TAG = "HiLoginApiImplDefault";

    /**
     * Stays null when no Retrofit exists for the ip, so every method then returns null or false
     * without touching the network.
     */
    private HiCasServiceApi mApi;

    /**
     * Created on the first keepAlive error body that needs parsing and reused afterwards.
     */
    private f mGson;

    public HiCasServiceApiImpl(String ip) {
        if (RetrofitUtils.getRetrofit(ip) != null) {
            mApi = RetrofitUtils.getRetrofit(ip).create(HiCasServiceApi.class);
        }
    }

    /**
     * Returns the CT string only when the body has data. It returns null when there is no api or
     * call, no body, a body without data (which also records the last error) or an IOException.
     */
    public String applyCT(String ctgt, String userCode, int type, String content) {
        ApplyCTRequest request = new ApplyCTRequest();

        request.CTGT = ctgt;
        request.userCode = userCode;
        request.type = type;
        request.content = content;

        if (mApi == null) {
            return null;
        }

        Call<ApplyCTResponse> call = mApi.applyCT(request);
        if (call == null) {
            return null;
        }

        try {
            Response<ApplyCTResponse> response = call.execute();

            ApplyCTResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "query CT failed！");
                return null;
            }

            if (body.data != null) {
                GLog.d(TAG, "query CT success ");
                return body.data.CT;
            }

            GLog.d(TAG, "body data is null");
            // The body carries no data, so its code and msg become the last error, letting callers
            // see why null was returned.
            HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return null;
    }

    /**
     * Returns true only when the server sends data. If account is null the request goes out with
     * no CTGT set.
     */
    public boolean keepAlive(HiAccount account) {
        KeepAliveRequest request = new KeepAliveRequest();

        if (account != null) {
            request.CTGT = account.getCTGT();
        }

        if (mApi == null) {
            return false;
        }

        Call<KeepAliveResponse> call = mApi.keepAlive(request);
        try {
            Response<KeepAliveResponse> response = call.execute();

            // 错误情况下，可以处理3种情形：
            // 1. errorbody：用特殊的ErrorResponse来解释
            // 2. response为null
            // 3. response.body为null
            if (response != null && !response.isSuccessful()) {
                // Stays null unless the error body parses, which routes the error report to the
                // generic message below.
                ErrorResponse errorResponse = null;

                ae errorBody = response.errorBody();
                if (errorBody != null) {
                    // ERROR部分的属性
                    String body = errorBody.string();
                    GLog.d(TAG, "keepAlive errorbody = " + body);

                    // An empty error body cannot be parsed, so the fixed "response body is null"
                    // error is recorded instead.
                    if (TextUtils.isEmpty(body)) {
                        HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                        return false;
                    }

                    if (mGson == null) {
                        mGson = new f();
                    }
                    try {
                        // A parse failure is printed and leaves errorResponse null.
                        errorResponse = mGson.a(body, ErrorResponse.class);
                    } catch (t e) {
                        e.printStackTrace();
                    }
                }

                if (errorResponse != null) {
                    HiErrorManager.setLastError(getError(parseIntByCode(errorResponse.code),
                                    errorResponse.msg));
                } else {
                    HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                }
                return false;
            }

            // Reached for successful responses and for a null response, and getResponseBody
            // decides whether a usable body exists.
            KeepAliveResponse body = getResponseBody(response);
            if (body == null) {
                GLog.d(TAG, "keep alive failed！");
                HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                return false;
            }

            if (body.data != null) {
                // The server's CTGT replaces the stored one, so later keepAlive or applyCT calls
                // use the refreshed value.
                account.setCTGT(body.data.CTGT);
                GLog.d(TAG, "keep alive success");
                return true;
            }

            GLog.d(TAG, "body data is null");
            HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return false;
    }

    /**
     * Returns true whenever getResponseBody yields any body. It returns false when there is no
     * api, no body or an IOException.
     */
    public boolean logout(String ctgt) {
        LogoutRequest request = new LogoutRequest();
        request.CTGT = ctgt;

        if (mApi == null) {
            return false;
        }

        Call<LogoutResponse> call = mApi.logout(request);
        try {
            Response<LogoutResponse> response = call.execute();

            // 登出响应时不需要检查错误码
            LogoutResponse body = getResponseBody(response);
            GLog.d(TAG, "logout " + ((body != null) ? "success" : "failed"));
            return body != null ? true : false;
        } catch (IOException e) {
            // Connection failures are reported here, and the method then falls through to return
            // false.
            dealWithConnectFailedEvent(e);
        }

        return false;
    }

}
