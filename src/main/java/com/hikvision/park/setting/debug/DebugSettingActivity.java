/*
 * Lets a debug build override the server base URL and leave debug mode. The value stored under
 * DEBUG_MSP_URL is read into mspUrl and shown in an edit field, falling back to a built-in
 * default. The toolbar save item writes the edited value back with a trailing slash and closes the
 * screen. The close button asks for confirmation, then resets DEBUG_MODE to 0, deletes the stored
 * URL and clears the user session.
 */
package com.hikvision.park.setting.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.api.UserSession;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.xiangshan.R;

/**
 * @description  debug模式下设置
 */
public class DebugSettingActivity extends BaseActivity {

    private EditText mspUrlEdit;
    private String mspUrl;

    @Override
    protected void initViews() {
        // An absent key yields the empty-string default, which initData treats the same as null
        // and replaces with the built-in URL.
        mspUrl = (String) SPUtils.get(this, "DEBUG_MSP_URL", "");
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug_setting);
        mspUrlEdit = (EditText) findViewById(R.id.msp_url_edit);
        String url = TextUtils.isEmpty(mspUrl) ? "http://www.parking.example/msp/" : mspUrl;
        mspUrlEdit.setText(url);
        Button closeDebugBtn = (Button) findViewById(R.id.close_debug_mode_btn);
        closeDebugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
                dialog.setContent(getString(R.string.confirm_close_debug_mode));
                dialog.setChooseListener(new ConfirmDialog.ChooseResultCallback() {
                    @Override
                    public void getChooseResult(boolean chooseResult) {
                        if (chooseResult) {
                            // Runs only when the dialog reports true. Because the stored URL is
                            // removed, reopening this screen shows the built-in default again.
                            SPUtils.put(DebugSettingActivity.this, "DEBUG_MODE", 0);
                            SPUtils.remove(DebugSettingActivity.this, "DEBUG_MSP_URL");
                            UserSession.load(DebugSettingActivity.this).clear();
                            ToastUtils.showShortToast(DebugSettingActivity.this, R.string.tip_after_close_debug_mode, true);
                            finish();
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored and true is returned for every item, so each menu
        // selection counts as handled here.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.save) {
            String url = mspUrlEdit.getText().toString();
            // An empty field saves nothing: the screen stays open and no toast is shown.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (!url.endsWith("/")) {
                url += "/";
            }
            SPUtils.put(this, "DEBUG_MSP_URL", url);
            ToastUtils.showShortToast(this, R.string.tip_after_debug_setting_saved, true);
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.debug_setting));
    }
}
