/*
 * Binds a layout of three MenuItemView rows, found by the ids openReTranslateView,
 * openResChangeView and openResManagerView. The layout is attached into a caller-given parent
 * rather than returned as its own root, so the binding's root is that parent. bind resolves the
 * three rows in order and throws a NullPointerException naming the first one missing.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;

public final class ViewStringResSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MenuItemView openReTranslateView;

  @NonNull
  public final MenuItemView openResChangeView;

  @NonNull
  public final MenuItemView openResManagerView;

  private ViewStringResSettingLayoutBinding(@NonNull View rootView,
      @NonNull MenuItemView openReTranslateView, @NonNull MenuItemView openResChangeView,
      @NonNull MenuItemView openResManagerView) {
    this.rootView = rootView;
    this.openReTranslateView = openReTranslateView;
    this.openResChangeView = openResChangeView;
    this.openResManagerView = openResManagerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStringResSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are added straight into it and it becomes
    // the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so bind searches parent; if parent
    // already held views with these ids, findViewById returns the first match in its subtree.
    inflater.inflate(R.layout.view_string_res_setting_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStringResSettingLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.openReTranslateView;
      MenuItemView openReTranslateView = rootView.findViewById(id);
      if (openReTranslateView == null) {
        break missingId;
      }

      id = R.id.openResChangeView;
      MenuItemView openResChangeView = rootView.findViewById(id);
      if (openResChangeView == null) {
        break missingId;
      }

      id = R.id.openResManagerView;
      MenuItemView openResManagerView = rootView.findViewById(id);
      if (openResManagerView == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new ViewStringResSettingLayoutBinding(rootView, openReTranslateView, openResChangeView,
          openResManagerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
