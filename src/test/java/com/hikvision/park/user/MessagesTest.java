/*
 * Feeds JPush custom messages to the app through push() and checks where they land: notifications
 * in the shadow NotificationManager, rows in the local greenDAO message table, and the BADGE_COUNT
 * preference. In these tests, types of 1000 and above raise a notification, while the command type
 * 101 only sends a refresh broadcast and stores nothing. The screens opened from notifications and
 * from the message list are then built to check read state, badge count and deletion. stored()
 * reads the table back for the logged-in user on every call.
 */
package com.hikvision.park.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.third.greendao.DaoManager;
import com.hikvision.park.common.third.greendao.message.Message2;
import com.hikvision.park.feedback.record.detail.FeedbackRecordDetailActivity;
import com.hikvision.park.user.message.MessageDetailActivity;
import com.hikvision.park.user.message.UserMessageListActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

import cn.jpush.android.service.JPushMessageReceiver;

public class MessagesTest extends AppTestBase {

    @Test
    public void pushIsStoredNotifiedAndCountedOnTheBadge() {
        newLoggedInAccount();
        push(2001, 9001, "车辆入场", "浙B12345已驶入停车场");
        List<Notification> shown = notifications();
        // One push gives exactly one notification.
        assertEquals(1, shown.size());
        // The notification's PendingIntent holds the detail screen, flagged as opened from a
        // notification.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("notification_flag", false));
        Message2 stored = stored().get(0);
        assertEquals(9001L, (long) stored.getMsgId());
        assertEquals("浙B12345已驶入停车场", stored.getContent());
        // A new message is stored with state 0 and raises the badge to 1; opening its detail below
        // sets state 1 and the badge back to 0.
        assertEquals(0, (int) stored.getMsgState());
        assertEquals(1, SPUtils.get(ctx, "BADGE_COUNT", -1));

        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("车辆入场", text(detail, R.id.title));
        assertEquals(1, (int) stored().get(0).getMsgState());
        assertEquals(0, SPUtils.get(ctx, "BADGE_COUNT", -1));
    }

    @Test
    public void feedbackReplyPushOpensTheRecordAndCommandPushBroadcastsRefresh() {
        newLoggedInAccount();
        // For type 8001 the msgId becomes the feedback record id, so msgId 77 opens record 77.
        push(8001, 77, "意见反馈", "您的反馈已回复");
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(FeedbackRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(77L, open.getBundleExtra("feedback_detail_bundle").getLong("record_id"));

        // Type 101 with empty title and content sends the refresh broadcast, adds no notification
        // and stores no message.
        push(101, 78, "", "");
        assertTrue(shadowOf((android.app.Application) ctx.getApplicationContext()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.hikvision.park.command.refresh".equals(i.getAction())));
        assertEquals(1, notifications().size());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void myMessagesAreSplitByTypeOpenedAsReadAndDeleted() {
        newLoggedInAccount();
        // Two personal types (2001, 2002) and one public type (1001) are pushed, with msgTime
        // rising with msgId.
        push(2001, 101001, "车辆入场", "早些的个人消息");
        push(1001, 101002, "系统公告", "公众消息内容");
        push(2002, 101003, "车辆离场", "新近的个人消息");
        FragmentActivity list = Robolectric.buildActivity(UserMessageListActivity.class).setup().get();
        RecyclerView personal = list.findViewById(R.id.personal_message_list_recycler_view);
        // Only the two personal messages show in the first tab, newest first, so msgId 101003 is
        // row 0.
        waitFor(() -> personal.getChildCount() == 2);
        assertEquals("车辆离场", text(personal.getChildAt(0), R.id.message_title_tv));
        assertFalse(visibleTexts(list).contains("系统公告"));
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> visibleTexts(list).contains("系统公告"));
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> personal.getChildCount() == 2);

        // Row 1 is the earlier message; opening it marks only that one as read.
        personal.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("早些的个人消息", ((Message2) open.getSerializableExtra("message")).getContent());
        assertEquals(1, (int) byId(101001).getMsgState());
        assertEquals(0, (int) byId(101003).getMsgState());
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("早些的个人消息", text(detail, R.id.message_content_tv));

        // A long press on row 0 offers to delete the newest message; confirming removes it from
        // the list and the table, leaving the other two.
        personal.getChildAt(0).performLongClick();
        confirm(list, "");
        waitFor(() -> personal.getChildCount() == 1);
        assertEquals(2, stored().size());
        assertTrue(stored().stream().noneMatch(m -> m.getMsgId() == 101003L));
    }

    private void push(int type, long msgId, String title, String content) {
        int before = notifications().size();
        // msgTime is epoch milliseconds built from msgId, e.g. msgId 9001 gives "1700000009001",
        // so a larger id is always the newer message.
        String extra = "{\"msgType\":" + type + ",\"msgId\":" + msgId + ",\"msgTime\":\"" + (1700000000000L + msgId) + "\"}";
        JPushMessageReceiver.sendCustomMessage(ctx, title, content, extra);
        // Only types of 1000 and above are awaited by a new notification; lower types raise none,
        // so the test settles the app instead.
        if (type >= 1000) {
            waitFor(() -> notifications().size() > before);
        } else {
            settle();
        }
    }

    private List<Notification> notifications() {
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The stored messages of the logged-in user, read afresh. */
    private List<Message2> stored() {
        DaoManager dao = DaoManager.getInstance(ctx);
        // Closing the DAO session before reading makes this read open a fresh one, and closing
        // again afterwards leaves none open.
        dao.closeAll();
        long userId = com.cloud.api.UserSession.load(ctx).getUserInfo().getUserId();
        List<Message2> all = dao.getDaoSession().getMessageDao().loadAll();
        dao.closeAll();
        // Rows belonging to other users in the same table are filtered out by user id.
        return all.stream().filter(m -> m.getUserId() == userId).collect(Collectors.toList());
    }

    private Message2 byId(long msgId) {
        // get() fails the test when no stored message has that id.
        return stored().stream().filter(m -> m.getMsgId() == msgId).findFirst().get();
    }
}
