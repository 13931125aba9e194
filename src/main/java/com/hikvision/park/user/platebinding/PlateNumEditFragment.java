/*
 * Adds a new plate or edits an existing one, depending on whether a PlateInfo arrives under
 * "plate_info". onCreate copies that plate's number, color and default flag into plateNum,
 * plateColor and isDefault. The helper listeners are built with this fragment, and the save menu
 * item reads those fields and calls the presenter's addPlate or updatePlate. The presenter reports
 * back through the view methods at the end, which show a toast or a tip dialog. Picking a color
 * swaps in PlateColorChooseFragment on the back stack, and returning rebuilds this view from the
 * same fields.
 */
package com.hikvision.park.user.platebinding;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.api.GlobalVariables;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.xiangshan.R;

import java.util.Locale;

import org.apache.log4j.Logger;

public class PlateNumEditFragment extends BaseMvpFragment
        implements PlateNumEditContract.PlateNumEditView {

    private static final Logger LOGGER = Logger.getLogger(PlateNumEditFragment.class);
    ClearEditText plateNumInput;
    PlateInfo plateInfo;
    String plateNum;
    /**
     * Holds the color codes of PlateColorChooseFragment, 0 to 4, and is also used as an index into
     * colorNames.
     */
    Integer plateColor = 1;  //默认蓝色
    Integer isDefault = 0;   //是否设为默认车牌，默认不设置
    private PlateColorChooseFragment colorChooseFragment;
    private String[] colorNames;

    public PlateNumEditFragment() {

    }

    public PlateNumEditPresenter newPresenter() {
        return new PlateNumEditPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            plateInfo = (PlateInfo) args.getSerializable("plate_info");
            if (plateInfo != null) {
                plateNum = plateInfo.getPlateNo();
                plateColor = plateInfo.getPlateColor();
                isDefault = plateInfo.getIsDefault();
            }
        }
        // In add mode, a user whose default plate is missing or has no number gets isDefault 1, so
        // the first plate added becomes the default.
        if (plateInfo == null) {
            PlateInfo defaultPlate = GlobalVariables.getInstance(getActivity()).getUserInfo()
                    .getPlateInfo();
            if (defaultPlate == null || TextUtils.isEmpty(defaultPlate.getPlateNo())) {
                isDefault = 1;
            }
        }
        colorNames = getResources().getStringArray(R.array.plate_colors);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.save, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plate_num_edit, container, false);
        plateNumInput = (ClearEditText) rootView.findViewById(R.id.input_plate_num_et);
        plateNumInput.setCapMode();
        // When the view is rebuilt after the color chooser pops, the number comes back from
        // plateNum and the color label from plateColor, not from the old views.
        plateNumInput.setText(plateNum);
        plateNumInput.addTextChangedListener(new PlateNumTextWatcher(this));
        TextView plateSetColor = (TextView) rootView.findViewById(R.id.input_plate_color_text);
        // The color code is the array index, so plateColor 3 shows the fourth entry of
        // plate_colors; a code outside the array fails here.
        plateSetColor.setText(colorNames[plateColor]);
        RelativeLayout chooseColorLayout = (RelativeLayout) rootView.findViewById(R.id
                .plate_color_input_layout);
        chooseColorLayout.setOnClickListener(new ColorLayoutClickListener(this));
        //默认设置在添加车牌或者当前设置的不是默认并且有默认车牌时可见
        CheckBox defaultSetChk = (CheckBox) rootView.findViewById(R.id.default_set_chk);
        RelativeLayout defaultSetRl = (RelativeLayout) rootView.findViewById(R.id
                .set_plate_default_rl);
        PlateInfo defaultPlate = GlobalVariables.getInstance(getActivity()).getUserInfo()
                .getPlateInfo();
        // The default row is hidden when editing the current default plate or when the user has no
        // numbered default plate; in that second case onCreate has already made an added plate the
        // default, so there is nothing to choose.
        if ((plateInfo != null && plateInfo.getIsDefault() == 1) || defaultPlate == null ||
                TextUtils.isEmpty(defaultPlate.getPlateNo())) {
            defaultSetRl.setVisibility(View.GONE);
        } else {
            defaultSetRl.setVisibility(View.VISIBLE);
            // The check state is set before the listener is attached, so it shows isDefault
            // without firing the listener.
            defaultSetChk.setChecked(isDefault == 1);
            defaultSetChk.setOnCheckedChangeListener(new DefaultCheckedListener(this));
        }
        final Button deletePlateBtn = (Button) rootView.findViewById(R.id.delete_plate_btn);
        // Only an existing plate can be deleted, so add mode hides the button.
        if (plateInfo != null) {
            deletePlateBtn.setVisibility(View.VISIBLE);
            deletePlateBtn.setOnClickListener(new DeleteClickListener(this));
        } else {
            deletePlateBtn.setVisibility(View.GONE);
        }
        TextView tipTextView = (TextView) rootView.findViewById(R.id.auto_deduction_tip_tv);
        String autoDeductionStr = getString(R.string.auto_deduction);
        String fullTip = getString(R.string.auto_deduction_will_be_enable_tip);
        SpannableStringBuilder style = new SpannableStringBuilder(fullTip);
        // The tip text must contain the auto-deduction string, and both spans cover exactly that
        // substring; beginIndex 6 and length 4 give the range 6 to 10.
        int beginIndex = fullTip.indexOf(autoDeductionStr);
        int length = autoDeductionStr.length();
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color
                .colorAccent));
        style.setSpan(span, beginIndex, beginIndex + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AutoDeductionClickSpan clickSpan = new AutoDeductionClickSpan(this);
        style.setSpan(clickSpan, beginIndex, beginIndex + length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipTextView.setText(style);
        // LinkMovementMethod routes taps inside the text to clickable spans; without it, spans on
        // this text get no clicks.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The confirm dialog runs in the child fragment manager, so it belongs to this fragment;
     * DeleteConfirmCallback receives the answer.
     */
    final void showDeleteConfirmDialog() {
        ConfirmDialog cd = new ConfirmDialog();
        cd.setContent(getString(R.string.confirm_to_delete_plate));
        cd.setChooseResultCallBack(new DeleteConfirmCallback(this));
        cd.show(getChildFragmentManager(), null);
    }

    @Override
    public void onResume() {
        // Add mode and edit mode are told apart only by whether plateInfo was passed.
        setToolBarTitle(getString(plateInfo == null ? R.string.add_plate : R.string.edit_plate));
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.save:
                // The checks run in order. An empty number only shows a toast. An edit whose
                // number, color and default flag all equal plateInfo's goes back with no request.
                // Otherwise add mode calls addPlate, and edit mode calls updatePlate with the
                // stored number and color beside the new ones, so changing plate A123 from blue to
                // yellow passes A123 and 1 as the old values and A123 and 2 as the new.
                if (TextUtils.isEmpty(plateNum)) {
                    Toast.makeText(getActivity(), R.string.fill_full, Toast.LENGTH_SHORT).show();
                } else if (plateInfo != null && TextUtils.equals(plateInfo.getPlateNo(), plateNum)
                        && plateInfo.getPlateColor().intValue() == plateColor.intValue() && plateInfo
                        .getIsDefault().intValue() == isDefault.intValue()) {
                    //未修改车牌
                    getActivity().onBackPressed();
                } else {
                    //新增车牌，或车牌已修改
                    if (plateInfo == null) {
                        ((PlateNumEditPresenter) mPresenter).addPlate(
                                plateNum.toUpperCase(Locale.getDefault()), plateColor, isDefault);
                    } else {
                        ((PlateNumEditPresenter) mPresenter).updatePlate(plateInfo.getPlateId(),
                                plateInfo.getPlateNo(), plateInfo.getPlateColor(),
                                plateNum.toUpperCase(Locale.getDefault()), plateColor, isDefault);
                    }
                }
                // The save item is reported handled even when the number was empty, so the menu
                // event goes no further.
                result = true;
                break;
        }
        return result;
    }

    final void showPlateColorChooser() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // A new chooser is made each time, starting from the current plateColor.
        colorChooseFragment = new PlateColorChooseFragment();
        Bundle args = new Bundle();
        args.putInt("plate_color", plateColor);
        colorChooseFragment.setArguments(args);
        colorChooseFragment.setOnColorChosenListener(new PlateColorChangeListener(this));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replacing in ui_container, the container PlateNumEditActivity fills, with the back stack
        // destroys only this view. The chooser's pop or Back restores this fragment and runs
        // onCreateView again.
        transaction.replace(R.id.ui_container, colorChooseFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    final void hideKeyboard() {
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // keyboard to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onModifySuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.plate_num_modify_success, true);
        // onBackPressed leaves the edit screen once the change has been accepted.
        getActivity().onBackPressed();
    }

    /**
     * Unlike onModifySuccess, this path stays on the screen and shows a tip dialog whose text
     * depends on whether auto-deduction is allowed.
     */
    @Override
    public void onModifyResult(boolean isAutoDeduction) {
        //提示编辑车牌成功，与是否允许自动代扣
        showTipDialog(2, isAutoDeduction);
    }

    @Override
    public void onBindResult(boolean isAutoDeduction) {
        //提示绑定车牌成功，与是否允许自动代扣
        showTipDialog(1, isAutoDeduction);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showShortToast(getActivity(), R.string.delete_plate_num_success, true);
        getActivity().onBackPressed();
    }

    // type 1 means a newly bound plate, any other value a modified plate
    private void showTipDialog(int type, boolean isAutoDeduction) {
        TipDialog dialog = new TipDialog();
        Bundle args = new Bundle();
        // The title follows type and the content follows isAutoDeduction, which gives four
        // possible dialogs.
        args.putString("tip_title", getString(type == 1
                ? R.string.plate_num_bind_success : R.string.plate_num_modify_success));
        args.putString("tip_content", getString(isAutoDeduction ? R.string
                .auto_deduction_enable_tip : R.string.auto_deduction_not_enable_tip));
        dialog.setArguments(args);
        // What happens after the tip closes is left to TipDismissListener.
        dialog.setOnDialogDismissListener(new TipDismissListener(this));
        dialog.show(getChildFragmentManager(), null);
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
    public void showApiError(String msg) {
        // The message from the API error is shown as it was received.
        ToastUtils.showShortToast(getActivity(), msg, false);
    }
}
