/*
 * Generic RecyclerView adapter driven by data binding. onCreateViewHolder inflates layoutId into a
 * binding stored on the holder, and onBindViewHolder puts the item into variableId. Clicks and
 * long clicks on each row go to one optional listener. The item list is held as given, so changes
 * to it show once the caller notifies the adapter.
 */
package com.hikvision.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 数据绑定列表适配器：每行用 layoutId 布局，条目绑定到 variableId 变量
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Both callbacks receive the row's binding and its layout position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewDataBinding binding, int position);

        void onLongItemClick(ViewDataBinding binding, int position);
    }

    private final List<T> items;
    private final int layoutId;
    private final int variableId;
    private OnItemClickListener itemClickListener;

    public RecyclerViewAdapter(List<T> items, int layoutId, int variableId) {
        this.items = items;
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                layoutId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(variableId, items.get(position));
        // executePendingBindings applies the new item at once, so a recycled row does not show the
        // previous item's values for a frame.
        holder.getBinding().executePendingBindings();
        // Listeners are set again on every bind. The position is read at click time through
        // getLayoutPosition, because the bound position parameter goes stale when inserts or
        // removals move the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still gets
                // clicks, and clearing it makes clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
                    // Returning true only when a listener handled the long press lets the view's
                    // default handling run otherwise.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return items == null ? 0 : items.size();
    }
}
