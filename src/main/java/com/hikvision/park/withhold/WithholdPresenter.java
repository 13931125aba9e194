/*
 * Drives the withholding screen's single action. It calls prepareUnionPay on the server and, once
 * that succeeds, hands the view an H5 URL. The URL starts from the session's debug server address
 * when one is set, or the default base otherwise, and adds the open-union-pay path and the session
 * token.
 */
package com.hikvision.park.withhold;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.hikvision.park.common.base.BasePresenter;

import rx.functions.Action1;

public class WithholdPresenter extends BasePresenter<WithholdContract.WithholdView> {

    public WithholdPresenter(Context context) {
        super(context);
    }

    public void openUnionPay() {
        getView().showEmptyState();
        // Errors go through the base subscriber with this view; only success leads to the H5 page.
        addSubscription(apiClient.prepareUnionPay().subscribe(newSubscriber(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getView().openH5Page(buildUnionPayUrl(1));
            }
        }, getView(), false)));
    }


    private String buildUnionPayUrl(int type) {
        String serverUrl = UserSession.load(getContext()).getDebugMspUrl();
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(serverUrl) ? "http://www.park-service.example/msp/" : serverUrl);
        // Type 1 builds base + "v1/mobile/openUnionPayH5?token=<token>&plateNo=" with the plateNo
        // value left empty. Other types return the base alone.
        if (type == 1) {
            sb.append("v1/mobile/openUnionPayH5")
                    .append("?")
                    .append("token=")
                    .append(UserSession.load(getContext()).getToken())
                    .append("&")
                    .append("plateNo=")
                    .append("");
        }
        return sb.toString();
    }
}
