/*
 * Shows feedback records as a paged list. onResume asks the presenter for the first page. The
 * presenter calls showFeedbacks once with its own list, which this fragment wraps in an adapter
 * chain, and calls refreshList after later changes to that list. Tapping a row sends its position
 * to the presenter, which resolves the record id and calls openDetail. Reaching the load-more
 * footer asks the presenter for the next page, or it answers with showNoMore.
 */
package com.hikvision.park.feedback.record.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Feedback;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.feedback.record.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.List;

public class FeedbackRecordListFragment extends BaseMvpFragment
    implements FeedbackRecordListContract.FeedbackRecordListView {

  private RecyclerView recordListView;

  private View loadMoreView;

  @Override
  public BasePresenter createPresenter() {
    return newPresenter();
  }

  public FeedbackRecordListPresenter newPresenter() {
    return new FeedbackRecordListPresenter(getActivity());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_feedback_record_list, container, false);
    recordListView = (RecyclerView) root.findViewById(R.id.feedback_record_list_recycler_view);
    recordListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recordListView.addItemDecoration(new RecyclerViewDivider(
        getActivity(),
        LinearLayoutManager.HORIZONTAL,
        1,
        getResources().getColor(R.color.navigation_divider_line_color))
    );
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarTitle(getString(R.string.feedback_record));
    // loadMoreView exists only after showFeedbacks has run. Its text is reset to loading because
    // an earlier pass may have set it to no-more, and then the list is reloaded from id 0 on every
    // resume.
    if (loadMoreView != null) {
      ((TextView) loadMoreView.findViewById(R.id.load_more_tv)).setText(R.string.loading_more);
    }
    ((FeedbackRecordListPresenter) presenter).loadRecords(0L);
  }

  @Override
  public void openDetail(Long recordId) {
    // Packs the record id under record_id inside feedback_detail_bundle, the keys that the detail
    // activity and fragment read.
    Intent intent = new Intent(getActivity(), FeedbackRecordDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putLong("record_id", recordId);
    intent.putExtra("feedback_detail_bundle", bundle);
    startActivity(intent);
  }

  @Override
  public void showFeedbacks(List<Feedback> feedbacks) {
    // Each row shows the feedback text and its creation time, taken from the list the presenter
    // passes in.
    CommonAdapter adapter = new CommonAdapter<Feedback>(
        getActivity(), R.layout.feedback_record_list_item_layout, feedbacks) {
      @Override
      protected void convert(ViewHolder holder, Feedback record, int position) {
        holder.setText(R.id.feedback_title_tv, record.getFeedback());
        holder.setText(R.id.feedback_time, record.getCreateTime());
      }
    };
    // Only the row position is passed; the presenter maps it to a record id from its own list.
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ((FeedbackRecordListPresenter) presenter).openRecord(position);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    // The row adapter is wrapped twice. The empty wrapper shows the no-record tip when there are
    // no rows, and the load-more wrapper around it adds the footer whose text onResume and
    // showNoMore change.
    EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, recordListView,
        false);
    TextView emptyTipTv = (TextView) view.findViewById(R.id.empty_tip_tv);
    emptyTipTv.setText(R.string.no_feedback_record);
    emptyWrapper.setEmptyView(view);
    LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(emptyWrapper);
    // The footer view is kept in a field so that onResume and showNoMore can change its text
    // later.
    loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
    loadMoreWrapper.setLoadMoreView(loadMoreView);
    // Reaching the footer asks the presenter for the next page; it replies with another load or
    // with showNoMore.
    loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        ((FeedbackRecordListPresenter) presenter).loadMore();
      }
    });
    recordListView.setAdapter(loadMoreWrapper);
  }

  @Override
  public void showMessage(String message) {
    ToastUtils.showShortToast(getActivity(), message, false);
  }

  @Override
  public void refreshList() {
    // Requires the adapter chain set in showFeedbacks; it redraws the rows from the presenter's
    // changed list.
    recordListView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void showNoMore() {
    // Requires showFeedbacks to have run, because loadMoreView is created there.
    TextView loadMoreTv = (TextView) loadMoreView.findViewById(R.id.load_more_tv);
    loadMoreTv.setText(R.string.no_more);
  }

  @Override
  public void showEmptyState() {
    // The empty state is shown as a loading dialog with no text until hideLoading dismisses it.
    showLoading("", true);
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
  public void hideLoading() {
    dismissLoading();
  }
}
