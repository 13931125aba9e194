/*
 * Holds the observable state that a data-bound profile screen reads and writes. Every field starts
 * empty, zero or false, and bound views update whenever a field is set.
 */
package com.hikvision.park.user;

import androidx.databinding.ObservableField;

/**
 * 绑定数据模型
 */
public class ProfileObservables {
    public final ObservableField<String> userName = new ObservableField<>("");
    public final ObservableField<String> birthday = new ObservableField<>("");
    public final ObservableField<Boolean> isEditing = new ObservableField<>(false);
    // 用户名是否可修改，即 isEditing（isRenameAllowed 为 1）
    public final ObservableField<Boolean> nameEditable = isEditing;
    public final ObservableField<Integer> gender = new ObservableField<>(0);
    public final ObservableField<String> avatarUrl = new ObservableField<>("");
    public final ObservableField<String> phone = new ObservableField<>("");
    public final ObservableField<Integer> status = new ObservableField<>(0);
}
