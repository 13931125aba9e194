/*
 * Runs the search screen's view, switching between history, suggestion and city-list panels
 * according to searchMode and the search text, while SearchPresenter does the loading and
 * selection. The fragment arguments supply the located city, which falls back to a Beijing string
 * when empty, and the business type, and both are handed to the presenter at creation. Typing
 * calls requestSuggestions, and onResume asks for cities and history. The presenter answers
 * through the show and refresh callbacks, which reveal a panel only when its list is non-empty and
 * searchMode matches. A tapped row goes back to the presenter by list index.
 * returnSelectedLocation ends the activity with the destination as its result, while
 * navigateToParkingResult opens the parking result screen instead.
 */
package com.hikvision.park.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.search.result.SearchParkingResultActivity;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

public class SearchFragment extends BaseMvpFragment<SearchPresenter>
        implements SearchContract.SearchView {

    private RecyclerView historyRecyclerView;
    private RecyclerView suggestionRecyclerView;
    private RecyclerView cityRecyclerView;
    private ClearEditText searchEditText;
    private TextView cityTextView;
    private FrameLayout cityListLayout;

    private String locateCity;
    private int businessType;

    /*
     * 当前搜索模式
     * 0 无
     * 1 展示历史搜索列表
     * 2 展示模糊查询列表
     * 3 展示城市列表
     */
    private int searchMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        locateCity = (String) bundle.get("locate_city");
        // Unboxing requires business_type to be present; SearchActivity always puts it, with a
        // default of 0.
        businessType = (int) bundle.get("business_type");
        // An empty or missing located city falls back to the Beijing string, so the label and the
        // presenter always get a city name.
        if (TextUtils.isEmpty(locateCity)) {
            locateCity = getString(R.string.beijing);
        }
        // Both values reach the presenter in onCreate, before onResume asks it to load cities and
        // history.
        presenter.setLocateCity(locateCity);
        presenter.setSearchMode(businessType);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        historyRecyclerView = view.findViewById(R.id.search_history_recycler_view);
        suggestionRecyclerView = view.findViewById(R.id.suggestion_recycler_view);
        cityRecyclerView = view.findViewById(R.id.city_recycler_view);
        cityListLayout = view.findViewById(R.id.city_list_layout);
        MyTrackView myTrackView = view.findViewById(R.id.track_view);
        // The letter index scrolls the city list to the first group with the touched letter. A
        // letter with no group gives -1 and is ignored. Nothing happens before showCityList has
        // set an adapter.
        myTrackView.setTrackListener(new MyTrackView.OnTrackListener() {
            @Override
            public void getTrackLetter(String letter) {
                CityListStickyAdapter myAdapter = (CityListStickyAdapter)cityRecyclerView.getAdapter();
                if(myAdapter != null) {
                    int position = myAdapter.getPositionForLetter(letter);
                    if(position >= 0){
                        cityRecyclerView.scrollToPosition(position);
                    }
                }
            }
        });

        TextView locateCityTextView = view.findViewById(R.id.locate_city_tv);
        locateCityTextView.setText(getString(R.string.locate_city_format, locateCity));
        // Goes through the same path as a city-row tap, so it also hides the city list and
        // restores history or suggestions for the current text.
        locateCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 表示选择定位城市
                switchSearchMode(-1);
            }
        });

        cityTextView = view.findViewById(R.id.city_set_tv);
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the city list only changes visibility; its rows come from the last
                // showCityList call.
                searchMode = 3;
                cityListLayout.setVisibility(View.VISIBLE);
                suggestionRecyclerView.setVisibility(View.GONE);
                historyRecyclerView.setVisibility(View.GONE);
            }
        });

        TextView cancelTextView = view.findViewById(R.id.cancel_tv);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without setting a result, so the caller gets the
                // default cancelled result.
                getActivity().finish();
            }
        });
        searchEditText = view.findViewById(R.id.search_et);
        searchEditText.setFocusChangeListener(new ClearEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refocusing the field hides the city list and picks the panel from the current
                // text by the same rule as afterTextChanged, but sends no new suggestion request.
                if (hasFocus) {
                    cityListLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
                        historyRecyclerView.setVisibility(View.GONE);
                        suggestionRecyclerView.setVisibility(View.VISIBLE);
                        searchMode = 2;
                    } else {
                        suggestionRecyclerView.setVisibility(View.GONE);
                        historyRecyclerView.setVisibility(View.VISIBLE);
                        searchMode = 1;
                    }
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-requests suggestions for the full text, so typing "ab" sends
                // requests for "a" and then "ab". Clearing the field returns to history without a
                // request.
                if (TextUtils.isEmpty(s.toString())) {
                    suggestionRecyclerView.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                    searchMode = 1;
                } else {
                    suggestionRecyclerView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.GONE);
                    searchMode = 2;
                    presenter.requestSuggestions(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cities and history are reloaded on every resume, so returning to this screen rebuilds
        // both lists.
        initToolbar();
        presenter.loadCities();
        presenter.loadHistory();
    }

    /**
     * 切换搜索模式
     *
     * @param position 选择行政区下标
     */
    private void switchSearchMode(int position) {
        // The presenter learns the chosen index first (-1 for the located city), and then the
        // panel is picked from the text. If text is present, suggestions are requested again for
        // the same text after the city change.
        presenter.selectCity(position);
        cityListLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            historyRecyclerView.setVisibility(View.VISIBLE);
            searchMode = 1;
        } else {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
            searchMode = 2;
            presenter.requestSuggestions(searchEditText.getText().toString());
        }
    }

    /**
     * 刷新历史搜索列表
     */
    @Override
    public void refreshHistory() {
        // Relies on showHistory having already set an adapter. Visibility follows searchMode, so
        // after the history is cleared (mode 0) the list stays hidden.
        historyRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchMode == 1) {
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(getActivity());
    }

    /**
     * 目的地搜索返回结果
     */
    @Override
    public void returnSelectedLocation(DestinationInfo destInfo) {
        Intent i = new Intent();
        i.putExtra("search_element", destInfo);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * 展示历史搜索列表
     */
    @Override
    public void showHistory(@NonNull List<DestinationInfo> historyList) {
        // A new layout manager and adapter are built on each call. The decoration-count check
        // keeps repeated calls from stacking dividers.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (historyRecyclerView.getItemDecorationCount() == 0)
            historyRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        CommonAdapter adapter = new CommonAdapter<DestinationInfo>(
                getActivity(), R.layout.search_history_suggestion_list_item_layout, historyList) {

            @Override
            protected void convert(ViewHolder holder, DestinationInfo s, int position) {
                holder.setText(R.id.dest_name, s.getDestName());
                holder.setText(R.id.address, s.getAddress());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 0 tells the presenter the index refers to the history list; the suggestion list
                // sends 1.
                presenter.onResultSelected(0, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so the wrapper can attach it. Its delete button clears the
        // history only after the user confirms.
        View footerView = inflater.inflate(R.layout.search_history_list_footer, null);
        footerView.findViewById(R.id.delete_tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_search_history_or_not));
                dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean flag) {
                        if (flag) {
                            // Mode 0 keeps later history callbacks hiding the list after it is
                            // cleared, until typing or focus sets the mode back.
                            searchMode = 0;
                            presenter.clearHistory();
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
            }
        });
        // The wrapper appends the delete footer below the history rows.
        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerAndFooterWrapper.addFootView(footerView);
        historyRecyclerView.setAdapter(headerAndFooterWrapper);

        // An empty history hides the whole list, footer included, so the delete button never
        // appears when there is nothing to delete.
        if (historyList.size() > 0 && searchMode == 1) {
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示模糊查询结果
     */
    @Override
    public void showSuggestions(@NonNull List<DestinationInfo> searchList) {
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (suggestionRecyclerView.getItemDecorationCount() == 0)
            suggestionRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.navigation_divider_line_color)));
        CommonAdapter adapter = new CommonAdapter<DestinationInfo>(
                getActivity(), R.layout.search_history_suggestion_list_item_layout, searchList) {

            @Override
            protected void convert(ViewHolder holder, DestinationInfo s, int position) {
                holder.setText(R.id.dest_name, s.getDestName());
                holder.setText(R.id.address, s.getAddress());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 1 marks the index as coming from the suggestion list.
                presenter.onResultSelected(1, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        suggestionRecyclerView.setAdapter(adapter);
        // Results that arrive after the user cleared the text (mode 1) are still put into the
        // adapter but kept hidden.
        if (searchList.size() > 0 && searchMode == 2) {
            historyRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新模糊查询结果
     */
    @Override
    public void refreshSuggestions() {
        // Relies on showSuggestions having already set an adapter. The list is shown only while
        // the user is in suggestion mode.
        suggestionRecyclerView.getAdapter().notifyDataSetChanged();
        if (searchMode == 2) {
            suggestionRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示城市下拉列表
     */
    @Override
    public void showCityList(@NonNull final List<CityGroup> cities) {
        // A fresh adapter is built on each call with the header layout for first letters.
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 10 为数据绑定变量 id
        CityListStickyAdapter cityListStickyAdapter = new CityListStickyAdapter(cities, R.layout.search_city_list_item_layout, R.layout.search_city_list_header_city_first_letter, 10);
        cityRecyclerView.setAdapter(cityListStickyAdapter);
        // Removes earlier sticky decorations, each tied to an older adapter, before adding one for
        // the new adapter. If they stayed, headers would be drawn from stale data.
        while (cityRecyclerView.getItemDecorationCount() > 0)
            cityRecyclerView.removeItemDecorationAt(0);
        cityRecyclerView.addItemDecoration(new StickyHeaderDecoration(cityListStickyAdapter));
        cityListStickyAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding binding, int position) {
                // The tapped row index goes to the presenter as the chosen city, and the screen
                // returns to history or suggestions.
                switchSearchMode(position);
            }

            @Override
            public void onLongItemClick(ViewDataBinding binding, int position) {
            }
        });
        // The list appears only when the user has opened it through the city label; a load while
        // another panel is active keeps it hidden.
        if (cities.size() > 0 && searchMode == 3) {
            historyRecyclerView.setVisibility(View.GONE);
            suggestionRecyclerView.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.VISIBLE);
        } else {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCityText(String selectCity) {
        // Shows the city the presenter reports as selected on the city label that opens the list.
        cityTextView.setText(selectCity);
    }

    /**
     * 显示加载提示
     */
    @Override
    public void showEmptyState() {
        // Shows the loading indicator with an empty message.
        showLoading("", true);
    }

    /**
     * 隐藏加载提示
     */
    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * 显示服务器错误
     */
    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    /**
     * 显示网络错误
     */
    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    /**
     * 显示信息
     */
    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg,false);
    }

    /**
     * 跳转到停车结果页
     */
    @Override
    public void navigateToParkingResult(DestinationInfo destInfo) {
        // Passes the destination, located city and business type onward inside a nested Bundle
        // under the "bundle" extra. It then finishes this screen so Back from the result page
        // skips the search.
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("location_search", destInfo);
        bundle.putString("locate_city", locateCity);
        bundle.putInt("business_type", businessType);
        i.putExtra("bundle", bundle);
        i.setClass(getActivity(), SearchParkingResultActivity.class);
        startActivity(i);
        getActivity().finish();
    }
}
