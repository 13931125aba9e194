/*
 * Explains which permissions the app uses and the reason for them. On Continue, it runs a chain of
 * PermissionUtils checks and then registers the device with the server. Each check reports through
 * permissionListener, and handlePermissionResult picks the next step after a short delay.
 * onRequestPermissionsResult follows the same mapping through handlePermissionState. The chain
 * begins with state 3, moves on to 0, then to 4, and state 4 triggers registration. Registration
 * runs once per install, recorded by a shared-preferences flag. Skip closes the page, and back is
 * ignored.
 */
package com.hikvision.park.permissiondesc;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.api.CloudApi;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.BusinessException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.PermissionUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.xiangshan.R;

import subscription.CompositeSubscription;
import rx.Subscriber;

public class PermissionDescriptionActivity extends BaseActivity {
  /**
   * Created while the activity is being constructed on the main thread, so the delayed steps run
   * on the main thread.
   */
  private Handler handler = new Handler();
  /**
   * Drops `which` and forwards only the status, so each step depends on the status code alone.
   */
  private PermissionUtils.OnPermissionStateListener permissionListener = (status, which) -> postPermissionState(status, which);
  private CloudApi cloudApi;
  /**
   * Holds the registration request so that onDestroy can cancel it.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  /**
   * 继续按钮，请求系统权限
   */
  public void continues(View view) {
    checkPermission();
  }

  /**
   * 跳过，直接关闭页面，不进行设备注册。
   */
  public void leapfrog(View view) {
    finish();
  }

  /**
   * Left empty so back does nothing. The page closes only through skip or when a registration
   * request completes.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  protected void initData(Bundle bundle) {
    setContentView(R.layout.activity_perimission_description);
    ((TextView) findViewById(R.id.permission_desc_tv)).setText(
            getString(R.string.permission_desc,
                    getString(com.hikvision.common.R.string.app_name)));
  }

  @Override
  protected void initListeners() {
  }

  @Override
  protected void initViews() {
    // Registration needs this client, so it has to exist before Continue is pressed.
    cloudApi = CloudApi.createRetrofit(this);
  }

  /**
   * 根据权限检查结果继续下一步检查或注册设备
   * @param permissionState
   */
  private void handlePermissionResult(int permissionState) {
    // 0 leads to a check with code 4, 3 to a check with code 0, and 4 to registration. Any other
    // state silently ends the chain.
    switch (permissionState) {
      case 0:
        checkPermissionDenied();
        break;
      case 3:
        checkPermissionGranted();
        break;
      case 4:
        startDeviceRegistration();
        break;
    }
  }

  /**
   * 注册设备到服务器。
   */
  private void registerMobileDevice() {
    // Registers only while the flag is 0, which is also the default when the flag is absent. If
    // the device is already registered, nothing happens and the page stays open until skip.
    if (((Integer) SPUtils.get(this,
            "MOBILE_DEVICE_REGISTERED", 0)).equals(0)) {
      subscriptions.add(cloudApi.uploadPlateImages(2,
              DeviceUtils.getDeviceId(getApplicationContext()),
              DeviceUtils.getDeviceName(),
              Build.VERSION.RELEASE,
              DeviceUtils.getPhoneModel())
              .subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                  // On failure the flag stays 0, so registration is tried again the next time the
                  // chain reaches state 4.
                  showRegisterError(e);
                  finish();
                }

                @Override
                public void onNext(Void result) {
                  PLog.w("Mobile register success");
                  // Setting the flag to 1 stops later runs from registering again.
                  SPUtils.put(PermissionDescriptionActivity.this, "MOBILE_DEVICE_REGISTERED", 1);
                  finish();
                }
              }));
    }
  }

  /**
   * 记录设备注册错误
   * @param e
   */
  private void showRegisterError(Throwable e) {
    // Logs the API message for an ApiException, a not-connected text for a BusinessException, and
    // a generic server or network text otherwise. The stack is logged as well.
    PLog.e(e instanceof ApiException ? ((ApiException) e).getMsg()
            : getString(e instanceof BusinessException ? R.string.network_not_connected
            : R.string.server_or_network_error));
    PLog.e(e);
  }

  /**
   * 开始注册设备
   */
  private void startDeviceRegistration() {
    registerMobileDevice();
  }

  private void checkPermissionDenied() {
    PermissionUtils.checkPermissionStatus(this, 4, permissionListener);
  }

  private void checkPermissionGranted() {
    PermissionUtils.checkPermissionStatus(this, 0, permissionListener);
  }

  /**
   * 系统权限申请返回后，继续下一步检查或注册设备
   * @param requestCode
   */
  private void handlePermissionState(int requestCode) {
    // Uses the same mapping as handlePermissionResult, but keyed on the request code of the system
    // permission result.
    switch (requestCode) {
      case 0:
        checkPermissionDenied();
        break;
      case 3:
        checkPermissionGranted();
        break;
      case 4:
        startDeviceRegistration();
        break;
      default:
        break;
    }
  }

  private void checkPermission() {
    PermissionUtils.checkPermissionStatus(this,
            3, permissionListener);
  }

  private void postPermissionState(int code, int which) {
    // Posting with a 50 ms delay runs the next step after the current listener callback has
    // returned.
    handler.postDelayed(() -> handlePermissionResult(code),
            50L);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a pending registration so that its callbacks cannot call finish on a destroyed
    // activity.
    subscriptions.unsubscribe();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clears the first-open flag whenever the page leaves the foreground, which includes skip and
    // finishing after registration.
    SPUtils.put(getApplicationContext(),
            "IS_FIRST_OPEN_APP", false);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull
                                                 int[] grantResult) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    // The next step waits 100 ms after the system result and is chosen by the request code, not by
    // the grant results.
    handler.postDelayed(() -> handlePermissionState(requestCode),
            100L);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
