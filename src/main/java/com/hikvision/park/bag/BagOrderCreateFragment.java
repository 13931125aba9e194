/*
 * Confirms a monthly parking order. The lot, duration and price arrive as arguments, and the plate
 * comes from the arguments or the account's default. The user may change the plate or the package
 * before paying. Changing the plate swaps in PlateListFragment, whose callback rewrites the fields
 * that onCreateView reads when the view is rebuilt. Picking a package asks BagPackagePresenter for
 * the lot's packages for the current plate color and shows them in a PackagePickerDialog. Paying
 * sends the current fields through PaymentController; once an order exists, dismissing the order
 * state dialog closes the activity.
 */
package com.hikvision.park.bag;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.common.third.payment.AccountPayRequest;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.user.platelist.PlateListFragment;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * 包月确认订单Fragment
 */
public class BagOrderCreateFragment extends BaseMvpFragment<BagPackagePresenter> implements BagPackageContract.BagOrderCreateView {

    private int parkingId;
    private String parkingName;
    private String parkingAddr;
    /**
     * Duration and price of the selected package. A 0 in either means no valid package is chosen,
     * which blocks payment and shows the package hint.
     */
    private int duration;
    private int price;
    private String plateNo;
    /**
     * Plate color as an int code, used both to load matching packages and, through PlateUtils, for
     * the short color label.
     */
    private int plateColor;

    private TextView plateNumTv;
    private TextView plateColorTv;
    /**
     * Kept as fields so that showPackages can update them after a package is picked.
     */
    private TextView packageTv;
    private TextView feeTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkingId = bundle.getInt("parking_id");
            parkingName = bundle.getString("parking_name");
            parkingAddr = bundle.getString("parking_addr");
            duration = bundle.getInt("duration");
            price = bundle.getInt("price");
            plateNo = bundle.getString("plate_no");
            plateColor = bundle.getInt("plate_color");
        }
        // Missing arguments leave these at null and 0, so a launch without a lot name, duration or
        // price throws; parkingId and the plate are not checked here.
        if (TextUtils.isEmpty(parkingName)
            || duration == 0
            || price == 0 ) {
            throw new RuntimeException("Bag order create argument illegal");
        }
        // Launches from BagableParkingListFragment carry no plate, so the account's default bound
        // plate is used; if none is bound, plateNo stays empty.
        if (TextUtils.isEmpty(plateNo) && accountManager.hasBoundPlate()) {
            PlateInfo plateInfo = accountManager.getDefaultPlate();
            plateNo = plateInfo.getPlateNo();
            plateColor = plateInfo.getPlateColor();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before adding the rule item.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bag_order_create, container, false);
        plateNumTv = (TextView) root.findViewById(R.id.plate_num_tv);
        // These read the fields rather than the arguments, so after returning from the plate list
        // the rebuilt view shows the newly chosen plate.
        plateNumTv.setText(plateNo);
        plateColorTv = (TextView) root.findViewById(R.id.plate_color_tv);
        plateColorTv.setText(PlateUtils.getPlateTypeShortName(getResources(), plateColor));
        RelativeLayout topPlateLayout = (RelativeLayout) root.findViewById(R.id.top_plate_info_layout);
        topPlateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                PlateListFragment plateListFragment = new PlateListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("choose_mode", true);
                plateListFragment.setArguments(bundle);
                plateListFragment.setListener(new PlateListFragment.PlateSelectListener(){

                    @Override
                    public void onPlateSelected(String plateNo, Integer plateColor) {
                        // 车牌颜色变化时需重新选择套餐
                        if(BagOrderCreateFragment.this.plateColor != plateColor) {
                            // Zeroing both makes the rebuilt view show the package hint and makes
                            // the pay button refuse, since packages are loaded per plate color.
                            duration = 0;
                            price = 0;
                        }
                        BagOrderCreateFragment.this.plateNo = plateNo;
                        BagOrderCreateFragment.this.plateColor = plateColor;
                    }
                });
                // The plate list replaces this fragment in ui_container and goes on the back
                // stack; when it is popped, onCreateView runs again and picks up the values set in
                // the callback above.
                transaction.replace(R.id.ui_container, plateListFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        TextView parkNameTv = (TextView) root.findViewById(R.id.park_name_tv);
        parkNameTv.setText(parkingName);
        TextView parkAddrTv = (TextView) root.findViewById(R.id.park_addr_tv);
        parkAddrTv.setText(parkingAddr);
        packageTv = (TextView) root.findViewById(R.id.bag_package_tv);
        // Both values must be positive to show a package; otherwise the hint prompts the user to
        // choose one.
        if (duration > 0 && price > 0) {
            packageTv.setText(buildPackageText(duration, price));
        } else {
            packageTv.setHint(R.string.please_choose_bag_package);
            packageTv.setHintTextColor(getResources().getColor(R.color.input_hint_color));
        }
        packageTv.setClickable(true);
        packageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Packages depend on the current plate color, so they are requested again on every
                // tap.
                presenter.loadPackages(parkingId, plateColor);
            }
        });
        feeTv = (TextView) root.findViewById(R.id.fee_with_rmb_sign_tv);
        // The fee stays blank until a price is known; a positive price is shown with the currency
        // sign after passing through AmountUtils.fen2yuan.
        String feeText = "";
        if (price > 0) {
            feeText = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(price);
        }
        feeTv.setText(feeText);
        Button payBtn = (Button) root.findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same check as the package label: a plate color change zeroes both
                // values, so the user is asked to pick a package again.
                if (duration > 0 && price > 0) {
                    startPayment();
                } else {
                    ToastUtils.showShortToast(getActivity(), R.string.please_choose_bag_package_again, false);
                }
            }
        });
        return root;
    }

    @Override
    public void showPackages(final List<BasePackage> packages) {
        // Selecting an entry copies its duration and price into the fields and refreshes both the
        // package label and the fee, so payment uses the new package.
        final PackagePickerDialog dialog = new PackagePickerDialog(getActivity(), parkingId, 1,
                getString(R.string.do_bag), packages, getChildFragmentManager(), null);
        dialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int idx) {
                BasePackage pkg = packages.get(idx);
                duration = pkg.getDuration();
                price = pkg.getPrice();
                packageTv.setText(buildPackageText(duration, price));
                String feeText = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(price);
                feeTv.setText(feeText);
            }
        });
        dialog.show();
    }

    @Override
    public void showNoPackage() {
        ToastUtils.showShortToast(getActivity(), R.string.bag_package_not_config, false);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showEmptyState() {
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

    /**
     * Builds the package label from a month count and a price. Below 12 months, only months are
     * shown. Otherwise the count splits into years and a remainder: 18 gives 1 year 6 months, and
     * 24 gives 2 years with the month part left out. The price is appended after three spaces,
     * converted by AmountUtils.fen2yuan.
     */
    private String buildPackageText(int duration, int price) {
        String fmt;
        if (duration < 12) {
            fmt = getString(R.string.month_count_format, duration);
        } else {
            int year = duration / 12;
            int month = duration % 12;
            if (month == 0) {
                fmt = getString(R.string.year_count_format, year);
            } else {
                fmt = getString(R.string.year_month_count_format, year, month);
            }
        }
        fmt += "   " + getString(R.string.yuan, AmountUtils.fen2yuan((long)price));
        return fmt;
    }

    /**
     * Sends the current fields as an AccountPayRequest: the lot id goes into accountId, the plate
     * number into code and the plate color into quantity.
     */
    private void startPayment() {
        PaymentController.Builder builder = new PaymentController.Builder(getActivity());
        AccountPayRequest request = new AccountPayRequest();
        request.amount = price;
        request.duration = duration;
        request.accountId = parkingId;
        request.code = plateNo;
        request.quantity = plateColor;
        builder.withRequest(request);
        builder.withCallback(new PaymentController.PaymentCallback() {
            @Override
            public void onPayFailed(int errorCode, String msg) {
                // A failure only shows the message; the screen stays open so the user can try
                // again.
                ToastUtils.showShortToast(activity, msg, false);
            }

            @Override
            public void onOrderCreated(final String orderId, int orderLevel) {
                OrderStateCheckDialog dialog = new OrderStateCheckDialog(getActivity(), orderId,
                        2, orderLevel);
                dialog.setDismissListener(new OrderStateCheckDialog.OrderStateDismissListener() {
                    @Override
                    public void onDismiss() {
                        getActivity().finish();
                    }
                });
                dialog.show();
            }
        });
        builder.build().startPayment(getChildFragmentManager(), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.bag_confirm));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rule item opens NoteViewActivity for this lot; returning false leaves other items to
        // other handlers.
        if(item.getItemId() == R.id.rule) {
            Intent intent = new Intent(getActivity(), NoteViewActivity.class);
            intent.putExtra("note_type", 2);
            intent.putExtra("park_id", parkingId);
            startActivity(intent);
            return true;
        }

        return false;
    }

    @Override
    public BagPackagePresenter createPresenter() {
        return new BagPackagePresenter(getActivity());
    }
}
