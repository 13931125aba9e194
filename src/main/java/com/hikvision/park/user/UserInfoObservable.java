/*
 * Adds a default plate number and colour, starting as empty text and 0, to the profile fields.
 */
package com.hikvision.park.user;

import androidx.databinding.ObservableField;

/**
 * 用户信息绑定数据模型：资料字段之外加上默认车牌
 */
public class UserInfoObservable extends ProfileObservables {
    public final ObservableField<String> plateNo = new ObservableField<>("");
    public final ObservableField<Integer> plateColor = new ObservableField<>(0);
}
