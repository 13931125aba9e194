/*
 * Lets the user request an invoice in one of three tabs. The parking and charging tabs take a
 * typed amount that is checked against a server-supplied maximum, while the bag tab lists paged
 * records the user ticks. The fragment only renders. Every decision goes through InvoicePresenter,
 * which the fragment creates and drives from tab changes, button clicks, list taps and scrolling,
 * and which calls back through the InvoiceView methods here. onResume reloads whatever the
 * selected tab needs, so the screen refreshes after returning from the page opened by
 * openInvoiceUrl.
 */
package com.hikvision.park.admininvoice.invoice.ainuoxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Invoice;
import com.cloud.api.bean.InvoiceBagOrder;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.admininvoice.InvoiceWebViewActivity;
import com.hikvision.park.admininvoice.invoice.ainuoxin.adapter.RecordListStickyAdapter;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import java.util.List;

public class InputAmountFragment extends BaseMvpFragment implements
        InvoiceContract.InvoiceView{

    /** 输入金额*/
    private ClearEditText amountEditText;
    /**下一步*/
    private Button bagNextButton;
    /**开票说明*/
    private TextView invoiceHintTextView;
    /**停车记录，充值记录*/
    private TabLayout tabLayout;
    /** 停车记录，充值记录 输入框展示*/
    private LinearLayout parkOrChargeLayout;
    /**最大开票金额*/
    private Integer maxInvoiceAmount;


    /** bag 记录展示*/
    private LinearLayout bagInvoiceLayout;
    private RecyclerView recordListView;
    private FrameLayout emptyViewLayout;
    private RelativeLayout bagNextLayout;
    private TextView countTextView;
    private TextView amountTextView;
    /**
     * Total of the chosen bag orders as last reported by showBagSelection; sent unchanged when the
     * bag next button is pressed.
     */
    private int selectedAmount;
    /**
     * Kept so the previous sticky-header decoration can be removed when showBagOrders installs a
     * new adapter.
     */
    private StickyHeaderDecoration stickyHeaderDecoration;

    /**增加金额，点高亮*/
    private SpannableString highlightText(int startIndex, int endIndex, String text) {
        // Colours characters from startIndex up to endIndex; every caller passes 5 and the full
        // length, so everything from index 5 on is highlighted.
        return SpanStringUtils.getColorSpanStr(text, getResources().getColor(R.color.invoice_statistics), startIndex, endIndex);
    }


    /** 输入开票金额界面  选中的是哪个标签 就是显示哪个tab对应的输入框  隐藏另外的输入框*/
    private void updateInputVisibility() {
        // Restores the input area for the current tab. Error callbacks use this because the
        // parking and charging inputs are otherwise only shown by showInvoiceInfo, so a failed
        // info request would leave them hidden.
        LinearLayout parkingLayout;
        if (tabLayout.getSelectedTabPosition() == 2) { // bag tab
            parkOrChargeLayout.setVisibility(View.GONE);
            parkingLayout = bagInvoiceLayout;
        } else {// parking(0) or charging(1) tab
            // The generic hint replaces any max-amount hint, since no maximum was received on this
            // path.
            amountEditText.setHint(getString(R.string.input_invoice_amount));
            amountEditText.requestFocus();
            bagInvoiceLayout.setVisibility(View.GONE);
            parkingLayout = parkOrChargeLayout;
        }
        parkingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Creates the presenter with the hosting activity as context; createPresenter returns this.
     */
    public InvoicePresenter newPresenter() {
        return new InvoicePresenter(getActivity());
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", true);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerErrorAndHide() {
        // Unlike showServerError, this also re-shows the current tab's inputs.
        updateInputVisibility();
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        updateInputVisibility();
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showAmountOverrun() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_overrun, false);
    }


    /** 顶部标题栏(Toolbar)*/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so only the explain menu's items remain.
        menu.clear();
        inflater.inflate(R.menu.explain_invoice, menu);
    }
    /** "查看开票说明"按钮点击事件*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.explain_invoice) {
            // 跳转到开票说明界面
            Intent intent = new Intent(getActivity(), NoteViewActivity.class);
            intent.putExtra("note_type", 5);
            startActivity(intent);
            return true;
        }
        return false;
    }
    /** Toolbar监听事件结束*/


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);//开启Toolbar监听事件
        //加载输入开票金额页面
        View view = inflater.inflate(R.layout.fragment_invoice_input_amount, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Tab order matters: positions 0, 1 and 2 are matched by number in onTabSelected,
        // updateInputVisibility and onResume.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.invoice_parking));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.invoice_charge));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.invoice_bag));

        //tabLayout选中事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Parking maps to invoice type 1 and charging to 4. setInvoiceType also reloads
                // the maximum, and showInvoiceInfo then shows the amount input.
                if (tab.getPosition() == 0) { // park position
                    ((InvoicePresenter) presenter).setInvoiceType(1);
                } else if (tab.getPosition() == 1) {
                    ((InvoicePresenter) presenter).setInvoiceType(4);
                } else { // bag position
                    // The bag tab swaps the layouts itself and starts from the first page (cursor
                    // 0); it returns before the amount field is cleared.
                    parkOrChargeLayout.setVisibility(View.GONE);
                    bagInvoiceLayout.setVisibility(View.VISIBLE);
                    ((InvoicePresenter) presenter).loadBagOrders(0);
                    return;
                }
                // Clearing drops an amount typed for the other type, and through the text watcher
                // it also disables the next button.
                amountEditText.setText("");
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tabLayout) {
            }
        });

        parkOrChargeLayout = (LinearLayout) view.findViewById(R.id.park_or_charge_invoice_layout);
        final Button nextButton = (Button) view.findViewById(R.id.next_btn);//下一步按钮
        // The amount goes to the presenter as raw text; parsing and the zero and maximum checks
        // happen there.
        nextButton.setOnClickListener(new View.OnClickListener() {//下一步按钮点击事件
            @Override
            public void onClick(View v) {
                ((InvoicePresenter) presenter).submitAmount(amountEditText.getText().toString().trim(), maxInvoiceAmount);
            }
        });
        amountEditText = (ClearEditText) view.findViewById(R.id.invoice_amount_et);//输入开票金额
        //输入框监听事件
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s. Each setText below fires this watcher again, and
                // that nested pass sees an already normalized value.
                String amount = amountEditText.getText().toString().trim();
                //小数超过两位数,只保留两位,如23.15
                if (amount.contains(".") && amount.length() - 1 - amount.indexOf(".") > 2) {
                    // Example: "23.156" has the dot at index 2 and 6-1-2 = 3 decimals, so it is
                    // cut to substring(0, 5) = "23.15".
                    amount = amount.substring(0, amount.indexOf(".") + 3);
                    amountEditText.setText(amount);
                    amountEditText.setSelection(amount.length());
                }
                if (amount.equals(".")) {//只输入小数点时前面补0
                    amount = "0" + amount;
                    amountEditText.setText(amount);
                    // Puts the cursor after "0.", at index 2.
                    amountEditText.setSelection(2);
                }
                // Only two-character values are checked: "05" becomes "5", while "0." is kept so
                // decimals can follow.
                if (amount.length() == 2 && amount.startsWith("0")) {
                    //0开头的金额格式 如01
                    if (amount.charAt(1) != '.') {
                        amount = amount.substring(1, amount.length());//去掉0
                        amountEditText.setText(amount);
                        amountEditText.setSelection(amount.length());
                    }
                }
                // Reads the field again so the button state reflects any rewrite above; empty text
                // disables next.
                if (!TextUtils.isEmpty(amountEditText.getText().toString().trim())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        invoiceHintTextView = (TextView) view.findViewById(R.id.invoice_hint_tv);//开票说明View

        bagInvoiceLayout = (LinearLayout) view.findViewById(R.id.bag_invoice_layout);
        recordListView = (RecyclerView) view.findViewById(R.id.park_record_list_rv);
        recordListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recordListView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.navigation_divider_line_color)));
        emptyViewLayout = (FrameLayout) view.findViewById(R.id.empty_view_fl);
        TextView emptyTv = (TextView) emptyViewLayout.findViewById(R.id.empty_tip_tv);
        // The shared empty view gets a no-order icon and a bag-specific message here.
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.list_empty_no_order, 0, 0);
        emptyTv.setText(R.string.no_park_record_for_invoice);

        bagNextLayout = (RelativeLayout) view.findViewById(R.id.bag_next_layout);
        countTextView = (TextView) view.findViewById(R.id.count_tv);
        amountTextView = (TextView) view.findViewById(R.id.amount_tv);

        // Starts at zero records and a zero total until showBagSelection reports a selection.
        String amountShowText = getString(R.string.choose_record_amount_total, AmountUtils.fen2yuan(0));
        amountTextView.setText(highlightText(5, amountShowText.length(), amountShowText));

        String countShowText = getString(R.string.choose_record_count_total, 0);
        countTextView.setText(highlightText(5, countShowText.length(), countShowText));

        // Hidden until showBagOrders has records; the bag next button stays disabled while nothing
        // is chosen.
        bagNextLayout.setVisibility(View.GONE);
        bagNextButton = (Button) view.findViewById(R.id.bag_next_btn);
        bagNextButton.setEnabled(false);
        bagNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoicePresenter) presenter).submitBagInvoice(selectedAmount);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 打开开票页面*/
    @Override
    public void openInvoiceUrl(String url) {
        Intent intent = new Intent(getActivity(), InvoiceWebViewActivity.class);
        intent.putExtra("title", getString(R.string.invoice));
        intent.putExtra("invoice_url", url);
        startActivity(intent);
    }
    /**
     * @param invoice  开票信息, 含最大可开票金额
     * */
    @Override
    public void showInvoiceInfo(Invoice invoice) {
        // Kept for the next submitAmount call.
        maxInvoiceAmount = invoice.getMaxInvoiceAmount();
        //请求到最大可开票金额信息，显示停车记录/充值记录输入框
        bagInvoiceLayout.setVisibility(View.GONE);
        parkOrChargeLayout.setVisibility(View.VISIBLE);
        //根据最大可开票金额设置提示
        if (maxInvoiceAmount == 0) {
            // A zero maximum shows a plain "0" instead of going through fen2yuan.
            amountEditText.setHint(getString(R.string.max_invoice_amount, "0"));
        } else {
            amountEditText.setHint(getString(R.string.max_invoice_amount, AmountUtils.fen2yuan(maxInvoiceAmount)));
        }
        amountEditText.requestFocus();
        //开票说明展示
        if (TextUtils.isEmpty(invoice.getNoteMsg())) {
            invoiceHintTextView.setVisibility(View.GONE);
        } else {
            invoiceHintTextView.setVisibility(View.VISIBLE);
            invoiceHintTextView.setText(invoice.getNoteMsg());
        }

    }

    @Override
    public void showAmountFormatError() {
        ToastUtils.showShortToast(getActivity(), R.string.amount_format_error, false);
    }

    @Override
    public void showZeroAmountError() {
        ToastUtils.showShortToast(getActivity(), R.string.invoice_input_amount_cannot_zero, false);
    }

    @Override
    public void showMessage(String msg) {
        // Server-supplied messages also re-show the current tab's inputs.
        updateInputVisibility();
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showServerError() {
        // Only shows a toast; layout visibility is left as it is.
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }
    // bag 记录界面

    @Override
    public void showBagOrders(List<InvoiceBagOrder> records) {
        // The presenter calls this only on its first non-empty load. Later pages and reloads
        // change the same list and call refreshRecordList instead.
        recordListView.setVisibility(View.VISIBLE);
        emptyViewLayout.setVisibility(View.GONE);
        bagNextLayout.setVisibility(View.VISIBLE);
        recordListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecordListStickyAdapter adapter = new RecordListStickyAdapter(records, getActivity());
        adapter.setListener(chooseListener);
        StickyHeaderDecoration decor = new StickyHeaderDecoration(adapter);
        // Drops the previous decoration so headers are not drawn twice after a rebuild.
        if (stickyHeaderDecoration != null) {
            recordListView.removeItemDecoration(stickyHeaderDecoration);
        }
        stickyHeaderDecoration = decor;
        recordListView.addItemDecoration(decor);
        recordListView.setAdapter(adapter);
        // setOnScrollListener replaces the listener from any earlier call rather than adding
        // another.
        recordListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the last onScrolled delta; more records are loaded only after a
            // downward scroll.
            boolean isScrollingDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads when scrolling stops within five items of the end. With 20 items, a
                    // last fully visible position of 15 gives 15+5 = 20 >= 20.
                    if ((lastVisibleItem + 5) >= layoutManager.getItemCount() && isScrollingDown) {
                        ((InvoicePresenter) presenter).loadMore();
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Is scrolling down or up?
                isScrollingDown = dy > 0;
            }
        });
    }

    @Override
    public void showNoMoreData() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.no_more_data), false);
    }

    @Override
    public void showBagSelection(int selectedCount, int selectedAmount) {

        String amountShowText = getString(R.string.choose_record_amount_total,
                AmountUtils.fen2yuan(selectedAmount));
        amountTextView.setText(highlightText(5, amountShowText.length(), amountShowText));
        // Kept for the bag next button, which sends it to submitBagInvoice.
        this.selectedAmount = selectedAmount;

        String countShowText = getString(R.string.choose_record_count_total, selectedCount);
        countTextView.setText(highlightText(5, countShowText.length(), countShowText));

        // Enabled only while at least one record is chosen.
        bagNextButton.setEnabled(selectedCount != 0);
    }

    @Override
    public void showEmptyView() {
        recordListView.setVisibility(View.GONE);
        emptyViewLayout.setVisibility(View.VISIBLE);
        bagNextLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshRecordList() {
        // The presenter changes its list in place and then calls this; an adapter must already
        // have been set by showBagOrders.
        recordListView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Taps only pass the position; the presenter flips the chosen flag and recomputes the totals.
     */
    private RecordListStickyAdapter.OnItemClickListener chooseListener = new RecordListStickyAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(InvoiceBagOrder order, int position) {
            ((InvoicePresenter) presenter).toggleOrderChoose(position);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice));
        // Runs on every resume, including the return from the invoice page. The bag tab reloads
        // from the first page; otherwise the maximum for the current type is fetched again.
        if (tabLayout.getSelectedTabPosition() == 2) {
            //bag 标签: 加载记录列表
            ((InvoicePresenter) presenter).loadBagOrders(0);
        } else {
            // 加载有没有开票配置信息-maxInvoiceAmount
            ((InvoicePresenter) presenter).loadInvoiceInfo();
        }
    }
}
