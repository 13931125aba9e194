package com.hikvision.park.withhold;

import android.content.Context;

import com.cloud.api.UserSession;
import com.hikvision.park.common.base.BasePresenter;

import d.c.b_2;

public class WithholdPresenter extends BasePresenter<WithholdContract.WithholdView> {

    public WithholdPresenter(Context context) {
        super(context);
    }

    public void openUnionPay() {
        getView().showEmptyState();
        addSubscription(apiClient.prepareUnionPay().b(newSubscriber(new b_2<Void>() {
            @Override
            public void call(Void aVoid) {
                getView().openH5Page(buildUnionPayUrl(1));
            }
        }, getView(), false)));
    }


    private String buildUnionPayUrl(int type) {
        StringBuilder sb = new StringBuilder("http://www.park-service.example/msp/");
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
