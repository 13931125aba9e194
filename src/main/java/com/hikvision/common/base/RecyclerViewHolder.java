/*
 * A RecyclerView view holder that also carries the item's data-binding object, which starts null
 * and is attached later through setBinding.
 */
package com.hikvision.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 持有数据绑定对象的 ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private ViewDataBinding binding;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }
}
