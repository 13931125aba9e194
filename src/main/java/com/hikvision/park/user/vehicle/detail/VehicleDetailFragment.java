/*
 * Shows one vehicle's plate, plate colour, balance-pay row and union-pay state, and lets the user
 * delete the vehicle or switch union pay on or off. The vehicle id arrives in the arguments, and
 * onResume asks the presenter to load it until showVehicleInfo has run once. Both delete taps and
 * union-pay taps go through a ConfirmDialog before the presenter is called. The union-pay layout's
 * tag holds the current open state (1 open, otherwise closed), which decides the action a tap
 * offers. When the presenter opens an H5 page, a flag makes the next resume reload only the
 * union-pay state.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.api.bean.VehicleInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.xiangshan.R;

/**
 * 车辆详情界面
 */
public class VehicleDetailFragment extends BaseMvpFragment<VehicleDetailPresenter> implements
        VehicleDetailContract.VehicleDetailView {

    private TextView plateNumView;
    private TextView plateColorView;
    private RelativeLayout balancePayLayout;
    private RelativeLayout unionPayLayout;
    private TextView unionPayStateView;

    /**
     * Read from the "plate_id" argument in onCreate and passed to loadVehicle.
     */
    private int vehicleId;
    /**
     * Set only in showVehicleInfo. While it is false, every onResume reloads the whole vehicle, so
     * a failed load is retried on the next resume.
     */
    private boolean vehicleLoaded = false;

    /**
     * Set to 1 by openH5Page and cleared in onResume, so returning from the H5 page triggers one
     * union-pay state refresh.
     */
    private int returnedFromH5 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // A fragment created without arguments fails here, before any request is made with a
            // default id.
            throw new RuntimeException("Bundle is null!");
        }
        vehicleId = bundle.getInt("plate_id");
    }

    @Override
    public VehicleDetailPresenter createPresenter() {
        return new VehicleDetailPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_detail, container, false);

        plateNumView = (TextView) view.findViewById(R.id.plate_num_tv);
        plateColorView = (TextView) view.findViewById(R.id.plate_color_tv);
        Button deleteBtn = (Button) view.findViewById(R.id.delete_vehicle_btn);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });

        balancePayLayout = (RelativeLayout) view.findViewById(R.id.balance_pay_layout);
        unionPayLayout = (RelativeLayout) view.findViewById(R.id.union_pay_layout);
        unionPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag comes from the loaded vehicle's union-pay state. Until showVehicleInfo
                // has run it is null and taps do nothing.
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                final int unionPayState = (int) tag;
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String content;
                // State 1 means open, so the dialog offers closing; any other value, for example
                // 0, offers opening.
                if (unionPayState == 1) {
                    content = getString(R.string.confirm_to_close_union_pay);
                } else {
                    content = getString(R.string.confirm_to_open_union_pay);
                }
                confirmDialog.setContent(content);
                confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean confirmed) {
                        if (confirmed) {
                            if (unionPayState == 1) {
                                presenter.closeUnionPay();
                            } else {
                                presenter.openUnionPay();
                            }
                        }
                    }
                });
                confirmDialog.show(getFragmentManager(), null);
            }
        });
        unionPayStateView = (TextView) view.findViewById(R.id.union_pay_open_state_tv);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.vehicle_info));
        // The full load runs only until the first successful showVehicleInfo. After that, a resume
        // contacts the server only after a visit to the H5 page.
        if (!vehicleLoaded) {
            presenter.loadVehicle(vehicleId);
        } else {
            if (returnedFromH5 == 1) {
                returnedFromH5 = 0;
                presenter.loadUnconsciousPayState();
            }
        }
    }

    private void confirmDelete() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        String content = getString(R.string.confirm_to_delete_vehicle);
        confirmDialog.setContent(content);
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean confirmed) {
                if (confirmed) {
                    presenter.deleteVehicle();
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showVehicleInfo(VehicleInfo vehicleInfo) {
        plateNumView.setText(vehicleInfo.getPlateNo());
        plateColorView.setText(PlateUtils.getPlateTypeName(getResources(),
                vehicleInfo.getPlateColor()));
        // The balance-pay row is visible only for state 1; any other value hides it.
        if (vehicleInfo.getBalancePayState() == 1) {
            // 余额支付开启
            balancePayLayout.setVisibility(View.VISIBLE);
        } else {
            balancePayLayout.setVisibility(View.GONE);
        }
        if (vehicleInfo.getUnionPayState() == 1) {
            // 无感支付开启
            unionPayStateView.setText(R.string.has_open);
            unionPayStateView.setTextColor(getResources().getColor(R.color.form_light_gray));
        } else {
            // 无感支付未开启
            unionPayStateView.setText(R.string.not_open);
            unionPayStateView.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        // The state is stored as the tag so the union-pay click listener can read it back as an
        // int.
        unionPayLayout.setTag(vehicleInfo.getUnionPayState());

        vehicleLoaded = true;
    }

    @Override
    public void showUnionPayState(Integer enabled, Integer openState) {
        // Text, colour and tag change only when enabled is 1; the presenter's only call passes 1.
        if (enabled == 1) {
            if (openState == 1) {
                // 无感支付开启
                unionPayStateView.setText(R.string.has_open);
                unionPayStateView.setTextColor(getResources().getColor(R.color.form_light_gray));
            } else {
                // 无感支付未开启
                unionPayStateView.setText(R.string.not_open);
                unionPayStateView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
            // Keeps the tag in step with the new state so the next tap offers the opposite action.
            unionPayLayout.setTag(openState);
        }
    }

    @Override
    public void openH5Page(String url) {
        // Set before leaving so the onResume that follows the H5 page refreshes the union-pay
        // state from the server.
        returnedFromH5 = 1;
        Intent intent = new Intent(getActivity(), CommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.union_pay_deduction));
        startActivity(intent);
    }

    @Override
    public void onVehicleDeleted() {
        ToastUtils.showShortToast(getActivity(), R.string.vehicle_delete_success, true);
        // Once deletion succeeds, the screen is left through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each request; it shows a loading indicator with empty
        // text.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        // Dismisses the indicator shown by showEmptyState.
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
}
