/*
 * Declares the binding for the city first-letter header: it holds the one TextView and the
 * bindable OfflineMapInfo, and bind wraps an existing view in HeaderCityFirstLetterBindingImpl.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

public abstract class HeaderCityFirstLetterBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstLetterTv;

  @Bindable
  protected OfflineMapInfo offlineMapInfo;

  protected HeaderCityFirstLetterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView firstLetterTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLetterTv = firstLetterTv;
  }

  /**
   * Builds the binding on an already inflated view instead of inflating a new one.
   */
  public static HeaderCityFirstLetterBinding bind(View view, DataBindingComponent bindingComponent) {
    return new HeaderCityFirstLetterBindingImpl(bindingComponent, view);
  }
}
