/*
 * Profile edit screen where the user changes name, gender, birthday and avatar, then submits
 * through ProfilePresenter. Edits go into a UserInfoObservable bound to the layout and filled from
 * the account manager in initUserInfo. The avatar follows a chain of activity results: the gallery
 * (request 1) or the camera (request 2, after a permission check) yields an image, which goes to
 * the system crop action (request 3), whose output crop_avatar.jpg becomes the new avatar. The
 * done button sends that file to changeAvatar after a crop, else sends the text fields to
 * updateUserInfo; the presenter answers through the InfoEditView callbacks.
 */
package com.hikvision.park.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.storage.StoragePaths;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.LargeAvatarDialog;
import com.hikvision.park.databinding.ActivityUserInfoEditBinding;
import com.hikvision.park.xiangshan.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoEditActivity extends BaseMvpActivity implements InfoEditContract.InfoEditView {

    /**
     * Data binding
     */
    private ActivityUserInfoEditBinding binding;
    /**
     * 用户数据绑定
     */
    private UserInfoObservable userInfo;
    /**
     * 头像大图对话框
     */
    private LargeAvatarDialog largeAvatarDialog;
    /**
     * 图片来源选择框
     */
    private PhotoPathSelectDialog pathSelectDialog;
    /**
     * 生日选择器
     */
    private com.bigkoo.pickerview.TimePickerView birthdayPicker;
    /**
     * 性别选择器
     */
    private com.bigkoo.pickerview.OptionsPickerView genderPicker;
    /**
     * 进入系统权限设置提示框
     */
    private ConfirmDialog permissionDialog;

    /**
     * 头像是否进行过截取
     */
    private boolean avatarCropped = false;

    /**
     * From API 24 a file Uri handed to another app raises FileUriExposedException, so a content
     * Uri from the app's FileProvider is built instead; the authority string must match the
     * provider the app declares.
     */
    private Uri getAvatarUri(File file) {
        Uri selectedUri;
        if (Build.VERSION.SDK_INT >= 24) {
            // 7.0以上要通过FileProvider将File转化为Uri
            selectedUri = FileProvider.getUriForFile(this, "com.hikvision.park.xiangshan.provider", file);
        } else {
            // 7.0以下则直接使用Uri的fromFile方法将File转化为Uri
            selectedUri = Uri.fromFile(file);
        }
        return selectedUri;
    }

    private String formatDate(Date date) {
        // Writes year, month and day as eight zero-padded digits, e.g. the fifth of March ends in
        // 0305; initBirthdayPicker reads this layout back by substring positions.
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /**
     * 初始化头像存储目录
     */
    private void ensureAvatarDir() {
        // Called from initStorage; takePhoto and the crop output both write into this directory,
        // and a failed mkdirs is only logged, not thrown.
        File dir = new File(StoragePaths.avatarDir);
        if (!dir.exists()) {
            boolean mkdirSucceed = dir.mkdirs();
            if (!mkdirSucceed) {
                PLog.e("Avatar storage dir mk fail");
            }
        }
    }

    /**
     * 从相册中选择照片作为头像
     */
    private void pickFromGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The result arrives in onActivityResult as request 1, whose data Uri is passed to
        // cropAvatar.
        startActivityForResult(openAlbumIntent, 1);
    }

    /**
     * 拍照作为头像
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = new File(StoragePaths.avatarDir, "temp_avatar.jpg");
        try {
            // An IOException is only logged and the Uri is still built and sent; createNewFile
            // returns false without error when the file is left from an earlier shot.
            tempFile.createNewFile();
        } catch (IOException e) {
            PLog.e(e);
        }
        Uri cameraDataUri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The read grant flag is added only on API 24 and up, together with the content Uri.
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraDataUri = FileProvider.getUriForFile(this, "com.hikvision.park.xiangshan.provider", tempFile);
        } else {
            cameraDataUri = Uri.fromFile(tempFile);
        }
        // 存储图片的名称和路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraDataUri);
        // The camera writes into temp_avatar.jpg instead of returning data, so onActivityResult
        // case 2 rebuilds the Uri from that same file name.
        startActivityForResult(openCameraIntent, 2);
    }

    /**
     * 裁剪后的处理
     */
    private void onCropResult() {
        // Same file name that cropAvatar gives the crop as its output, read here as a file Uri.
        Uri avatarUri = Uri.fromFile(new File(StoragePaths.avatarDir, "crop_avatar.jpg"));
        // 为了解决图片缓存问题
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(avatarUri);
        userInfo.avatarUrl.set(avatarUri.toString());
        binding.avatarView.setImageURI(avatarUri);
        // Makes the done button upload this file instead of sending the text fields.
        avatarCropped = true;
    }

    /**
     * 初始化性别选择弹窗
     */
    private void initGenderPicker() {
        genderPicker = new com.bigkoo.pickerview.OptionsPickerView.Builder(this, new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Options are male then female, so index 0 stores gender 1 and index 1 stores
                // gender 2.
                userInfo.gender.set(options1 + 1);
            }
        }).setLayoutRes(R.layout.pickerview_gender_layout, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView confirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
                TextView cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the select listener with the current wheel position
                        // before closing; cancel closes without calling it.
                        genderPicker.returnData();
                        genderPicker.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        genderPicker.dismiss();
                    }
                });
            }
        }).setSelectOptions(0).setContentTextSize(24).isDialog(false).build();
        List<String> dataList = new ArrayList<>();
        dataList.add(getString(R.string.male));
        dataList.add(getString(R.string.female));
        genderPicker.setPicker(dataList);
    }

    /**
     * 初始化生日选择弹窗
     */
    private void initBirthdayPicker() {
        // Stored birthday is expected as the eight-digit yyyyMMdd text that formatDate writes.
        String birthdayStr = accountManager.getBirthday();
        Calendar currentTime = Calendar.getInstance();

        // 限定生日的上下界，年龄下界 18 上界 70
        Calendar lowerYear = (Calendar) currentTime.clone();
        // Earliest date is January 1 (month 0) of the year 70 years back; latest is today's month
        // and day 18 years back, so someone who turns 18 tomorrow cannot be chosen yet.
        lowerYear.set(currentTime.get(Calendar.YEAR) - 70, 0, 1);
        Calendar upperYear = (Calendar) currentTime.clone();
        upperYear.set(currentTime.get(Calendar.YEAR) - 18, currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));

        // Without a stored birthday the wheel opens on the latest allowed date.
        Calendar curYear = (Calendar) upperYear.clone();
        if (!TextUtils.isEmpty(birthdayStr)) {
            // Substrings 0-4, 4-6 and 6-8 give year, month and day; e.g. text ending in 0315 gives
            // month index 2, which is March since Calendar months start at 0, and day 15.
            curYear.set(Integer.valueOf(birthdayStr.substring(0, 4)),
                    Integer.valueOf(birthdayStr.substring(4, 6)) - 1, Integer.valueOf(birthdayStr.substring(6, 8)));
        }
        birthdayPicker = new com.bigkoo.pickerview.TimePickerView.Builder(this, new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only userInfo changes here; nothing is sent until the done button is pressed.
                userInfo.birthday.set(formatDate(date));
            }
        }).setDate(curYear).setRangDate(lowerYear, upperYear).setLayoutRes(R.layout.pickerview_year_month_day_layout, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView confirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
                TextView cancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPicker.returnData();
                        birthdayPicker.dismiss();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPicker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(true).isCyclic(false).setDividerColor(0).setContentSize(24).isDialog(false).build();
        birthdayPicker.setDate(curYear);
    }

    /**
     * 显示相机、存储权限未开启的弹窗
     */
    private void showPermissionDialog() {
        // An open prompt is closed before a new one is made, so repeated denials do not stack
        // dialogs.
        if (permissionDialog != null && !permissionDialog.isHidden()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new ConfirmDialog();
        permissionDialog.setContent(getString(R.string.open_camera_permission));
        permissionDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
        permissionDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean result) {
                // Only the confirm choice (true) opens system settings; the cancel choice just
                // closes.
                if (result) {
                    // 进入系统权限设置
                    new OpenPermissionSettingHelper().openPermissionSetting(UserInfoEditActivity.this);
                }
            }
        });
        permissionDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 截取头像
     */
    public void cropAvatar(Uri originUri) {
        // Uses the camera app's crop action; the extras ask for a square 480 by 480 JPEG written
        // to crop_avatar.jpg instead of a returned bitmap, and the read and write grants let the
        // cropping app use the content Uri from the camera path.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(originUri, "image/*");
        // crop the image with square shape
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // specify the crop image size
        cropIntent.putExtra("outputX", 480);
        cropIntent.putExtra("outputY", 480);
        cropIntent.putExtra("return-data", false);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // specify the output type of cropped image
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.avatarDir,
                "crop_avatar.jpg")));
        // The result returns as request 3 and is handled by onCropResult.
        startActivityForResult(cropIntent, 3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initUserInfo sets the avatar view and profile through binding, so this must run before
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_edit);
        setToolbarTitle(getString(R.string.user_info_edit));
        if (binding == null) {
            throw new RuntimeException("Data binding inflate return null!");
        }
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(binding.userNameEdit);
                // With a crop pending, only the avatar file goes to changeAvatar; otherwise name,
                // birthday and gender go to updateUserInfo. onSubmit makes that same
                // updateUserInfo call when the presenter invokes it.
                if (avatarCropped) {
                    File avatarFile = new File(StoragePaths.avatarDir + "crop_avatar.jpg");
                    ((ProfilePresenter) presenter).changeAvatar(avatarFile);
                } else {
                    ((ProfilePresenter) presenter).updateUserInfo(userInfo.userName.get(), userInfo.birthday.get(), userInfo.gender.get());
                }
            }
        });
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps userInfo.userName current on every edit, since the done button reads the
                // name from userInfo, not from the field.
                userInfo.userName.set(s.toString());
            }
        });
        binding.genderEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the keyboard first keeps it from staying over the picker.
                KeyBoardUtils.closeKeyboard(binding.userNameEdit);
                genderPicker.show();
            }
        });
        binding.ageEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(binding.userNameEdit);
                birthdayPicker.show();
            }
        });
        // Pickers are built last; the click listeners above reach them only when tapped, after
        // initData has returned.
        initBirthdayPicker();
        initGenderPicker();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShortToast(this, msg, false);
    }

    public BasePresenter getPresenter() {
        // Builds a new ProfilePresenter on each call rather than returning the one held in
        // presenter.
        return createPresenter();
    }

    /**
     * 点击修改头像，提供从相册选择和拍照修改两种方式
     *
     * @param view View
     */
    public void changeAvatar(View view) {
        // Clearing focus ends name editing before the source dialog appears.
        binding.userNameEdit.clearFocus();
        // The dialog and its listener are created once and reused on later taps.
        if (pathSelectDialog == null) {
            pathSelectDialog = new PhotoPathSelectDialog();
            pathSelectDialog.setPathSelectListener(new PhotoPathSelectDialog.PathSelectListener() {
                @Override
                public void onPathSelected(int type) {
                    // 2：相册，1：拍照
                    if (type == 2) {
                        pickFromGallery();
                    } else if (type == 1) {
                        PermissionUtils.checkPermissionStatus(UserInfoEditActivity.this, 2, new PermissionUtils.OnPermissionStateListener() {
                            @Override
                            public void onPermissionStateListener(int requestCode, int result) {
                                // Result 1 shows the settings prompt, 2 starts the camera, and 0
                                // or any other value does nothing here.
                                if (result != 0) {
                                    if (result == 1) {
                                        // 相机存储权限未开启，弹出引导到系统设置页面的弹窗
                                        showPermissionDialog();
                                    } else if (result == 2) {
                                        takePhoto();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
        pathSelectDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void initStorage() {
        // Creates the directory that the camera and crop files are written into.
        ensureAvatarDir();
    }

    @Override
    protected void initUserInfo() {
        // Uses binding, so it depends on initData having run first; this new UserInfoObservable is
        // what the picker and text listeners write into.
        UserInfo user = accountManager.getUserInfo();
        userInfo = new UserInfoObservable();
        userInfo.avatarUrl.set(user.getAvatarUrl());
        userInfo.birthday.set(user.getBirthday());
        userInfo.gender.set(user.getGender());
        userInfo.userName.set(user.getUserName());
        // 1 表示允许修改用户名
        userInfo.isEditing.set(user.getIsRenameAllowed().intValue() == 1);
        PlateInfo plate = user.getPlateInfo();
        // Unlike UserActivity, the plate number is stored bare, and a plate with an empty number
        // is still copied.
        if (plate != null) {
            userInfo.plateColor.set(plate.getPlateColor());
            userInfo.plateNo.set(plate.getPlateNo());
        }
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            binding.avatarView.setImageURI(Uri.parse(user.getAvatarUrl()));
        }
        binding.setProfile(userInfo);
    }

    @Override
    public void onChangeSuccess() {
        ToastUtils.showShortToast(this, R.string.change_success, true);
        // Closes the screen after a change; UserActivity reloads the profile in its onResume.
        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onSubmit() {
        ((ProfilePresenter) presenter).updateUserInfo(userInfo.userName.get(), userInfo.birthday.get(), userInfo.gender.get());
    }

    @Override
    public void showServerError() {
        ToastUtils.showShortToast(this, R.string.server_or_network_error, false);
    }

    @Override
    public void showNetworkError() {
        ToastUtils.showShortToast(this, R.string.network_not_connected, false);
    }

    @Override
    public void onNameTooShort() {
        ToastUtils.showShortToast(this, R.string.user_name_not_long_enough, false);
    }

    @Override
    public void onNumericNameNotAllowed() {
        ToastUtils.showShortToast(this, R.string.user_name_numeric_not_allowed, false);
    }

    @Override
    public void showEmptyState() {
        // Shows the loading indicator with empty text in place of an empty-state view.
        showLoading("", true);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 不做任何处理
        if (resultCode == RESULT_CANCELED) {
            // A cancel at any step ends the chain, so a cancelled crop leaves avatarCropped
            // unchanged.
            return;
        }
        Uri originUri;
        switch (requestCode) {
            case 1:
                // 如果是从相册选择，直接取出相应图片的Uri，进行后续操作
                originUri = data.getData();
                cropAvatar(originUri);
                break;
            case 2:
                // 如果是拍照，那么取得image的Uri，进行后续操作
                File tempFile = new File(StoragePaths.avatarDir, "temp_avatar.jpg");
                // Rebuilt from the file name takePhoto used, as a content or file Uri by API level
                // just as in takePhoto.
                originUri = getAvatarUri(tempFile);
                cropAvatar(originUri);
                break;
            case 3:
                // 裁剪完成
                onCropResult();
                break;
            default:
                break;
        }
        // super runs for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 is the one given to checkPermissionStatus; only the first grant result is
        // checked.
        if (requestCode == 2) {
            boolean cameraRet = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (cameraRet) {
                takePhoto();
            } else {
                showPermissionDialog();
            }
        }
    }

    public void showLargeAvatar(View view) {
        if (TextUtils.isEmpty(userInfo.avatarUrl.get())) {
            // 使用默认头像的情况下，不弹出大图对话框。
            return;
        }
        // Created once and reused with the current URL, which after a crop is the local file Uri.
        if (largeAvatarDialog == null) {
            largeAvatarDialog = new LargeAvatarDialog(this);
        }
        Uri uri = Uri.parse(userInfo.avatarUrl.get());
        largeAvatarDialog.setImageUrl(uri.toString());
        largeAvatarDialog.show();
    }

}
