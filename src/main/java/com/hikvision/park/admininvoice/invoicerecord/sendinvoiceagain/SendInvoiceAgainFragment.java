/*
 * Lets a user resend an invoice by email. The screen is prefilled from the InvoiceInfo in the
 * arguments, and the send button hands the trimmed address and invoice id to
 * SendInvoiceAgainPresenter. The presenter answers through the view callbacks here: a rejected
 * address or a failed request shows a toast, and success shows a toast and leaves the screen.
 */
package com.hikvision.park.admininvoice.invoicerecord.sendinvoiceagain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

/**
 * 再次发送发票邮件给用户Fragment
 * <p>
 * 1)输入邮件地址再次发送给用户
 */

public class SendInvoiceAgainFragment extends BaseMvpFragment<SendInvoiceAgainPresenter> implements
        SendInvoiceAgainContract.SendInvoiceAgainView{

    /**
     * Invoice passed under the "invoiceInfo" argument key; onCreate guarantees that it and its
     * invoice id are non-null before any view is built.
     */
    private InvoiceInfo invoiceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invoiceInfo = (InvoiceInfo) getArguments().getSerializable("invoiceInfo");
        // The send button passes this invoice id, so the fragment fails here at creation rather
        // than later on a click.
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null) {
            throw new RuntimeException("invoice or invoice id is null!");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send_invoice_again, container, false);
        final ClearEditText emailEt = (ClearEditText) root.findViewById(R.id.email_address_et);
        final Button sendBtn = (Button) root.findViewById(R.id.send_invoice_again_btn);
        // The text watcher is added only after this prefill, so setting the stored email does not
        // run it; the button's first enabled state comes from the layout.
        emailEt.setText(invoiceInfo.getEmail());
        emailEt.requestFocus();
        emailEt.setSelection(0);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only trimmed text is sent; the presenter checks the format and chooses between a
                // request and onEmailIllegal.
                presenter.sendInvoiceAgain(emailEt.getText().toString().trim(),
                        invoiceInfo.getInvoiceId());
            }
        });
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the button disabled while the field is empty or holds only whitespace,
                // matching the trim applied on send.
                sendBtn.setEnabled(!TextUtils.isEmpty(emailEt.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return root;
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before the resend request, so it shows a loading indicator
        // rather than an empty page.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void onEmailIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.email_illegal, false);
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.send_invoice_again_success, true);
        // Leaves the screen once the invoice has been resent.
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.send_invoice_again));
    }

    @Override
    public SendInvoiceAgainPresenter createPresenter() {
        return new SendInvoiceAgainPresenter(getActivity());
    }
}
