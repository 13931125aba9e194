/*
 * Feeds a RecyclerView of CityGroup rows and also supplies its sticky letter headers, with both
 * rows and headers inflated through data binding and bound to the same CityGroup under one
 * variable id. The StickyHeaderAdapter callbacks take the header path (getHeaderId,
 * createHeaderHolder, bindHeaderView), while the plain RecyclerView callbacks take the item path.
 * getPositionForLetter lets a letter index jump to the first matching row. An optional click
 * listener receives the row binding and its current layout position.
 */
package com.hikvision.park.search;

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

import java.util.List;

public class CityListStickyAdapter extends RecyclerView.Adapter implements
        StickyHeaderAdapter {

    /**
     * Held by reference, not copied, so the adapter reads whatever the caller's list holds at bind
     * time.
     */
    private List<CityGroup> cities;
    private int itemLayoutId;
    private int headerLayoutId;
    /**
     * One variable id serves both the item and the header layout; each receives the whole
     * CityGroup at that position.
     */
    private int bindingVariableId;
    protected RecyclerViewAdapter.OnItemClickListener itemClickListener;

    /**
     * 构造方法，创建 Adapter 实例
     * @param itemLayoutId 列表item布局
     * @param headerLayoutId 首字母标题布局
     * @param bindingVariableId 绑定数据变量ID
     */
    public CityListStickyAdapter(List<CityGroup> cities, int itemLayoutId, int headerLayoutId, int bindingVariableId) {
        this.cities = cities;
        this.itemLayoutId = itemLayoutId;
        this.bindingVariableId = bindingVariableId;
        this.headerLayoutId = headerLayoutId;
    }

    /**
     * Linear scan that returns the index of the first group whose firstLetter equals the given
     * letter, or -1 if none matches. For groups A, A, B, asking for "B" gives 2 and asking for "C"
     * gives -1.
     */
    public int getPositionForLetter(String firstLetter){
        for(int i=0; i<cities.size(); i++){
            CityGroup cityGroup = cities.get(i);
            if(TextUtils.equals(cityGroup.firstLetter.get(), firstLetter)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches holders itself. A
     * null binding means the layout is not a data-binding layout, so it fails at once rather than
     * returning a holder with no binding.
     */
    public RecyclerViewHolder createHeaderHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, headerLayoutId, parent, false);
        if (binding != null) {
            RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else {
            throw new RuntimeException("Data binding inflate return null!");
        }
    }

    /**
     * 创建视图持有者
     * @param parent    父视图条目
     * @param viewType  视图类型
     * @return          创建的视图
     */
    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // 获取布局视图
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // 绑定数据
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, itemLayoutId, parent, false);
        if (binding != null) {
            // 新建 holder
            RecyclerViewHolder holder = new RecyclerViewHolder(binding.getRoot());
            holder.setBinding(binding);
            return holder;
        } else {
            throw new RuntimeException("Data binding inflate return null!");
        }
    }

    /**
     * 设置普通视图条目点击监听器
     * @param itemClickListener   条目单击事件监听器
     */
    public void setItemClickListener(RecyclerViewAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Listeners are set on every bind because holders are recycled, and they read
     * getLayoutPosition at click time rather than the bound position so taps stay correct after
     * the list shifts. executePendingBindings applies the new CityGroup at once, so a recycled row
     * does not briefly show its previous city.
     */
    public void bindItemView(final RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(bindingVariableId, cities.get(position));
        // 若添加点击监听器，则添加监听器
        if (itemClickListener != null) {
            // 添加普通点击监听
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getBinding(), holder.getLayoutPosition());
                }
            });
            // 添加长按点击监听
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongItemClick(holder.getBinding(), holder.getLayoutPosition());
                    // Returning true consumes the long press so the normal click does not also
                    // fire.
                    return true;
                }
            });
        }
        // 刷新数据
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind an index.
        if (cities != null) {
            return cities.size();
        }
        return 0;
    }

    public void bindHeaderView(RecyclerViewHolder holder, int position) {
        holder.getBinding().setVariable(bindingVariableId, cities.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose groups report the same headerId are drawn under one sticky header, so equal
        // ids merge rows under a single letter header.
        return cities.get(position).headerId.get();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeaderView((RecyclerViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindItemView((RecyclerViewHolder) viewholder, position);
    }
}
