/*
 * Binds item_pad_shortcuts, whose root is a MenuItemView with no child fields. bind only checks
 * the root for null and casts it, so the binding holds nothing but that root.
 */
package com.talvidor.pad.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.pad.usercenter.R;

public final class ItemPadShortcutsBinding implements ViewBinding {
  @NonNull
  private final MenuItemView rootView;

  private ItemPadShortcutsBinding(@NonNull MenuItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the MenuItemView itself is returned, then added to the parent when
    // requested.
    View root = inflater.inflate(R.layout.item_pad_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadShortcutsBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, null is caught here explicitly, and the message gives
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws a ClassCastException.
    return new ItemPadShortcutsBinding((MenuItemView) rootView);
  }
}
