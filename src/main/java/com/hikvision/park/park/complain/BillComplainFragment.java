/*
 * Shows the complaint screen for one parking record. onCreate gives the record's ids to the
 * presenter, which loads the complaint status and calls back with a refusal, the entry form, or a
 * read-only view of a complaint in progress. In the form, the user picks a leave time that must
 * fall after the parking start time and no later than the moment the picker was built, then types
 * a reason. Submit is enabled only once both are present. Submitting sends the compact leave time
 * and the trimmed reason, and success closes the activity.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.TimePickerView;
import com.cloud.api.bean.BillComplainInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.EmojiEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.xiangshan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 账单申诉界面
 */
public class BillComplainFragment extends BaseMvpFragment<BillComplainPresenter> implements BillComplainContract.BillComplainView {
	private RelativeLayout leaveTimeLayout;
	private RelativeLayout viewLayout;
	private TextView leaveTimeTv;
	private EmojiEditText contentEt;
	private Button submitBtn;
	private TextView complainContentTv;
	private ImageView nextPageImg;
	private TextView titleTv;

	//时间选择器
	private TimePickerView timePicker;
	/**
	 * Leave time in yyyyMMddHHmm form. It stays null until a valid time is picked, and both the
	 * submit guard and the content watcher check it.
	 */
	private String leaveTimeValue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getArguments();
		// Park id falls back to 0 when the key is absent.
		Integer parkId = extras.getInt("park_id", 0);
		String uniqueId = extras.getString("unique_id");
		String startTime = extras.getString("start_time");
		// The presenter loads at once if it already has a view; otherwise attachView starts the
		// load.
		presenter.setParkRecord(uniqueId, parkId);
		// The start time must be in yyyy-MM-dd HH:mm:ss form. If it fails to parse, parseDate
		// returns null, the picker's range falls back to a default, and every selection is then
		// only logged.
		showTimePicker(parseDate(startTime, "yyyy-MM-dd HH:mm:ss"));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bill_complain, container, false);
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		viewLayout = (RelativeLayout) view.findViewById(R.id.view_rl);
		complainContentTv = (TextView) view.findViewById(R.id.complain_content_tv);
		leaveTimeTv = (TextView) view.findViewById(R.id.park_leave_time_value_tv);
		nextPageImg = (ImageView) view.findViewById(R.id.to_next_page_img);
		submitBtn = (Button) view.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both a leave time and a non-blank reason are required before anything is sent,
				// whatever the button's state.
				if (TextUtils.isEmpty(leaveTimeValue) ||
						TextUtils.isEmpty(contentEt.getText().toString().trim())) {
					return;
				}
				presenter.submitComplain(leaveTimeValue,
						contentEt.getText().toString().trim());
			}
		});
		leaveTimeLayout = (RelativeLayout) view.findViewById(R.id.park_leave_edit_rl);
		leaveTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is shown only if it was built and is not already open, so repeated
				// taps do not reopen it.
				if (timePicker != null && !timePicker.isShowing()) {
					timePicker.show();
				}
			}
		});
		contentEt = (EmojiEditText) view.findViewById(R.id.content_et);
		contentEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This re-checks both requirements after every edit. The time-selection callback
				// runs the same check from the leave-time side.
				if (!TextUtils.isEmpty(contentEt.getText().toString().trim()) &&
						!TextUtils.isEmpty(leaveTimeValue)) {
					submitBtn.setEnabled(true);
				} else {
					submitBtn.setEnabled(false);
				}
			}
		});
		contentEt.setFilters(new InputFilter[]{new EditCharFilter()});
		return view;
	}

	@Override
	public BillComplainPresenter createPresenter() {
		return new BillComplainPresenter(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarTitle(getString(R.string.bill_complain));
	}

	/**
	 * 格式化时间展示
	 */
	private String formatTime(String input) {
		// This drops the seconds: "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". If parsing
		// fails, the input is returned unchanged.
		String resultStr = input;
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(input);
			resultStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
		} catch (ParseException e) {
			PLog.e(e);
		}
		return resultStr;
	}

	/**
	 * 初始化时间选择器
	 */
	private void showTimePicker(@Nullable Date startTime) {
		// The picker is built once. Its upper bound is the current time when it is built, so the
		// bound does not move forward while the screen stays open.
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate;
		if (startTime != null) {
			startDate = (Calendar) selectedDate.clone();
			startDate.setTime(startTime);
		} else {
			startDate = (Calendar) selectedDate.clone();
			// With no start time, the lower bound becomes midnight on January 1 of the previous
			// year, because Calendar months start at 0.
			startDate.set(selectedDate.get(Calendar.YEAR) - 1, 0, 1, 0, 0);
		}
		final Calendar endCalendar = (Calendar) selectedDate.clone();
		// Each field is set from the same current instant, so the end bound equals now. It is also
		// the picker's initial selection.
		endCalendar.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE),
				selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
		timePicker = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// A valid pick must be strictly after the start and not after the end bound. For
				// example, with a start of 10:00, picking 10:00 is rejected and 10:01 is accepted.
				if (startTime != null) {
					if (!date.after(startTime)) {
						ToastUtils.showShortToast(getActivity(), R.string.park_in_time_not_after_park_out_time, false);
					} else if (date.after(endCalendar.getTime())) {
						ToastUtils.showShortToast(getActivity(), R.string.park_in_time_after_current_time, false);
					} else {
						// The compact value is kept for the request, and the readable value is
						// shown on screen.
						leaveTimeValue = formatDate(date, "yyyyMMddHHmm");
						leaveTimeTv.setText(formatDate(date, "yyyy-MM-dd HH:mm"));
						if (!TextUtils.isEmpty(contentEt.getText().toString().trim())) {
							submitBtn.setEnabled(true);
						} else {
							submitBtn.setEnabled(false);
						}
						// The picker closes only on a valid pick, so after a rejected time it
						// stays open for another try.
						timePicker.dismiss();
					}
				} else {
					PLog.e("Park start date is null");
				}
			}
		}).setDate(endCalendar)
				.setRangDate(startDate, endCalendar)
				.setLayoutRes(R.layout.pickerview_year_month_day_layout, new com.bigkoo.pickerview.listener.CustomListener() {
					@Override
					public void customLayout(View v) {
						// The view with id confirm_btn calls returnData, which delivers the chosen
						// time to onTimeSelect. The view with id cancel_btn only closes the
						// picker.
						TextView ivCancel = (TextView) v.findViewById(R.id.confirm_btn);
						TextView ivSubmit = (TextView) v.findViewById(R.id.cancel_btn);
						ivCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePicker.returnData();
							}
						});
						ivSubmit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								timePicker.dismiss();
							}
						});
					}
				}).setType(new boolean[]{true, true, true, true, true, false})
				.isCenterLabel(true)
				.isCyclic(false)
				.setDividerColor(0)
				.setContentSize(18)
				.isDialog(false)
				.build();
	}

	/**
	 * 格式化时间
	 */
	private String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 解析时间
	 */
	private Date parseDate(String dateStr, String pattern) {
		// Returns null when parsing fails, and showTimePicker treats null as having no start time.
		Date date = null;
		try {
			date = new SimpleDateFormat(pattern).parse(dateStr);
		} catch (ParseException e) {
			PLog.e(e);
		}
		return date;
	}

	@Override
	public void showComplainInProgress(BillComplainInfo complainInfo) {
		// Read-only mode: submit is hidden, the leave-time row no longer opens the picker, and the
		// saved reason replaces the editor.
		titleTv.setText(R.string.complain_in_process);
		viewLayout.setVisibility(View.VISIBLE);

		leaveTimeTv.setText(formatTime(complainInfo.getParkEndTime()));
		submitBtn.setVisibility(View.GONE);
		leaveTimeLayout.setClickable(false);

		complainContentTv.setText(getString(R.string.complain_reason) + complainInfo.getComplainContent());
		contentEt.setVisibility(View.GONE);
		complainContentTv.setVisibility(View.VISIBLE);
		nextPageImg.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
		ToastUtils.showShortToast(getActivity(), message, false);
	}

	@Override
	public void showChooseLeaveTime() {
		titleTv.setText(R.string.choose_leave_time);
		viewLayout.setVisibility(View.VISIBLE);

		// The form starts with no time shown and submit disabled until both inputs are valid.
		leaveTimeTv.setText("");
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setEnabled(false);
		leaveTimeLayout.setClickable(true);

		contentEt.setVisibility(View.VISIBLE);
		complainContentTv.setVisibility(View.GONE);
	}

	@Override
	public void onSubmitSuccess() {
		ToastUtils.showShortToast(getActivity(), R.string.complain_submit_success, true);
		getActivity().finish();
	}

	@Override
	public void onCannotComplain() {
		ToastUtils.showShortToast(getActivity(), R.string.cannot_complain, false);
		// Leaves the screen after the refusal toast.
		getActivity().onBackPressed();
	}

	@Override
	public void showEmptyState() {
		// The presenter calls this before each request, and here it shows a loading dialog.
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
