/*
 * Lists invoice records in a RecyclerView and switches to an empty-state view when the presenter
 * delivers an empty list. showInvoiceList builds a new adapter over the given list and attaches a
 * scroll listener. refreshList only notifies the adapter that is already attached. Errors are
 * reported as short toasts without changing the list.
 */
package com.hikvision.park.admininvoice.invoicerecordlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * 发票记录界面
 */
public class InvoiceRecordListFragment extends BaseMvpFragment
        implements InvoiceRecordListContract.InvoiceRecordListView {

    private RecyclerView recyclerView;
    private FrameLayout emptyView;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 创建主持对象
     *
     * @return 主持对象
     */
    public InvoiceRecordListPresenter newPresenter() {
        return new InvoiceRecordListPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice_record_list, container, false);
        recyclerView = view.findViewById(R.id.invoice_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Zero-valued offsets are passed with the divider colour. Their meaning depends on the
        // divider class.
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0,
                getResources().getColor(R.color.navigation_divider_line_color)));
        emptyView = view.findViewById(R.id.empty_view_fl);
        TextView textViewEmptyTip = emptyView.findViewById(R.id.empty_tip_tv);
        // The empty-state text uses the no_bargain string.
        textViewEmptyTip.setText(R.string.no_bargain);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBarTitle(getString(R.string.invoice_record));
    }

    @Override
    public void showInvoiceList(List<InvoiceInfo> data) {
        // An empty list hides the recycler and sets no adapter, leaving any earlier adapter in
        // place.
        if (data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Replaces the layout manager set in onCreateView with a new one on every delivery.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A fresh adapter is built on each call. It receives this fragment, the context, the
            // row layout and the delivered list.
            InvoiceRecordAdapter adapter = new InvoiceRecordAdapter(
                    this, getActivity(), R.layout.invoice_record_list_item_layout, data);
            recyclerView.setAdapter(adapter);
            // Replaces any scroll listener attached by an earlier call. The listener holds this
            // fragment.
            recyclerView.setOnScrollListener(new InvoiceRecordScrollListener(this));
        }
    }

    @Override
    public void refreshList() {
        // Requires an adapter from an earlier non-empty showInvoiceList call. It redraws whatever
        // that adapter currently holds.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Nothing runs when the presenter reports the list ready.
     */
    @Override
    public void onListReady() {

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
    public void showApiError(String apiErrorMessage) {
        ToastUtils.showShortToast(getActivity(), apiErrorMessage, false);
    }
}
