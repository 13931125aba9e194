/*
 * Lists invoice records with paging and opens a record's detail screen. The fragment never
 * requests data itself: its presenter calls showInvoices with its own list, which builds a
 * CommonAdapter wrapped first by an EmptyWrapper and then by a LoadMoreWrapper. Reaching the
 * load-more row calls presenter.loadMore, which appends to that same list and calls
 * notifyListChanged, or calls showNoMoreData when no page is left. invoiceMode, read from the
 * arguments, shapes both the row contents and what a tap does.
 */
package com.hikvision.park.admininvoice.invoicerecord.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.admininvoice.invoicerecord.detail.InvoiceDetailActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

public class InvoiceRecordListFragment extends BaseMvpFragment<InvoiceRecordListPresenter>
        implements InvoiceRecordListContract.InvoiceRecordListView {

    /**
     * Created in onCreateView; its adapter is set only by showInvoices, so notifyListChanged works
     * only after the first page was shown.
     */
    private RecyclerView recyclerView;
    /**
     * Stays 0 when no arguments are given, and becomes 2 when the arguments lack "invoice_mode".
     */
    private int invoiceMode;
    /**
     * The footer built in showInvoices; showNoMoreData edits its text, so it needs showInvoices to
     * have run.
     */
    private View loadMoreView;

    @Override
    public void notifyListChanged() {
        // Notifies the outermost adapter, the LoadMoreWrapper, so rows appended to the presenter's
        // list are redrawn.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showInvoices(final List<InvoiceInfo> invoices) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is handed the list passed in, which is the presenter's list; later pages are
        // appended to it and shown through notifyListChanged.
        CommonAdapter<InvoiceInfo> commonAdapter = new CommonAdapter<InvoiceInfo>(getActivity(), R.layout.invoice_record_list_item_layout, invoices) {
            @Override
            protected void convert(ViewHolder holder, final InvoiceInfo info, int position) {
                holder.setText(R.id.invoice_record_time_tv, info.getInvoiceRequestTime());
                // Statuses 0, 1 and 2 map to the failed, processing and success texts; a null or
                // other status leaves the state text untouched in this bind.
                if (info.getInvoiceStatus() != null) switch (info.getInvoiceStatus()) {
                    case 1:
                        holder.setText(R.id.invoice_record_state_tv,
                                getString(R.string.invoice_status_process));
                        break;
                    case 0:
                        holder.setText(R.id.invoice_record_state_tv,
                                getString(R.string.invoice_status_faile));
                        break;
                    case 2:
                        holder.setText(R.id.invoice_record_state_tv,
                                getString(R.string.invoice_status_success));
                        break;
                    default:
                        break;
                }
                holder.setText(R.id.invoice_record_amount_tv, getString(R.string.yuan,
                        AmountUtils.fen2yuan(Long.valueOf(info.getInvoiceAmount())))
                );
                holder.setText(R.id.invoice_record_content_tv, info.getInvoiceContent());

                // In mode 2 the title-type label and divider appear only for status 2; any other
                // mode always shows them. Title type 2 reads as personal and any other value as
                // company.
                if (invoiceMode == 2) {
                    if (info.getInvoiceStatus() != null && info.getInvoiceStatus() == 2) {
                        holder.setVisible(R.id.invoice_record_type_tv, true);
                        holder.setVisible(R.id.divider_line, true);
                        holder.setText(R.id.invoice_record_type_tv,
                                info.getInvoiceTitleType() == 2 ? getString(R.string.personal)
                                        : getString(R.string.company));
                    } else {
                        holder.setVisible(R.id.invoice_record_type_tv, false);
                        holder.setVisible(R.id.divider_line, false);
                    }
                } else {
                    holder.setVisible(R.id.invoice_record_type_tv, true);
                    holder.setVisible(R.id.divider_line, true);
                    holder.setText(R.id.invoice_record_type_tv,
                            info.getInvoiceTitleType() == 2 ? getString(R.string.personal)
                                    : getString(R.string.company));
                }

                holder.setOnClickListener(R.id.invoice_item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        Bundle bundle = null;
                        // Mode 1 opens the detail for any status; mode 2 opens it only for status
                        // 2 and shows a hint toast for 0 or 1; other modes and statuses do
                        // nothing. The detail screen gets the invoice and the mode inside a
                        // "bundle" extra, under the keys InvoiceDetailActivity and its fragment
                        // read.
                        switch (invoiceMode) {
                            case 1:
                                intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                                bundle = new Bundle();
                                bundle.putSerializable("invoiceInfo", info);
                                bundle.putInt("invoice_mode", 1);
                                intent.putExtra("bundle", bundle);
                                startActivity(intent);
                                break;

                            case 2:
                                switch (info.getInvoiceStatus()) {
                                    case 0:
                                        ToastUtils.showShortToast(getActivity(),
                                                R.string.invoice_status_failed_hint, false);
                                        break;
                                    case 1:
                                        ToastUtils.showShortToast(getActivity(),
                                                R.string.invoice_status_process_hint, false);
                                        break;
                                    case 2:
                                        intent = new Intent(getActivity(),
                                                InvoiceDetailActivity.class);
                                        bundle = new Bundle();
                                        bundle.putSerializable("invoiceInfo", info);
                                        bundle.putInt("invoice_mode", 2);
                                        intent.putExtra("bundle", bundle);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };

        // The empty view carries the no-record text; inflating it against recyclerView without
        // attaching gives it that parent's layout params.
        EmptyWrapper emptyWrapper = new EmptyWrapper(commonAdapter);
        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.empty_view, recyclerView, false);
        ((TextView) emptyView.findViewById(R.id.empty_tip_tv)).setText(R.string.no_invoice_record);
        emptyWrapper.setEmptyView(emptyView);
        // The load-more wrapper sits around the empty-state adapter, and its listener is the only
        // path to further pages.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Whether another page is fetched or the footer turns to the no-more text is
                // decided by the presenter's hasNextPage.
                presenter.loadMore();
            }
        });

        recyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void showNoMoreData() {
        // Only the footer's text changes here.
        TextView loadMoreTv = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
        loadMoreTv.setText(R.string.no_more);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public InvoiceRecordListPresenter createPresenter() {
        return new InvoiceRecordListPresenter(getActivity());
    }

    @Override
    public void showEmptyState() {
        // Shows the base loading indicator; the presenter calls it before every page request, the
        // first and each later one.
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
        Bundle bundle = getArguments();
        // Without arguments invoiceMode stays 0, so rows take the non-2 branch in convert and taps
        // match no case.
        if (bundle != null) {
            invoiceMode = bundle.getInt("invoice_mode", 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_invoice_record_list, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.invoice_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Dividers are added once here; showInvoices only swaps the layout manager and adapter, so
        // they are not added twice.
        recyclerView.addItemDecoration(
                new RecyclerViewDivider(getActivity(), 0, 0,
                        getResources().getColor(R.color.navigation_divider_line_color)));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_record));
    }
}
