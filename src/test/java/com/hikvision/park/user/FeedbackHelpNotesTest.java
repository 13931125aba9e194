/*
 * Exercises the feedback, help centre, note and nearby-service screens against the local test
 * server, checking both what the screens show and what the server holds. The feedback test follows
 * one record from submission through the record list to its detail screen, first before and then
 * after the server adds a reply. The note and nearby-service tests read the URL each WebView
 * loaded and recompute its sign with the app's RequestSigner through assertSigned. A change to the
 * signed fields or their names therefore makes these tests fail.
 */
package com.hikvision.park.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.cloud.api.util.RequestSigner;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.activity.CommonH5Activity;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.base.CommonWebViewActivity;
import com.hikvision.park.feedback.FeedbackActivity;
import com.hikvision.park.feedback.record.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.feedback.record.list.FeedbackRecordListActivity;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.setting.SettingActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackHelpNotesTest extends AppTestBase {

    @Test
    public void feedbackIsSentListedAndShowsTheReplyTheServerHolds() {
        newLoggedInAccount();
        // The user id is read from the session so the server's feedback list can be narrowed to
        // this account's record.
        long userId = UserSession.load(ctx).getUserInfo().getUserId();
        Activity act = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Button submit = act.findViewById(R.id.submit_btn);
        // Submit starts disabled and becomes usable only once content has been entered.
        assertFalse(submit.isEnabled());
        ((EditText) act.findViewById(R.id.content_et)).setText("入口指示牌不清楚");
        submit.performClick();
        // The activity finishes and shows a toast only after the server has accepted the feedback.
        waitFor(act::isFinishing);
        assertEquals("反馈成功，感谢您的意见", toast());
        // The record id is assigned by the server, so it is looked up by user and content to
        // compare with what the list passes on.
        long recordId = server.inspect(st -> st.feedbacks.stream()
                .filter(f -> f.userId == userId && f.content.equals("入口指示牌不清楚")).findFirst().get().recordId);

        Activity list = Robolectric.buildActivity(FeedbackRecordListActivity.class).setup().get();
        waitFor(() -> visibleTexts(list).contains("入口指示牌不清楚"));
        RecyclerView rv = list.findViewById(R.id.feedback_record_list_recycler_view);
        // Row 0 is expected to be the record just sent.
        row(rv, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The detail screen gets the record id inside a bundle extra, not as a top-level extra.
        assertEquals(recordId, open.getBundleExtra("feedback_detail_bundle").getLong("record_id"));
        Activity noReply = Robolectric.buildActivity(FeedbackRecordDetailActivity.class, open).setup().get();
        // Before any reply, the detail screen shows a placeholder text.
        waitFor(() -> "暂无回复".equals(text(noReply, R.id.reply_content_tv)));

        server.addFeedbackReply(recordId, "已安排增设指示牌");
        // A second detail activity is built from the same intent so that the reply is fetched
        // afresh.
        Activity detail = Robolectric.buildActivity(FeedbackRecordDetailActivity.class, open).setup().get();
        // The reply text is shown after a fixed prefix.
        waitFor(() -> "客服回复：已安排增设指示牌".equals(text(detail, R.id.reply_content_tv)));
        assertEquals("入口指示牌不清楚", text(detail, R.id.feedback_content_tv));
    }

    @Test
    public void helpTopicsAreSearchedByKeywordAndOpenInTheWebPage() {
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        host.findViewById(R.id.help_center_btn).performClick();
        // All four help topics from the server are listed before any search.
        waitFor(() -> visibleTexts(host).containsAll(Arrays.asList("如何绑定车辆", "停车费如何缴纳", "月票与预约说明", "如何开具发票")));
        EditText search = host.findViewById(R.id.search_et);
        search.setText("发票");
        // Only the search editor action filters; emptying the field below brings the full list
        // back without one.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !visibleTexts(host).contains("如何绑定车辆"));
        assertTrue(visibleTexts(host).contains("如何开具发票"));
        search.setText("");
        waitFor(() -> visibleTexts(host).contains("如何绑定车辆"));
        search.setText("没有这个词");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword that matches nothing shows an empty-state text instead of rows.
        waitFor(() -> visibleTexts(host).contains("没有相关的帮助内容"));

        search.setText("");
        waitFor(() -> visibleTexts(host).contains("如何开具发票"));
        RecyclerView rv = host.findViewById(R.id.help_list_recycler_view);
        // Row 3 is the fourth topic, whose page must load with helpId 4.
        row(rv, 3).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), open.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CommonH5Activity.class, open).setup().get();
        // The topic's title travels in the intent and becomes the page title.
        assertEquals("如何开具发票", text(page, R.id.title));
        assertEquals(server.baseUrl() + "v1/mobile/viewHelp?helpId=4", loadedUrl(page));
    }

    @Test
    public void notePagesLoadTheSignedNoteOfTheirType() throws Exception {
        // Each note type is paired by index with the title its page shows.
        int[] types = {98, 99, 5};
        List<String> titles = Arrays.asList("服务条款", "隐私政策", "开票须知");
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(ctx, NoteViewActivity.class).putExtra("note_type", types[i]);
            Activity note = Robolectric.buildActivity(NoteViewActivity.class, intent).setup().get();
            assertEquals(titles.get(i), text(note, R.id.title));
            Uri url = Uri.parse(loadedUrl(note));
            assertTrue(url.toString().startsWith(server.baseUrl() + "v1/mobile/viewNotes?"));
            assertEquals(String.valueOf(types[i]), url.getQueryParameter("noteType"));
            // noteType and parkId are the fields signed along with sr and ts.
            assertSigned(url, "noteType", "parkId");
        }
    }

    @Test
    public void nearbyServiceFromHomeLoadsTheSignedPage() throws Exception {
        String phone = newLoggedInAccount();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nearby_service_rl).performClick();
        Intent open;
        // Home may start other activities first, so starts are skipped until the web view screen
        // appears; if the queue runs out first, open is null and the test fails.
        do {
            open = shadowOf(home).getNextStartedActivity();
        } while (!CommonWebViewActivity.class.getName().equals(open.getComponent().getClassName()));
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        assertEquals("周边服务", text(page, R.id.title));
        Uri url = Uri.parse(loadedUrl(page));
        // The page loads exactly the web_url extra it was given.
        assertEquals(open.getStringExtra("web_url"), url.toString());
        assertTrue(url.toString().startsWith(server.baseUrl() + "v1/mobile/viewPeripheralService?"));
        // The logged-in phone is passed in the query and signed together with cityName.
        assertEquals(phone, url.getQueryParameter("phone"));
        assertSigned(url, "phone", "cityName");
    }

    /** The sign the app's RequestSigner gives the query's sr, ts and the named fields. */
    private static void assertSigned(Uri url, String... fields) throws Exception {
        // Only the named fields plus sr and ts go into the map, so any other query parameter is
        // left out of the recomputed sign.
        Map<String, String> params = new HashMap<>();
        for (String f : fields) {
            params.put(f, url.getQueryParameter(f));
        }
        params.put("sr", url.getQueryParameter("sr"));
        params.put("ts", url.getQueryParameter("ts"));
        // Any difference in the signed field set or its values between the app and this map makes
        // the comparison fail.
        assertEquals(RequestSigner.sign(params), url.getQueryParameter("sign"));
    }

    private static String loadedUrl(Activity activity) {
        // Robolectric's getLastLoadedUrl gives the last URL passed to this WebView's loadUrl.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
