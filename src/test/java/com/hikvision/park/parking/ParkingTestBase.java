package com.hikvision.park.parking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hikvision.park.AppTestBase;
import com.hikvision.park.xiangshan.R;

import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the finding-parking tests. */
abstract class ParkingTestBase extends AppTestBase {

    /** The text of the app's latest toast (ToastUtils shows its text in a custom view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(com.hikvision.common.R.id.toast_tv)).getText().toString();
    }

    /** Answers yes in the ConfirmDialog that a fragment of the activity shows. */
    static void confirm(FragmentActivity activity) {
        settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment) {
                    ((DialogFragment) child).getDialog().findViewById(R.id.positive_btn).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    static Intent started(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** Installs a navigation app (Amap) that takes the app's androidamap:// route intents. */
    void installAmap() {
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        pm.installPackage(amap);
        ComponentName route = new ComponentName("com.autonavi.minimap", "com.autonavi.RouteActivity");
        pm.addActivityIfNotPresent(route);
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        pm.addIntentFilterForActivity(route, filter);
    }
}
