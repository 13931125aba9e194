/*
 * Drives profile editing. updateUserInfo compares the entered values with the locally stored
 * UserInfo, checks a new name, sends only real changes to the server and writes them back to the
 * local store on success. changeAvatar signs the session token and a timestamp, uploads the image
 * as multipart form data and records the local file URI as the avatar. If the upload fails with
 * SessionExpiredException, loginThenChangeAvatar logs in again with the cached credentials and
 * then calls changeAvatar once more. Results reach the view through its loading, success and error
 * callbacks.
 */
package com.hikvision.park.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cloud.api.UserSession;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.SessionExpiredException;
import com.cloud.api.util.RequestSigner;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.base.BasePresenter;

import rx.Subscriber;
import rx.functions.Action1;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for editing the user's profile and avatar.
 */
public class ProfilePresenter extends BasePresenter<InfoEditContract.InfoEditView> {

    public ProfilePresenter(Context context) {
        super(context);
    }


    /**
     * When the name is unchanged, an update is needed only for a different birthday or a non-null
     * gender that differs from the stored one, so a null gender never counts as a change. Any name
     * change always needs an update, but it must pass the checks below first. When nothing
     * differs, the view is just told to finish.
     */
    public void updateUserInfo(final String username, final String birthday, final Integer gender) {
        boolean needUpdate = false;
        final UserInfo userInfo = localStore.getUserInfo();
        if (TextUtils.equals(userInfo.getUserName(), username)) {
            if ((!TextUtils.equals(userInfo.getBirthday(), birthday)) || (userInfo.getGender() == null && gender != null) || (userInfo.getGender() != null && gender != null && gender.intValue() != userInfo.getGender().intValue())) {
                needUpdate = true;
            }
        } else {
            //昵称修改
            needUpdate = true;
            // Length is checked first, so the digits-only pattern, which would also match an empty
            // string, only ever sees names of 3 or more characters. For example, "ab" is rejected
            // here and "12345" by the pattern below.
            if (username.length() < 3) {
                getView().onNameTooShort();
                return;
            } else if (Pattern.compile("[0-9]*").matcher(username).matches()) {
                getView().onNumericNameNotAllowed();
                return;
            }
        }
        if (needUpdate) {
            getView().showEmptyState();
            // A null or empty birthday is sent as an empty string. The local copy changes only
            // inside the success callback, so a failed request leaves the stored profile as it
            // was.
            addSubscription(apiClient.updateUserInfo(username,TextUtils.isEmpty(birthday)? "":birthday,gender)
                    .subscribe(newSubscriber(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            userInfo.setBirthday(birthday);
                            userInfo.setGender(gender);
                            // At this point the cached object still holds the old name. A rename
                            // also sets isRenameAllowed to 0 and updates the account name saved
                            // under "ACCT".
                            if (!TextUtils.equals(userInfo.getUserName(), username)) {
                                userInfo.setUserName(username);
                                userInfo.setIsRenameAllowed(0);
                                SPUtils.put(getContext(), "ACCT", username);
                            }
                            localStore.saveUserInfo(userInfo);
                            getView().onChangeSuccess();
                        }
                    }, getView(), false)));
        } else {
            getView().onFinish();
        }
    }

    /**
     * Each guard below stops with only a log warning. A missing file, an empty session token or a
     * failed signature means no request is sent and the loading indicator is never shown.
     */
    public void changeAvatar(File avatar) {

        if(!avatar.exists()){
            PLog.w("avatar not exist!");
            return;
        }

        String token = UserSession.load(getContext()).getToken();

        if(TextUtils.isEmpty(token)){
            PLog.w("token is empty");
            return;
        }
        Map<String, String> map = new HashMap<>();
        String cipherKey = String.valueOf(RequestSigner.generateSr());
        String timestamp = String.valueOf(System.currentTimeMillis());
        map.put("sr", cipherKey);
        map.put("ts", timestamp);
        map.put("token", token);

        // sign stays null when either checked exception is thrown, and the empty check below turns
        // that into an early return. The same sr, ts and token values signed here are also sent as
        // separate form parts, together with the signature.
        String sign = null;
        try {
            sign = RequestSigner.sign(map);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            PLog.e(e);
        }
        if(TextUtils.isEmpty(sign)){
            PLog.w("sign failed");
            return;
        }

        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"),token);
        RequestBody timestampBody = RequestBody.create(MediaType.parse("multipart/form-data"),timestamp);
        RequestBody cipherKeyBody = RequestBody.create(MediaType.parse("multipart/form-data"),cipherKey);
        RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"),sign);
        RequestBody avatarBody =  RequestBody.create(MediaType.parse("image/jpeg"),avatar);
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("avatar",avatar.getName(),avatarBody);

        getView().showEmptyState();
        addSubscription(apiClient.changeAvatar(tokenBody,timestampBody,cipherKeyBody,signBody,avatarPart)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        getView().hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        // An expired session is handled by logging in again and retrying rather
                        // than by showing the error. Every other error goes to the shared handler.
                        if(e instanceof SessionExpiredException){
                            //session expired,login firstly
                            loginThenChangeAvatar(avatar);
                        }else{
                            handleError(getView(),e);
                        }
                        PLog.e(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Records the local file URI, not any server URL, as the saved avatar.
                        localStore.saveAvatarUrl(Uri.fromFile(avatar).toString());
                        getView().onSubmit();
                    }
                }));
    }

    /**
     * Logs in again with the username and password cached in the local user info and the city
     * stored in the session. The upload is retried from onCompleted, so changeAvatar runs only
     * after onNext has saved the new login. A failed login only reports the error and does not
     * retry.
     */
    private void loginThenChangeAvatar(File avatar){
        UserInfo userInfo = localStore.getUserInfo();
        String username = userInfo.getUserName();
        String password = userInfo.getPassword();
        String cityCode = UserSession.load(getContext()).getLocateCity();

        addSubscription(apiClient.login(username, password, cityCode, 1, 2,
                DeviceUtils.getDeviceId(getContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                .subscribe(new Subscriber<LoginInfo>() {
                    @Override
                    public void onCompleted() {
                        changeAvatar(avatar);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(getView(),e);
                        PLog.e(e);
                    }

                    @Override
                    public void onNext(LoginInfo info) {
                        // The password is copied onto the returned user info before the login is
                        // saved. The account name and password are both cached, under "ACCT" and
                        // "PSW".
                        info.getUserInfo().setPassword(password);
                        info.getUserInfo().setUserType(1);
                        UserSession.load(getContext()).saveLogin(info);
                        //缓存用户登录信息
                        SPUtils.put(getContext(), "ACCT", info.getUserInfo().getUserName());
                        SPUtils.put(getContext(), "PSW", password);
                    }
                }));
    }


}
