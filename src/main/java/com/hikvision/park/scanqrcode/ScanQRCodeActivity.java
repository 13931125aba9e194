/*
 * Hosts the QR scanning screen. initData places a ScanQRCodeFragment in ui_container on first
 * creation, and the activity itself handles closing and the permission prompt. Each onResume
 * checks a permission from PermissionUtils.REQUEST_PERMISSIONS; if it is missing, a confirm dialog
 * appears whose confirm button opens the system permission settings. Both the toolbar home button
 * and the back key finish the activity.
 */
package com.hikvision.park.scanqrcode;

import android.os.Bundle;
import android.view.MenuItem;

import com.hikvision.common.permission.OpenPermissionSettingHelper;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.xiangshan.R;

/**
 * 扫一扫界面
 * @see ScanQRCodeFragment
 * @see ScanQRCodePresenter
 * @see ScanQRCodeContract
 */
public class ScanQRCodeActivity extends BaseActivity {
    /**
     * Holds the permission prompt currently shown, if any, so that a new prompt can replace it.
     */
    private ConfirmDialog permissionDialog;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scanqrcode);
        ScanQRCodeFragment scanQRCodeFragment = new ScanQRCodeFragment();
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), scanQRCodeFragment, R.id.ui_container);
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * The toolbar home item finishes the screen; other items return false and are not handled
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Back finishes the activity directly instead of using the default handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 显示照相机权限提示
     */
    private void showPermissionDialog() {
        // An earlier dialog that is not hidden is dismissed first, so repeated resumes do not
        // stack prompts.
        if (permissionDialog != null && !permissionDialog.isHidden()) {
            permissionDialog.dismiss();
        }
        permissionDialog = new ConfirmDialog();
        permissionDialog.setContent(getString(R.string.open_camera_permission));
        permissionDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.open_permission));
        permissionDialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
            @Override
            public void getChooseResult(boolean isConfirmed) {
                if (isConfirmed) {
                    // Cancelling does nothing more. The check runs again on the next onResume, so
                    // returning from settings without granting the permission brings the prompt
                    // back.
                    new OpenPermissionSettingHelper().openPermissionSetting(ScanQRCodeActivity.this);
                }
            }
        });
        permissionDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission at index 2 of REQUEST_PERMISSIONS is checked on every resume, after
        // super.onResume.
        if (!PermissionUtils.checkSelfPermissionWrapper(this, PermissionUtils.REQUEST_PERMISSIONS[2])) {
            showPermissionDialog();
        }
    }
}
