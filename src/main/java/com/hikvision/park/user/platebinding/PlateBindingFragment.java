/*
 * Lets the user choose a plate color by swiping a looping pager of plate cards, type a plate
 * number that is mirrored onto the current card, and submit it for binding. Pager positions are
 * always reduced modulo plateTypes.size() before they index plateTypes, which setupPager fills
 * once. A lazily created PlateListPresenter attached to the number field shows or hides a plate
 * dropdown for the selected color. The presenter answers with showConfirmDialog, which resubmits
 * with the last argument set to 1, or with showBindSuccessTip or onPlateBound. Both of those end
 * by opening the vehicle detail screen and leaving this one.
 */
package com.hikvision.park.user.platebinding;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.hikvision.common.base.InfinitePagerAdapter;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.common.widget.InfiniteViewPager;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.PlateListPresenter;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class PlateBindingFragment extends BaseMvpFragment<PlateBindingPresenter> implements
    PlateBindingContract.PlateBindingView {

    private InfiniteViewPager viewPager;
    private TextView plateTypeNameTv;
    private PlateNumEditText plateNumEt;
    /**
     * Holds plate color codes in pager order, and each card's text view is tagged with its index
     * in this list.
     */
    List<Integer> plateTypes = new ArrayList<>();
    /**
     * Starts at 1, the first entry, which matches the blue-plate label set in onCreateView.
     * onPageSelected updates it, and it is passed to the dropdown.
     */
    private Integer plateColor = 1;

    /**
     * Created on the first requestPlates call, which happens in onViewCreated, and reused after
     * that.
     */
    private PlateListPresenter plateListPresenter;

    @Override
    public PlateBindingPresenter createPresenter() {
        return new PlateBindingPresenter(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.add_vehicle));
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_plate_binding, container, false);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //监听到点击即隐藏车牌下拉列表
                plateListPresenter.hidePlateList();
                // Consuming the touch on the blank content area keeps it from going further after
                // the dropdown is hidden.
                return true;
            }
        });
        viewPager = (InfiniteViewPager) contentView.findViewById(R.id.viewpager);
        // Keeping two pages alive on each side means the neighbours that clearAdjacentPages looks
        // up by tag stay attached to the pager.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(DensityUtils.dp2px(getResources(), 16.0F));
        // Touches on the surrounding layout are forwarded to the pager, so swipes that start there
        // still move it.
        contentView.findViewById(R.id.viewpager_parent_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced to an index into plateTypes. For example, position
                // 4 gives 4 % 3 = 1, which is code 5.
                plateColor = plateTypes.get(position % plateTypes.size());
                plateTypeNameTv.setText(getString(R.string.plate_color_format,
                    PlateUtils.getPlateTypeName(getResources(), plateColor)));
                // Clearing the field runs afterTextChanged, which writes empty text onto the new
                // card and disables the add button, because a length of 0 is neither 7 nor 8.
                plateNumEt.setText("");
                // The previous card's text would otherwise stay visible on a neighbouring page.
                clearAdjacentPages();
                // Code 5 is the new-energy type, so the field is told whether that format applies.
                plateNumEt.showNewEnergyTypeEditText(
                    plateColor == 5 ? true : false);
                // The dropdown only exists once requestPlates has run.
                if (plateListPresenter != null) {
                    plateListPresenter.showPlateList(true, plateColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        plateTypeNameTv = (TextView) contentView.findViewById(R.id.plate_type_name_tv);
        // Matches the initial plateColor of 1, the blue plate.
        plateTypeNameTv.setText(
            getString(R.string.plate_color_format, getString(R.string.blue_plate)));

        final Button addBtn = (Button) contentView.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is 0 when logged in and 1 otherwise, and the presenter saves
                // the plate locally only when it is 1. The last argument is 0 on this first
                // attempt.
                presenter.bindPlate(plateNumEt.getText().toString(),
                    plateTypes.get(viewPager.getCurrentItem() % plateTypes.size()),
                    accountManager.isLogin() ? 0 : 1, 0);
            }
        });

        plateNumEt = (PlateNumEditText) contentView.findViewById(R.id.plate_num_et);
        plateNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed text on the currently selected card.
                setPlateText(s.toString());
                boolean isNewEnergyType = isNewEnergyType();
                // A complete number is 8 characters for new-energy plates and 7 for the others.
                // For example, 7 characters on a blue card enable the button and close the
                // dropdown.
                if ((isNewEnergyType && s.length() == 8) || (!isNewEnergyType && s.length() == 7)) {
                    addBtn.setEnabled(true);
                    plateListPresenter.hidePlateList();
                } else {
                    addBtn.setEnabled(false);
                }
            }
        });
        plateNumEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the edit text still handle the touch for focus and cursor
                // placement.
                requestPlates(true);
                return false;
            }
        });

        TextView uiExtraExplainTv = (TextView) contentView.findViewById(R.id.ui_extra_explain_tv);
        // Optional explanatory text is read from shared preferences. The view is hidden when the
        // text is empty and can scroll when the text is long.
        String uiExtraExplainText =
            (String) SPUtils.get(getActivity(), "UI_EXTRA_EXPLAIN_2", "");
        uiExtraExplainTv.setText(uiExtraExplainText);
        uiExtraExplainTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        uiExtraExplainTv.setVisibility(
            TextUtils.isEmpty(uiExtraExplainText) ? View.GONE : View.VISIBLE);

        return contentView;
    }

    /**
     * Passes the bound plate's id to the detail screen under "plate_id".
     */
    private void startVehicleDetail(int plateId) {
        Intent detailIntent = new Intent(getActivity(), VehicleDetailActivity.class);
        detailIntent.putExtra("plate_id", plateId);
        startActivity(detailIntent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置ViewPager适配器
        setupPager();

        // Runs after onCreateView, so plateNumEt exists when the PlateListPresenter is built
        // around it. Opens the dropdown for the default color.
        requestPlates(true);
    }

    /**
     * 显示确认对话框
     */
    @Override
    public void showConfirmDialog(String confirm) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setContent(confirm);
        confirmDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isOk) {
                // On OK, the same number and color are resent with the last argument 1. Cancelling
                // does nothing.
                if (isOk) {
                    presenter.bindPlate(plateNumEt.getText().toString(),
                        plateTypes.get(viewPager.getCurrentItem() % plateTypes.size()),
                        accountManager.isLogin() ? 0 : 1, 1);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 显示车牌绑定成功 自动扣费提示
     */
    @Override
    public void showBindSuccessTip(final Integer plateId) {
        final TipDialog tipDialog = new TipDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("tip_title", getString(R.string.plate_num_bind_success));
        bundle.putString("tip_content", getString(R.string.auto_deduction_not_enable_tip));
        tipDialog.setArguments(bundle);
        // Closing the tip has the same effect as onPlateBound: it opens the detail screen, then
        // backs out of this one.
        tipDialog.setCloseListener(new TipDialog.OnCloseListener() {
            @Override
            public void onClose() {
                startVehicleDetail(plateId);
                getActivity().onBackPressed();
            }
        });
        tipDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 请求车牌
     *
     * @param saved 为 true 时显示车牌列表，否则隐藏
     */
    private void requestPlates(boolean saved) {
        // Needs plateNumEt to be inflated already, because the dropdown is bound to it.
        if (plateListPresenter == null) {
            plateListPresenter = new PlateListPresenter(getActivity(), plateNumEt);
            plateListPresenter.init();
        }
        if (saved) {
            plateListPresenter.showPlateList(false, plateColor);
        } else {
            plateListPresenter.hidePlateList();
        }
    }

    private void setupPager() {
        plateTypes.add(1);//蓝牌
        plateTypes.add(5);//新能源牌
        plateTypes.add(2);
        // The wrapping adapter makes the three cards loop, which is why every lookup reduces the
        // pager position modulo the list size.
        InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter(new PlateViewPagerAdapter(plateTypes));
        viewPager.setAdapter(pagerAdapter);
    }

    private void setPlateText(String plateText) {
        // Finds the card whose text view was tagged with this index in
        // PlateViewPagerAdapter.instantiateItem.
        int currentTypePosition = viewPager.getCurrentItem() % plateTypes.size();
        AutoScalingTextView autoScalingTextView =
            (AutoScalingTextView) viewPager.findViewWithTag(currentTypePosition);

        // The card may not be attached, or its tag may have been cleared in destroyItem. In that
        // case nothing is drawn.
        if (autoScalingTextView != null) {
            // Inserts a middle dot after the first two characters, so "AB12345" becomes
            // "AB·12345". Texts of two characters or fewer are shown as typed.
            if (plateText != null && plateText.length() > 2) {
                StringBuilder sb = new StringBuilder(plateText);
                sb.insert(2, "\u00b7");
                plateText = sb.toString();
            }
            autoScalingTextView.setScalingText(plateText);
        }
    }

    /**
     * Determine whether the currently selected number plate is a new energy number plate
     *
     * @return true if it is, or false
     */
    private boolean isNewEnergyType() {
        int currentTypePosition = viewPager.getCurrentItem() % plateTypes.size();
        int plateType = plateTypes.get(currentTypePosition);
        return plateType == 5;
    }

    /**
     * The viewPage slides the number and clears out the other two adjacent pages
     */
    private void clearAdjacentPages() {
        int p1, p2;
        int currentTypePosition = viewPager.getCurrentItem() % plateTypes.size();
        // Neighbours wrap around the ends of the list. With 3 types, index 0 gives 2 and 1, index
        // 2 gives 1 and 0, and index 1 gives 0 and 2.
        if (currentTypePosition == 0) {
            p1 = plateTypes.size() - 1;
            p2 = 1;
        } else if (currentTypePosition == plateTypes.size() - 1) {
            p1 = currentTypePosition - 1;
            p2 = 0;
        } else {
            p1 = currentTypePosition - 1;
            p2 = currentTypePosition + 1;
        }

        AutoScalingTextView autoScalingTextView =
            (AutoScalingTextView) viewPager.findViewWithTag(p1);
        if (autoScalingTextView != null) {
            autoScalingTextView.setScalingText("");
        }
        autoScalingTextView = (AutoScalingTextView) viewPager.findViewWithTag(p2);
        if (autoScalingTextView != null) {
            autoScalingTextView.setScalingText("");
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    @Override
    public void showEmptyState() {
        // The presenter calls this before each bind request, so the loading indicator serves as
        // its busy state.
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
    public void onPlateBound(Integer plateId) {
        startVehicleDetail(plateId);
        getActivity().onBackPressed();
    }

}
