/*
 * Gives typed access to a bargain list header's text view and holds a bindable BargainItem view
 * model for it. Callers get an instance through bind, which wraps an already inflated view.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.recharge.detail.BargainItem;

public abstract class BargainListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @Bindable
  protected BargainItem viewModel;

  /**
   * Hands the binding component, root and listener slot count to ViewDataBinding, then stores the
   * header view.
   */
  protected BargainListHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  /**
   * No inflation happens here, and the given view is passed on as the layout root.
   */
  public static BargainListHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
    return new BargainListHeaderBindingImpl(bindingComponent, view);
  }
}
