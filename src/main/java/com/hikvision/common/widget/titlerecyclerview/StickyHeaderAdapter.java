/*
 * What the sticky header decoration asks for: a header id for each row, then a holder created once
 * per id and bound to the row being drawn.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组标题的数据源：同一组的条目返回相同的 headerId（负数表示没有标题）
 */
public interface StickyHeaderAdapter {

    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
