/*
 * First step of bank card binding: the user enters a real name and a card number and accepts the
 * withholding service terms. The listeners keep userName and cardNumber current and call
 * refreshNextButton, which enables Next only when all three conditions hold. When the presenter
 * reports a checked card, goToBankCardBind copies the entered name and number onto it and replaces
 * this fragment with BankCardBindFragment in the same container.
 */
package com.hikvision.park.user.vehicle.cardbinding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cloud.api.bean.BankCard;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ClearEditText;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.xiangshan.R;

/**
 * @desc Check fragment of bank card binding
 */

public class BankCardCheckFragment extends BaseMvpFragment implements BankCardCheckContract.CheckView {

    /**
     * userName and cardNumber are package-visible so the listeners can keep them current;
     * refreshNextButton and goToBankCardBind read them.
     */
    String userName;

    private ClearEditText realNameEdit;

    String cardNumber;

    private ClearEditText bankCardNumberEdit;

    private CheckBox serviceTermCheckBox;

    private Button nextButton;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public BankCardCheckPresenter newPresenter() {
        return new BankCardCheckPresenter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bank_card_check, container, false);
        realNameEdit = (ClearEditText) root.findViewById(R.id.input_real_name_et);
        realNameEdit.addTextChangedListener(new RealNameTextWatcher(this));

        bankCardNumberEdit = (ClearEditText) root.findViewById(R.id.input_bank_card_number_et);
        bankCardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(this));

        serviceTermCheckBox = (CheckBox) root.findViewById(R.id.service_term_chk);
        serviceTermCheckBox.setOnCheckedChangeListener(new ServiceTermCheckedListener(this));

        TextView serviceTermTv = (TextView) root.findViewById(R.id.withholding_service_term_tv);
        serviceTermTv.setOnClickListener(new ServiceTermClickListener(this));

        nextButton = (Button) root.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new NextClickListener(this));

        return root;
    }

    /**
     * refresh next button status
     */
    final void refreshNextButton() {
        // Any one missing condition, such as unchecked terms, leaves Next disabled.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(cardNumber) && serviceTermCheckBox.isChecked()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Open service term
     */
    final void openServiceTerm() {
        Intent intent = new Intent(getActivity(), NoteViewActivity.class);
        // note_type 6 is the value NoteViewActivity receives to pick the note shown here.
        intent.putExtra("note_type", 6);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        setToolBarTitle(getString(R.string.bind_bank_card));
        super.onResume();
    }

    @Override
    public void goToBankCardBind(BankCard bankCard) {
        // Navigate to bank card binding
        BankCardBindFragment fragment = new BankCardBindFragment();
        Bundle args = new Bundle();
        // The card from the presenter is given the name and number the user typed before it is
        // passed on, and the bind screen displays these values.
        bankCard.setUserName(userName);
        bankCard.setCardNum(cardNumber);
        // BankCardBindFragment reads the card under card_info and throws if it is absent.
        args.putSerializable("card_info", bankCard);
        fragment.setArguments(args);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The bind fragment replaces this one in ui_container, the container
        // BankCardBindingActivity uses, and without addToBackStack the back key does not return to
        // this step.
        ft.replace(R.id.ui_container, fragment);
        ft.commit();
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
    public void showApiError(final String code) {
        ToastUtils.showShortToast(getActivity(), code, false);
    }
}
