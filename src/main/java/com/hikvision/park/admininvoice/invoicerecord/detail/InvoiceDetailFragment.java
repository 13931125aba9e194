/*
 * Shows one invoice's details and offers to send it again. onCreate takes the invoice and a mode
 * from the arguments, onCreateView inflates the layout and wires the send-again button, and each
 * onResume asks InvoiceDetailPresenter to fetch the invoice by id for that mode. The presenter
 * answers through showInvoiceDetail, which fills the views and replaces the stored invoice, so
 * sending again uses the latest server copy. The mode chooses both which fields show and how
 * sending again is done.
 */
package com.hikvision.park.admininvoice.invoicerecord.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.admininvoice.InvoiceWebViewActivity;
import com.hikvision.park.admininvoice.invoicerecord.sendinvoiceagain.SendInvoiceAgainFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

public class InvoiceDetailFragment extends BaseMvpFragment<InvoiceDetailPresenter>
        implements InvoiceDetailContract.InvoiceDetailView {

    /**
     * Inflated in onCreateView; showInvoiceDetail finds every view through it, so it must not run
     * before the view exists.
     */
    private View rootView;
    /**
     * Made visible only when a loaded invoice has status 2.
     */
    private Button sendAgainButton;
    /**
     * Starts as the argument copy and is replaced by each server result; the send-again click
     * reads whichever is current.
     */
    private InvoiceInfo invoiceInfo;
    /**
     * Read from the "invoice_mode" argument; 1 shows the email and receiving fields and sends
     * again in-app, any other value hides them and uses the web page.
     */
    private int invoiceMode;

    @Override
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter(getActivity());
    }

    @Override
    public void showInvoiceDetail(InvoiceInfo invoiceInfo) {
        this. invoiceInfo = invoiceInfo;
        TextView stateTv = (TextView) rootView.findViewById(R.id.invoice_state_tv);

        // A null status returns before any field is filled or the detail layout is made visible.
        if (invoiceInfo.getInvoiceStatus() == null) {
            PLog.e("get invoice from msp,the info state is null!");
            return;
        }
        // Statuses 0 and 1 only set the label text and color; 2 also reveals the issue time, the
        // check row and the send-again button; any other value logs and returns without showing
        // details.
        if (invoiceInfo.getInvoiceStatus().intValue() == 0) {
            stateTv.setText(getString(R.string.invoice_status_faile));
            stateTv.setBackgroundResource(R.color.invoice_status_faile_bg_color);
        } else if (invoiceInfo.getInvoiceStatus().intValue() == 1) {
            stateTv.setText(getString(R.string.invoice_status_process));
            stateTv.setBackgroundResource(R.color.invoice_status_process_bg_color);
        } else if (invoiceInfo.getInvoiceStatus().intValue() == 2) {
            stateTv.setText(getString(R.string.invoice_status_success));
            stateTv.setBackgroundResource(R.color.invoice_status_success_bg_color);

            RelativeLayout invoiceCheckLayout = (RelativeLayout) rootView.findViewById(R.id.invoice_check_layout);
            invoiceCheckLayout.setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.invoice_issue_time_tv)).setText(invoiceInfo.getInvoiceCompleteTime());
            rootView.findViewById(R.id.invoice_check_interval_view).setVisibility(View.VISIBLE);

            ((TextView) rootView.findViewById(R.id.check_invoice_tv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            sendAgainButton.setVisibility(View.VISIBLE);
        } else {
            PLog.e("get invoice from msp,the info state illegal!");
            return;
        }

        LinearLayout invoiceDetailLayout = (LinearLayout) rootView.findViewById(R.id.invoice_detail_layout);
        invoiceDetailLayout.setVisibility(View.VISIBLE);

        ComposeTextView invoiceEmailTv = (ComposeTextView) rootView.findViewById(R.id.invoice_email_tv);
        ComposeTextView invoiceEmailTitleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_email_title_tv);
        LinearLayout receivingInformationLayout = (LinearLayout) rootView.findViewById(R.id.receiving_information_layout);

        // Mode 1 fills and shows the email line and receiving section; other modes hide them with
        // GONE so they take no space.
        if (invoiceMode == 1) {
            invoiceEmailTv.setMText(invoiceInfo.getEmail());
            invoiceEmailTitleTv.setMText(getString(R.string.email_address_colon));
            invoiceEmailTv.setVisibility(View.VISIBLE);
            invoiceEmailTitleTv.setVisibility(View.VISIBLE);
            receivingInformationLayout.setVisibility(View.VISIBLE);
        } else {
            invoiceEmailTv.setVisibility(View.GONE);
            invoiceEmailTitleTv.setVisibility(View.GONE);
            receivingInformationLayout.setVisibility(View.GONE);
        }
        ComposeTextView invoiceTitleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_title_tv);
        invoiceTitleTv.setMText(invoiceInfo.getInvoiceTitle());
        ComposeTextView invoiceTitleTitleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_title_title_tv);
        invoiceTitleTitleTv.setMText(getString(R.string.invoice_title_colon));

        ((TextView) rootView.findViewById(R.id.invoice_content_tv)).setText(invoiceInfo.getInvoiceContent());
        // The invoice amount goes through AmountUtils.fen2yuan and is then formatted into the
        // R.string.yuan pattern.
        String totalFee = getString(R.string.yuan,
                AmountUtils.fen2yuan(Long.valueOf(invoiceInfo.getInvoiceAmount())));
        ((TextView) rootView.findViewById(R.id.invoice_amount_tv)).setText(totalFee);

        ((TextView) rootView.findViewById(R.id.invoice_title_type_tv)).setText(
                getString(invoiceInfo.getInvoiceTitleType() == 1 ? R.string.title_type_company
                        : R.string.title_type_person));
        ((TextView) rootView.findViewById(R.id.invoice_request_time_tv)).setText(invoiceInfo.getInvoiceRequestTime());
        ((TextView) rootView.findViewById(R.id.invoice_tax_tv)).setText(invoiceInfo.getTaxpayerId());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * Shows the base loading indicator with empty text rather than an empty view; the presenter
     * calls it before each fetch.
     */
    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: a null bundle fails here, and a missing invoice, a missing
        // invoice id or an absent mode (read as -1) aborts creation with a RuntimeException.
        Bundle bundle = getArguments();
        invoiceInfo = (InvoiceInfo) bundle.getSerializable("invoiceInfo");
        invoiceMode = bundle.getInt("invoice_mode", -1);
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null || invoiceMode == -1) {
            throw new RuntimeException("invoice , invoice id or invoice mode is error!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_detail, container, false);

        sendAgainButton = (Button) rootView.findViewById(R.id.send_invoice_again_btn);
        sendAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 swaps SendInvoiceAgainFragment into the activity's R.id.ui_container and
                // puts the swap on the back stack, so Back returns here; popping rebuilds this
                // fragment's view and onResume reloads the detail.
                if (invoiceMode == 1) {
                    SendInvoiceAgainFragment fragment = new SendInvoiceAgainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invoiceInfo", invoiceInfo);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    transaction.replace(R.id.ui_container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    // Other modes open InvoiceWebViewActivity on the invoice's resend URL with the
                    // send-again title.
                    Intent intent = new Intent(getActivity(), InvoiceWebViewActivity.class);
                    intent.putExtra("invoice_url", invoiceInfo.getResendInvoiceURL());
                    intent.putExtra("title", getString(R.string.send_invoice_again));
                    startActivity(intent);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_detail));
        // Runs on every resume, so coming back from the send-again screen or another activity
        // fetches the invoice again; the id comes from the current invoiceInfo, which may already
        // be the server copy.
        presenter.loadInvoiceDetail(invoiceInfo.getInvoiceId(), invoiceMode);
    }
}
