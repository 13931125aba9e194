/*
 * An invoice confirmation dialog fragment that shows an InvoiceInfo and reports the user's confirm
 * or cancel choice to an InvoiceChooseListener. onCreate reads the invoice from the arguments
 * under "invoiceInfo" and throws if it is absent. onCreateView fills the layout from it, treating
 * title type 2 as personal and every other value as company. A personal invoice shows the personal
 * hint and hides the taxpayer-ID row; a company invoice does the opposite. Each button calls the
 * listener, if one is set, and then dismisses.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.widget.ComposeTextView;
import com.hikvision.park.xiangshan.R;

/**
 * 发票信息确认对话框
 */
public class InvoiceDialog extends AppCompatDialogFragment {
    /**
     * This field is set in onCreate and is never null afterwards, because a missing value throws
     * there before onCreateView can use it.
     */
    private InvoiceInfo invoiceInfo;
    private InvoiceChooseListener chooseListener;

    public InvoiceDialog() {
        setStyle(STYLE_NORMAL, R.style.FullWindowDialog);
    }

    public void setChooseListener(InvoiceChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must attach an arguments Bundle holding a Serializable InvoiceInfo under the
        // key "invoiceInfo"; the bundle is used without a null check.
        Bundle bundle = getArguments();
        invoiceInfo = (InvoiceInfo) bundle.getSerializable("invoiceInfo");
        if (invoiceInfo == null) {
            throw new RuntimeException("invoiceInfo is null!");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invoice_ensure, container, false);
        boolean isPersonal;
        // Only title type 2 counts as personal; every other value, including unexpected ones, is
        // shown as a company invoice.
        isPersonal = invoiceInfo.getInvoiceTitleType() == 2;
        LinearLayout personalHintLayout = (LinearLayout) view.findViewById(R.id.invoice_personal_hint_layout);
        personalHintLayout.setVisibility(isPersonal ? View.VISIBLE : View.GONE);
        TextView amountTv = (TextView) view.findViewById(R.id.invoice_amount_tv);
        // The invoice amount is passed through AmountUtils.fen2yuan and then inserted into the
        // R.string.yuan format string.
        amountTv.setText(getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(invoiceInfo.getInvoiceAmount().intValue()))));
        TextView invoiceTypeTv = (TextView) view.findViewById(R.id.invoice_type_tv);
        invoiceTypeTv.setText(getString(isPersonal ? R.string.personal : R.string.company));

        ComposeTextView invoiceTitleTitleTv = (ComposeTextView) view.findViewById(R.id.invoice_title_title_tv);
        invoiceTitleTitleTv.setMText(getString(R.string.invoice_title_colon));
        ComposeTextView invoiceTitleTv = (ComposeTextView) view.findViewById(R.id.invoice_title_tv);
        invoiceTitleTv.setMText(invoiceInfo.getInvoiceTitle());

        ComposeTextView invoiceMailTitleTv = (ComposeTextView) view.findViewById(R.id.invoice_email_title_tv);
        invoiceMailTitleTv.setMText(getString(R.string.email_address_colon));
        ComposeTextView invoiceMailTv = (ComposeTextView) view.findViewById(R.id.invoice_email_tv);
        invoiceMailTv.setMText(invoiceInfo.getEmail());

        LinearLayout taxLayout = (LinearLayout) view.findViewById(R.id.invoice_tax_layout);
        // A personal invoice has no taxpayer ID, so the whole tax row is hidden; otherwise only
        // the ID text is filled into the row the layout already shows.
        if (isPersonal) {
            taxLayout.setVisibility(View.GONE);
        } else {
            TextView taxTv = (TextView) view.findViewById(R.id.invoice_tax_tv);
            taxTv.setText(invoiceInfo.getTaxpayerId());
        }

        Button negativeBtn = (Button) view.findViewById(R.id.negative_btn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses.
                if (chooseListener != null) {
                    chooseListener.onChoose(false);
                }
                dismiss();
            }
        });
        Button positiveBtn = (Button) view.findViewById(R.id.positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseListener != null) {
                    // The listener is told before dismiss runs, the same order the negative button
                    // uses.
                    chooseListener.onChoose(true);
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives true from the positive button and false from the negative button, once per click.
     */
    public interface InvoiceChooseListener {
        void onChoose(boolean choice);
    }
}
