/*
 * Declares the binding for a city-list item row: the cityNameText text view and a bindable
 * CityGroup view model; bind wraps an inflated view in a new SearchCityListItemLayoutBindingImpl.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.search.CityGroup;

public abstract class SearchCityListItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView cityNameText;

  @Bindable
  protected CityGroup mViewModel;

  protected SearchCityListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView nameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor parameter nameTv is stored as cityNameText, the name callers use to reach
    // the view.
    this.cityNameText = nameTv;
  }

  public static SearchCityListItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
    return new SearchCityListItemLayoutBindingImpl(bindingComponent, view);
  }
}
