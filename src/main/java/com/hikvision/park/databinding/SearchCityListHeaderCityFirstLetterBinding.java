/*
 * Declares the binding for a city-list header row: one text view, letterTv, and a bindable
 * CityGroup view model that the implementation class writes into it.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.search.CityGroup;

public abstract class SearchCityListHeaderCityFirstLetterBinding extends ViewDataBinding {
  @NonNull
  public final TextView letterTv;

  @Bindable
  protected CityGroup viewModel;

  protected SearchCityListHeaderCityFirstLetterBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView letterTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.letterTv = letterTv;
  }

  /**
   * Always constructs a new SearchCityListHeaderCityFirstLetterBindingImpl over view, which maps
   * letterTv from it.
   */
  public static SearchCityListHeaderCityFirstLetterBinding bind(View view, DataBindingComponent bindingComponent) {
    return new SearchCityListHeaderCityFirstLetterBindingImpl(bindingComponent, view);
  }
}
