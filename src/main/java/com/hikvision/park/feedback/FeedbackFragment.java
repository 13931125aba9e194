/*
 * Feedback input screen. The submit button is enabled only while the text box holds text, and a
 * tap passes that text to FeedbackPresenter.submitFeedback. Presenter callbacks become toasts or a
 * loading dialog; on success the screen shows a toast and goes back. A toolbar menu item opens the
 * list of earlier feedback records.
 */
package com.hikvision.park.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.feedback.record.list.FeedbackRecordListActivity;
import com.hikvision.park.xiangshan.R;

public class FeedbackFragment extends BaseMvpFragment<FeedbackPresenter> implements
        FeedbackContract.FeedbackView {

    /**
     * Assigned later in onCreateView than the text watcher that reads it; this holds because the
     * watcher only runs when the text changes.
     */
    private Button submitButton;

    private EditText contentEdit;

    private void openRecordList() {
        startActivity(new Intent(getActivity(), FeedbackRecordListActivity.class));
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(getActivity());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.feedback_success, true);
        // After the toast, back handling runs on the host activity to leave the form.
        getActivity().onBackPressed();
    }

    @Override
    public void showEmptyState() {
        // The presenter's empty state is shown as a loading dialog with no message.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity, so only the feedback record entry
        // shows.
        menu.clear();
        inflater.inflate(R.menu.feedback_record, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentEdit = view.findViewById(R.id.content_et);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text disables submit; the presenter also ignores empty content.
                submitButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        // setFilters replaces any filters the layout set with this one filter.
        contentEdit.setFilters(new InputFilter[]{new EditCharFilter()});
        submitButton = view.findViewById(R.id.submit_btn);
        FeedbackFragment.this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitFeedback(contentEdit.getText().toString());
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.feedback_record) {
            openRecordList();
            return true;
        }
        // Returning false leaves other items to other handlers.
        return false;
    }

    @Override
    public void onResume() {
        // Set on each resume so the title comes back after returning from the record list.
        setToolbarTitle(getString(R.string.feedback));
        super.onResume();
    }
}
