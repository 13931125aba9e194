/*
 * Screen that shows the signed-in user's profile read from the account manager, with links to bind
 * a plate, list plates and edit the profile. initData inflates the layout through data binding and
 * attaches one UserInfoObservable, so setting that object's fields updates the views. loadUserInfo
 * refills it on every resume, which makes changes saved in the edit screen appear when the user
 * comes back.
 */
package com.hikvision.park.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.c.PlateUtils;
import com.hikvision.park.databinding.ActivityUserCenterBinding;
import com.hikvision.park.user.platebinding.PlateBindingActivity;
import com.hikvision.park.user.platelist.PlateListActivity;
import com.hikvision.park.xiangshan.R;

public class UserActivity extends BaseActivity {

    /**
     * UI 绑定
     */
    private ActivityUserCenterBinding binding;

    /**
     * Created once and bound in initData; loadUserInfo only sets its fields, so the binding keeps
     * pointing at this same instance.
     */
    private UserInfoObservable userInfo = new UserInfoObservable();

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(UserActivity.this, R.layout.activity_user_center);
        // Every later step, and loadUserInfo on each resume, uses binding, so a null result is
        // turned into an immediate failure here.
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        binding.plateBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, PlateBindingActivity.class);
                startActivity(intent);
            }
        });
        binding.morePlateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, PlateListActivity.class);
                startActivity(intent);
            }
        });
        binding.setProfile(userInfo);
        initToolbar();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Needs binding from initData, since the avatar view is set directly below; each profile
        // field is copied into the bound observable.
        UserInfo user = accountManager.getUserInfo();
        userInfo.avatarUrl.set(user.getAvatarUrl());
        userInfo.birthday.set(user.getBirthday());
        userInfo.gender.set(user.getGender());
        userInfo.userName.set(user.getUserName());
        userInfo.phone.set(user.getPhone());
        // 1 表示允许修改用户名
        userInfo.isEditing.set(user.getIsRenameAllowed().intValue() == 1);
        PlateInfo plate = user.getPlateInfo();
        // Plate fields are set only for a plate with a number, so a missing or blank plate leaves
        // the values of an earlier load in place. The shown text is the number, a space, then the
        // short type name PlateUtils derives from the plate color.
        if (plate != null && !TextUtils.isEmpty(plate.getPlateNo())) {
            userInfo.plateColor.set(plate.getPlateColor());
            String plateNoStr = plate.getPlateNo() + " " + PlateUtils.getPlateTypeShortName(getResources(), plate.getPlateColor());
            userInfo.plateNo.set(plateNoStr);
        }
        // The image is loaded only for a non-empty URL; otherwise the view keeps its default
        // image.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            binding.avatarView.setImageURI(Uri.parse(user.getAvatarUrl()));
        }
    }

    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The toolbar is used as the action bar without its title text.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.user_info_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The edit item opens the edit screen; returning from it triggers onResume, which reloads
        // the profile.
        if (id == R.id.edit) {
            Intent intent = new Intent(UserActivity.this, UserInfoEditActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than once in initData so edits saved elsewhere show on every return
        // to this screen.
        loadUserInfo();
    }

}
