/*
 * Tests the settings screen and the pages reached from it: account, password, phone, about, share,
 * update check, debug server URL and account deletion. Every test goes through the local server
 * and checks the stored preferences, the session or server state after each action. The static
 * helpers `open`, `idle` and `click` are also used by the offline-map tests. `click` runs the main
 * looper after each tap, so fragment changes and dialogs are in place before the next assertion.
 * `page` reads which fragment fills the settings container.
 */
package com.hikvision.park.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.UserSession;
import com.hikvision.common.util.MD5Utils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.activity.NoteViewActivity;
import com.hikvision.park.common.dialog.AppUpdateDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.loginregister.LoginRegisterActivity;
import com.hikvision.park.main.MainActivity;
import com.hikvision.park.setting.about.AboutFragment;
import com.hikvision.park.setting.account.AccountFragment;
import com.hikvision.park.setting.debug.DebugSettingActivity;
import com.hikvision.park.setting.help.HelpCenterFragment;
import com.hikvision.park.setting.logoff.AccountDeleteActivity;
import com.hikvision.park.setting.offlinemap.OfflineMapMainFragment;
import com.hikvision.park.upgrade.UpgradeService;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** Settings, account changes, about/share, update check and account deletion from their screens. */
public class SettingsTest extends AppTestBase {

    @Test
    public void rowsOpenTheirPagesFollowLoginAndLogoutClearsTheSession() {
        // Logged out, logout is disabled, deletion can't be tapped, and the account row leads to
        // the login screen.
        SettingActivity a = open();
        assertFalse(a.findViewById(R.id.logout_btn).isEnabled());
        assertFalse(a.findViewById(R.id.delete_account_tv).isClickable());
        click(a, R.id.account_setting_btn);
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        newLoggedInAccount();
        // The screen is opened again after logging in, because a screen opened before the login
        // would still show the logged-out state.
        a = open();
        assertTrue(a.findViewById(R.id.logout_btn).isEnabled());
        assertTrue(a.findViewById(R.id.delete_account_tv).isClickable());
        // These arrays pair by index. Each row's click must put that fragment in the container,
        // and back plus `idle` pops it before the next row.
        int[] rows = {R.id.account_setting_btn, R.id.offline_map_btn, R.id.help_center_btn, R.id.about_btn};
        Class<?>[] pages = {AccountFragment.class, OfflineMapMainFragment.class, HelpCenterFragment.class, AboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(pages[i], page(a).getClass());
            a.onBackPressed();
            idle();
        }
        click(a, R.id.logout_btn);
        confirm(a, "");
        assertEquals("已退出登录", toast());
        // Logging out clears the session token and the saved `PSW` value, stops push, and closes
        // the screen.
        assertTrue(TextUtils.isEmpty(UserSession.load(ctx).getToken()));
        assertEquals("", SPUtils.get(ctx, "PSW", ""));
        assertTrue(JPushInterface.isPushStopped(ctx));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordRefusesWrongShortOrMismatchedThenTheNewOneLogsIn() {
        String phone = newLoggedInAccount();
        SettingActivity a = open();
        click(a, R.id.account_setting_btn);
        click(a, R.id.password_mod_btn);
        // Each wrong case shows its own toast in turn: wrong original password, a new password
        // that is too short, then a confirmation that differs.
        typeAll(a, "wrong123", "new12345", "new12345");
        assertEquals("原密码错误", toast());
        typeAll(a, "abc12345", "new1", "new1");
        assertEquals(ctx.getString(R.string.password_length_less), toast());
        typeAll(a, "abc12345", "new12345", "new12399");
        assertEquals(ctx.getString(R.string.two_password_differ), toast());
        typeAll(a, "abc12345", "new12345", "new12345");
        waitFor(() -> "密码修改成功".equals(toast()));
        assertEquals(AccountFragment.class, page(a).getClass());
        // On success the app stays on the account page and saves the MD5 of the new password under
        // `PSW`. The server accepts a login with it.
        assertEquals(MD5Utils.getMD5("new12345"), SPUtils.get(ctx, "PSW", ""));
        assertEquals(phone, loginAs(phone, "new12345").getUserInfo().getPhone());
    }

    @Test
    public void changePhoneWithSmsCodeShowsTheNewNumberOnTheAccountPage() {
        String phone = newLoggedInAccount();
        // Keeps the old number's digits after the first three and replaces that prefix with 136,
        // so the new number has the same length and differs only in its start.
        String newPhone = "136" + phone.substring(3);
        SettingActivity a = open();
        click(a, R.id.account_setting_btn);
        assertEquals(phone, ((TextView) a.findViewById(R.id.phone_num_tv)).getText().toString());
        click(a, R.id.phone_mod_btn);
        type(a, R.id.phone_num_et, newPhone);
        click(a, R.id.verification_get_btn);
        // The SMS code is read back from the server once it has been sent and typed in as a user
        // would.
        waitFor(() -> server.lastSmsCode(newPhone) != null);
        type(a, R.id.verification_code_et, server.lastSmsCode(newPhone));
        click(a, R.id.submit_modification_btn);
        waitFor(() -> "手机号修改成功".equals(toast()));
        assertEquals(newPhone, ((TextView) a.findViewById(R.id.phone_num_tv)).getText().toString());
        assertTrue(server.inspect(s -> s.users.values().stream().anyMatch(u -> newPhone.equals(u.phone))));
    }

    @Test
    public void aboutShowsVersionOpensTermsAndShareSaysTheAppIsMissing() {
        SettingActivity a = open();
        click(a, R.id.about_btn);
        click(a, R.id.version_info_btn);
        assertTrue(((TextView) a.findViewById(R.id.app_name_version_tv)).getText().toString().contains("1.7.6"));
        click(a, R.id.service_term_btn);
        Intent terms = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(98, terms.getIntExtra("note_type", 0));
        a.onBackPressed();
        idle();
        click(a, R.id.recommend_btn);
        ShareDialog share = shown(a, ShareDialog.class);
        tap(a, ShareDialog.class, R.id.wechat_tv);
        waitFor(() -> "微信客户端未安装".equals(toast()));
        // Tapping the share target without its client installed shows a toast and removes the
        // dialog.
        assertFalse(share.isAdded());
    }

    @Test
    public void updateRowSaysLatestOrShowsTheNewVersionWhoseConfirmStartsTheUpgrade() {
        SettingActivity a = open();
        click(a, R.id.version_update_btn);
        waitFor(() -> "当前已是最新版本".equals(toast()));
        // Publishing a newer version makes the same row open the update dialog. Its positive
        // button starts `UpgradeService`.
        server.publishVersion(10800, "1.8.0", "", "修复问题");
        try {
            click(a, R.id.version_update_btn);
            waitFor(() -> shown(a, AppUpdateDialog.class) != null);
            assertTrue(text(shown(a, AppUpdateDialog.class).getView(), R.id.title_tv).contains("1.8.0"));
            tap(a, AppUpdateDialog.class, R.id.positive_btn);
            Intent started = shadowOf(a.getApplication()).getNextStartedService();
            assertEquals(UpgradeService.class.getName(), started.getComponent().getClassName());
        } finally {
            // The earlier version is put back even when an assertion fails, so later tests again
            // get the latest-version answer.
            server.publishVersion(10706, "1.7.6", "", "");
        }
    }

    @Test
    public void debugSettingSavesTheServerUrlThatTheUpdateCheckThenAsks() {
        // Without a saved debug URL the update check has no server to reach and shows the
        // check-failed toast.
        SPUtils.remove(ctx, "DEBUG_MSP_URL");
        SettingActivity s = open();
        click(s, R.id.version_update_btn);  // no server to ask
        waitFor(() -> ctx.getString(R.string.version_check_fail).equals(toast()));
        click(s, R.id.debug_setting_btn);   // the row is hidden; its button is what starts the screen
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(DebugSettingActivity.class.getName(), intent.getComponent().getClassName());
        DebugSettingActivity d = Robolectric.buildActivity(DebugSettingActivity.class, intent).setup().get();
        EditText url = d.findViewById(R.id.msp_url_edit);
        assertEquals("http://www.parking.example/msp/", url.getText().toString());
        // The URL is typed without its trailing slash, yet the saved value equals `baseUrl()`, so
        // saving adds the slash back.
        url.setText(server.baseUrl().substring(0, server.baseUrl().length() - 1));
        shadowOf(d).clickMenuItem(R.id.save);
        assertTrue(d.isFinishing());
        assertEquals(server.baseUrl(), SPUtils.get(ctx, "DEBUG_MSP_URL", ""));
        // The same row now reaches the local server and reports the latest version.
        click(s, R.id.version_update_btn);
        waitFor(() -> "当前已是最新版本".equals(toast()));
    }

    @Test
    public void deleteAccountShowsChecksThenDeletesAndLogsOut() {
        String phone = newLoggedInAccount();
        // The controller is kept so the screen's lifecycle can be driven when the test returns to
        // it at the end.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity s = settings.get();
        click(s, R.id.delete_account_tv);
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(AccountDeleteActivity.class.getName(), intent.getComponent().getClassName());
        AccountDeleteActivity a = Robolectric.buildActivity(AccountDeleteActivity.class, intent).setup().get();
        waitFor(() -> a.findViewById(R.id.next_btn).isEnabled());
        // The phone is shown masked: its first three digits, four asterisks, then everything from
        // index 7 on.
        assertTrue(((TextView) a.findViewById(R.id.pre_delete_account_tv)).getText().toString()
                .contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        click(a, R.id.next_btn);
        waitFor(() -> a.findViewById(R.id.confirm_account_delete_btn) != null
                && a.findViewById(R.id.confirm_account_delete_btn).isEnabled());
        click(a, R.id.confirm_account_delete_btn);
        // The dialog's left button is "confirm delete".
        tap(a, ConfirmDialog.class, R.id.negative_btn);
        waitFor(a::isFinishing);
        assertEquals("账号已注销", toast());
        // After deletion the user is gone from the server, the token is null, and the main screen
        // is started.
        assertFalse(server.inspect(st -> st.users.values().stream().anyMatch(u -> phone.equals(u.phone))));
        assertNull(UserSession.load(ctx).getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        settings.pause().stop().restart().start().resume(); // back from the map to Settings
        assertFalse(s.findViewById(R.id.logout_btn).isEnabled());
        assertFalse(s.findViewById(R.id.delete_account_tv).isClickable());
    }

    @Test
    public void aParkedCarKeepsDeletionDisabledAndTheAccount() {
        String plate = newAccountWithPlate("浙B", 1, 0);
        server.carEnters(plate, 1, 101, null);
        AccountDeleteActivity a = Robolectric.buildActivity(AccountDeleteActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.next_btn).isEnabled());
        click(a, R.id.next_btn);
        RecyclerView results = a.findViewById(R.id.check_result_rv);
        // With a car parked, four check results appear and the final delete button stays disabled.
        // The account remains on the server.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 4);
        assertFalse(a.findViewById(R.id.confirm_account_delete_btn).isEnabled());
        assertTrue(server.inspect(st -> st.users.values().stream().anyMatch(u -> phone.equals(u.phone))));
    }

    // ---- helpers ----

    static SettingActivity open() {
        // The extra `idle` lets work queued during setup finish before the test looks at the
        // screen.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Runs only what is already due on the main looper and does not move its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(FragmentActivity a, int id) {
        // Idling after the tap lets the click's fragment transactions and dialogs appear before
        // the caller checks them.
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(FragmentActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the original, new and confirm fields, then submits through `click`, so the result
     * toast is already shown when this returns.
     */
    private static void typeAll(FragmentActivity a, String old, String pwd, String confirm) {
        type(a, R.id.original_password_et, old);
        type(a, R.id.new_password_et, pwd);
        type(a, R.id.confirm_new_password_et, confirm);
        click(a, R.id.submit_modification_btn);
    }

    static Fragment page(FragmentActivity a) {
        // The settings pages replace each other in `ui_container`, so this is the page currently
        // shown.
        return a.getSupportFragmentManager().findFragmentById(R.id.ui_container);
    }
}
