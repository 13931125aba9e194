/*
 * Drives the user centre and its profile editor through Robolectric against the local test server,
 * then checks both the screens and the server's stored state. The first test covers the rename
 * rules, the single allowed rename and the birthday-based label shown after a new login. The
 * second test covers the avatar path: a gallery pick, a crop, the upload after an expired token,
 * and the image shown in the centre.
 */
package com.hikvision.park.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cloud.api.UserSession;
import com.hikvision.park.AppTestBase;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.xiangshan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import localserver.State;

public class UserProfileTest extends AppTestBase {

    @Test
    public void centreShowsTheProfileAndItsEditorRenamesAsChecked() {
        // The new account's user name starts out as its phone, so both centre fields show the
        // phone.
        String phone = newLoggedInAccount();
        Activity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals(phone, text(centre, R.id.gender_text));
        assertEquals(phone, text(centre, R.id.name_text));
        shadowOf(centre).clickMenuItem(R.id.edit);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(UserInfoEditActivity.class.getName(), open.getComponent().getClassName());

        Activity edit = Robolectric.buildActivity(UserInfoEditActivity.class, open).setup().get();
        TextView name = edit.findViewById(R.id.user_name_edit);
        // Each invalid name is refused with a toast naming the rule it breaks, and the server
        // keeps the phone as the name.
        name.setText("ab");
        edit.findViewById(R.id.done_tv_btn).performClick();
        assertEquals("用户名至少3个字符", toast());
        name.setText("12345");
        edit.findViewById(R.id.done_tv_btn).performClick();
        assertEquals("用户名不能全为数字", toast());
        assertEquals(phone, serverUser(phone).userName);

        name.setText("driver_li");
        edit.findViewById(R.id.done_tv_btn).performClick();
        // Waiting until the editor finishes lets the rename request complete before the server
        // state is read.
        waitFor(edit::isFinishing);
        assertEquals("driver_li", serverUser(phone).userName);
        // Once the rename is accepted, the server sets isRenameAllowed to 0, and a freshly built
        // editor then disables the name field.
        assertEquals(0, serverUser(phone).isRenameAllowed);
        Activity back = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("driver_li", text(back, R.id.gender_text));
        Activity again = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.user_name_edit).isEnabled());

        // The birthday is changed directly in the server state, and a fresh login brings it to the
        // centre, which then shows the label for a 1990 birthday.
        server.inspect(st -> serverUser(phone).birthday = "19900315");
        loginAs(phone, "abc12345");
        Activity born = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor(() -> visibleTexts(born).contains("90后"));
    }

    @Test
    public void avatarPickedFromGalleryIsUploadedAndShownInTheCentre() throws Exception {
        String phone = newLoggedInAccount();
        FragmentActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        edit.findViewById(R.id.avatar_change_tv_btn).performClick();
        tap(edit, PhotoPathSelectDialog.class, R.id.gallery_btn);
        ShadowActivity shadow = shadowOf(edit);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick returns a media content Uri, after which the app is expected to start a crop
        // activity.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File cropped = new File(StoragePaths.avatarDir, "crop_avatar.jpg");
        // The crop result carries no data, so the app has to read the cropped image from this
        // file; these bytes are what the server must end up holding.
        Files.write(cropped.toPath(), jpeg);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        server.expireToken(phone); // the upload logs in again and is sent once more
        edit.findViewById(R.id.done_tv_btn).performClick();
        waitFor(edit::isFinishing);
        String url = serverUser(phone).avatarUrl;
        // The server stores avatars under the last path segment of the avatar URL.
        assertArrayEquals(jpeg, server.inspect(st -> st.avatars.get(url.substring(url.lastIndexOf('/') + 1))));
        // the setting that points the app at its server is left alone; the avatar is kept as such
        assertEquals(server.baseUrl(), UserSession.load(ctx).getDebugMspUrl());
        String fileUri = Uri.fromFile(cropped).toString();
        // The session keeps the local file Uri as the avatar, not the server URL.
        assertEquals(fileUri, UserSession.load(ctx).getUserInfo().getAvatarUrl());
        Activity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertTrue(String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) centre.findViewById(R.id.avatar_simple_dv))
                .getController()).contains(fileUri));
    }

    /**
     * Returns the first server user with this phone; get() throws if no user matches.
     */
    private static State.User serverUser(String phone) {
        return server.inspect(st -> st.users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().get());
    }
}
