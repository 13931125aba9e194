package com.hikvision.park.user;

import static com.hikvision.park.user.FeedbackHelpNotesTest.assertSigned;
import static com.hikvision.park.user.FeedbackHelpNotesTest.loadedUrl;
import static com.hikvision.park.user.UserProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.base.CommonWebViewActivity;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NearbyServiceTest extends AppTestBase {

    @Test
    public void nearbyServiceFromHomeLoadsTheSignedPage() throws Exception {
        String phone = newLoggedInAccount();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nearby_service_rl).performClick();
        Intent open;
        do {
            open = shadowOf(home).getNextStartedActivity();
        } while (!CommonWebViewActivity.class.getName().equals(open.getComponent().getClassName()));
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        assertEquals("周边服务", text(page, R.id.title));
        Uri url = Uri.parse(loadedUrl(page));
        assertEquals(open.getStringExtra("web_url"), url.toString());
        assertEquals("/msp/v1/mobile/viewPeripheralService", url.getPath());
        assertEquals(phone, url.getQueryParameter("phone"));
        assertSigned(url, "phone", "cityName");
    }
}
