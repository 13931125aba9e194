/*
 * Extends the base presenter view with one callback, which opens an H5 page at a given URL.
 */
package com.hikvision.park.withhold;

import com.hikvision.park.common.base.PresenterView;

public class WithholdContract {

    interface WithholdView extends PresenterView {
        void openH5Page(String url);
    }
}
