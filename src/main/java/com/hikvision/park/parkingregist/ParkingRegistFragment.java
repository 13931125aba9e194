/*
 * Lets the user enter a berth number and register the current plate there through
 * ParkingRegistPresenter. The plate comes from the fragment arguments, or else from the account's
 * default plate. The user can change it through a plate list, whose selection arrives in
 * onPlateSelected. Pressing enter opens a confirm dialog, and confirming sends a first attempt
 * with action 0. The presenter then calls onRegistSuccess, onRegistFailed, or confirmBerthNumber.
 * confirmBerthNumber opens a second dialog that can resend the request with the server's code.
 * plateNo and plateColor are the shared state that every request sends.
 */
package com.hikvision.park.parkingregist;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.BerthNumberEditText;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.user.platelist.PlateListFragment;
import com.hikvision.park.xiangshan.R;

/**
 * 停车登记——输入车位码fragment。
 */
public class ParkingRegistFragment extends BaseMvpFragment
        implements ParkingRegistContract.ParkingRegistView, PlateListFragment.PlateSelectListener {
    private TextView plateNumberView;
    private BerthNumberEditText berthNumberInput;
    /**
     * Written by onCreate and onPlateSelected. Both dialog callbacks read it when they send a
     * request.
     */
    private String plateNo;
    private int plateColor;

    /**
     * Pushes the plate list onto the back stack so that back returns here. The fragment instance
     * is kept while only its view is destroyed. When the user returns, onCreateView rebuilds the
     * label from plateNo, so a plate stored by onPlateSelected is shown and onCreate does not
     * overwrite it.
     */
    private void openPlateList() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        PlateListFragment plateListFragment = new PlateListFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("choose_mode", true);
        plateListFragment.setArguments(arguments);
        plateListFragment.setListener(this);
        fragmentTransaction.replace(R.id.ui_container,plateListFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * 显示确认登记，提示框。
     */
    private void showConfirmRegistDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        // The berth number is trimmed here for the message. It is read again when the user
        // confirms, so the value sent is whatever the field holds at that moment.
        confirmDialog.setContent(
                getString(R.string.register_berth_hint, berthNumberInput.getText().toString().trim()));
        confirmDialog.setChooseListener(
                new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean result) {
                        // Declining does nothing. Action 0 marks this as a first attempt, so the
                        // presenter checks the result code.
                        if (result) {
                            ((ParkingRegistPresenter) presenter).registerVehicle(berthNumberInput.getText().toString().trim(), plateNo, plateColor, 0);
                        }
                    }
                });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onRegistSuccess() {
        ToastUtils.showShortToast(getActivity(), getString(R.string.regist_parking_success), true);
        // Finishing the activity closes the whole registration flow, including any plate list
        // under it.
        getActivity().finish();
    }

    /**
     * 展示登记结果信息，信息为空时提示登记成功，随后关闭界面。
     */
    @Override
    public void onRegistFailed(String errorMsg) {
        // The presenter calls this for every retried attempt and passes the server's action text.
        // An empty text is reported as success, and the activity closes in both cases.
        ToastUtils.showShortToast(getActivity(),
                TextUtils.isEmpty(errorMsg) ? getString(R.string.regist_parking_success) : errorMsg, true);
        getActivity().finish();
    }

    @Override
    public void confirmBerthNumber(final String berthNum, final int errType) {
        // Second-stage dialog that appears when a first attempt returns a nonzero code. Its
        // buttons read modify and confirm.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(R.string.to_modify), getString(R.string.confirm));
        confirmDialog.setContent(getString(R.string.confirm_berth_num_format, berthNum));
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            /**
             *
             * @param result 确认->继续登记，修改->清空车位码
             */
            @Override
            public void getChooseResult(boolean result) {
                // Confirm resends the same berth number with errType as the action, so the
                // presenter treats the reply as final. Modify clears the field, which drops its
                // length to 0 and disables the enter button through the watcher.
                if (result) {
                    ((ParkingRegistPresenter) presenter).registerVehicle(berthNum, plateNo, plateColor, errType);
                } else {
                    berthNumberInput.setText("");
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onPlateSelected(String plateNumber, Integer color) {
        plateNo = plateNumber;
        plateColor = color;
        plateNumberView.setText(plateNo + " " + PlateUtils.getPlateTypeShortName(getResources(), plateColor));
    }

    /**
     * 展示提示信息，信息展示在Toast中，toast小。
     *
     * @param message 提示信息内容。
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    /**
     * The presenter gets the host activity as its context. createPresenter delegates here.
     */
    public ParkingRegistPresenter createRegistPresenter() {
        return new ParkingRegistPresenter(getActivity());
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each request, so here it shows a loading indicator with
        // no text instead of an empty state.
        showLoading("",true);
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
        return createRegistPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments exist only when ParkingRegistActivity.replaceWithRegistFragment created this
        // fragment. getInt gives 0 if the color is absent.
        if (arguments != null) {
            plateNo = arguments.getString("plate_no");
            plateColor = arguments.getInt("plate_color");
        }
        // Falls back to the account's default plate only when no plate number was passed in.
        if (TextUtils.isEmpty(plateNo) && accountManager.hasBoundPlate()) {
            PlateInfo plateInfo = accountManager.getDefaultPlate();
            plateNo = plateInfo.getPlateNo();
            plateColor = plateInfo.getPlateColor();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_regist, container, false);
        plateNumberView = (TextView) view.findViewById(R.id.opertion_plate_number);
        plateNumberView.setText(plateNo + " " + PlateUtils.getPlateTypeShortName(getResources(), plateColor));
        berthNumberInput = (BerthNumberEditText) view.findViewById(R.id.input_berth_number_et);
        final Button enterCarButton = (Button) view.findViewById(R.id.enter_car);
        berthNumberInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enter is enabled only when the field has more than five characters. For example,
                // 5 characters leaves it disabled and 6 enables it.
                enterCarButton.setEnabled(charSequence.length() > 5);
            }
        });
        enterCarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showConfirmRegistDialog();
            }
        });
        ((Button) view.findViewById(R.id.more_plate_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openPlateList();
            }
        });
        TextView uiExtraExplainTv = (TextView) view.findViewById(R.id.ui_extra_explain_tv);
        // Optional explanatory text from shared preferences, with "" when the key is absent. The
        // view is hidden when the text is empty and scrolls when it is long.
        String uiExtraExplain = (String) SPUtils.get(getActivity(), "UI_EXTRA_EXPLAIN_4", "");
        uiExtraExplainTv.setText(uiExtraExplain);
        uiExtraExplainTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        uiExtraExplainTv.setVisibility(TextUtils.isEmpty(uiExtraExplain) ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, not just once, so it is applied again when the user
        // comes back from the plate list.
        setToolbarTitle(getString(R.string.vehcile_regist));
    }
}
