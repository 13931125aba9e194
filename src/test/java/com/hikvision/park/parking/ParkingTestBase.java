/*
 * Shared helpers for the lot, collection and detail tests: reading the rows of a list, taking the
 * next activity another activity started, and registering a navigation app so route intents have
 * somewhere to resolve.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.AppTestBase;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the finding-parking tests. */
abstract class ParkingTestBase extends AppTestBase {

    /** Texts of the rows of a list (the first visible text of each row), once queued work has run. */
    static List<String> rows(Activity a, int listId) {
        // A hidden list gives an empty result, and a row with no visible text is skipped, so the
        // size can be smaller than the child count.
        settle();
        RecyclerView rv = a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < rv.getChildCount(); i++) {
            List<String> texts = visibleTexts(rv.getChildAt(i));
            if (!texts.isEmpty()) {
                out.add(texts.get(0));
            }
        }
        return out;
    }

    static Intent started(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // Fails the test at once when nothing was started; each call consumes the intent it
        // returns, so the next call sees the following one.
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
        // The default category and the scheme together let an implicit route intent resolve to the
        // added activity.
        pm.addIntentFilterForActivity(route, filter);
    }
}
