/*
 * Shows the feedback form: text changes go to a FeedbackTextWatcher and submit clicks go to a
 * SubmitClickListener, each built with this fragment. FeedbackPresenter reports back through the
 * view methods below. These show a loading dialog or error toasts, and on success a toast followed
 * by a step back from this screen.
 */
package com.hikvision.park.setting.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

public class FeedbackFragment extends BaseMvpFragment implements FeedbackContract.FeedbackView {

    EditText contentEditText;
    Button submitButton;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public FeedbackPresenter newPresenter() {
        return new FeedbackPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentEditText = (EditText) view.findViewById(R.id.content_et);
        contentEditText.addTextChangedListener(new FeedbackTextWatcher(this));
        // setFilters replaces any filters already on the field with the ones that
        // ClearEditText.getEditTextFilter builds from 100 and INVALID_CHAR.
        contentEditText.setFilters(ClearEditText.getEditTextFilter(100, ClearEditText
                .INVALID_CHAR));
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        // The toolbar title is set before super.onResume runs.
        setToolBarTitle(getString(R.string.feedback));
        super.onResume();
    }

    @Override
    public void onFeedbackSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.feedback_success, true);
        // After the success toast, this goes back the same way the back key would.
        getActivity().onBackPressed();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", true);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showServerOrNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkNotConnected() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }

    @Override
    public void showApiError(String apiErrorMsg) {
        // The server's error text is shown as given, with no local string resource.
        ToastUtils.showShortToast(getActivity(), apiErrorMsg, false);
    }
}
