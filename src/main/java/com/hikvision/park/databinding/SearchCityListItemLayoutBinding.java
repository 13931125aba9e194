package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.search.CityGroup;

/**
 * Holds the name TextView and the bound CityGroup; both are set only through this protected
 * constructor, so by a subclass.
 */
public abstract class SearchCityListItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameTv;

  @Bindable
  protected CityGroup viewModel;

  protected SearchCityListItemLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView nameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameTv = nameTv;
  }
}
