/*
 * Shows a searchable list of help topics and forwards every user action to HelpCenterPresenter.
 * Pressing the keyboard search action sends the typed keyword. Clearing the field sends null,
 * which makes the presenter restore its cached full list in place when it has one. Each fetched
 * result arrives in showHelps, which builds a fresh adapter over the presenter's list and wraps it
 * with an empty-state view. Tapping a row passes its position back, and the presenter answers
 * through openHelp with a full URL that CommonH5Activity displays.
 */
package com.hikvision.park.setting.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Help;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

/**
 * 帮助中心页面
 */
public class HelpCenterFragment extends BaseMvpFragment<HelpCenterPresenter>
        implements HelpCenterContract.HelpCenterView {

    /**
     * Set in onCreateView; showHelps and notifyDataChanged both assume it already exists.
     */
    private RecyclerView helpList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_center, container, false);
        final ClearEditText searchEt = (ClearEditText) view.findViewById(R.id.search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each edit but acts only when the text becomes empty, e.g. after the
                // last character is deleted. The presenter treats null like an empty keyword: it
                // restores its cached full list, or refetches if nothing is cached.
                if (s.length() == 0) {
                    presenter.searchHelps(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyword is only sent when the keyboard search action fires; typing alone does
                // not search. Other actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = searchEt.getText().toString();
                    presenter.searchHelps(keyWord);
                    return true;
                }
                return false;
            }
        });
        helpList = (RecyclerView) view.findViewById(R.id.help_list_recycler_view);
        helpList.setLayoutManager(new LinearLayoutManager(getActivity()));
        helpList.addItemDecoration(new RecyclerViewDivider(getActivity(), 0,
                1, getResources().getColor(R.color.navigation_divider_line_color)));
        return view;
    }


    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.help_center));
        super.onResume();
    }


    @Override
    public HelpCenterPresenter createPresenter() {
        return new HelpCenterPresenter(getActivity());
    }

    @Override
    public void openHelp(String title, String path) {
        Intent intent = new Intent(getActivity(), CommonH5Activity.class);
        // The path is already absolute, because the presenter prefixes the server base before
        // calling this.
        intent.putExtra("url", path);
        intent.putExtra("title", title);
        intent.putExtra("is_text_zoom", true);
        startActivity(intent);
    }

    /**
     * This is called with the presenter's own shownHelps list. Clearing the keyword refills that
     * list in place and calls notifyDataChanged instead of creating a new adapter.
     */
    @Override
    public void showHelps(final List<Help> helps) {
        // Each call builds a new adapter and wrapper, replacing whatever adapter the list had;
        // rows show only the Help title.
        CommonAdapter<Help> adapter = new CommonAdapter<Help>(getActivity(), R.layout.simple_textview_item_list, helps) {
            @Override
            protected void convert(ViewHolder holder, Help help, int position) {
                holder.setText(R.id.text, help.getTitle());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is looked up in the presenter's shownHelps, the same list this
                // adapter was built over.
                presenter.openHelp(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // EmptyWrapper shows the inflated empty view with the no-relative-help message when the
        // search returns no items.
        EmptyWrapper wrapper = new EmptyWrapper(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, helpList, false);
        TextView tipText = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        tipText.setText(R.string.no_relative_help);
        wrapper.setEmptyView(emptyView);
        helpList.setAdapter(wrapper);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void notifyDataChanged() {
        // Refreshes the wrapper set by showHelps. The presenter calls this only once its cache is
        // filled, which happens only in a load that also called showHelps, so the adapter is set
        // by then.
        helpList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before every request, so here it shows a loading indicator
        // rather than an empty list; hideLoading dismisses it.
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
}
