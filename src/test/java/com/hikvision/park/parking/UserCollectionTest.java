/*
 * Checks the collected-lots screen. Two lots collected through the API appear as rows. A long
 * press followed by the confirm removes the first row both on screen and on the server. Tapping
 * the remaining row then shows its detail inside the same screen.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.CloudApi;
import com.hikvision.park.common.c.UserSessionManager;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Job 5: my collected lots; removing one. */
public class UserCollectionTest extends ParkingTestBase {

    /** The lot names of the list's rows (its load-more footer has none). */
    private static List<String> names(UserCollectionListActivity a) {
        settle();
        RecyclerView rv = a.findViewById(R.id.collection_list_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.parking_name_tv);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void theCollectedLotsAreListedAndALongPressRemovesOne() {
        newLoggedInAccount();
        long me = UserSessionManager.getInstance(ctx).getUserId();
        CloudApi api = CloudApi.createRetrofit(ctx);
        await(api.collectPark(101));
        await(api.collectPark(104));
        UserCollectionListActivity a = Robolectric.buildActivity(UserCollectionListActivity.class).setup().get();
        waitFor(() -> names(a).size() == 2);
        // Lot 104's name comes before lot 101's, the reverse of the order in which they were
        // collected.
        assertEquals(List.of("象山汽车站停车场", "象山县政府停车场"), names(a));
        assertTrue(visibleTexts(a).contains("总车位：80"));

        RecyclerView rv = a.findViewById(R.id.collection_list_recycler_view);
        rv.getChildAt(0).performLongClick();
        confirm(a, "");
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(List.of("象山县政府停车场"), names(a));
        // Reads the server directly: only lot 101 may remain for this user, which shows the
        // removal reached the server and not just the list.
        assertEquals(List.of(101), server.inspect(st -> st.collections.stream()
                .filter(c -> c.userId == me).map(c -> c.parkId).collect(java.util.stream.Collectors.toList())));

        rv.getChildAt(0).performClick();
        // The indented name appears among this activity's own views, so the detail is shown in
        // place and not as a started activity.
        waitFor(() -> visibleTexts(a).contains("\u3000象山县政府停车场"));
    }
}
