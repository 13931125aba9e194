/*
 * Drives HomeActivity under Robolectric against the local test server, checking what the home
 * screen loads and which activity or intent each tap leads to. Each test builds a fresh activity,
 * taps a view, and reads the result from the application shadow's queue of started activities
 * through nextStarted. Starts left in that queue from earlier steps must be drained or consumed in
 * order. Login state is set up before the activity is built, because setup() runs create, start
 * and resume in one go.
 */
package com.hikvision.park.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.cloud.api.UserSession;
import com.cloud.api.bean.WxMiniProgramReqParam;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.dialog.NoticeDialog;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.parkingregist.ParkingRegistActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Home: ads, popup notices, customer service, the register-park button and the entries it opens. */
public class HomeTest extends AppTestBase {

    @Test
    public void showsServerAdsAndOpensMapOrLoginWhenLoggedOut() {
        // setup() takes the activity through create, start and resume, so any loading started in
        // those callbacks begins here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager banner = find(home.findViewById(R.id.banner), ViewPager.class);
        // The banner fills after the server answers; waiting for an adapter with two pages matches
        // the two ad URLs asserted next.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // The stored ad list must be the server's base URL followed by each ad path, in the
        // server's order.
        assertEquals(Arrays.asList(server.baseUrl() + "static/ad1.png", server.baseUrl() + "static/ad2.png"),
                UserSession.load(ctx).getAds());
        home.findViewById(R.id.park_guide_tv_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The message entry needs a login, so when logged out it leads to LoginRegisterActivity,
        // while the park guide above opened MainActivity.
        home.findViewById(R.id.message_rl).performClick();
        assertEquals(LoginRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstLoggedInResumeShowsTheNoticeThenTheRechargePrompt() {
        // The account has to be logged in before the activity is built, because the notice shows
        // on the first resume.
        newLoggedInAccount();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> shown(home, NoticeDialog.class) != null);
        assertEquals("服务公告", text(shown(home, NoticeDialog.class).getView(), R.id.title_tv));
        // The recharge prompt only follows once the notice is closed; confirm accepts it, and the
        // next start is the recharge screen, matched by class name.
        tap(home, NoticeDialog.class, R.id.close_btn);
        confirm(home, "");
        assertEquals("com.hikvision.park.recharge.RechargeActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void customerServiceNumberIsCalledAfterConfirming() {
        // CALL_PHONE is granted first so the tap leads straight to an ACTION_CALL intent rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.customer_service_tv_btn).performClick();
        confirm(home, "");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void registerParkButtonFollowsTheServerStatusAndChargingOpensTheMiniProgram() {
        // The phone number logged in here reappears as the query of the mini-program path checked
        // at the end.
        loginAs("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageButton button = home.findViewById(R.id.register_park_btn);
        // The drawable changes once the server reports the register-park status; this resource is
        // the state where registering is offered.
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.btn_register_park);
        // Draining the queue means the start read after the click below can only come from that
        // click.
        while (nextStarted() != null) {
            // the location permission request of onStart
        }
        button.performClick();
        // The start comes after a server round trip, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent regist = nextStarted();
        assertEquals(ParkingRegistActivity.class.getName(), regist.getComponent().getClassName());
        // 0 is the value the app sent for has_multi_vehicle; -1 is only the default, which would
        // show the extra is missing.
        assertEquals(0, regist.getIntExtra("has_multi_vehicle", -1));
        home.findViewById(R.id.charging_tv_btn).performClick();
        // A log line starting with sendReq is taken as the sign that the mini-program request has
        // been made.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // The parameters are read by reflection from the activity's private presenter field, so
        // renaming either field breaks this test.
        WxMiniProgramReqParam param = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "presenter"), "wxMiniProgramParam");
        assertEquals("gh_000000000000", param.getUserName());
        assertEquals("pages/index/index?phone=13800000001", param.getPath());
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null once the queue is empty,
     * which is what ends the drain loop above.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
