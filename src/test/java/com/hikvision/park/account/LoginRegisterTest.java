/*
 * Drives the login/register and password-reset screens by setting field text and clicking views,
 * then checks the screen's reaction (toasts, finishing, switching forms) and the local server's
 * state, read through server.inspect and lastSmsCode. Each flow waits for a server-side effect
 * before typing a value that depends on it, such as the SMS code, so the order of steps matters.
 * The lasting results of a login are the UserSession token and the account and MD5 password saved
 * under ACCT and PSW.
 */
package com.hikvision.park.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cloud.api.UserSession;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.loginregister.RetrievePasswordActivity;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register, log in and reset the password from their screens against the local server. */
public class LoginRegisterTest extends AppTestBase {

    @Test
    public void registerWithSmsCodeCreatesTheAccountWithItsMd5Password() {
        // The login form shows first; clicking register_tv_btn switches the same activity to its
        // register form.
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        a.findViewById(R.id.register_tv_btn).performClick();
        String phone = freshPhone();
        type(a, R.id.register_phone_num_et, phone);
        a.findViewById(R.id.verification_get_btn).performClick();
        // Both conditions are needed: the code must exist on the server before it can be typed,
        // and the toast confirms that the screen saw the send succeed.
        waitFor(() -> server.lastSmsCode(phone) != null && "验证码已发送".equals(toast()));
        type(a, R.id.verification_code_et, server.lastSmsCode(phone));
        type(a, R.id.register_password_et, "abc12345");
        // The register button is expected to be enabled only once the terms box is ticked, with
        // phone, code and password filled.
        a.findViewById(R.id.service_term_chk).performClick();
        assertTrue(a.findViewById(R.id.login_register_btn).isEnabled());
        a.findViewById(R.id.login_register_btn).performClick();
        waitFor(() -> "注册成功，请登录".equals(toast()));
        // The server must hold the MD5 of the plain password, not the password itself;
        // findFirst().get() fails the test if no user has this phone.
        assertEquals(MD5Utils.getMD5("abc12345"), server.inspect(s -> s.users.values().stream()
                .filter(u -> phone.equals(u.phone)).findFirst().get().password));
        // A tag of "login" on the shared button shows that the screen went back to its login form
        // after registering.
        assertEquals("login", a.findViewById(R.id.login_register_btn).getTag());
    }

    @Test
    public void loginSavesSessionAndAccount() {
        String phone = newAccount("abc12345");
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        type(a, R.id.login_account_et, phone);
        type(a, R.id.login_password_et, "abc12345");
        a.findViewById(R.id.login_register_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("登录成功", toast());
        assertTrue(UserSession.load(ctx).getToken().length() > 0);
        // PSW keeps the MD5 hash, the same form the server stores, not the typed password.
        assertEquals(phone, SPUtils.get(ctx, "ACCT", ""));
        assertEquals(MD5Utils.getMD5("abc12345"), SPUtils.get(ctx, "PSW", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() {
        String phone = newAccount("abc12345");
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // A click with both fields empty is refused with a toast before any credentials are typed.
        a.findViewById(R.id.login_register_btn).performClick();
        assertEquals("请输入账号和密码", toast());
        type(a, R.id.login_account_et, phone);
        type(a, R.id.login_password_et, "wrong999");
        a.findViewById(R.id.login_register_btn).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertTrue(TextUtils.isEmpty(UserSession.load(ctx).getToken()));
        // A failed login leaves no token and no saved account.
        assertEquals("", SPUtils.get(ctx, "ACCT", ""));
    }

    @Test
    public void malformedPhoneIsRefusedAndShowPasswordActsOnBothPasswordFields() {
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // The one checkbox on the login form also shows the register form's password in plain
        // text, which is checked after switching forms.
        a.findViewById(R.id.show_plaintext_password_chk).performClick();
        assertTrue(((EditText) a.findViewById(R.id.login_password_et)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        a.findViewById(R.id.register_tv_btn).performClick();
        assertTrue(((EditText) a.findViewById(R.id.register_password_et)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
        // Seven digits is too short for a phone number, so the send button is disabled; the click
        // below still reaches its handler, which answers with a toast and sends no code.
        type(a, R.id.register_phone_num_et, "1380000");
        assertFalse(a.findViewById(R.id.verification_get_btn).isEnabled());
        a.findViewById(R.id.verification_get_btn).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertNull(server.lastSmsCode("1380000"));
    }

    @Test
    public void resetPasswordWithSmsCodeThenLoginWithTheNewOne() {
        String phone = newAccount("old12345");
        RetrievePasswordActivity a = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(a, R.id.phone_num_et, phone);
        // newAccount may already have sent this phone a code, so the earlier value is kept and the
        // wait below accepts only a different one.
        String before = server.lastSmsCode(phone);
        a.findViewById(R.id.verification_get_btn).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before)
                && "验证码已发送".equals(toast()));
        type(a, R.id.verification_code_et, server.lastSmsCode(phone));
        a.findViewById(R.id.primary_btn).performClick();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // A correct code moves the pager from page 0 to page 1, the new-password page.
        waitFor(() -> pager.getCurrentItem() == 1);
        type(a, R.id.first_password_et, "new12345");
        // Entries that differ must be refused at once with a toast.
        type(a, R.id.second_password_et, "new12399");
        a.findViewById(R.id.primary_btn).performClick();
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.second_password_et, "new12345");
        a.findViewById(R.id.primary_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("密码重置成功", toast());
        // A login through loginAs with the new password proves that the reset reached the server.
        assertEquals(phone, loginAs(phone, "new12345").getUserInfo().getPhone());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
