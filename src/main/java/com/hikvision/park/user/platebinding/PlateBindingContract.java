/*
 * Declares the view callbacks that the binding presenter uses for the three outcomes of a bind
 * request.
 */
package com.hikvision.park.user.platebinding;

import com.hikvision.park.common.base.PresenterView;

public class PlateBindingContract {

    interface PlateBindingView extends PresenterView {
        void showConfirmDialog(String confirm);

        void showBindSuccessTip(Integer plateId);

        void onPlateBound(Integer plateId);
    }

}
