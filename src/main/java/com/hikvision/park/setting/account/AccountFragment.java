/*
 * Shows the signed-in account's phone number and offers two buttons that open the phone-number and
 * password change screens. Each button replaces the content of `R.id.ui_container` with a new
 * change fragment and puts the transaction on the back stack, so pressing back returns here.
 */
package com.hikvision.park.setting.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

/**
 * 描述：账户设置Fragment
 *
 */
public class AccountFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ((TextView) view.findViewById(R.id.phone_num_tv)).setText(accountManager.getPhone());
        Button mod = (Button) view.findViewById(R.id.phone_mod_btn);
        mod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(R.id.ui_container, new PhoneNumChangeFragment());
                // The `null` name only makes the transaction poppable. The change fragments call
                // `popBackStackImmediate` on success, and that call brings this screen back.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        Button pMod = (Button) view.findViewById(R.id.password_mod_btn);
        pMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                // Each click creates a fresh `PasswordChangeFragment`, so no typed text carries
                // over from an earlier visit.
                ft.replace(R.id.ui_container, new PasswordChangeFragment());
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The title is set in `onResume` rather than `onCreateView`. A child screen sets its own
        // title, so this one has to be put back whenever the fragment resumes after a pop.
        setToolbarTitle(getString(R.string.account_setting));
        super.onResume();
    }
}
