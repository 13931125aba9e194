/*
 * Shows a list of InvoiceBagOrder rows under sticky month headers, with the RecyclerView rows and
 * the sticky header side both reading one shared list. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to createItem and bindItem and then to bindOrder for colors and
 * text. The header side calls onCreateHeaderViewHolder, onBindHeaderViewHolder and getHeaderId,
 * which read the same row's month label. Rows whose labels give the same digits share one header,
 * so the list should already be grouped by month. setListener must be called before rows bind,
 * because bindItem attaches click handling only when a listener exists.
 */
package com.hikvision.park.admininvoice.invoice.ainuoxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.InvoiceBagOrder;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 带粘性的 Header:月份
 */
public class RecordListStickyAdapter extends RecyclerView.Adapter
        implements StickyHeaderAdapter {

    /**
     * Held by reference, so changes to the caller's list reach the adapter, but they only show
     * once the caller notifies it; a null list counts as zero rows.
     */
    private List<InvoiceBagOrder> bags;
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(InvoiceBagOrder bags,int position);
    }
    private Context context;

    public RecordListStickyAdapter(List<InvoiceBagOrder> bags, Context context) {
        this.bags = bags;
        this.context = context;
    }


    /**
     * Picks one of two color sets by isEnable() and then fills the texts. A chosen order always
     * gets chk_selected, even when it is disabled; an unchosen one gets the usable or unusable
     * drawable by its enable state.
     */
    private void bindOrder(ViewHolder holder, InvoiceBagOrder order) {
        if(order.isEnable()) {
            //可用view颜色
            int color = context.getResources().getColor(R.color.invoice_bill_text_color);
            int paytimecolor = context.getResources().getColor(R.color.shallow_black);
            holder.setTextColor(R.id.bag_pay_time_tv, paytimecolor);
            holder.setTextColor(R.id.plate_no_tv, color);
            holder.setTextColor(R.id.parking_name_tv, color);
            holder.setTextColor(R.id.bag_start_end_time_tv, color);
            holder.setTextColor(R.id.invoice_amount_tv, color);
            holder.setTextColor(R.id.invoice_bag_hint_tv,context.getResources().getColor(R.color.invoice_bag_hint_color));
        }else{
            //不可用view颜色
            int color = context.getResources().getColor(R.color.invoice_bill_unenable_text_color);
            int paytimecolor = context.getResources().getColor(R.color.invoice_unenable_title_color);
            holder.setTextColor(R.id.bag_pay_time_tv, paytimecolor);
            holder.setTextColor(R.id.plate_no_tv, color);
            holder.setTextColor(R.id.parking_name_tv, color);
            holder.setTextColor(R.id.bag_start_end_time_tv, color);
            holder.setTextColor(R.id.invoice_amount_tv, color);
            holder.setTextColor(R.id.invoice_bag_hint_tv,context.getResources().getColor(R.color.invoice_unenable_bag_hint_color));
        }
        holder.setBackgroundRes(R.id.select_cb,order.isChoose() ? R.drawable.chk_selected
                : (order.isEnable() ? R.drawable.chk_unselected_usable : R.drawable.chk_unselected_unusable));
        holder.setText(R.id.bag_pay_time_tv, order.getPurchaseTime());
        holder.setText(R.id.plate_no_tv, order.getPlateNo());
        holder.setText(R.id.parking_name_tv, order.getParkingName());
        holder.setText(R.id.bag_start_end_time_tv, context.getString(R.string.use_period_format,
                order.getStartTime(), order.getEndTime()));
        // The amount is unboxed to int and widened to long for fen2yuan, so a null invoice amount
        // throws here.
        holder.setText(R.id.invoice_amount_tv, context.getString(R.string.rmb_sign_format,
                AmountUtils.fen2yuan((long)order.getInvoiceAmount().intValue())));
        // The hint shows only when orderState is exactly 1; the null check stops a null state from
        // throwing on unboxing and hides the hint instead.
        holder.setVisible(R.id.invoice_bag_hint_tv, order.getOrderState()!=null && order.getOrderState()==1);
    }

    public ViewHolder createHeader(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_record_for_invoice_list_header, parent,
                        false);
        return new ViewHolder(parent.getContext(), view);
    }

    public ViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoice_bag_order_list_item_layout, parent,
                        false);
        return new ViewHolder(parent.getContext(), view);
    }
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * The click handler reads getLayoutPosition when the click happens, not the bound position, so
     * a row that moved since binding reports its current index. Rows bound before setListener stay
     * unclickable until they are bound again.
     */
    public void bindItem(final ViewHolder holder, final int position) {
        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(bags.get(holder.getLayoutPosition()),holder.getLayoutPosition());
                }
            });
        }
        bindOrder(holder, bags.get(position));
    }

    public void bindHeader(ViewHolder holder, int position) {
        // The header text is the month label of the row position that the sticky header side
        // passes in.
        holder.setText(R.id.head_year_month_tv, bags.get(position).getBagStartMonth());
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the digits taken from the month label, parsed as an int, and equal ids
        // put rows under one header. If the extracted text does not parse as an int,
        // Integer.valueOf throws NumberFormatException.
        String formateStr = bags.get(position).getBagStartMonth();
        return Integer.valueOf(StringUtils.getDigitsFromText(formateStr));
    }

    @Override
    public int getItemCount() {
        return bags != null ? bags.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so createItem ignores viewType.
        return 2;
    }


    /**
     * The casts hold because createHeader and createItem only ever create this ViewHolder type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((ViewHolder) holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeader(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }
}
