/*
 * Lets the user resend an issued invoice to an email address. onCreate requires an InvoiceInfo
 * with an id in the arguments. onCreateView prefills the invoice's email into the input and wires
 * SendEmailClickListener and EmailTextWatcher; both get this fragment and the input, and the
 * watcher also gets the send button. The presenter replies through showEmailIllegal,
 * showSendSuccess and the shared loading and error callbacks.
 */
package com.hikvision.park.admininvoice.invoicerecordlist.sendinvoiceagain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

/**
 * <p>
 * 此fragment进行重新发送已开出发票的操作
 * </p>
 */
public class SendInvoiceAgainFragment extends BaseMvpFragment implements SendInvoiceAgainContract.SendInvoiceAgainView{

    /**
     * Read from the arguments in onCreate; its email is the starting value of the input.
     */
    InvoiceInfo invoiceInfo;

    public SendInvoiceAgainPresenter newPresenter() {
        return new SendInvoiceAgainPresenter(getActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when there is no invoice or no id, before any view is created.
        invoiceInfo = (InvoiceInfo) getArguments().getSerializable("invoiceInfo");
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null) {
            throw new RuntimeException("invoice or invoice id is null!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_invoice_again, container, false);
        final ClearEditText emailEt = (ClearEditText) rootView.findViewById(R.id.email_address_et);
        final Button sendAgainBtn = (Button)rootView.findViewById(R.id.send_invoice_again_btn);
        //光标设置到最前
        emailEt.setText(invoiceInfo.getEmail());
        // Focus is taken first so the caret placed next appears in the input.
        emailEt.requestFocus();
        emailEt.setSelection(0);
        sendAgainBtn.setOnClickListener(new SendEmailClickListener(this, emailEt));
        // Added after the prefill, so the watcher does not react to the initial setText.
        emailEt.addTextChangedListener(new EmailTextWatcher(this, emailEt, sendAgainBtn));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the title is restored whenever this fragment comes back to the
        // front.
        setToolBarTitle(getString(R.string.send_invoice_again));
    }

    @Override
    public void showEmailIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.email_illegal, false);
    }

    @Override
    public void showSendSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.send_invoice_again_success, false);
        //返回重开发票的请求界面。
        getActivity().onBackPressed();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showServerOrNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(String errorMsg) {
        // Shows the presenter's message text directly.
        ToastUtils.showShortToast(getActivity(), errorMsg, false);
    }

}
