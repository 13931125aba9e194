/*
 * Builds a package-period order in which the user picks a package (a duration and a price) and a
 * plate, then pays. The plate comes from the arguments or from the stored user's plate. A package
 * comes from PackageDialog, shown when the presenter delivers a list, and another plate can come
 * from PlateListFragment in choose mode. The pick and click listeners are handed this fragment.
 * onCreateView renders whichever fields are already set, and startPayment turns them into
 * BagRequestParams for a PaymentSession.
 */
package com.hikvision.park.bag.universal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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

import com.cloud.api.GlobalVariables;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.PackageDialog;
import com.hikvision.park.common.third.payment.BagRequestParams;
import com.hikvision.park.common.third.payment.PaymentSession;
import com.hikvision.park.user.platelist.PlateListFragment;
import com.hikvision.park.xiangshan.R;

import java.util.List;

/**
 * <p>
 * 通用包期的订单创建
 * </p>
 */
public class UniversalBagOrderCreateFragment extends BaseMvpFragment implements BagOrderContract.BagOrderView {

    /**
     * Sent as the park id in both the payment parameters and the package dialog.
     */
    private static final Integer PARK_ID = 0;

    Button submitButton;
    TextView packageTextView;

    /**
     * Package choice, both starting null: duration counts months, as formatPackageText reads it,
     * and price is the amount passed to fen2yuan.
     */
    Integer duration;
    Integer price;

    /**
     * Plate choice; plateColor indexes plateColorNames, so it must lie within that array.
     */
    String plateNo;
    Integer plateColor;
    private String[] plateColorNames;

    public BagOrderPresenter newPresenter() {
        return new BagOrderPresenter(getActivity());
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        plateColorNames = getActivity().getResources().getStringArray(R.array.plate_colors_short);

        Bundle bundle = getArguments();
        if (bundle != null) {
            plateNo = bundle.getString("plate_no");
            // getInt gives 0 when the key is missing, so any non-null bundle leaves plateColor
            // non-null.
            plateColor = bundle.getInt("plate_color");
        }

        // With no plate number from the arguments, the code falls back to the user's stored plate,
        // but only when that plate has a non-empty number.
        if (TextUtils.isEmpty(plateNo)) {
            PlateInfo plateInfo = GlobalVariables.getInstance(getActivity()).getUserInfo().getPlateInfo();
            if (plateInfo != null) {
                if (!TextUtils.isEmpty(plateInfo.getPlateNo())) {
                    plateNo = plateInfo.getPlateNo();
                    plateColor = plateInfo.getPlateColor();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_universal_bag_order_create, container, false);
        packageTextView = (TextView) view.findViewById(R.id.bag_package_tv);
        // The view is rebuilt when this fragment returns from the back stack after choosePlate,
        // while its fields survive, so each widget is filled from the current fields instead of
        // from defaults.
        if (duration != null && price != null) {
            packageTextView.setText(formatPackageText(duration, price));
        } else {
            packageTextView.setText(null);
        }
        RelativeLayout chooseBagPackageRl = (RelativeLayout) view.findViewById(R.id.choose_bag_package_rl);
        chooseBagPackageRl.setOnClickListener(new ChoosePackageClickListener(this));
        TextView plateTv = (TextView) view.findViewById(R.id.plate_tv);
        if (!TextUtils.isEmpty(plateNo) && plateColor != null) {
            plateTv.setText(plateNo + " " + plateColorNames[plateColor]);
        } else {
            plateTv.setText(null);
        }
        RelativeLayout choosePlateNumberRl = (RelativeLayout) view.findViewById(R.id.choose_plate_number_rl);
        choosePlateNumberRl.setOnClickListener(new ChoosePlateClickListener(this));
        submitButton = (Button) view.findViewById(R.id.submit_btn);
        // Enabled only when the package and the plate are both set; plateNo is tested for null
        // here, not for emptiness.
        if (duration != null && price != null && plateNo != null && plateColor != null) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
        submitButton.setOnClickListener(new SubmitClickListener(this));
        return view;
    }

    final void choosePlate() {
        // Uses the activity's fragment manager so the plate list takes this fragment's place in
        // ui_container; the back-stack entry lets Back return here.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        PlateListFragment plateListFragment = new PlateListFragment();
        Bundle bundle = new Bundle();
        // Puts the plate list in choose mode; PlatePickListener receives this fragment.
        bundle.putBoolean("choose_mode", true);
        plateListFragment.setArguments(bundle);
        plateListFragment.setPlatePickListener(new PlatePickListener(this));
        transaction.replace(R.id.ui_container, plateListFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears entries added earlier so that only the rule menu shows.
        menu.clear();
        inflater.inflate(R.menu.rule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the rule item, so other items go on to other handlers.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.rule:
                Intent intent = new Intent(getActivity(), NoteViewActivity.class);
                intent.putExtra("note_type", 2);
                intent.putExtra("park_id", 0);
                startActivity(intent);
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolBarTitle(getString(R.string.do_bag));
    }

    final void startPayment() {
        PaymentSession.Builder builder = new PaymentSession.Builder(getActivity());

        BagRequestParams params = new BagRequestParams();
        // Copies the current choices; the submit button is enabled only once all four are
        // non-null.
        params.price = price;
        params.duration = duration;
        params.parkId = PARK_ID;
        params.plateNo = plateNo;
        params.plateColor = plateColor;
        builder.setPaymentParams(params);

        builder.setOnGetPaymentResultListener(new PaymentResultListener(this));
        PaymentSession session = builder.create();
        // Shown in the child fragment manager, so the dialog belongs to this fragment; the result
        // comes back through PaymentResultListener.
        session.showPaymentDialog(getChildFragmentManager(), null);
    }

    @Override
    public void showPackageDialog(List<BasePackage> packageList) {
        // The dialog gets PARK_ID, the list and this fragment's child fragment manager;
        // PackagePickListener keeps the same list alongside this fragment.
        PackageDialog dialog = new PackageDialog(getActivity(), PARK_ID,
                1, getString(R.string.do_bag), packageList, getChildFragmentManager(), null);
        dialog.setPickResultListener(new PackagePickListener(this, packageList));
        dialog.show();
    }

    final String formatPackageText(int duration, int price) {
        String durationString;
        // Durations are months: 5 gives the month format, 24 gives 2 years, and 14 gives 1 year
        // and 2 months.
        if (duration < 12) {
            durationString = getString(R.string.month_count_format, duration);
        } else {
            int year = duration / 12;
            int month = duration % 12;
            if (month == 0) {
                durationString = getString(R.string.year_count_format, year);
            } else {
                durationString = getString(R.string.year_month_count_format, year, month);
            }
        }
        // Three spaces separate the duration text from the price, which AmountUtils.fen2yuan
        // converts before the yuan format applies.
        return durationString + "   " + getString(R.string.yuan, AmountUtils.fen2yuan(Long.valueOf(price)));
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
    public void showApiError(String errorMsg) {
        // Shows the presenter's message text directly.
        ToastUtils.showShortToast(getActivity(), errorMsg, false);
    }

}
