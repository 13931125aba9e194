package com.hikvision.park.plates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cloud.api.CloudApi;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.park.AppTestBase;

import java.util.function.Function;

import localserver.State;

/** Small helpers shared by the plate, vehicle, withholding and registration tests. */
abstract class PlatesTestBase extends AppTestBase {

    /** A plate number of this test's account: prefix + the phone's last five digits. */
    protected String plate(String prefix) {
        return prefix + phone.substring(6);
    }

    protected PlateInfo bind(String plateNo) {
        return await(CloudApi.createRetrofit(ctx).bindPlate(plateNo, 1, 0, 0));
    }

    protected static <T> T serverPlate(String plateNo, Function<State.Plate, T> field) {
        return server.inspect(s -> s.plates.stream().filter(p -> p.plateNo.equals(plateNo))
                .findFirst().map(field).orElse(null));
    }

    /** The visible view showing exactly that text, or null. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View withText(FragmentActivity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }
}
