/*
 * Lets the user confirm a parking reservation and pay for it. Parking, package duration, price and
 * plate arrive as arguments, and the plate falls back to the account's default plate when none is
 * given. Tapping the package line asks the presenter for packages; they come back through
 * showPackageList to a picker that rewrites duration, price and both amount texts. Tapping the
 * plate line swaps in a plate list whose choice overwrites the plate fields. The pay button builds
 * a request from whatever those fields hold at that moment, and a created order opens a status
 * dialog that finishes the activity on dismiss.
 */
package com.hikvision.park.book;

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
import com.hikvision.common.util.TimeTransUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.OrderStateCheckDialog;
import com.hikvision.park.common.dialog.PackagePickerDialog;
import com.hikvision.park.common.third.payment.PaymentController;
import com.hikvision.park.common.third.payment.ScanPayRequest;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.user.platelist.PlateListFragment;
import com.hikvision.park.xiangshan.R;

import java.util.List;

public class BookOrderCreateFragment extends BaseMvpFragment
        implements BookOrderCreateContract.OrderCreateView {

    private int parkingId;
    private String parkingName;
    private String parkingAddr;
    // 选中的套餐时长（分钟）
    private int duration;
    // 选中的套餐价格（分）
    private int price;
    /**
     * Plate number for the order. It stays empty if neither the arguments nor a bound default
     * plate supplied one.
     */
    private String plateNo;
    // 车牌类型
    private int plateColor;
    /**
     * The amount texts are kept as fields so the package picker callback can rewrite them after
     * the view is built.
     */
    private TextView feeTextView;
    private TextView packageTextView;
    private TextView plateNumTextView;
    private TextView plateColorTextView;

    /**
     * Builds the package label from minutes and fen. For example, 90 minutes is passed on as 5400
     * seconds, and 1500 fen is converted to yuan before it goes into the yuan string resource.
     */
    private String formatPackageText(int duration, int price) {
        return TimeTransUtils.transSecondsToHm(getResources(), duration * 60) + "   " +
                getString(R.string.yuan, AmountUtils.fen2yuan((long) price));
    }

    /**
     * Creates the presenter with the hosting activity. Click handlers later cast the base
     * presenter field back to this type.
     */
    public BookOrderCreatePresenter buildPresenter() {
        return new BookOrderCreatePresenter(getActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in to the options menu so onCreateOptionsMenu can install the booking-rule item.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            parkingId = args.getInt("parking_id");
            parkingName = args.getString("parking_name");
            parkingAddr = args.getString("parking_addr");
            duration = args.getInt("duration");
            price = args.getInt("price");
            plateNo = args.getString("plate_no");
            plateColor = args.getInt("plate_color");
        }
        // Parking name, duration and price are mandatory. A missing bundle leaves them empty or
        // zero and also fails here, while the parking id and address are not checked.
        if (TextUtils.isEmpty(parkingName) || duration == 0 || price == 0) {
            throw new RuntimeException("Book order create argument illegal");
        }
        // Only when no plate was passed does this fall back to the account's default plate;
        // without a bound plate, plateNo stays empty and goes into the payment request that way.
        if (TextUtils.isEmpty(plateNo)) {
            if (accountManager.hasBoundPlate()) {
                PlateInfo defaultPlate = accountManager.getDefaultPlate();
                plateNo = defaultPlate.getPlateNo();
                plateColor = defaultPlate.getPlateColor();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_order_create, container, false);
        plateNumTextView = (TextView) rootView.findViewById(R.id.plate_num_tv);
        // The views are filled from the fields rather than the arguments, so a plate chosen in the
        // plate list appears when this view is rebuilt after returning from it.
        plateNumTextView.setText(plateNo);
        plateColorTextView = (TextView) rootView.findViewById(R.id.plate_color_tv);
        plateColorTextView.setText(PlateUtils.getPlateTypeShortName(getResources(), plateColor));
        // 跳转到车牌列表页面
        RelativeLayout topPlateInfoLayout = (RelativeLayout) rootView.findViewById(R.id.top_plate_info_layout);
        topPlateInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in the shared container and adds the change to the back
                // stack. Pressing back then pops the plate list and recreates this fragment's view
                // from its current fields.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                PlateListFragment fragment = new PlateListFragment();
                Bundle args = new Bundle();
                args.putBoolean("choose_mode", true);
                fragment.setArguments(args);
                fragment.setListener(new PlateListFragment.PlateSelectListener() {
                    @Override
                    public void onPlateSelected(String plateNo, Integer plateColor) {
                        // Only the fields change here. The text views pick them up when
                        // onCreateView runs again, and the next payment uses them.
                        BookOrderCreateFragment.this.plateNo = plateNo;
                        BookOrderCreateFragment.this.plateColor = plateColor;
                    }
                });
                transaction.replace(R.id.ui_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        TextView parkNameTextView = (TextView) rootView.findViewById(R.id.park_name_tv);
        parkNameTextView.setText(parkingName);
        TextView parkAddrTextView = (TextView) rootView.findViewById(R.id.park_addr_tv);
        parkAddrTextView.setText(parkingAddr);
        packageTextView = rootView.findViewById(R.id.book_package_tv);
        // Starts from the package given in the arguments; the picker can replace it later.
        packageTextView.setText(formatPackageText(duration, price));
        packageTextView.setClickable(true);
        // The package list is fetched from the server on every tap rather than cached, and the
        // result arrives in showPackageList.
        packageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BookOrderCreatePresenter) presenter).loadPackages(parkingId);
            }
        });
        feeTextView = rootView.findViewById(R.id.fee_with_rmb_sign_tv);
        // The fee shows the same price as the package line, prefixed with the currency sign, so
        // 1500 fen is shown as 15 yuan.
        String feeText = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(price);
        feeTextView.setText(feeText);
        Button payBtn = (Button) rootView.findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        return rootView;
    }

    /**
     * Reads price, duration, parking id and plate at click time, so any package or plate picked
     * since the view was built is what gets paid for. The duration in minutes is sent as the
     * count.
     */
    private void startPayment() {
        PaymentController.Builder paymentBuilder = new PaymentController.Builder(getActivity());
        ScanPayRequest payRequest = new ScanPayRequest();
        payRequest.amount = price;
        payRequest.count = duration;
        payRequest.parkId = parkingId;
        payRequest.plateNo = plateNo;
        payRequest.carType = plateColor;
        paymentBuilder.withRequest(payRequest);
        paymentBuilder.withCallback(new PaymentController.PaymentCallback() {
            @Override
            public void onPayFailed(int method, String msg) {
                // A failed payment only shows the message; the user stays on this page and can pay
                // again.
                ToastUtils.showShortToast(activity, msg, false);
            }

            @Override
            public void onOrderCreated(String orderId, int method) {
                // 弹出订单加载状态提示对话框
                OrderStateCheckDialog orderStateCheckDialog =
                        new OrderStateCheckDialog(getActivity(), orderId, 4, method);
                // Closing the status dialog finishes the whole activity, so this page is left
                // after any created order, whatever state the dialog reported.
                orderStateCheckDialog.setDismissListener(new OrderStateCheckDialog.OrderStateDismissListener() {
                    @Override
                    public void onDismiss() {
                        getActivity().finish();
                    }
                });
                orderStateCheckDialog.show();
            }
        });
        // The payment controller is run under this fragment's child fragment manager.
        paymentBuilder.build().startPayment(getChildFragmentManager(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items return false so that other handlers still receive them.
        boolean isEventProcessed = true;
        switch (item.getItemId()) {
            case R.id.rule:
                // 查看停车场预约规则
                Intent bookRuleIntent = new Intent(getActivity(), NoteViewActivity.class);
                bookRuleIntent.putExtra("note_type", 1);
                bookRuleIntent.putExtra("park_id", parkingId);
                startActivity(bookRuleIntent);
                break;
            default:
                isEventProcessed = false;
                break;
        }
        return isEventProcessed;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host or other fragments before adding the rule entry, so only
        // this page's menu shows.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置标题
        setToolbarTitle(getString(R.string.book_confirm));
    }

    @Override
    public void showPackageList(final List<BasePackage> packages) {
        // The picker gets the parking id and the full list. The index it reports points into
        // packages, the same list captured by the listener below.
        PackagePickerDialog dialog = new PackagePickerDialog(getActivity(), parkingId, 2,
                getString(R.string.book_parking_space), packages, getChildFragmentManager(), null);
        dialog.setListener(new PackagePickerDialog.OnPackageSelectedListener() {
            @Override
            public void onSelect(int selectedIdx) {
                BasePackage bPackage = packages.get(selectedIdx);
                // Updates both the values startPayment reads and the two texts that show them; for
                // example, picking a 120-minute package at 2000 fen rewrites the label and the
                // fee.
                duration = bPackage.getDuration();
                price = bPackage.getPrice();
                packageTextView.setText(formatPackageText(duration, price));
                String feeText = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(price);
                feeTextView.setText(feeText);
            }
        });
        dialog.show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShortToast(getActivity(), message, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before a request, so here it shows a loading indicator;
        // hideLoading dismisses it.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showServerError() {
        // Server failures and a missing network connection get different toasts.
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);
    }
}
