/*
 * Runs the invoice page's checks and network calls for an InvoiceContract.InvoiceView. On the
 * first attach it loads the invoice limit. After that, view and presenter take turns through
 * checkEmail, checkAmount and checkTaxAndConfirm, and each step either reports an error to the
 * view and stops or calls the view's next step, until invoice sends the request.
 */
package com.hikvision.park.admininvoice.invoice.invoice51;

import android.content.Context;

import com.cloud.api.bean.Invoice;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.InspectionUtils;
import com.hikvision.park.common.base.BasePresenter;

import d.c.b_2;

public class InvoicePresenter extends BasePresenter<InvoiceContract.InvoiceView> {

    // 标记页是否第一次加载，第一次加载才会加载发票信息
    private boolean firstLoad = true;

    public InvoicePresenter(Context context) {
        super(context);
    }

    /**
     * 校验纳税人识别号，通过后弹出提交确认
     */
    public void checkTaxAndConfirm(int titleType, String taxpayerId) {
        // Only titleType 1 needs a valid taxpayer id; other types go straight to the confirm
        // dialog.
        if (titleType == 1) {
            // 名称
            if (!InspectionUtils.isTaxlegal(taxpayerId)) {
                getView().showTaxIllegal();
                return;
            }
        }
        getView().submitInvoice();
    }

    @Override
    protected void attachView(InvoiceContract.InvoiceView view) {
        super.attachView(view);
        if (firstLoad) {
            // 第一次加载则请求
            firstLoad = false;
            loadMaxAmount();
        }
    }

    /**
     * 校验接收发票的邮箱地址
     */
    public void checkEmail(String email) {
        if (InspectionUtils.isEmailAddress(email)) {
            getView().validateAmount();
        } else {
            getView().showEmailIllegal();
        }
    }

    /**
     * A parse failure shows a format error. Otherwise zero shows the cannot-be-zero message, a
     * value above maxAmount shows overrun (with a limit of 500, 501 fails and 500 passes), and
     * anything else moves on to validateTax. A null maxAmount only skips the limit check.
     */
    public void checkAmount(String amountStr, Integer maxAmount) {
        int amount;
        try {
            amount = AmountUtils.yuan2fen(amountStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            PLog.e(e);
            getView().showAmountFormatError();
            return;
        }
        if (amount == 0) {
            getView().showAmountCannotBeZero();
        } else if (maxAmount != null && amount > maxAmount) {
            getView().showAmountOverrun();
        } else {
            getView().validateTax();
        }
    }

    /**
     * 申请发票
     *
     * @param invoiceTitleType 1:名称 2:个人
     */
    public void invoice(int invoiceTitleType, int invoiceAmount,
            String invoiceTitle, int sendmode, String email,String taxpayerId) {
        // Loading is shown before the request starts; on success, showInvoiceSuccess toasts and
        // finishes the activity.
        getView().showLoading();
        addSubscription(apiClient.invoice(invoiceTitleType, invoiceAmount,
                invoiceTitle,sendmode,email,taxpayerId)
                .b(buildSubscriber(new b_2() {
                    public void handleSuccess(Void v) {
                        getView().showInvoiceSuccess();
                    }

                    @Override
                    public void call(Object o) {
                        handleSuccess((Void) o);
                    }
                },getView(), false)));
    }

    /**
     * 加载最大发票金额、发票信息
     */
    public void loadMaxAmount() {
        getView().showLoading();
        addSubscription(apiClient.getInvoiceInfo(0)
                .b(buildSubscriber(new b_2() {
                    public void handleSuccess(Invoice invoice) {
                        // A null or negative limit is reported as a server error, zero opens the
                        // tip dialog that backs out of the page, and a positive limit becomes the
                        // hint and the stored maximum.
                        if (invoice.getMaxInvoiceAmount() == null
                                || invoice.getMaxInvoiceAmount() < 0) {
                            PLog.e("max invoice amount is illegal!");
                            getView().showServerError();
                        } else {
                            if (invoice.getMaxInvoiceAmount() == 0) {
                                getView().showZeroAmountTip();
                            } else {
                                getView().showMaxAmount(invoice.getMaxInvoiceAmount());
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        handleSuccess((Invoice) o);
                    }
                }, getView(), false)));
    }

}
