// Stand-in for the zhy base-adapter library's HeaderAndFooterWrapper (not served): wraps an adapter
// and adds footer views after its rows (the app adds no headers).
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no header views and no span handling, unlike the library's wrapper, which also
 * adds headers and stretches footers across a GridLayoutManager's full row.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final List<View> footViews = new ArrayList<>();

    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + footViews.size()) {
            return ViewHolder.createViewHolder(parent.getContext(), footViews.get(viewType - BASE_ITEM_TYPE_FOOTER));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= innerAdapter.getItemCount()) {
            return BASE_ITEM_TYPE_FOOTER + position - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + footViews.size();
    }

    public void addFootView(View view) {
        footViews.add(view);
    }
}
