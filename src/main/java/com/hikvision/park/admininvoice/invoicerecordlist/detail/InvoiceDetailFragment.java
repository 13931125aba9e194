/*
 * Shows one invoice record and offers resending or checking it. onCreate takes the InvoiceInfo
 * argument and stops at once without an invoice id. Each onResume asks the presenter to fetch that
 * invoice again. The presenter answers through the view callbacks, above all showInvoice, which
 * fills the layout according to the invoice status. The resend and check listeners are handed this
 * fragment.
 */
package com.hikvision.park.admininvoice.invoicerecordlist.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import org.apache.log4j.Logger;

/**
 * <p>
 * 此fragment为发票列表的详情界面
 * </p>
 */
public class InvoiceDetailFragment extends BaseMvpFragment implements InvoiceDetailContract.InvoiceDetailView{

    private static Logger logger = Logger.getLogger(InvoiceDetailFragment.class);

    /**
     * Kept from onCreateView so that showInvoice, called later by the presenter, can look up its
     * views.
     */
    private View rootView;

    /**
     * Wired to ResendClickListener in onCreateView; showInvoice makes it visible only for status
     * 2.
     */
    private Button resendButton;

    /**
     * Starts as the argument copy and is replaced by whatever the presenter last returned; it is
     * package-private.
     */
    InvoiceInfo invoiceInfo;

    public InvoiceDetailPresenter newPresenter() {
        return new InvoiceDetailPresenter(getActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a Serializable InvoiceInfo under "invoiceInfo"; without it, or without an id,
        // the fragment throws, because onResume needs the id.
        invoiceInfo = (InvoiceInfo) getArguments().getSerializable("invoiceInfo");
        if (invoiceInfo == null || invoiceInfo.getInvoiceId() == null) {
            throw new RuntimeException("invoice or invoice id is null!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invoice_detail, container, false);
        resendButton = (Button) rootView.findViewById(R.id.send_invoice_again_btn);
        resendButton.setOnClickListener(new ResendClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The invoice is fetched again on every resume, so the screen reflects the current server
        // state each time it comes to the front; the id comes from invoiceInfo, which onCreate
        // guarantees is set.
        setToolBarTitle(getString(R.string.invoice_detail));
        ((InvoiceDetailPresenter) mPresenter).getInvoiceDetail(invoiceInfo.getInvoiceId());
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
    public void showInvoice(InvoiceInfo invoiceInfo) {
        // Stores the fetched invoice in place of the argument copy.
        this.invoiceInfo = invoiceInfo;
        //根据发票状态填充发票状态和发票详情
        TextView stateTv = (TextView) rootView.findViewById(R.id.invoice_state_tv);
        // A null status only logs; the state label keeps its layout default, yet control falls
        // through and the detail section below is still filled.
        if (invoiceInfo.getInvoiceStatus() == null) {
            logger.error("get invoice from msp,the info state is null!");
        } else if (invoiceInfo.getInvoiceStatus() == 0) {
            stateTv.setText(getString(R.string.invoice_status_faile));
            stateTv.setBackgroundResource(R.color.invoice_status_faile_bg_color);
        } else if (invoiceInfo.getInvoiceStatus() == 1) {
            stateTv.setText(getString(R.string.invoice_status_process));
            stateTv.setBackgroundResource(R.color.invoice_status_process_bg_color);
        } else if (invoiceInfo.getInvoiceStatus() == 2) {
            stateTv.setText(getString(R.string.invoice_status_success));
            stateTv.setBackgroundResource(R.color.invoice_status_success_bg_color);
            
            //显示校验发票
            RelativeLayout checkLayout = (RelativeLayout) rootView.findViewById(R.id.invoice_check_layout);
            checkLayout.setVisibility(View.VISIBLE);
            TextView issueTime = (TextView) rootView.findViewById(R.id.invoice_issue_time_tv);
            issueTime.setText(invoiceInfo.getInvoiceCompleteTime());
            rootView.findViewById(R.id.invoice_check_interval_view).setVisibility(View.VISIBLE);
            TextView checkInvoiceTv = (TextView) rootView.findViewById(R.id.check_invoice_tv);
            checkInvoiceTv.setOnClickListener(new CheckInvoiceClickListener(this));
            resendButton.setVisibility(View.VISIBLE);
        } else {
            logger.error("get invoice from msp,the info state illegal!");
            return;
        }
        //显示发票内容
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.invoice_detail_layout);
        // Reached for a null status or status 0, 1 or 2.
        layout.setVisibility(View.VISIBLE);
        //显示邮箱
        ComposeTextView emailTv = (ComposeTextView) rootView.findViewById(R.id.invoice_email_tv);
        emailTv.setMText(invoiceInfo.getEmail());
        //显示邮箱title
        ComposeTextView emailTitleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_email_title_tv);
        emailTitleTv.setMText(getString(R.string.email_address_colon));
        //显示公司或个人
        ComposeTextView titleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_title_tv);
        titleTv.setMText(invoiceInfo.getInvoiceTitle());
        //显示个人或公司title
        ComposeTextView titleTitleTv = (ComposeTextView) rootView.findViewById(R.id.invoice_title_title_tv);
        titleTitleTv.setMText(getString(R.string.invoice_title_colon));

        //显示发票内容
        TextView contentTv = (TextView) rootView.findViewById(R.id.invoice_content_tv);
        contentTv.setText(getString(R.string.invoice_content));
        //显示发票额度
        TextView amountTv = (TextView)rootView.findViewById(R.id.invoice_amount_tv);
        // The amount is cut to an int, boxed as a Long for AmountUtils.fen2yuan and placed in the
        // yuan format string; getInvoiceAmount must be non-null here.
        amountTv.setText(getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(invoiceInfo.getInvoiceAmount().intValue()))));
        //显示发票种类
        TextView titleTypeTv = (TextView)rootView.findViewById(R.id.invoice_title_type_tv);
        // Type 1 shows the company label, and every other value, 0 included, shows the personal
        // one; the value is unboxed, so it must be set.
        titleTypeTv.setText(invoiceInfo.getInvoiceTitleType().intValue() == 1 ? getString(R.string.title_type_company) : getString(R.string.title_type_person));
        //显示申请时间
        TextView reqTimeTv = (TextView)rootView.findViewById(R.id.invoice_request_time_tv);
        reqTimeTv.setText(invoiceInfo.getInvoiceRequestTime());
        //显示纳税人识别号
        TextView taxpayerIdTv = (TextView)rootView.findViewById(R.id.invoice_tax_tv);
        taxpayerIdTv.setText(invoiceInfo.getTaxpayerId());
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
        // Shows the presenter's message text as it is, not a fixed string resource.
        ToastUtils.showShortToast(getActivity(), errorMsg, false);
    }

}
