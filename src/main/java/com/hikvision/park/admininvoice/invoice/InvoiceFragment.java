/*
 * Shows the invoice request form and sends every edit in its four text fields to the presenter,
 * which decides whether the submit button is enabled. The presenter drives the screen through the
 * view callbacks. showMaxAmount reveals the form with the allowed cap. requestInvoice and
 * checkTaxpayerId send the current field values to the presenter for validation. showConfirmDialog
 * copies the fields into the shared invoiceInfo and opens the confirmation dialog. The error
 * callbacks reveal the form again with the plain amount prompt. The amount field is also
 * normalised as it is typed.
 */
package com.hikvision.park.admininvoice.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

/**
 * 发票信息填写界面
 */
public class InvoiceFragment extends BaseMvpFragment implements TextWatcher, InvoiceContract.InvoiceView {

    /**
     * Sent with each completeness check, with each taxpayer-ID validation and in the confirmed
     * invoice. It starts at 1.
     */
    int titleType = 1;
    ClearEditText amountEditText;
    ClearEditText titleEditText;
    private Button submitButton;
    ClearEditText receivingInfoEditText;
    ClearEditText taxEditText;
    private LinearLayout invoiceLayout;
    /**
     * Allowed amount in fen. It is null until showMaxAmount runs, and requestInvoice passes it on
     * as it is.
     */
    private Integer maxAmount;
    /**
     * One instance is reused. Each showConfirmDialog call overwrites its fields before handing it
     * to a new dialog.
     */
    private InvoiceInfo invoiceInfo = new InvoiceInfo();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 创建主持对象
     *
     * @return 主持对象
     */
    public InvoicePresenter newPresenter() {
        return new InvoicePresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never called, so the explanation item would not
        // appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        amountEditText = view.findViewById(R.id.invoice_amount_et);
        // All four fields share this fragment as their watcher, so any edit reruns the
        // completeness check.
        amountEditText.addTextChangedListener(this);
        RadioGroup titleTypeRadioGroup = view.findViewById(R.id.invoice_title_type_rg);
        titleTypeRadioGroup.setOnCheckedChangeListener(new TitleTypeChangeListener(this));
        titleEditText = view.findViewById(R.id.invoice_title_et);
        titleEditText.addTextChangedListener(this);
        taxEditText = view.findViewById(R.id.invoice_tax_et);
        taxEditText.addTextChangedListener(this);
        receivingInfoEditText = view.findViewById(R.id.invoice_receiving_information_et);
        receivingInfoEditText.addTextChangedListener(this);
        submitButton = view.findViewById(R.id.submit_invoice_btn);
        submitButton.setOnClickListener(new CheckInvoiceClickListener(this));
        // Revealed later by showMaxAmount or by an error callback. Its starting visibility comes
        // from the layout.
        invoiceLayout = view.findViewById(R.id.invoice_layout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBarTitle(getString(R.string.invoice));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating this screen's single explanation item.
        menu.clear();
        inflater.inflate(R.menu.explain_invoice, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.explain_invoice:
                Intent i = new Intent(getActivity(), NoteViewActivity.class);
                i.putExtra("note_type", 5);
                startActivity(i);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showMaxAmount(Integer maxAmount) {
        this.maxAmount = maxAmount;
        invoiceLayout.setVisibility(View.VISIBLE);
        // The cap arrives in fen and is converted to yuan for the hint text.
        amountEditText.setHint(getString(R.string.max_invoice_amount,
                AmountUtils.fen2yuan(Long.valueOf(maxAmount))));
        amountEditText.requestFocus();
    }

    @Override
    public void showConfirmDialog() {
        // Reads the fields at the moment of confirmation, so edits made after this call do not
        // reach the dialog.
        InvoiceDialog dialog = new InvoiceDialog();
        // 邮箱地址
        invoiceInfo.setEmail(receivingInfoEditText.getText().toString().trim());
        // 申请金额转换为分
        invoiceInfo.setInvoiceAmount(AmountUtils.yuan2fen(amountEditText.getText().toString().trim()));
        invoiceInfo.setInvoiceTitleType(titleType);
        invoiceInfo.setInvoiceTitle(titleEditText.getText().toString().trim());
        invoiceInfo.setTaxpayerId(taxEditText.getText().toString().trim());
        Bundle bundle = new Bundle();
        bundle.putSerializable("invoiceInfo", invoiceInfo);
        dialog.setArguments(bundle);
        // The callback holds this fragment, so the dialog's choice is routed back here.
        dialog.setChooseResultCallBack(new InvoiceConfirmCallback(this));
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showEmailIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.email_illegal, false);
    }

    /**
     * Sends the trimmed amount text and the cap (possibly still null) to the presenter, which
     * decides which view callback follows.
     */
    @Override
    public void requestInvoice() {
        ((InvoicePresenter) mPresenter).validateAmount(
                amountEditText.getText().toString().trim(), maxAmount);
    }

    @Override
    public void showAmountOverrun() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_overrun, false);
    }

    @Override
    public void onInvoiceSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.request_invoice_success, false);
        // Closes the host activity once the request succeeds.
        getActivity().finish();
    }

    @Override
    public void showAmountFormatError() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_format_error, false);
    }

    @Override
    public void showZeroAmountTip() {
        TipDialog tipDialog = new TipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tip_content", getString(R.string.hint_invoice_amount_zero));
        tipDialog.setArguments(bundle);
        // The listener receives this fragment, so dismissing the zero-amount tip is handled here.
        tipDialog.setOnDialogDismissListener(new ZeroAmountTipDismissListener(this));
        tipDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showAmountCannotBeZero() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_input_amount_cannot_zero, false);
    }

    /**
     * Passes titleType with the ID so the presenter can validate it against the selected title
     * type.
     */
    @Override
    public void checkTaxpayerId() {
        ((InvoicePresenter) mPresenter).validateTaxpayerId(
                titleType, taxEditText.getText().toString().trim());
    }

    @Override
    public void showTaxIllegal() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_tax_illegal, false);
    }

    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        submitButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The completeness check runs before the amount is normalised. Each setText below fires this
     * watcher again, so the check runs once more on the corrected text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((InvoicePresenter) mPresenter).checkInputComplete(
                amountEditText, titleEditText, receivingInfoEditText, taxEditText, titleType);
        // 若小数点后有两位以上数字，则截取小数点两位以前的字符串
        String contents = amountEditText.getText().toString().trim();
        if (contents.contains(".")) {
            // Counts the digits after the point. For "12.345", indexOf gives 2 and 6 - 1 - 2 = 3 >
            // 2, so the text is cut to substring(0, 5) = "12.34".
            if (contents.length() - 1 - contents.indexOf(".") > 2) {
                contents = contents.substring(0, contents.indexOf(".") + 3);
                amountEditText.setText(contents);
                // The cursor is moved to the end, because replacing the text would otherwise leave
                // it misplaced.
                amountEditText.setSelection(contents.length());
            }
        }

        // A lone point becomes "0." with the cursor after it, at index 2.
        if (contents.equals(".")) {
            contents = "0" + contents;
            amountEditText.setText(contents);
            amountEditText.setSelection(2);
        }

        // Drops a leading zero when it is followed by a digit, e.g. "05" becomes "5", while "0."
        // is kept. Only two-character text is checked, so typing character by character catches
        // it.
        if (contents.length() == 2 && contents.startsWith("0") && contents.charAt(1) != '.') {
            contents = contents.substring(1, contents.length());
            amountEditText.setText(contents);
            amountEditText.setSelection(contents.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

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
        // Error paths replace any cap hint with the plain input prompt and still show the form, so
        // an amount can be entered without a known cap.
        amountEditText.setHint(getString(R.string.input_invoice_amount));
        amountEditText.requestFocus();
        invoiceLayout.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        amountEditText.setHint(getString(R.string.input_invoice_amount));
        invoiceLayout.setVisibility(View.VISIBLE);
        amountEditText.requestFocus();
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(String apiErrorMessage) {
        amountEditText.setHint(getString(R.string.input_invoice_amount));
        amountEditText.requestFocus();
        invoiceLayout.setVisibility(View.VISIBLE);
        ToastUtils.showShortToast(getActivity(), apiErrorMessage, false);
    }
}
