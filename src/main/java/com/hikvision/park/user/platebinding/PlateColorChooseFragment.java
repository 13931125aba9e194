/*
 * Lets the user pick one plate color from five check boxes and hands the choice back through
 * ColorChooseCallback. The starting color comes from the "plate_color" argument in onCreate, and
 * onCreateView tags each box with its color code. One shared listener keeps selectedColor and the
 * boxes in step. The confirm menu item reports selectedColor to the registered callback and pops
 * the back stack, so setOnColorChosenListener must be called before the user confirms for the
 * choice to reach anyone.
 */
package com.hikvision.park.user.platebinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.xiangshan.R;

import java.util.ArrayList;
import java.util.List;

public class PlateColorChooseFragment extends BaseFragment {

    List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Color codes used here are 1 blue, 2 yellow, 3 black, 4 white and 0 others; onCreate may
     * replace this value from the arguments.
     */
    Integer selectedColor = 1;   //默认蓝色
    private ColorChooseCallback colorCallback;
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, including the ones the loop below makes, so unchecking the
            // selected box leaves selectedColor at its last value with no box checked.
            if (!isChecked) {
                return;
            }

            //保证颜色选择单选
            int color = (int) buttonView.getTag();
            selectedColor = color;
            for (CheckBox checkBox : checkBoxes) {
                // The != compares Integer references, and it matches the tapped box because tags 0
                // to 4 and the autoboxed selectedColor come from Integer's small-value cache;
                // tapping black sets selectedColor to 3 and unchecks the other four boxes.
                if (checkBox.getTag() != selectedColor) {
                    checkBox.setChecked(false);
                }
            }
        }
    };

    public PlateColorChooseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to 1, blue, when the bundle has no "plate_color" key.
            selectedColor = args.getInt("plate_color", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plate_color_choose, container, false);
        // onCreateView runs again whenever the view is rebuilt, so the list is emptied first
        // rather than keeping boxes from the old layout.
        checkBoxes.clear();
        CheckBox blueCheckBox = (CheckBox) rootView.findViewById(R.id.plate_color_blue_chk);
        blueCheckBox.setTag(Integer.valueOf(1));
        // The check state is set before the listener is attached, so this setChecked does not run
        // the single-choice loop.
        blueCheckBox.setChecked(selectedColor == 1);
        blueCheckBox.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(blueCheckBox);
        CheckBox yellowCheckBox = (CheckBox) rootView.findViewById(R.id.plate_color_yellow_chk);
        yellowCheckBox.setTag(Integer.valueOf(2));
        yellowCheckBox.setChecked(selectedColor == 2);
        yellowCheckBox.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(yellowCheckBox);
        CheckBox blackCheckBox = (CheckBox) rootView.findViewById(R.id.plate_color_black_chk);
        blackCheckBox.setTag(Integer.valueOf(3));
        blackCheckBox.setChecked(selectedColor == 3);
        blackCheckBox.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(blackCheckBox);
        CheckBox whiteCheckBox = (CheckBox) rootView.findViewById(R.id.plate_color_white_chk);
        whiteCheckBox.setTag(Integer.valueOf(4));
        whiteCheckBox.setChecked(selectedColor == 4);
        whiteCheckBox.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(whiteCheckBox);
        CheckBox othersCheckBox = (CheckBox) rootView.findViewById(R.id.plate_color_others_chk);
        // With "others" at code 0, a selectedColor outside 0 to 4 leaves every box unchecked.
        othersCheckBox.setTag(Integer.valueOf(0));
        othersCheckBox.setChecked(selectedColor == 0);
        othersCheckBox.setOnCheckedChangeListener(checkedListener);
        checkBoxes.add(othersCheckBox);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.confirm, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.confirm:
                if (colorCallback != null) {
                    // The callback runs before the pop, while this fragment is still on the stack;
                    // with no callback registered the choice is dropped.
                    colorCallback.onColorChosen(selectedColor);
                }
                getActivity().getSupportFragmentManager().popBackStackImmediate();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        setToolBarTitle(getString(R.string.plate_color));
        super.onResume();
    }

    public void setOnColorChosenListener(ColorChooseCallback callback) {
        this.colorCallback = callback;
    }

    public interface ColorChooseCallback {

        void onColorChosen(Integer color);
    }
}
