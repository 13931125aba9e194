package com.hikvision.park.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.common.c.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-plate drop-down under a plate input. It offers the plate kept on this device for a user
 * who is not logged in (UserSessionManager.saveLocalPlate), when it has the plate type being typed;
 * picking it fills the input.
 */
public class PlateListPresenter {

    private final Activity activity;
    private final PlateNumEditText plateNumEt;
    private final List<String> plates = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindow;

    public PlateListPresenter(Activity activity, PlateNumEditText plateNumEt) {
        this.activity = activity;
        this.plateNumEt = plateNumEt;
    }

    /**
     * Builds the list window; call once before showPlateList/hidePlateList.
     */
    public void init() {
        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, plates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                plateNumEt.setText(plates.get(position));
                hidePlateList();
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the saved plates of the given type under the input, or hides the list when there are
     * none.
     *
     * @param typeChanged true when the plate type was just switched: an open list is refreshed for
     *                    the new type, a closed one stays closed
     * @param plateColor  the plate type being typed
     */
    public void showPlateList(boolean typeChanged, int plateColor) {
        if (typeChanged && !popupWindow.isShowing()) {
            return;
        }
        plates.clear();
        UserSessionManager session = UserSessionManager.getInstance(activity);
        PlateInfo saved = session.getDefaultPlate();
        if (!session.isLogin() && saved != null && !TextUtils.isEmpty(saved.getPlateNo())
                && saved.getPlateColor() != null && saved.getPlateColor() == plateColor) {
            plates.add(saved.getPlateNo());
        }
        adapter.notifyDataSetChanged();
        // The window needs the input attached to a window to anchor to.
        if (plates.isEmpty() || plateNumEt.getWindowToken() == null) {
            hidePlateList();
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(plateNumEt);
        }
    }

    public void hidePlateList() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
