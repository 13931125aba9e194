/*
 * RecyclerView adapter for the city list with sticky headers, built on data binding. Item rows and
 * header rows each inflate their own binding layout and bind the same OfflineMapInfo at the given
 * position into variableId. StickyHeaderDecoration calls the header create and bind methods. It
 * groups rows by getHeaderId, which returns each item's download state, so neighbouring items with
 * equal values share one header. findPositionByLetter lets the side letter bar jump to a row.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewHolder;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;
import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityListStickyAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter {

    /**
     * Held by reference, not copied; changes to the caller's list show through this adapter.
     */
    private List<OfflineMapInfo> items;
    private int itemLayoutId;
    private int variableId;
    private int headerLayoutId;
    /**
     * Optional; when it is null at bind time, rows get no click handlers.
     */
    protected RecyclerViewAdapter.OnItemClickListener onItemClickListener;

    public CityListStickyAdapter(List<OfflineMapInfo> items, int itemLayoutId, int headerLayoutId, int variableId) {
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.variableId = variableId;
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * Linear scan comparing letter with each item's getDownloadUrl value. It returns the first
     * match, or -1 when none match; for example, if the first match is at index 5, the result is
     * 5.
     */
    public int findPositionByLetter(String letter) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getDownloadUrl(), letter)) {
                return i;
            }
        }
        return -1;
    }

    public RecyclerViewHolder createHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header rows use headerLayoutId but bind the same variableId as items.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, headerLayoutId, parent, false);
        if (binding == null) {
            // Fails fast when the layout yields no data binding, rather than returning a holder
            // without one.
            throw new RuntimeException("Data binding inflate return null!");
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, itemLayoutId, parent, false);
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    public void setOnItemClickListener(RecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Click handlers are set fresh on each bind, so a listener set after binding takes effect only
     * for rows bound later.
     */
    public void bindItemViewHolder(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(variableId, items.get(position));
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so the position reflects the row's
                    // current place rather than the position at bind time.
                    onItemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
                    return true;
                }
            });
        }
        // Applies the new variable at once, so recycled views do not briefly show the previous
        // city.
        holder.getBinding().executePendingBindings();
    }

    public void bindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(variableId, items.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public long getHeaderId(int position) {
        // The header group key is the item's download state; reordering the list by another field
        // would split headers.
        return items.get(position).getDownloadState();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list is also treated as zero rows.
        return items != null ? items.size() : 0;
    }


}
