/*
 * Shows the user's plates in a RecyclerView in one of two modes chosen by the arguments. In manage
 * mode, each row can be made the default plate, and tapping a row opens its vehicle detail. In
 * choose mode, tapping a row reports the plate to a PlateSelectListener. PlateListPresenter loads
 * the plates and calls showPlates, which builds the adapter; after a default change, the presenter
 * edits the same PlateInfo objects and calls refreshList. An add-vehicle footer opens the binding
 * screen while the plate count is below the server's limit.
 */
package com.hikvision.park.user.platelist;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.user.platebinding.PlateBindingFragment;
import com.hikvision.park.user.vehicle.detail.VehicleDetailFragment;
import com.hikvision.park.xiangshan.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.List;

public class PlateListFragment extends BaseMvpFragment<PlateListPresenter> implements PlateListContract.PlateListView {

    private RecyclerView recyclerView;
    // 是否选择模式
    private boolean chooseMode = false;
    // 选择后立刻返回
    private boolean backWhenResultReturn = true;
    /**
     * Receives the chosen plate in choose mode; if it is never set, row taps in that mode do
     * nothing, not even go back.
     */
    private PlateSelectListener listener;
    // 选择模式下UI额外说明内容标识的后缀
    private int uiType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_list, container, false);
        recyclerView = view.findViewById(R.id.plate_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        // The explanation key depends on the mode: manage mode always uses suffix 1, and choose
        // mode uses uiType, so uiType 3 gives "UI_EXTRA_EXPLAIN_3" while uiType 0 gives no key and
        // hides the text.
        final String explainKey;
        if (chooseMode) {
            explainKey = uiType != 0 ? "UI_EXTRA_EXPLAIN_" + uiType : null;
        } else {
            explainKey = "UI_EXTRA_EXPLAIN_1";
        }
        final TextView explainTv = view.findViewById(R.id.ui_extra_explain_tv);
        if (!TextUtils.isEmpty(explainKey)) {
            // Reads the stored text for that key with an empty default, and the view stays hidden
            // when nothing is stored.
            String explain = (String) SPUtils.get(getActivity(), explainKey, "");
            explainTv.setText(explain);
            // Lets long explanation text scroll inside the TextView instead of being cut off.
            explainTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            explainTv.setVisibility(TextUtils.isEmpty(explain) ? View.GONE : View.VISIBLE);
        } else {
            explainTv.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate because onCreateView, which runs later, already needs
        // chooseMode and uiType; without arguments the field defaults stay (manage mode, go back
        // after choosing, uiType 0).
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseMode = bundle.getBoolean("choose_mode", false);
            backWhenResultReturn = bundle.getBoolean("back_when_result_return", true);
            uiType = bundle.getInt("ui_type", 0);
        }
    }

    private boolean isDefaultPlate(PlateInfo plateInfo) {
        // Null-checks the boxed flag before unboxing it; only the value 1 counts as default.
        return plateInfo.getIsDefault() != null && plateInfo.getIsDefault() == 1;
    }

    @Override
    public PlateListPresenter createPresenter() {
        return new PlateListPresenter(getActivity());
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(getActivity(), msg, false);
    }

    /**
     * The presenter calls this before each request, and here it shows the loading indicator with
     * an empty message rather than an empty view.
     */
    @Override
    public void showEmptyState() {
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(getActivity(), R.string.network_not_connected, false);

    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(getActivity(), R.string.server_or_network_error, false);

    }

    @Override
    public void showSetDefaultSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.default_plate_set_success, true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is reapplied when this fragment returns from the back
        // stack after the detail or binding screen.
        setToolbarTitle(getString(chooseMode ? R.string.choose_plate : R.string.vehicle_manage));
    }

    private View createFooterView() {
        // Inflated with no parent, so the footer layout's root layout params are ignored.
        return getActivity().getLayoutInflater().inflate(R.layout.add_vehicle_footer_view_layout, null);
    }

    public void setListener(PlateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Call this only after showPlates has set an adapter. It redraws rows whose PlateInfo flags
     * the presenter changed in place.
     */
    @Override
    public void refreshList() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The second argument receives the plate colour value from the tapped PlateInfo.
     */
    public interface PlateSelectListener {
        void onPlateSelected(String plateNo, Integer type);
    }

    /**
     * The plate adapter is wrapped in an EmptyWrapper, and that in turn is wrapped in a footer
     * wrapper when more plates may be added. For example, with maxCount 3, two plates get the add
     * footer with its limit tip, three plates get no footer, and zero plates get the empty view
     * plus the footer with the tip hidden.
     */
    @Override
    public void showPlates(final List<PlateInfo> plates, int maxCount) {
        CommonAdapter<PlateInfo> adapter =
                new CommonAdapter<PlateInfo>(getActivity(), R.layout.plate_list_item_layout, plates) {
                    @Override
                    protected void convert(ViewHolder holder, PlateInfo plateInfo, int position) {
                        AutoScalingTextView plateNumTv = holder.getView(R.id.plate_num_tv);
                        plateNumTv.setTextColor(PlateUtils.getPlateTextColor(getResources(), plateInfo.getPlateColor()));
                        plateNumTv.setScalingText(PlateUtils.formatPlateNumber(plateInfo.getPlateNo()));
                        plateNumTv.setBackgroundResource(PlateUtils.getPlateBackground(plateInfo.getPlateColor()));
                        // The default-plate toggle is only offered in manage mode.
                        holder.setVisible(R.id.default_set_chk_tv, !chooseMode);
                        TextView defaultSetChkTv = holder.getView(R.id.default_set_chk_tv);
                        int unChkDrawableId = R.drawable.chk_unselected_small;
                        int chkDrawableId = R.drawable.chk_selected_small;
                        defaultSetChkTv.setCompoundDrawablesWithIntrinsicBounds(
                                isDefaultPlate(plateInfo) ? chkDrawableId : unChkDrawableId, 0, 0, 0);
                        holder.setText(R.id.default_set_chk_tv, getString(isDefaultPlate(plateInfo) ?
                                R.string.default_plate : R.string.set_default));
                        // The row position is stored on the view so the click handler looks up the
                        // plate that the row shows when it is tapped.
                        holder.setTag(R.id.default_set_chk_tv, position);
                        holder.setOnClickListener(R.id.default_set_chk_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PlateInfo plateInfo = plates.get((Integer) v.getTag());
                                // Tapping the plate that is already default sends no request.
                                if (isDefaultPlate(plateInfo)) {
                                    return;
                                }
                                // On success the presenter updates every plate's flag and calls
                                // refreshList.
                                presenter.setDefaultPlate(plateInfo);
                            }
                        });

                        // The auto-deduction badge shows only when the deduction state is 1 and
                        // the list is in manage mode.
                        holder.setVisible(R.id.auto_deduction_tv,
                                plateInfo.getPlateDeductionState() == 1 && !chooseMode);
                    }
                };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (chooseMode) {
                    if (PlateListFragment.this.listener != null) {
                        PlateInfo plateInfo = plates.get(position);
                        PlateListFragment.this.listener.onPlateSelected(plateInfo.getPlateNo(), plateInfo.getPlateColor());
                        // With backWhenResultReturn false the list stays open after the listener
                        // is told, so it can take more taps.
                        if (backWhenResultReturn) {
                            getActivity().onBackPressed();
                        }
                    }
                } else {
                    // In manage mode the vehicle detail replaces this list in the same container
                    // and is put on the back stack, so back returns to the list.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    VehicleDetailFragment udf = new VehicleDetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail screen receives the plate's id under "plate_id" as a
                    // Serializable.
                    bundle.putSerializable("plate_id", plates.get(position).getPlateId());
                    udf.setArguments(bundle);
                    ft.replace(R.id.ui_container, udf);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns false so long presses are not consumed.
                return false;
            }
        });
        com.zhy.adapter.recyclerview.wrapper.EmptyWrapper emptyWrapper = new
                com.zhy.adapter.recyclerview.wrapper.EmptyWrapper<>(adapter);
        // The empty view is inflated against the RecyclerView for its layout params but not
        // attached, since the wrapper adds it itself.
        emptyWrapper.setEmptyView(LayoutInflater.from(getActivity())
                .inflate(R.layout.vehicle_list_empty_view, recyclerView, false));
        // The add footer only appears while the plate count is below the limit from the server.
        if (plates.size() < maxCount) {
            final HeaderAndFooterWrapper headerAndFooterWrapper = new
                    HeaderAndFooterWrapper<>(emptyWrapper);
            final View footerView = createFooterView();
            TextView maxAddCountTipTv = footerView.findViewById(R.id.max_add_count_tip_tv);
            maxAddCountTipTv.setText(getString(R.string.vehicle_add_max_limit_format, maxCount));
            // The limit tip is hidden when there are no plates, so only the add button shows under
            // the empty view.
            maxAddCountTipTv.setVisibility(plates.isEmpty() ? View.GONE : View.VISIBLE);
            headerAndFooterWrapper.addFootView(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentTransaction ft = getActivity().
                            getSupportFragmentManager().beginTransaction();
                    // The binding screen replaces the list and is put on the back stack; this list
                    // is rebuilt from a fresh load only if its presenter is attached again.
                    ft.replace(R.id.ui_container, new PlateBindingFragment());
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
            recyclerView.setAdapter(headerAndFooterWrapper);
        } else {
            recyclerView.setAdapter(emptyWrapper);
        }
    }

}
