/*
 * Declares the binding for a city list item, holding its name TextView and a bindable
 * OfflineMapInfo named info; bind wraps an existing view.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

public abstract class ItemCityBinding extends ViewDataBinding {
  @NonNull
  public final TextView cityNameTv;

  @Bindable
  protected OfflineMapInfo info;

  protected ItemCityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView cityNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityNameTv = cityNameTv;
  }

  /**
   * Returns an ItemCityBindingImpl constructed on the given view and component.
   */
  public static ItemCityBinding bind(View view, DataBindingComponent bindingComponent) {
    return new ItemCityBindingImpl(bindingComponent, view);
  }
}
