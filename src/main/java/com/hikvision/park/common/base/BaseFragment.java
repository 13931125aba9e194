/*
 * Base class for the app's fragments. It gets the user session manager on create, passes the
 * fragment to the application component's watch once its view is destroyed, does not handle back
 * presses by default, and sets the title on a toolbar found in the host window.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.xiangshan.R;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BackPressHandler {

    protected UserSessionManager accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // accountManager is set from onCreate on; it is still null before that.
        this.accountManager = UserSessionManager.getInstance(this.getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GlobalApplication.getComponent().watch(this);
    }

    /**
     * 处理返回事件，默认不处理
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 设置标题。The toolbar is looked up in the host window, so it may sit in this fragment's
     * layout or in the activity's.
     *
     * @param title 标题
     */
    protected void setToolbarTitle(String title) {
        FragmentActivity host = getActivity();
        // If the fragment has no host activity, nothing is done.
        Toolbar toolbar = host != null ? (Toolbar) host.findViewById(R.id.toolbar) : null;
        if (toolbar != null) {
            ((AppCompatActivity) host).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) host).getSupportActionBar();
            if (actionBar != null) {
                // The toolbar's own title is hidden, and the text goes into its R.id.title view
                // instead; if that view is missing, no title is set.
                actionBar.setDisplayShowTitleEnabled(false);
            }
            TextView titleTv = toolbar.findViewById(R.id.title);
            if (titleTv != null) {
                titleTv.setText(title);
            }
        }
    }

    /**
     * Same method with different capitalisation; both set the same title.
     */
    protected void setToolBarTitle(String title) {
        setToolbarTitle(title);
    }
}
