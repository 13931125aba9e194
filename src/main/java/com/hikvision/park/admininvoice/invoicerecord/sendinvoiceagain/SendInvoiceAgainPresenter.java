/*
 * Checks the entered email and, when it passes, asks the server to resend the invoice, reporting
 * the outcome to SendInvoiceAgainView.
 */
package com.hikvision.park.admininvoice.invoicerecord.sendinvoiceagain;

import android.content.Context;

import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.common.base.BasePresenter;

/**
 * 再次发送发票邮件给用户Presenter
 */

public class SendInvoiceAgainPresenter extends BasePresenter<SendInvoiceAgainContract.SendInvoiceAgainView>{

    public SendInvoiceAgainPresenter(Context context) {
        super(context);
    }

    @Override
    protected void attachView(SendInvoiceAgainContract.SendInvoiceAgainView view) {
        super.attachView(view);
    }

    @Override
    protected void clearView() {
        super.clearView();
    }

    public void sendInvoiceAgain(String email, String invoiceId) {
        // An address failing InspectionUtils.isEmailAddress never reaches the network; the view is
        // told through onEmailIllegal instead.
        if(InspectionUtils.isEmailAddress(email)) {
            getView().showEmptyState();
            // The subscription is registered with addSubscription; on success the view gets
            // onSendSuccess, which closes the screen.
            addSubscription(apiClient.resendInvoice(email, invoiceId).subscribe(newSubscriber(
                    new rx.functions.Action1<Void>() {
                        @Override
                        public void call(Void result) {
                            getView().onSendSuccess();
                        }
                    }
                    , getView(), false)));
        } else {
            getView().onEmailIllegal();
        }
    }
}
