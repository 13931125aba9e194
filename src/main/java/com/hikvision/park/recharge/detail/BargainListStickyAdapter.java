/*
 * Feeds balance-change rows to a RecyclerView and supplies sticky month headers through
 * StickyHeaderAdapter. Rows and headers are each inflated with data binding from their own layout
 * and bound to the same BargainItem under one variable id. The header layout therefore reads
 * fields of the item at the position it is given. getHeaderId groups rows by monthValue, and the
 * sticky decoration obtains headers through onCreateHeaderViewHolder and onBindHeaderViewHolder.
 */
package com.hikvision.park.recharge.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewHolder;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;

import java.util.List;

/**
 * 余额账单标题adapter
 */
public class BargainListStickyAdapter extends RecyclerView.Adapter implements
        StickyHeaderAdapter {

    //数据项
    private List<BargainItem> items;
    //数据项布局
    private int itemLayoutRes;
    //标题布局
    private int headerLayoutRes;
    //绑定的variable
    private int variableId;
    //item点击事件
    protected RecyclerViewAdapter.OnItemClickListener itemClickListener;

    /**
     * Keeps a reference to the caller's list, so rows the presenter appends appear after a notify
     * without passing the list in again.
     */
    public BargainListStickyAdapter(List<BargainItem> items,
                                    int itemLayoutRes,
                                    int headerLayoutRes,
                                    int variableId) {
        this.items = items;
        this.itemLayoutRes = itemLayoutRes;
        this.variableId = variableId;
        this.headerLayoutRes = headerLayoutRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    /**
     * Inflation must yield a binding; a null result becomes a RuntimeException instead of a holder
     * with no binding to set variables on.
     */
    public RecyclerViewHolder createHeaderViewHolder(ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater
                .from(parent.getContext()), headerLayoutRes, parent, false);
        if (binding != null) {
            RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else {
            throw new RuntimeException("Data binding inflate return null!");
        }
    }

    /**
     * viewType is ignored, so every row uses the same item layout.
     */
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater
                .from(parent.getContext()), itemLayoutRes, parent, false);
        if (binding != null) {
            RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else {
            throw new RuntimeException("Data binding inflate return null!");
        }
    }

    /**
     * Sets the row's item under the shared variable id; click listeners are attached only when
     * itemClickListener is non-null.
     */
    public void bindItemViewHolder(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(this.variableId, items.get(position));
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports getLayoutPosition at click time rather than the bound position, so a
                    // recycled holder reports the row it now shows.
                    itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongItemClick(holder.getBinding(), holder
                            .getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        // Forces the binding to apply now, so the row is measured with its new item rather than
        // the previous one.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal monthValue share one header; the Integer is widened to the long the
        // interface expects.
        return items.get(position).monthValue.get();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Binds the header to the item at the given position, reusing the row's variable id.
     */
    public void bindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(this.variableId, items.get(position));
        holder.getBinding().executePendingBindings();
    }
}
