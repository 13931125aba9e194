/*
 * Tests of SearchActivity, started with a fixed city and business type, through typing, picking
 * suggestions, history and choosing a city. Row texts are compared with rows(). A pick either
 * starts SearchParkingResultActivity or returns RESULT_OK with a DestinationInfo, depending on the
 * business type. History outlives each activity, since the second test reads it from a new
 * instance and finally checks the "SEARCH_HISTORY" preference is empty.
 */
package com.hikvision.park.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.bean.DestinationInfo;
import com.hikvision.park.search.SearchActivity;
import com.hikvision.park.search.result.SearchParkingResultActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Job 3: destination search (suggestions, history, city picker) and the lots near the picked place. */
public class DestinationSearchTest extends ParkingTestBase {

    /**
     * The tests use 2 for a search that opens the lot results and 0 for one opened from the map,
     * which hands its pick back.
     */
    private static SearchActivity search(int businessType) {
        Intent i = new Intent().putExtra("locate_city", "宁波市").putExtra("business_type", businessType);
        return Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    /**
     * Only attached child rows are searched, so the row must already be laid out. A missing text
     * throws with the text in the message.
     */
    private static void clickRow(Activity a, int listId, String text) {
        RecyclerView rv = a.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (visibleTexts(rv.getChildAt(i)).contains(text)) {
                rv.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aTypedKeywordSuggestsPlacesAndThePickedPlaceShowsTheLotsNearIt() {
        SearchActivity search = search(2);
        ((EditText) search.findViewById(R.id.search_et)).setText("象山");
        // Typing the keyword gives exactly three suggestions, in this order.
        assertEquals(List.of("象山县人民政府", "象山汽车站", "象山影视城"), rows(search, R.id.suggestion_recycler_view));
        clickRow(search, R.id.suggestion_recycler_view, "象山汽车站");
        // Picking a suggestion finishes the search screen as it starts the results screen.
        assertTrue(search.isFinishing());

        Intent result = started(search);
        assertEquals(SearchParkingResultActivity.class.getName(), result.getComponent().getClassName());
        // The business type travels on to the results inside the "bundle" extra.
        assertEquals(2, result.getBundleExtra("bundle").getInt("business_type"));
        SearchParkingResultActivity lots = Robolectric.buildActivity(SearchParkingResultActivity.class, result).setup().get();
        waitFor(() -> rows(lots, R.id.parking_list_recycler_view).size() == 2);
        // business type 2: the bookable lots near the bus station, nearest first
        assertEquals(List.of("象山县政府停车场", "象山影视城停车场"), rows(lots, R.id.parking_list_recycler_view));
        assertEquals("象山汽车站", ((TextView) lots.findViewById(R.id.search_input_hint_tv)).getText().toString());
    }

    @Test
    public void pickedPlacesGoToTheHistoryWhichReturnsAPlaceToTheMapAndCanBeCleared() {
        SearchActivity first = search(2);
        ((EditText) first.findViewById(R.id.search_et)).setText("象山");
        rows(first, R.id.suggestion_recycler_view);
        clickRow(first, R.id.suggestion_recycler_view, "象山影视城");
        SearchActivity second = search(2);
        ((EditText) second.findViewById(R.id.search_et)).setText("象山");
        rows(second, R.id.suggestion_recycler_view);
        clickRow(second, R.id.suggestion_recycler_view, "象山汽车站");

        SearchActivity fromMap = search(0);
        // History lists the most recent pick first and ends with a clear-history row.
        assertEquals(List.of("象山汽车站", "象山影视城", "清空搜索历史"), rows(fromMap, R.id.search_history_recycler_view));
        clickRow(fromMap, R.id.search_history_recycler_view, "象山影视城");
        // In business type 0, a history pick is returned to the caller instead of opening results.
        assertEquals(Activity.RESULT_OK, shadowOf(fromMap).getResultCode());
        DestinationInfo picked = (DestinationInfo) shadowOf(fromMap).getResultIntent().getSerializableExtra("search_element");
        assertEquals("29.447", picked.getLatitude());
        assertEquals("121.919", picked.getLongitude());

        SearchActivity again = search(0);
        // Picking an entry again moves it to the top.
        assertEquals(List.of("象山影视城", "象山汽车站", "清空搜索历史"), rows(again, R.id.search_history_recycler_view));
        again.findViewById(R.id.delete_tv_btn).performClick();
        // Clearing asks for confirmation first, and both the list and the stored history end
        // empty.
        confirm(again, "");
        assertEquals(List.of(), rows(again, R.id.search_history_recycler_view));
        assertEquals("", SPUtils.get(ctx, "SEARCH_HISTORY", ""));
    }

    @Test
    public void theCityPickerListsTheServersCitiesByLetterAndScopesTheSuggestions() {
        SearchActivity search = search(2);
        TextView city = search.findViewById(R.id.city_set_tv);
        assertEquals("宁波市", city.getText().toString());
        city.performClick();
        List<String> cities = List.of("杭州市", "宁波市", "绍兴市", "台州市", "温州市", "舟山市");
        // The server's cities, ordered by their initial letter.
        waitFor(() -> cities.equals(rows(search, R.id.city_recycler_view)));
        clickRow(search, R.id.city_recycler_view, "杭州市");
        assertEquals("杭州市", city.getText().toString());

        ((EditText) search.findViewById(R.id.search_et)).setText("站");
        // After the city changes, suggestions come only from that city.
        assertEquals(List.of("杭州东站"), rows(search, R.id.suggestion_recycler_view));
        ((EditText) search.findViewById(R.id.search_et)).setText("象山"); // no match in 杭州市
        assertEquals(List.of(), rows(search, R.id.suggestion_recycler_view));
    }
}
