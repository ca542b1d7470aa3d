/*
 * Wraps the buying_power_item layout, whose root is itself a MenuItemView. There are no child
 * lookups, so bind only checks the root for null and casts it. getRoot and menuItem both return
 * that same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.library.trade.R;

public final class BuyingPowerItemBinding implements ViewBinding {
  @NonNull
  private final MenuItemView rootView;

  @NonNull
  public final MenuItemView menuItem;

  private BuyingPowerItemBinding(@NonNull MenuItemView rootView, @NonNull MenuItemView menuItem) {
    this.rootView = rootView;
    this.menuItem = menuItem;
  }

  @Override
  @NonNull
  public MenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyingPowerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyingPowerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buying_power_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyingPowerItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime. This check turns a null argument into a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a MenuItemView. Both constructor
    // arguments below receive this one object.
    MenuItemView menuItem = (MenuItemView) rootView;

    return new BuyingPowerItemBinding((MenuItemView) rootView, menuItem);
  }
}
