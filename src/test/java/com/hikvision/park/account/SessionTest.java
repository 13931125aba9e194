/*
 * Covers the two ways the app renews a login without the user: SplashActivity logging in with the
 * account and MD5 password saved under ACCT and PSW, and a call made with an expired token being
 * retried once a new token is obtained. Each test seeds the server and the preferences first, then
 * starts an activity and waits for the effect.
 */
package com.hikvision.park.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.widget.ImageButton;

import com.cloud.api.UserSession;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.home.HomeActivity;
import com.hikvision.park.splash.SplashActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Auto-login at start with the saved account, and the re-login of an expired session. */
public class SessionTest extends AppTestBase {

    @Test
    public void savedAccountLogsInAtStart() {
        String phone = newAccount("abc12345");
        SPUtils.put(ctx, "ACCT", phone);
        SPUtils.put(ctx, "PSW", MD5Utils.getMD5("abc12345"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash login runs asynchronously, so the test waits until a token is stored.
        waitFor(() -> !TextUtils.isEmpty(UserSession.load(ctx).getToken()));
        assertEquals(phone, UserSession.load(ctx).getUserInfo().getPhone());
    }

    @Test
    public void badSavedCredentialsAreCleared() {
        String phone = newAccount("abc12345");
        SPUtils.put(ctx, "ACCT", phone);
        // A hash of a different password makes the saved login fail, after which both keys must be
        // emptied.
        SPUtils.put(ctx, "PSW", MD5Utils.getMD5("changed1"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> "".equals(SPUtils.get(ctx, "ACCT", "")) && "".equals(SPUtils.get(ctx, "PSW", "")));
    }

    @Test
    public void expiredSessionIsRenewedAndTheCallRetried() {
        String phone = newLoggedInAccount();
        String oldToken = UserSession.load(ctx).getToken();
        server.expireToken(phone);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageButton button = home.findViewById(R.id.register_park_btn);
        // The button's image changing to btn_register_park is taken as the sign that Home's call
        // finished after the token was renewed.
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.btn_register_park);
        String newToken = UserSession.load(ctx).getToken();
        assertNotEquals(oldToken, newToken);
        // The new token must be one that the server itself issued.
        assertEquals(Boolean.TRUE, server.inspect(s -> s.tokens.containsKey(newToken)));
    }
}
