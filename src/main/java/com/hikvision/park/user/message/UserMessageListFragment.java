/*
 * Shows the user's messages in two tabs, personal and public, each backed by its own RecyclerView.
 * Selecting a tab shows its list and asks MessagePresenter to load it; the presenter answers
 * through showPersonalMessages or showPublicMessages, which build a new adapter around the given
 * list, wrapped so that an empty list shows the no_message tip. A tap calls readMessage, which
 * comes back through openMessage to start MessageDetailActivity; a confirmed long press calls
 * deleteMessage, which comes back through refreshPersonalList or refreshPublicList.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.third.greendao.message.Message2;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

/**
 * A fragment showing personal and public messages in two tabs. Touching an item leads to a
 * {@link MessageDetailActivity} representing item details.
 */
public class UserMessageListFragment extends BaseMvpFragment implements MessageContract.MessageView {
    /**
     * Its selected position, 0 for personal and 1 for public, decides which list onResume loads.
     */
    private TabLayout tabLayout;
    // 个人通知
    private RecyclerView personalMessageList;
    // 公众消息
    private RecyclerView publicMessageList;

    @Override
    public void refreshPersonalList() {
        // The adapter here is the EmptyWrapper built in showPersonalMessages around the
        // presenter's own list, so notifying it redraws that list after the presenter has removed
        // an entry.
        personalMessageList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void openMessage(Message2 message) {
        // Only the "message" extra is set, so MessageDetailActivity reads notification_flag as
        // false and skips both the badge update and the home redirect on back.
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void showPersonalMessages(List<Message2> messages) {
        // A fresh adapter and fresh listeners are built on every call, which means on every load
        // of this tab; messages is the presenter's list object itself.
        CommonAdapter<Message2> adapter = new CommonAdapter<Message2>(getActivity(),
                R.layout.message_list_item_layout, messages) {

            @Override
            protected void convert(ViewHolder holder, final Message2 message, int position) {
                holder.setText(R.id.message_title_tv, message.getTitle());
                holder.setText(R.id.message_content_tv, message.getContent());
                holder.setText(R.id.message_time_tv, message.getMsgTime());

                // State 1 draws the row in the read colours; any other state, such as 0 for a
                // message not yet opened, uses the unread colours.
                if (message.getMsgState().intValue() == 1) {
                    holder.setTextColor(R.id.message_title_tv, getResources().getColor(R.color.message_title_content_read_color));
                    holder.setTextColor(R.id.message_content_tv, getResources().getColor(R.color.message_title_content_read_color));
                    holder.setTextColor(R.id.message_time_tv, getResources().getColor(R.color.gray_dis));
                } else {
                    holder.setTextColor(R.id.message_title_tv, getResources().getColor(R.color.txt_black_color));
                    holder.setTextColor(R.id.message_content_tv, getResources().getColor(R.color.message_content_unread_color));
                    holder.setTextColor(R.id.message_time_tv, getResources().getColor(R.color.message_time_unread_color));
                }
            }
        };
        // The position goes straight to the presenter, which indexes the list of the tab it loaded
        // last.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ((MessagePresenter) presenter).readMessage(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The position is captured when the long press happens; the delete runs only if
                // the dialog reports true, and returning true consumes the long press.
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_message_or_not));
                dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean value) {
                        if (value) {
                            ((MessagePresenter) presenter).deleteMessage(position);
                        }
                    }
                });
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                dialog.show(getChildFragmentManager(), null);
                return true;
            }
        });
        EmptyWrapper emptyWrapper = new EmptyWrapper<Message2>(adapter);
        // Inflated against the list for its layout parameters but not attached to it; the wrapper
        // shows it when the list is empty.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, personalMessageList, false);
        TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_message);
        emptyWrapper.setEmptyView(emptyView);
        personalMessageList.setAdapter(emptyWrapper);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showPublicMessages(List<Message2> messages) {
        // Works like showPersonalMessages but for the public list; the presenter sets its current
        // tab to 1 before calling this, so taps and long presses index publicMessages.
        CommonAdapter<Message2> adapter = new CommonAdapter<Message2>(getActivity(),
                R.layout.message_list_item_layout, messages) {

            @Override
            protected void convert(ViewHolder holder, Message2 message, int position) {
                holder.setText(R.id.message_title_tv, message.getTitle());
                holder.setText(R.id.message_content_tv, message.getContent());
                holder.setText(R.id.message_time_tv, message.getMsgTime());

                if (message.getMsgState().intValue() == 1) {
                    holder.setTextColor(R.id.message_title_tv, getResources().getColor(R.color.message_title_content_read_color));
                    holder.setTextColor(R.id.message_content_tv, getResources().getColor(R.color.message_title_content_read_color));
                    holder.setTextColor(R.id.message_time_tv, getResources().getColor(R.color.gray_dis));
                } else {
                    holder.setTextColor(R.id.message_title_tv, getResources().getColor(R.color.txt_black_color));
                    holder.setTextColor(R.id.message_content_tv, getResources().getColor(R.color.message_content_unread_color));
                    holder.setTextColor(R.id.message_time_tv, getResources().getColor(R.color.message_time_unread_color));
                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ((MessagePresenter) presenter).readMessage(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(getString(R.string.confirm_delete_message_or_not));
                dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean value) {
                        if (value) {
                            ((MessagePresenter) presenter).deleteMessage(position);
                        }
                    }
                });
                dialog.show(getChildFragmentManager(), null);
                return true;
            }
        });

        EmptyWrapper emptyWrapper = new EmptyWrapper<Message2>(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, publicMessageList, false);
        TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.empty_tip_tv);
        emptyTipTv.setText(R.string.no_message);
        emptyWrapper.setEmptyView(emptyView);
        publicMessageList.setAdapter(emptyWrapper);
    }

    @Override
    public void refreshPublicList() {
        // Works like refreshPersonalList; deleteMessage calls it after removing a public message.
        publicMessageList.getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the presenter from the activity context; createPresenter returns this, which is why
     * the listeners can cast presenter to MessagePresenter.
     */
    public MessagePresenter newPresenter() {
        return new MessagePresenter(getActivity());
    }

    @Override
    public void showEmptyState() {
        // Reuses the loading indicator, with an empty text, as the empty-state display.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_message_list, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // TabLayout selects the first tab added, and the listener is registered only afterwards,
        // so that selection triggers no load and onResume does the first one instead.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.notification_message));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.public_message));

        // The listener uses the RecyclerView fields assigned below; they are set before this
        // method returns, which is before any tab can be tapped.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabReselected(TabLayout.Tab arg0) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection reloads the tab from the database, which also switches the
                // presenter's current tab so that later positions index the matching list.
                if (tab.getPosition() == 0) {
                    personalMessageList.setVisibility(View.VISIBLE);
                    publicMessageList.setVisibility(View.GONE);
                    // 加载个人通知
                    ((MessagePresenter) presenter).loadPersonalMessages();
                } else {
                    personalMessageList.setVisibility(View.GONE);
                    publicMessageList.setVisibility(View.VISIBLE);
                    // 加载公众消息
                    ((MessagePresenter) presenter).loadPublicMessages();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab arg0) {
            }});

        // Layout manager and divider are set once per list here, since each list outlives the
        // adapters rebuilt on every tab change.
        personalMessageList = (RecyclerView) view.findViewById(R.id.personal_message_list_recycler_view);
        personalMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        personalMessageList.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        publicMessageList = (RecyclerView) view.findViewById(R.id.public_message_list_recycler_view);
        publicMessageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        publicMessageList.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.my_message));
        // Loads only when the selected tab has no adapter yet, which is the first display; on
        // returning from the detail screen the existing adapter is kept and nothing is reloaded.
        // Example: the screen opens with tab 0 selected and a null personal adapter, so
        // loadPersonalMessages runs.
        if(tabLayout.getSelectedTabPosition() == 0 && personalMessageList.getAdapter() == null) {
            // 加载个人通知
            ((MessagePresenter) presenter).loadPersonalMessages();
        } else if (tabLayout.getSelectedTabPosition() == 1 && publicMessageList.getAdapter() == null) {
            // 加载公众消息
            ((MessagePresenter) presenter).loadPublicMessages();
        }
    }
}
