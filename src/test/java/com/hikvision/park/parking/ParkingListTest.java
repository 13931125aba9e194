/*
 * Checks that the lot list opened from the map shows the map's lots ordered by distance, or with
 * offline lots last and the rest by most free spaces first. It also checks that tapping a row
 * shows that lot's detail inside the list screen. The expected orders are computed by names from
 * the same lot list the map sends. The intent first goes through a parcel, so the list screen gets
 * what the system would deliver.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.widget.InfiniteViewPager;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.main.parkinglist.ParkingListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Job 2: the map's lots as a list, sorted by distance or by free spaces. */
public class ParkingListTest extends ParkingTestBase {

    private static List<String> names(List<ParkingInfo> lots, Comparator<ParkingInfo> order) {
        // Sorts a copy, so the caller's list keeps its order and can be sorted again another way.
        List<ParkingInfo> sorted = new ArrayList<>(lots);
        sorted.sort(order);
        List<String> names = new ArrayList<>();
        for (ParkingInfo p : sorted) names.add(p.getParkingName());
        return names;
    }

    /** Delivers the intent as the system does, through a parcel. */
    private static Intent delivered(Intent sent) {
        Parcel p = Parcel.obtain();
        // Writing and then reading back sends every extra through serialization.
        // setDataPosition(0) rewinds the parcel so reading starts where writing began.
        sent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent got = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return got;
    }

    @Test
    public void theMapsLotsSortByDistanceAndByFreeSpacesWithOfflineLotsLast() {
        // Lot 101 goes offline for this test only and is restored in the finally block, which
        // gives the offline-last rule a lot to move.
        server.inspect(st -> st.lots.get(101).isOnline = 0);
        try {
            MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
            InfiniteViewPager pager = map.findViewById(R.id.parking_info_view_pager);
            waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
            map.findViewById(R.id.parking_list_tv_btn).performClick();
            Intent intent = delivered(started(map));
            @SuppressWarnings("unchecked")
            List<ParkingInfo> lots = (List<ParkingInfo>) intent.getSerializableExtra("parking_info_list");
            assertEquals(4, lots.size());
            ParkingListActivity list = Robolectric.buildActivity(ParkingListActivity.class, intent).setup().get();
            List<String> byDistance = names(lots, Comparator.comparing(ParkingInfo::getDistance));
            assertEquals(byDistance, rows(list, R.id.parking_list_recycler_view));

            TabLayout tabs = list.findViewById(R.id.tabs);
            tabs.getTabAt(1).select();
            // false sorts before true, so online lots come first; within each group the lot with
            // more free spaces comes first.
            List<String> bySpaces = names(lots, Comparator.comparing((ParkingInfo p) -> p.getIsOnline() == 0)
                    .thenComparing(ParkingInfo::getLeftParkingSpaceNum, Comparator.reverseOrder()));
            assertEquals("象山县政府停车场", bySpaces.get(3));
            assertEquals(bySpaces, rows(list, R.id.parking_list_recycler_view));
            tabs.getTabAt(0).select();
            assertEquals(byDistance, rows(list, R.id.parking_list_recycler_view));

            RecyclerView rv = list.findViewById(R.id.parking_list_recycler_view);
            rv.getChildAt(1).performClick();
            // the detail replaces the list in place (its name is shown indented)
            waitFor(() -> visibleTexts(list).contains("\u3000" + byDistance.get(1)));
            assertTrue(visibleTexts(list).contains("停车场详情"));
        } finally {
            server.inspect(st -> st.lots.get(101).isOnline = 1);
        }
    }
}
