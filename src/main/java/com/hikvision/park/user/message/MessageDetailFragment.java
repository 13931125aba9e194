/*
 * Shows one stored message and marks it read. onCreate takes the message and the notification flag
 * from the arguments and marks the message read before any view exists; onCreateView then fills
 * the content text, and onResume sets the toolbar title. showMessage swaps in a newer message
 * later on the same screen. When the screen was opened from a notification, leaving it also starts
 * the home screen, or the app's launch activity when AppUtils reports that the app is not running.
 */
package com.hikvision.park.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.common.util.AppUtils;
import com.hikvision.common.util.StringCaseConverter;
import com.hikvision.park.common.base.BackHandledFragment;
import com.hikvision.park.common.third.greendao.DaoManager;
import com.hikvision.park.common.third.greendao.message.Message2;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.xiangshan.R;

/**
 * A fragment representing a single Message detail screen,
 * contained in a {@link MessageDetailActivity}.
 */
public class MessageDetailFragment extends BackHandledFragment {
    private Message2 message;
    private TextView contentTextView;
    private boolean notificationFlag;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment.
     */
    public MessageDetailFragment() {
    }

    /**
     * A null state is treated like 0: the state becomes 1, the whole entity is written with
     * insertOrReplace, and closeAll is then called on the DaoManager. A message already at state 1
     * causes no write.
     */
    private void markAsRead() {
        if (message.getMsgState() == null || message.getMsgState().intValue() == 0) {
            message.setMsgState(Integer.valueOf(1));
            DaoManager daoManager = DaoManager.getInstance(getActivity());
            daoManager.getDaoSession().getMessageDao().insertOrReplace(message);
            daoManager.closeAll();
        }
    }

    /**
     * 展示信息.
     * @param message 信息
     */
    public void showMessage(Message2 message) {
        // Returns early while the fragment is not attached, because contentTextView and the
        // toolbar are only usable once the view exists; a null message is ignored as well.
        if (!isAdded()) {
            return;
        }

        if (message != null) {
            this.message = message;
            markAsRead();
            setToolbarTitle(message.getTitle());
            contentTextView.setText(message.getContent());
        }
    }

    @Override
    public boolean onBackPressed() {
        if (notificationFlag) {
            Intent intent;
            // 应用是否运行
            if (AppUtils.isAppRunning(getActivity())) {
                intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = getActivity().getPackageManager().
                        getLaunchIntentForPackage(getActivity().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getActivity().startActivity(intent);
        }
        // Returning false leaves the back press unhandled, so MessageDetailActivity still pops its
        // back stack or finishes.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        message = (Message2) arguments.getSerializable("message");
        notificationFlag = arguments.getBoolean("notification_flag", false);
        markAsRead();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_detail, container, false);

        contentTextView = (TextView) rootView.findViewById(R.id.message_content_tv);
        contentTextView.setText(StringCaseConverter.toDBC(message.getContent()));
        return rootView;
    }

    @Override
    public void onResume() {
        setToolbarTitle(message.getTitle());
        super.onResume();
    }
}
