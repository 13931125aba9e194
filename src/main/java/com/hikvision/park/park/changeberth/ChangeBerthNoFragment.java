/*
 * Lets the user type a new berth number for one parking record, identified by unique id and park
 * id, confirm it in a dialog, and send it through the presenter. The confirm button is enabled
 * only while the input is longer than five characters. Choosing the modify option in the dialog
 * clears the input, while confirming starts the request. On success, the record's ids go back to
 * the calling screen as RESULT_OK and the activity closes. Loading shows as a dialog, and messages
 * and errors show as toasts.
 */
package com.hikvision.park.park.changeberth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.BerthNumberEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.xiangshan.R;

/**
 * 修改泊位号界面
 */
public class ChangeBerthNoFragment extends BaseMvpFragment<ChangeBerthNoPresenter> implements ChangeBerthContract.ChangeBerthNoView {
	private String uniqueId;
	private int parkId;
	private BerthNumberEditText berthNumberEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			uniqueId = bundle.getString("unique_id");
			parkId = bundle.getInt("park_id", 0);
		}
		// Both arguments are required. Park id 0 is the default used when the key is missing, so a
		// record whose park id really is 0 would also be rejected here.
		if (TextUtils.isEmpty(uniqueId) || parkId == 0) {
			throw new RuntimeException("Arguments not legal");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_berth_no, container, false);
		final Button confirmBtn = (Button) view.findViewById(R.id.confirm_change_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});

		berthNumberEt = (BerthNumberEditText) view.findViewById(R.id.input_berth_number_et);
		berthNumberEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// For example, a 6-character entry enables the button and a 5-character entry
				// disables it. This runs on every edit, including the programmatic clear in the
				// dialog callback.
				if (s.length() > 5) {
					confirmBtn.setEnabled(true);
				} else {
					confirmBtn.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return view;
	}

	private void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.setButtonTexts(getString(R.string.to_modify), getString(R.string.confirm));
		// The dialog shows the exact text that will be sent if the user confirms.
		dialog.setContent(getString(R.string.confirm_berth_num_format, berthNumberEt.getText().toString()));
		dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
			@Override
			public void getChooseResult(boolean confirm) {
				if (confirm) {
					presenter.changeBerth(uniqueId, parkId, berthNumberEt.getText().toString());
				} else {
					// Clearing the field drops its length to zero, which disables the confirm
					// button through the text watcher.
					berthNumberEt.setText("");
				}
			}
		});
		dialog.show(getChildFragmentManager(), null);
	}

	@Override
	public ChangeBerthNoPresenter createPresenter() {
		return new ChangeBerthNoPresenter(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarTitle(getString(R.string.change_berth_no));
	}

	@Override
	public void onChangeSuccess(String uniqueId, Integer parkId) {
		ToastUtils.showShortToast(getActivity(), R.string.berth_num_change_success, true);
		// The result carries the ids returned by the server, not the fragment's own arguments.
		Intent intent = new Intent();
		intent.putExtra("unique_id", uniqueId);
		intent.putExtra("park_id", parkId);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void showMessage(String message) {
		ToastUtils.showShortToast(getActivity(), message, false);
	}

	@Override
	public void showEmptyState() {
		// The presenter calls this before each request, and here it shows a loading dialog rather
		// than an empty view.
		showLoadingDialog("", true);
	}

	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}

	@Override
	public void showServerError() {
		ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
	}

	@Override
	public void showNetworkError() {
		ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
	}
}
