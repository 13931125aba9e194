// Stand-in for bigkoo pickerview 3.x's CustomListener (not served): called with the inflated custom
// layout so the app can find its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
