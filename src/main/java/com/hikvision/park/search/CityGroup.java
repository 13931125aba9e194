/*
 * Bindable city list row whose fields start as empty text and header id 0, so bindings read no
 * null before the row is filled.
 */
package com.hikvision.park.search;

import androidx.databinding.ObservableField;

/**
 * 城市列表项：城市名、拼音首字母，以及用作粘性标题分组的 headerId（首字母的字符码）。
 */
public class CityGroup {
    public ObservableField<String> cityName = new ObservableField<>("");
    public ObservableField<String> firstLetter = new ObservableField<>("");
    public ObservableField<Integer> headerId = new ObservableField<>(0);
}
