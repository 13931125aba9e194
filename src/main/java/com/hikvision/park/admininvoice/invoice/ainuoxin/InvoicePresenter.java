/*
 * Holds the invoicing state for InputAmountFragment and makes its API calls. That state is the
 * current invoice type, the paging flag and the loaded bag orders with their chosen flags. Amount
 * invoices go loadInvoiceInfo → showInvoiceInfo, then submitAmount → requestInvoiceUrl →
 * openInvoiceUrl. Bag records arrive 20 at a time, keyed by last record id, through loadBagOrders
 * and onOrdersLoaded. Taps toggle chosen flags, totals go back through showBagSelection, and
 * submitBagInvoice sends the chosen record numbers. Each request is registered with
 * addSubscription and handled by an Action1 given to newSubscriber.
 */
package com.hikvision.park.admininvoice.invoice.ainuoxin;

import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.bean.Invoice;
import com.cloud.api.bean.InvoiceBagOrder;
import com.cloud.api.bean.InvoiceURL;
import com.cloud.api.response.PageResult;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InvoicePresenter extends BasePresenter<InvoiceContract.InvoiceView> {

    private int invoiceType = 1; //1 停车记录   4 充值记录   3 bag 记录
    /**
     * Holds the last page's hasNextPage value; loadMore fetches only when it is 1.
     */
    private Integer invoiceMode = 0;
    /**
     * Null until the first bag page arrives; onOrdersLoaded uses that null to tell a first load
     * from later ones.
     */
    private List<InvoiceBagOrder> bagOrders;

    public InvoicePresenter(Context context) {
        super(context);
    }

    private void onOrdersLoaded(List<InvoiceBagOrder> records, Integer hasNextPage, Integer
            lastRecordId) {
        invoiceMode = hasNextPage;
        // First load: builds the list and hands it to the view, or shows the empty view when
        // nothing came back.
        if (bagOrders == null) {
            bagOrders = new ArrayList<>(records);
            if (!bagOrders.isEmpty()) {
                getView().showBagOrders(bagOrders);
            } else {
                getView().showEmptyView();
            }
        } else {
            // A later response is accepted only as a reload (cursor 0, which clears first) or as
            // the page after the current last record. A response for any other cursor, such as one
            // requested before a reload, is dropped.
            if ((lastRecordId == 0) || lastRecordId == bagOrders.get(bagOrders.size() - 1)
                    .getRecordId()) {
                if (lastRecordId == 0) {
                    bagOrders.clear();
                }
                bagOrders.addAll(records);
                if (!bagOrders.isEmpty()) {
                    getView().refreshRecordList();
                    // Recounts so the totals match the changed list.
                    showBagSelection();
                } else {
                    getView().showEmptyView();
                }
            }
        }
    }
    /**
     * @param invoiceType 发票类型 1 停车记录 4 充值记录
     * */
    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
        // Switching type always refetches that type's maximum.
        loadInvoiceInfo();
    }

    @Override
    protected void attachView(InvoiceContract.InvoiceView view) {
        super.attachView(view);
    }

    /**开票接口地址
     * @param invoiceAmount 开票金额
     */
    public void requestInvoiceUrl(Integer invoiceAmount) {
        getView().showLoading();
        addSubscription(apiClient.getInvoiceUrl(invoiceAmount, invoiceType)
                .subscribe(newSubscriber(new Action1() {
                    @Override
                    public void call(Object o) {
                        InvoiceURL invoiceURLResp = (InvoiceURL) o;
                        // An empty URL is reported as a server error instead of being opened.
                        if (TextUtils.isEmpty(invoiceURLResp.getInvoiceURL())) {
                            getView().showServerError();
                        } else {
                            getView().openInvoiceUrl(invoiceURLResp.getInvoiceURL());
                        }
                    }
                }, getView(), false)));
    }

    /**
     * @param amountStr 输入的开票金额
     * @param maxInvoiceAmount 最大可开票金额
     * */
    public void submitAmount(String amountStr, Integer maxInvoiceAmount) {
        // yuan2fen turns the text into an integer amount comparable with maxInvoiceAmount; a
        // NumberFormatException means a bad format and stops here.
        int amount = 0;
        try {
            // 解析输入的金额
            amount = AmountUtils.yuan2fen(amountStr);
        } catch (NumberFormatException ex) {
            // 金额格式不正确
            ex.printStackTrace();
            PLog.e(ex);
            getView().showAmountFormatError();
            return;
        }
        // Zero is rejected first. A null maximum means no limit, and an amount equal to the
        // maximum is allowed.
        if (amount == 0) {
            // 开票金额为0
            getView().showZeroAmountError();
        } else if (maxInvoiceAmount == null || amount <= maxInvoiceAmount) {
            // 开票金额不能超过最大可开票金额
            // 发送获取发票URL请求
            requestInvoiceUrl(amount);
        } else {
            getView().showAmountOverrun();
        }
    }

    public void loadMore() {
        if (invoiceMode == 1) {
            // The last loaded record's id is the cursor for the next page.
            loadBagOrders(bagOrders.get(bagOrders.size() - 1).getRecordId());
        } else {
            getView().showNoMoreData();
        }
    }

    public void toggleOrderChoose(int position) {
        // Ignores positions past the end of the list.
        if (position > bagOrders.size() - 1) {
            return;
        }

        InvoiceBagOrder order = bagOrders.get(position);
        if (order.isChoose()) {
            order.setChoose(false);
        } else {
            order.setChoose(true);
        }

        showBagSelection();
        getView().refreshRecordList();

    }

    /** Shows how many loaded orders are chosen and their total amount. */
    private void showBagSelection() {
        int chooseCount = 0;
        int chooseAmount = 0;
        // Sums over all loaded orders, including those from earlier pages.
        for (InvoiceBagOrder o : bagOrders) {
            if (o.isChoose()) {
                chooseCount += 1;
                chooseAmount += o.getInvoiceAmount();
            }
        }

        getView().showBagSelection(chooseCount, chooseAmount);
    }

    public void submitBagInvoice(Integer selectedAmount) {
        // Chosen record numbers joined by commas, e.g. r1 + "," + r3 when the first and third are
        // chosen.
        StringBuilder recordNoStr = new StringBuilder();
        for (InvoiceBagOrder order : bagOrders) {
            if (!order.isChoose()) {
                continue;
            }
            if (recordNoStr.length() > 0) {
                recordNoStr.append(",");
            }
            recordNoStr.append(order.getRecordNo());
        }
        // With nothing chosen, no request is sent.
        if (recordNoStr.length() == 0) {
            return;
        }

        // Sent as type 3 with the amount the fragment last received from showBagSelection.
        addSubscription(apiClient.getBagInvoiceUrl(selectedAmount, 3, recordNoStr.toString())
                .subscribe(newSubscriber(new Action1() {
                    @Override
                    public void call(Object o) {
                        InvoiceURL invoiceURLResp = (InvoiceURL) o;
                        getView().openInvoiceUrl(invoiceURLResp.getInvoiceURL());
                    }
                }, getView(), false)));
    }

    /**
     * 加载当前发票类型的开票信息(最大可开票金额)
     */
    public void loadInvoiceInfo() {
        getView().showLoading();
        addSubscription(apiClient.getInvoiceInfo(invoiceType).subscribe(newSubscriber(new Action1() {
            @Override
            public void call(Object o) {
                Invoice invoiceResp = (Invoice) o;
                Integer maxAmount = invoiceResp.getMaxInvoiceAmount();
                // A missing or negative maximum is logged and reported through
                // showServerErrorAndHide, which also restores the inputs.
                if (maxAmount == null || maxAmount < 0) {
                    PLog.e("max invoice amount is illegal!");
                    getView().showServerErrorAndHide();
                } else {
                    getView().showInvoiceInfo(invoiceResp);
                }
            }
        }, getView(), false)));
    }

    public void loadBagOrders(final int lastRecordId) {
        // Loading bag records switches the presenter to type 3.
        invoiceType = 3;
        // Asks for 20 records after lastRecordId; 0 asks for the first page.
        addSubscription(apiClient.getInvoiceBagOrders(lastRecordId, 20).subscribe(newSubscriber(new Action1() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Object o) {
                PageResult<InvoiceBagOrder> pageResult = (PageResult<InvoiceBagOrder>) o;
                // The callback passes the cursor it was requested with, so onOrdersLoaded can
                // match the page to the current list.
                List<InvoiceBagOrder> list = new ArrayList<InvoiceBagOrder>(pageResult.getList());
                onOrdersLoaded(list, pageResult.getHasNextPage(), lastRecordId);
            }
        }, getView(), false)));
    }
}
