/*
 * A text field with a popup list of checkable rows. Tapping the field shows the popup under the
 * whole widget, and tapping again hides it. Picking a different row unchecks the old row, checks
 * the new one and puts its name in the field unless the listener handles that, and any row tap
 * closes the popup. The constructor builds the popup once and hands its adapter the same
 * mDataList, so setDataList refreshes the rows by changing that list in place. The field's arrow
 * points up while the popup shows and goes back down through the dismiss listener.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.common.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownListView extends LinearLayout {
    private DropDownListAdapter mDropDownListAdapter;
    private PopupWindow mPopupWindow = null;
    /**
     * Shared by reference with the adapter, so it must be changed in place and never reassigned,
     * or the popup would keep showing the old list.
     */
    private List<DropDownListItem> mDataList = new ArrayList<DropDownListItem>();
    private TextView mEditTV;
    /**
     * Starts at 0 even if no item is checked, so the first tap on row 0 changes nothing and only
     * closes the popup.
     */
    private int mSelectedPos = 0;
    private OnListItemClickListener mListItemClickListener;
    
    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void closePopWindow() {
    	// Dismissing runs the OnDismissListener set in initPopWindow, which turns the arrow back
    	// down.
    	mPopupWindow.dismiss();
    }

    private void initPopWindow(Context context) {
        View popView = LayoutInflater.from(context).inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView dropListView = (ListView) popView.findViewById(R.id.listView);
        mDropDownListAdapter = new DropDownListAdapter(getContext(), mDataList);
        dropListView.setAdapter(mDropDownListAdapter);
        
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a touch outside the popup dismiss it, and
        // that path also runs the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
                // Runs on every dismissal, whether it comes from a row tap, the field toggle or a
                // touch outside, so the arrow icon always matches the popup state.
                mEditTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue_down, 0);//arrow_down
			}
		});
    }

    private void showPopWindow() {
        // Anchored to this whole layout rather than the text field, and the popup spans the full
        // parent width.
        mPopupWindow.showAsDropDown(this);
        mEditTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue_up, 0);//arrow_up
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View canvas = inflater.inflate(R.layout.dropdownlist_edit_textview, this, true);
        mEditTV = (TextView) canvas.findViewById(R.id.edit_tv);
        mEditTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue_down, 0);//arrow_down
        mEditTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    closePopWindow();
                } else {
                    showPopWindow();
                }
            }
        });

        // Built last; the click listener above reads mPopupWindow only when tapped, so it is set
        // by then.
        initPopWindow(context);
    }

    /**
     * Copies the elements of the given list. A null list throws. mSelectedPos is kept unless it is
     * past the end of the new list, in which case it goes back to 0.
     */
    public void setDataList(List<DropDownListItem> list) {
        mDataList.clear();
        mDataList.addAll(list);
        if (mSelectedPos >= mDataList.size()) {
            mSelectedPos = 0;
        }
        // Notifying is enough because the adapter reads the same mDataList object.
        mDropDownListAdapter.notifyDataSetChanged();
    }
    
    public void setEditText(String str) {
    	mEditTV.setText(str);
    }

    public interface OnListItemClickListener {
        /**
         * 点击回调
         * @param pos
         * @return true-由回调函数自行处理显示名 false-由框架处理
         */
        boolean onListItemClick(int pos);
    }

    public void setListItemClickListener(OnListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    /**
     * Both fields are public and mutable; setDataList copies references only, so the view flips
     * isChecked on the caller's own item objects.
     */
    public static class DropDownListItem {
        public String itemName;
        public boolean isChecked;
    }

    private class DropDownListAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        List<DropDownListItem> mData;

        public DropDownListAdapter(Context context, List<DropDownListItem> data) {
            mContext = context;
            mData = data;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListHolderView holderView = null;

            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.dropdown_list_item, null);
                holderView = new ListHolderView();
                holderView.tv = (TextView) view.findViewById(R.id.item_name);
                holderView.chk = (CheckBox) view.findViewById(R.id.item_chk);
                holderView.layout = (RelativeLayout) view.findViewById(R.id.layout);
                view.setTag(holderView);
            } else {
                holderView = (ListHolderView) view.getTag();
            }
            holderView.tv.setText(mData.get(position).itemName);
            holderView.chk.setChecked(mData.get(position).isChecked);
            // The row's position is stored on its layout each time it is bound, because a recycled
            // view may now show a different row; the click handler reads it back from the tag.
            holderView.layout.setTag(position);
            holderView.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds a boxed Integer, and the cast unboxes it.
                    int currentpos = (int) view.getTag();
                    // Tapping the row that is already selected skips all state changes and falls
                    // through to closing the popup.
                    if (mSelectedPos != currentpos) {
                        mDataList.get(mSelectedPos).isChecked = false;
                        mDataList.get(currentpos).isChecked = true;
                        mDropDownListAdapter.notifyDataSetChanged();
                        // If the listener returns true it keeps control of the field text, and if
                        // there is no listener or it returns false, the row name is shown.
                        // Example: tap row 2 with no listener, and the field shows the name of
                        // item 2.
                        if (mListItemClickListener == null || !mListItemClickListener.onListItemClick(currentpos)) {
                            mEditTV.setText(mDataList.get(currentpos).itemName);
                        }
                        mSelectedPos = currentpos;
                    }
                    closePopWindow();
                }
            });
            return view;
        }
    }

    private class ListHolderView {
        TextView tv;
        CheckBox chk;
        RelativeLayout layout;
    }
}
