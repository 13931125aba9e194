/*
 * Collects an invoice request (amount, title, taxpayer id, receiving email) and runs it through a
 * validation chain with InvoicePresenter before anything is sent. Submit calls checkEmail, and
 * then presenter and fragment call each other in turn: validateAmount, checkAmount, validateTax,
 * checkTaxAndConfirm, submitInvoice. The confirm dialog from submitInvoice finally calls invoice,
 * and each failing step shows a toast and stops the chain. The shared titleType decides whether
 * the taxpayer id is required and sent. maxAmount arrives through showMaxAmount after the
 * presenter's first load and is the upper limit used by checkAmount.
 */
package com.hikvision.park.admininvoice.invoice.invoice51;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.InvoiceDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.xiangshan.R;

public class InvoiceFragment extends BaseMvpFragment
        implements InvoiceContract.InvoiceView, TextWatcher {

    private ClearEditText amountEdit;
    private ClearEditText titleEdit;
    private ClearEditText taxEdit;
    private ClearEditText receivingEdit;
    private Button submitButton;
    private LinearLayout invoiceLayout;

    /**
     * Stays null until showMaxAmount runs; while it is null, checkAmount skips the upper-limit
     * check.
     */
    private Integer maxAmount;
    /**
     * One instance is reused across submissions; each submitInvoice overwrites its fields before
     * passing it to the dialog.
     */
    private InvoiceInfo invoiceInfo = new InvoiceInfo();

    /**
     * Set to 1 when the company radio button is checked and to 2 otherwise; it starts at 1, so the
     * tax field counts as required until the radio group changes.
     */
    private int titleType = 1;

    /**
     * 检查提交按钮是否可用
     */
    private void updateSubmitState(ClearEditText amountEdit, ClearEditText titleEdit,
                                   ClearEditText receivingEdit, ClearEditText taxEdit, int titleType) {
        // Only emptiness after trim is checked here; the email, amount and tax formats are checked
        // on submit by the presenter. With titleType 2, a blank tax field does not block the
        // button.
        if (TextUtils.isEmpty(amountEdit.getText().toString().trim())
                || TextUtils.isEmpty(titleEdit.getText().toString().trim())
                || TextUtils.isEmpty(receivingEdit.getText().toString().trim())
                || (titleType == 1 && TextUtils.isEmpty(taxEdit.getText().toString().trim()))) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * 弹出是否确定提交发票申请信息
     */
    @Override
    public void submitInvoice() {
        InvoiceDialog invoiceDialog = new InvoiceDialog();
        // Copies the form values into invoiceInfo for the dialog to display. For a personal title
        // the taxpayer id is set to an empty string, so old text in the hidden tax field is not
        // sent.
        invoiceInfo.setEmail(receivingEdit.getText().toString().trim());
        invoiceInfo.setInvoiceAmount(AmountUtils.yuan2fen(amountEdit.getText().toString().trim()));
        invoiceInfo.setInvoiceTitleType(titleType);
        invoiceInfo.setInvoiceTitle(titleEdit.getText().toString().trim());
        invoiceInfo.setTaxpayerId(titleType == 1 ? taxEdit.getText().toString().trim() : "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfo", invoiceInfo);
        invoiceDialog.setArguments(bundle);
        invoiceDialog.setChooseListener(new InvoiceDialog.InvoiceChooseListener() {
            @Override
            public void onChoose(boolean invoice) {
                // Only a positive choice submits. Amount, title and email are read again from the
                // fields, sendmode is fixed at 1, and the tax id comes from the copy, so a
                // personal title sends an empty string.
                if (invoice) {
                    ((InvoicePresenter) presenter).invoice(titleType,
                            AmountUtils.yuan2fen(amountEdit.getText().toString().trim()),
                            titleEdit.getText().toString().trim(), 1,
                            receivingEdit.getText().toString().trim(), invoiceInfo.getTaxpayerId());
                }
            }
        });
        invoiceDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showMaxAmount(Integer maxAmount) {
        // Kept for later checkAmount calls; the hint shows the limit converted through fen2yuan,
        // and the form becomes visible.
        this.maxAmount = maxAmount;
        invoiceLayout.setVisibility(View.VISIBLE);
        amountEdit.setHint(getString(R.string.max_invoice_amount, AmountUtils
                .fen2yuan(maxAmount.longValue())));
        amountEdit.requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showEmailIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.email_illegal, false);
    }

    @Override
    public void showErrorMessage(String message) {
        // On an error the form is still shown with a generic hint, so the user can enter an amount
        // while maxAmount stays null.
        amountEdit.setHint(getString(R.string.input_invoice_amount));
        amountEdit.requestFocus();
        invoiceLayout.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 检查报销金额
     */
    @Override
    public void validateAmount() {
        ((InvoicePresenter) presenter).checkAmount(amountEdit.getText().toString().trim(), maxAmount);
    }

    @Override
    public void showAmountOverrun() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_overrun, false);
    }

    /**
     * 提示发票申请成功
     */
    @Override
    public void showInvoiceSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.request_invoice_success, true);
        getActivity().finish();
    }

    @Override
    public void showAmountFormatError() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_format_error, false);
    }

    @Override
    public void showZeroAmountTip() {
        // A zero limit leaves nothing to invoice, so closing the tip backs out of the page.
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", getString(R.string.hint_invoice_amount_zero));
        tipDialog.setArguments(bundle);
        tipDialog.setCloseListener(new TipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                getActivity().onBackPressed();
            }
        });
        tipDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showAmountCannotBeZero() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_input_amount_cannot_zero, false);
    }

    @Override
    public void showLoading() {
        showLoading("", true);
    }

    @Override
    public void retryLoad() {
        // Only dismisses the loading indicator; it does not request the max amount again.
        dismissLoading();
    }

    /**
     * 显示服务器或网络错误
     */
    @Override
    public void showServerError() {
        amountEdit.setHint(getString(R.string.input_invoice_amount));
        amountEdit.requestFocus();
        invoiceLayout.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        amountEdit.setHint(getString(R.string.input_invoice_amount));
        invoiceLayout.setVisibility(View.VISIBLE);
        amountEdit.requestFocus();
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public BasePresenter createPresenter() {
        // Must return an InvoicePresenter, because this fragment casts presenter to that type in
        // several places.
        return newPresenter();
    }

    public InvoicePresenter newPresenter() {
        return new InvoicePresenter(getActivity());
    }

    @Override
    public void validateTax() {
        ((InvoicePresenter) presenter).checkTaxAndConfirm(titleType, taxEdit.getText().toString().trim());
    }

    /**
     * 提示纳税人识别号错误
     */
    @Override
    public void showTaxIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_tax_illegal, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared so that the menu holds only what explain_invoice inflates.
        menu.clear();
        inflater.inflate(R.menu.explain_invoice, menu);
    }

    /**
     * 页面加载
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        amountEdit = view.findViewById(R.id.invoice_amount_et);
        // The fragment is the TextWatcher for all four fields, so any edit runs onTextChanged and
        // updateSubmitState again; the amount formatting there reads only amountEdit.
        amountEdit.addTextChangedListener(this);
        // 抬头类型的控件
        RadioGroup titleTypeRg = view.findViewById(R.id.invoice_title_type_rg);
        final RelativeLayout taxLayout = view.findViewById(R.id.invoice_tax_layout);
        titleTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.invoice_title_type_company_rb) {
                    // 选择名称抬头类型
                    titleType = 1;
                    taxLayout.setVisibility(View.VISIBLE);
                } else {
                    // 选择个人抬头类型
                    titleType = 2;
                    taxLayout.setVisibility(View.GONE);
                }
                // Switching type changes whether the tax field is required, so the button state is
                // checked again.
                updateSubmitState(amountEdit, titleEdit, receivingEdit, taxEdit, titleType);
            }
        });
        // 发票抬头
        titleEdit = view.findViewById(R.id.invoice_title_et);
        titleEdit.addTextChangedListener(this);
        // 纳税人识别号
        taxEdit = view.findViewById(R.id.invoice_tax_et);
        taxEdit.addTextChangedListener(this);
        // 接收信息
        receivingEdit = view.findViewById(R.id.invoice_receiving_information_et);
        receivingEdit.addTextChangedListener(this);
        // 提交
        submitButton = view.findViewById(R.id.submit_invoice_btn);
        // Starts the validation chain with the email check; nothing is sent until the dialog is
        // confirmed.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoicePresenter) presenter).checkEmail(receivingEdit.getText().toString().trim());
            }
        });
        invoiceLayout = view.findViewById(R.id.invoice_layout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.explain_invoice) {
            // 提示发票
            Intent intent = new Intent(getActivity(), NoteViewActivity.class);
            intent.putExtra("note_type", 5);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is set again on every resume.
        setToolbarTitle(getString(R.string.invoice));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after an edit to any of the four fields, but the formatting below always works on
        // the amount text.
        updateSubmitState(amountEdit, titleEdit, receivingEdit, taxEdit, titleType);
        String content = amountEdit.getText().toString().trim();
        // Keeps two decimals at most. For "12.345" the '.' is at 2 and 4 - 2 = 2, which is not
        // above 2; for "12.3456" it is 6 - 2 = 4 > 2, so substring(0, 5) gives "12.34". setText
        // calls this method again, but the new text no longer matches, so it stops.
        if (content.contains(".") && (content.length() - 1) - content.indexOf(".") > 2) {
            content = content.substring(0, content.indexOf(".") + 3);
            amountEdit.setText(content);
            amountEdit.setSelection(content.length());
        }
        // A lone "." becomes "0." with the cursor after it.
        if (content.equals(".")) {
            content = "0" + content;
            amountEdit.setText(content);
            amountEdit.setSelection(2);
        }
        // Drops a leading zero before a digit: "05" becomes "5" and "00" becomes "0", so typing
        // cannot build up leading zeros. "0." is kept because its second character is '.'.
        if (content.length() == 2 && content.startsWith("0") && content.charAt(1) != '.') {
            content = content.substring(1, content.length());
            amountEdit.setText(content);
            amountEdit.setSelection(content.length());
        }
    }

}
